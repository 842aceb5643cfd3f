/*
 * Connects a channel game SDK to the ImpSdkCallback interface. init sets up NetTool, channel
 * statistics, the ad page and a session-invalid listener, and initTrueOnCreate configures and
 * starts the channel SDK itself. Login runs the channel SDK login, then sends the channel uid and
 * access token through NetTool.bridging; paresJson turns the server reply into a stored Token and
 * calls the login callback. Pay checks the stored Token's expiry and asks the server for an order
 * through NetTool.recharge; paresJson then passes the returned order_sn to startBDGamePay, which
 * opens the channel payment. The listener fields are called without null checks in login, logout
 * and pay, so the setters must run before those flows.
 */
package com.brinevia.dragonsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.baidu.gamesdk.ActivityAdPage;
import com.baidu.gamesdk.ActivityAnalytics;
import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.BDGameSDKSetting;
import com.baidu.gamesdk.IResponse;
import com.baidu.platformsdk.PayOrderInfo;
import com.duoku.platform.ui.DKContainerActivity;
import com.brinevia.channelstatistics.ChannelStatistics;
import com.brinevia.sdk.DeviceUuidFactory;
import com.brinevia.sdk.ImpSdkCallback;
import com.brinevia.sdk.NetTool;
import com.brinevia.sdk.SDKCallbackListener;
import com.brinevia.sdk.Util;
import com.brinevia.sdk.pojo.InitParam;
import com.brinevia.sdk.pojo.PayParams;
import com.brinevia.sdk.pojo.Token;
import com.brinevia.util.json.JsonUtil;
import com.brinevia.util.other.SharedPrefUtil;

