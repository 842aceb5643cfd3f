/*
 * Static bridge between the Cocos2d-x game and DragonSDK. The game calls these static methods,
 * which post the matching DragonSDK calls onto the Activity's UI thread, and SDK results return
 * through native methods queued on the GL thread. init must run first, because it stores the
 * context and GL view that the other methods use and registers the init, user center and pay
 * callbacks. The channel, sub-channel, platform and uuid captured during init are sent to the game
 * with each successful login.
 */
package com.jalravio.FancyRPG;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.brinevia.dragonsdk.DragonSDK;
import com.brinevia.dragonsdk.RoleInfo;
import com.brinevia.sdk.SDKCallbackListener;
import com.brinevia.sdk.Util;
import com.brinevia.sdk.pojo.InitParam;
import com.brinevia.sdk.pojo.PayParams;

import java.io.IOException;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class SDKU9Adapter 
{
	public static Boolean isShowSDK = false;
	private static RoleInfo roleInfo = new RoleInfo();
	public static Context context;
	private static String extend;
	
	public static void openDebug(){
	}
	
	public static void init(Context c) 
	{
		context = c;
		mGLSurfaceView = Cocos2dxGLSurfaceView.getInstance();
		
		InitParam mInitParam = new InitParam();
		try {
			// If loading fails, init still goes on with an InitParam that was not filled.
			Util.loadInitParams(c, mInitParam);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// This callback is registered before DragonSDK init, which is the only call that fires it.
		DragonSDK.getInstance().setInitCallback(new SDKCallbackListener.ImpInitCallback() {
			@Override
			public void onFinished(String channel, final String sub_channel, final String plat, final String uuid) {
				SDKU9Adapter.channel = channel;
				SDKU9Adapter.sub_channel = sub_channel;
				SDKU9Adapter.plat = plat;
				SDKU9Adapter.uuid = uuid;
			}
		});
		// init runs before initTrueOnCreate, which replaces the ad page and starts the channel
		// SDK.
		DragonSDK.getInstance().init(context, mInitParam);
		DragonSDK.getInstance().initTrueOnCreate(c , mInitParam);
		DragonSDK.getInstance().setUserCenterCallback(new SDKCallbackListener.ImpUserCenterCallback() {
			@Override
			public void onLogout() {
				// A logout coming from the SDK is passed to the game on the GL thread.
				mGLSurfaceView.queueEvent(new Runnable(){
					@Override
					public void run() {
						SDKU9Adapter.onLogOutSuccess();	
					}					
				});
				System.out.println("LOGOUT");
			}
			
			@Override
			public void onFailed() {

			}

			@Override
			public void onBindUser() {
				System.out.println("BIND USER");
			}
		});

		// Pay results are received but not passed to the game.
		DragonSDK.getInstance().setPayCallback(new SDKCallbackListener.ImpPayCallback() {
			@Override
			public void onSuccess(String result) {

			}
			
			@Override
			public void onFailure(String single, String result) {

			}
		});		
	}

	static String uid;
	static String token;
	public static Handler handler;
	static Cocos2dxGLSurfaceView mGLSurfaceView;
	public static String channel;
	public static String sub_channel;
	public static String plat;
	public static String uuid;
	
	public static void login(String AppKey,String AppSecret,String PayKey,String PaySecret,String Project,String Channel,String Source,String payAppId,String payAppKey)
	{
			((Activity) context).runOnUiThread(new Runnable() {
				
				@Override
				public void run() 
				{
					loginRun();
				}
			});
	}
	
	public static void loginRun()
	{
		DragonSDK.getInstance().login(new SDKCallbackListener.ImpLoginCallback() {
		
		@Override
		public void onSuccess(String token1, String uid1) {
			// Token and uid are kept in static fields and sent, together with the init values, to
			// the game on the GL thread.
			token = token1;
			uid = uid1;
			mGLSurfaceView.queueEvent(new Runnable() {
				
				@Override
				public void run() {
					onLoginSuccess(token, uid,uuid,channel,sub_channel,plat);					
				}
			});
			
		}
		
		@Override
		public void onFailure(final String msg) {
			// Both failure and error end in onLoginFailure; an error passes the throwable's text.
			Log.e("login failed", msg);
			mGLSurfaceView.queueEvent(new Runnable() {
				@Override
				public void run() {
					onLoginFailure(msg);
				}
			});
		}
		
		@Override
		public void onError(final Throwable throwable) {
			Log.e("login Error", throwable.toString());				
			mGLSurfaceView.queueEvent(new Runnable() {
				@Override
				public void run() {
					onLoginFailure(throwable.toString());
				}
			});
		}
		});
	}
	public static void logout()
	{
		((Activity) context).runOnUiThread(new Runnable() 
		{
			
			@Override
			public void run() 
			{
				// The logout callback is empty, so the game is not notified by this call.
				DragonSDK.getInstance().logout(new SDKCallbackListener.ImpLogoutCallback()
				{

					@Override
					public void onLogout()
					{
						
					}

					@Override
					public void onError(Throwable throwable) 
					{
						
					}});
			}});
	}
	public static void usercenter()
	{
		((Activity) context).runOnUiThread(new Runnable() 
		{
			
			@Override
			public void run() 
			{
				DragonSDK.getInstance().usercenter();
			}});
	}
	
	public static void pay(String amount, String productId,String productName,String serverId,String extra)
	{
		// The currency is fixed to "rmb" and the real quantity to "0.01"; the object is final so
		// the UI-thread task can use it.
		final PayParams payParams = new PayParams();
		payParams.setAmount(amount);
		payParams.setProductId(productId);
		payParams.setProductName(productName);
		payParams.setServerId(serverId);
		payParams.setExtra(extra);
		payParams.setCurrency("rmb");
		payParams.setRealQuantity("0.01");
		((Activity) context).runOnUiThread(new Runnable() 
		{
			
			@Override
			public void run() 
			{
				DragonSDK.getInstance().pay(payParams);
			}});
		
	}
	private static String server;
	private static String serverName ;
	private static String roleId ;
	private static String roleName ;
	private static String roleLevel;
	/**
	 * createRole sends the serverName set here, with its own server, role id and role name.
	 */
	public static void enterGame(String server,String serverName,String roleId,String roleName,String roleLevel)
	{
		// These values are stored in static fields, so a later createRole still has the server
		// name.
		SDKU9Adapter.server = server;
		SDKU9Adapter.serverName = serverName;
		SDKU9Adapter.roleId = roleId;
		SDKU9Adapter.roleName = roleName;
		SDKU9Adapter.roleLevel = roleLevel;
		((Activity) context).runOnUiThread(new Runnable() 
		{
			
			@Override
			public void run() 
			{
				DragonSDK.getInstance().enterGame(SDKU9Adapter.server,SDKU9Adapter.serverName);
			}});
	}
	
	public static void createRole(String server,String roleId,String roleName)
	{
		((Activity) context).runOnUiThread(new Runnable() 
		{
			
			@Override
			public void run() 
			{
				// The uid argument is sent empty.
				DragonSDK.getInstance().createRole(server,"",roleId,roleName,SDKU9Adapter.serverName);
				
			}});
	}
	
	public static void levelUp(String serverId,String serverName,String roleName,String roleId,String roleLevel,String extend)
	{
		// Each call fills a new RoleInfo, so a report still queued keeps its own data.
		roleInfo = new RoleInfo();
		final RoleInfo role = roleInfo;
		roleInfo.setServerId(serverId);
		roleInfo.setServerName(serverName);
		roleInfo.setRoleName(roleName);
		roleInfo.setRoleId(roleId);
		roleInfo.setRoleLevel(roleLevel);
		roleInfo.setExtend(extend);
		
		((Activity) context).runOnUiThread(new Runnable() 
		{
			
			@Override
			public void run() 
			{
				DragonSDK.getInstance().levelUp(role);
			}});
	}
	
	public static String curTemp(){
		// Returns FancyRPG.BatteryT as a decimal string; for example, 31.5 gives "31.5".
		return Double.toString(FancyRPG.BatteryT);
	}
	
	public static String curTemp1(){
		return Double.toString(FancyRPG.BatteryT);
	}
	/**
	 * These native methods are called only from tasks queued on the GL view.
	 */
	public static native void onLogOutSuccess();
	public static native void onLoginSuccess(String token,String uid,String uuid,String channel,String sub_channel,String plat);
	public static native void onLoginFailure(String message);
}