import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BDGameCallback  implements ImpSdkCallback {
	protected Context mContext = null;
	protected  SDKCallbackListener.ImpLoginCallback mLoginCallback = null;
	protected SDKCallbackListener.ImpPayCallback mPayCallback = null;
	protected SDKCallbackListener.ImpLogoutCallback mLogoutCallback = null;
	protected SDKCallbackListener.ImpInitCallback mInitCallback = null;
	protected SDKCallbackListener.ImpUserCenterCallback mUserCenterCallback = null;
	/**
	 * Holds the expiry string of the Token from the last successful login reply; it stays "0"
	 * until a login reply arrives.
	 */
	protected String TOKEN_TIME="0";
	/**
	 * Assigned in the recharge reply handler and read by startBDGamePay, which also overwrites its
	 * rate with "100".
	 */
	protected PayParams mPayParams=null;
	protected InitParam mInitParam=null;
	private RoleInfo roleInfo = null;
	/**
	 * Set true after a successful channel login and false on logout; initTrueOnResume reads it to
	 * show the floating view again.
	 */
	private boolean hasLogined = false;

	@Override
	public BDGameCallback init(Context context,InitParam initParam) {
		// The stored InitParam is read later by login, pay, startBDGamePay and initTrueOnCreate
		// for channel ids, pay kind and the pay callback URL.
		mInitParam = initParam;
		mContext = context;
		NetTool.getInstance().init(context,initParam);
		ChannelStatistics.getInstance().init(context, mInitParam.getDwSecret(), mInitParam.getDwProject(), mInitParam.getDwSource(), mInitParam.getDwChannelId());
		ChannelStatistics.getInstance().launch();
		Util.setlog(true);
		// onFinished fires only if setInitCallback ran before init. The uuid is the device uuid
		// passed through NetTool's UTF-8 encoding, and it stays empty if that encoding throws.
		if (mInitCallback != null) {
			String uuid="";
			try {
				uuid = NetTool.getInstance().passportEncodeUtf8(new DeviceUuidFactory(context).getDeviceUuid().toString());
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			Util.log("uuid="+uuid);
			mInitCallback.onFinished(initParam.getDwSource(), initParam.getDwChannelId(), "android", uuid);
		}
		
		//广告
		mActivityAdPage = new ActivityAdPage((Activity) context, new ActivityAdPage.Listener() {
			
			@Override
			public void onClose() {
				Toast.makeText(mContext, "继续游戏", Toast.LENGTH_LONG).show();
			}
		});
		
		//统计
		mActivityAnalytics = new ActivityAnalytics((Activity) mContext);       
		
		// A result code of 0 clears the stored Token, so pay refuses until the next login, and the
		// user center callback is told to log out.
		BDGameSDK.setSessionInvalidListener(new IResponse<Void>() {
			
			@Override
			public void onResponse(int resultCode, String resultDesc, Void extraData) {
				if (resultCode == 0) {
					SharedPrefUtil.clearUserToken(mContext);
					mUserCenterCallback.onLogout();
				}
			}
		});
		return this;
	}

	@Override
	public void login(SDKCallbackListener.ImpLoginCallback loginCallback) {
		mLoginCallback = loginCallback;
		//设置悬浮窗切换账号监听
		BDGameSDK.setSuspendWindowChangeAccountListener(new IResponse<Void>() {
			public void onResponse(int resultCode, String resultDesc, Void extraData) {
				// Code 0 means the account was switched from the floating window, so the game is
				// told to log out; -20 (cancelled) and -21 (failed) are only logged.
				switch (resultCode) {
				case 0:
					mUserCenterCallback.onLogout();
					break;
				case -20:
					Util.log("取消切换账号");
					break;
				case -21:
					Util.log("切换账号失败");
					break;
				default:
					break;
				}
			}
		});
		Util.log("BDGameSDK-----login");
		//BDGameSDK登录接口
		BDGameSDK.login(new IResponse<Void>() {
			@Override
			public void onResponse(int resultCode, String resultDesc, Void extraData) {
				// On channel success the login callback is not called yet; it fires later from
				// paresJson once the server accepts the uid and token. Codes -21 and -20 report
				// failure with the channel's description, and any other code is ignored.
				switch (resultCode) {
					case 0:
						Util.log("登录成功");
						//显示悬浮窗，需要传入Activity引用
						BDGameSDK.showFloatView((Activity)mContext);
						hasLogined = true;
						//获取登录用户uid
						final String uid = BDGameSDK.getLoginUid();
						//获取登录用户access token
						final String accessToken = BDGameSDK.getLoginAccessToken();
						Util.log("uid=" + uid + "\naccessToken=" + accessToken);
						Map<String,String> params = NetTool.getInstance().productParams();
						// If encoding throws, that key is left out of the parameters and the
						// request is still sent.
						try {
							params.put("id", NetTool.getInstance().passportEncodeUtf8(uid));
							params.put("t", NetTool.getInstance().passportEncodeUtf8(accessToken));
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						// The reply is parsed with is_login true, so a server failure or an
						// unreadable reply reaches the login callback.
						NetTool.getInstance().bridging(mInitParam.getPbChannel(), params, new NetTool.Callback() {
							@Override
							public void doBack(String strinfo) {
								paresJson(strinfo,true);
							}
						});
						break;
					case -21:
						Util.log("登陆失败");
						mLoginCallback.onFailure(resultDesc);
						break;
					case -20:
						Util.log("登陆取消");
						mLoginCallback.onFailure(resultDesc);
						break;
				}
			}
		});
	}

	/**
	 * Builds an Intent for the container activity with function_code 1001 in its extras.
	 */
	public Intent getLoginIntent() {
		 Bundle bundle = new Bundle();  
		  bundle.putInt("function_code", 1001);
		  Intent intent = new Intent(mContext, DKContainerActivity.class);
		 intent.putExtras(bundle);  
		 return intent;
		}

	@Override
	public void logout(SDKCallbackListener.ImpLogoutCallback logoutCallback) {
		// The stored Token is cleared before the callback is notified, so pay refuses until the
		// next login; the callback is called synchronously.
		BDGameSDK.logout();
		hasLogined = false;
		mLogoutCallback = logoutCallback;
		SharedPrefUtil.clearUserToken(mContext);
		mLogoutCallback.onLogout();
	}

	@Override
	public void setInitCallback(SDKCallbackListener.ImpInitCallback InitCallback) {
		mInitCallback = InitCallback;
	}

	@Override
	public void setLogoInitLocation(int location) {

	}

	public void setUserCenterCallback(SDKCallbackListener.ImpUserCenterCallback userCenterCallback) {
		mUserCenterCallback = userCenterCallback;
	}

	@Override
	public void showIconAfterLogined(boolean isShow) {

	}

	@Override
	public void gameQuit(Context context,	SDKCallbackListener.ImpGameQuitCallback GameQuitCallback) {
		// Reports success with 0 at once, without any confirmation step.
		GameQuitCallback.onSuccess(0);
	}

	@Override
	public void usercenter() {
		// No user center is opened here; the callback is always told it failed.
		mUserCenterCallback.onFailed();
	}

	@Override
	public void pay(PayParams payParams) {
		if(null != payParams && payParams.paramsCheck()){
			Token tk = SharedPrefUtil.getUserToken(mContext);
			if (tk == null) {
				NetTool.getInstance().showToast("登录已失效，请您重新登录后支付!");
				return;
			}
			// The expiry is read as epoch milliseconds: with an expiry of 1000 and a current time
			// of 2000, the toast is shown and no order is requested.
			if ((new Date()).getTime() > Long.valueOf(tk.getExpiry())) {
				NetTool.getInstance().showToast("登录已失效，请您重新登录后支付!");
				return;
			}
			// The arguments follow NetTool.recharge's order; the third-last is "1" when
			// DragonSDK.ISDEBUG is true and "0" otherwise.
			NetTool.getInstance().recharge(
					tk.getToken(),
					mInitParam.getPrChannel(),
					tk.getUserId(),
					payParams.getAmount(),
					payParams.getRealQuantity(),
					mInitParam.getPrPayKind(),
					payParams.getProductId(),
					payParams.getProductName(),
					payParams.getServerId(),
					payParams.getExtra(),
					"",
					payParams.getCurrency(), DragonSDK.ISDEBUG?"1":"0","1",new NetTool.Callback() {
						@Override
						public void doBack(String strinfo) {							
							// Kept for startBDGamePay; set when this order's reply arrives, so a
							// later pay cannot replace it first.
							mPayParams = payParams;
							paresJson(strinfo,false);
						}
					});
		}else{
			// A null payParams or one that fails paramsCheck only shows a toast; the pay callback
			// is not called.
			NetTool.getInstance().showToast("支付参数有误!无法支付!");
		}
	}

	//设置支付回调
	public void setPayCallback(SDKCallbackListener.ImpPayCallback PayCallback) {
		mPayCallback = PayCallback;
	}

	//角色创建：角色名 + 账号id传入
	public void createRole(
			String server,
			String uid,
			String roleId,
			String roleName,
			String serverName)
	{
		// The stored Token's user id is reported with server, role id and role name, so this needs
		// a completed login.
		Token tk = SharedPrefUtil.getUserToken(mContext);
		ChannelStatistics.getInstance().createRole(tk.getUserId(), server, roleId, roleName);
	}

	//升级：serverName serverId  roleId roleLevel
	public void levelUp(RoleInfo role)
	{
		roleInfo = role;
	}

	@Override
	public void enterGame(String serverId, String serverName) {
	}


	/**
	 * Code 0 is success. A non-empty redirect opens that URL and ends the process before any login
	 * or pay handling. Other codes show the server message. A login that fails here, or a reply
	 * that cannot be read, is reported to the login or pay callback.
	 */
	private void paresJson(String jsonStr,boolean is_login){
		try {
			JSONObject jsonobj = new JSONObject(jsonStr);
			int code = jsonobj.getInt("code");
			if (code == 0) {// success
				Util.log(jsonobj.getString("data"));


				if(jsonobj.getJSONObject("data").has("redirect")){
					String redirect=jsonobj.getJSONObject("data").getString("redirect");
					if(!TextUtils.isEmpty(redirect)){
						Intent intent = new Intent();
						intent.setAction("android.intent.action.VIEW"); 
						Uri content_url = Uri.parse(redirect);   
						intent.setData(content_url);  
						mContext.startActivity(intent);
						System.exit(0);
					}
				}

				if(is_login){
					JsonUtil jo = new JsonUtil();
					// The data object is mapped onto Token. The login callback gets its token and
					// user id, and the Token is then saved so that pay and createRole can read it.
					Token mU9Token = jo.parserJson(jsonobj.getString("data"), Token.class);
					ChannelStatistics.getInstance().login(mU9Token.getUserId(),"0","2","");
					mLoginCallback.onSuccess(mU9Token.getToken(), mU9Token.getUserId());
					TOKEN_TIME = mU9Token.getExpiry();
					SharedPrefUtil.setUserToken(mContext, mU9Token);
					Util.log("保存token成功！token="+mU9Token);
				}
				else{
					// The server's order_sn becomes both the channel order serial and its extra
					// info; if order_sn is missing, a JSONException is thrown and reaches the pay
					// callback.
					String order_sn = jsonobj.getJSONObject("data").getString("order_sn");
					jsonobj.getJSONObject("data").getString("e3");
					startBDGamePay(mPayParams,order_sn);
				}
			} else {
				// For a pay reply with a non-zero code, only the toast is shown and the pay
				// callback is not called.
				NetTool.getInstance().showToast(jsonobj.getString("message"));			
				if (is_login) {
					mLoginCallback.onFailure(jsonobj.getString("message"));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			if (is_login) {
				mLoginCallback.onError(e);
			} else {
				mPayCallback.onFailure("", e.toString());
			}
		}
	}
	private String debugCallbackUrl;
	private void startBDGamePay(PayParams  order,String order_sn) {
			// The amount is a yuan string. It is multiplied by 100 and truncated to cents, so
			// "6.5" gives 650.
			float app_amount = Float.valueOf(order.getAmount());
			
			// The rate is fixed at "100" here and then read back as the exchange ratio below.
			mPayParams.setRate("100");
			
			PayOrderInfo payOrderInfo = new PayOrderInfo();
			//订单流水号   不能为空
			payOrderInfo.setCooperatorOrderSerial(order_sn);
			//商品名称    不能为空
			payOrderInfo.setProductName(mPayParams.getProductName());
			//支付总金额 单位为分  如  1元  则应该填写100  不能为空
			payOrderInfo.setTotalPriceCent((long) (100.0F * app_amount));
			//游戏币与人民币的兑换比率，如10，表示10个游戏币=1元   不能为空
			payOrderInfo.setRatio(Integer.valueOf(mPayParams.getRate()));
			//商户私有信息  可选
			payOrderInfo.setExtInfo(order_sn);
			//支付回调地址 可选  注意此处附带的参数（主要是部分harsh参数）在传递到商户服务器的时候 需作urldecode处理
			debugCallbackUrl = mInitParam.getChannelPayKey();
			BDGameSDK.pay(payOrderInfo, debugCallbackUrl, new IResponse<PayOrderInfo>() {

				@Override
				public void onResponse(int resultCode, String resultDesc, PayOrderInfo extraData) {
					String payDesc = "";
					// Only code 0 reaches the pay callback, with the server's order_sn. Codes -31,
					// -30 and -32 only show a toast, and any other code shows an empty toast.
					switch (resultCode) {
					case 0:
						payDesc = "支付成功:" + resultDesc;
						mPayCallback.onSuccess(order_sn);
						break;
					case -31:
						payDesc = "支付失败：" + resultDesc;
						break;
					case -30:
						payDesc = "取消支付";
						break;
					case -32:
						payDesc = "订单已经提交，支付结果未知";
						break;
					default:
						break;
					}

					//显示支付结果
					Util.log(payDesc);
					NetTool.getInstance().showToast(payDesc);
				}
			});
	}

	public void initTrueOnCreate(Context context){
	}

	public void initTrueOnCreate(Context context,InitParam initParam){
		// When the channel user id is "kkams", the older settings are applied first with the
		// merchant id and RSA private key.
		if(initParam.getChannelUserId().equals("kkams")){
			BDGameSDK.oldDKSdkSetting(initParam.getChannelMerchantId(), initParam.getChannelRsaPrivate());
		}
		//初始化BDGameSDK
		BDGameSDKSetting mBDGameSDKSetting = new BDGameSDKSetting();
		// The channel app id is parsed as an integer; the SDK is set to landscape orientation and
		// the release domain.
		mBDGameSDKSetting.setAppID(Integer.valueOf(initParam.getChannelAppId()));
		mBDGameSDKSetting.setAppKey(initParam.getChannelAppKey());
		//横屏
		mBDGameSDKSetting.setOrientation(BDGameSDKSetting.Orientation.LANDSCAPE);
		mInitParam = initParam;
		mBDGameSDKSetting.setDomain(BDGameSDKSetting.Domain.RELEASE);
		
		//初始化
		Util.log("------BDGameSDK.init start------");
		BDGameSDK.init((Activity) context, mBDGameSDKSetting, new IResponse<Void>() {
			@Override
			public void onResponse(int resultCode, String resultDesc, Void extraData) {
				switch (resultCode) {
					case 0:
						Util.log("初始化成功");
						break;
					case -10:
						Util.log("初始化失败");
						break;
					default:
						Util.log("------BDGameSDK.init=default------");
						break;
				}
			}
		});
		Util.log("------BDGameSDK.init end------");
		// When the channel user id is non-empty, a new ad page replaces the one init created if
		// init ran first.
		if(!initParam.getChannelUserId().equals("")){
			//多酷广告
			mActivityAdPage = new ActivityAdPage((Activity) context, new ActivityAdPage.Listener() {

				@Override
				public void onClose() {
					Toast.makeText(mContext, "继续游戏", Toast.LENGTH_LONG).show();
				}
			});
		}
		
		BDGameSDK.getAnnouncementInfo((Activity)context);
	}

	public void initTrueOnStart(Context context){
	}

	private ActivityAdPage mActivityAdPage;
	private ActivityAnalytics mActivityAnalytics;
	public void initTrueOnResume(Context context){
		Util.log("initTrueOnResume:mActivityAdPage=" + mActivityAdPage);
		// The ad page is created in init, so init must run before the first resume.
		mActivityAdPage.onResume();
		if (hasLogined) {
			BDGameSDK.showFloatView((Activity)context);
		}
	}

	public void initTrueOnPause(Context context){
	}

	public void initTrueOnStop(Context context){
		mActivityAdPage.onStop();
	}

	public void initTrueOnRestart(Context context){
	}

	public void initTrueOnDestroy(Context context){
		//BDGameSDK 关闭悬浮窗  Android和VR设备都需要调用
		BDGameSDK.closeFloatView((Activity)context);
		BDGameSDK.destroy();
	}

	public void initTrueOnActivityResult(int requestCode, int resultCode, Intent data){
	}

	public void initTrueOnNewIntent(Intent intent){
	}
}
