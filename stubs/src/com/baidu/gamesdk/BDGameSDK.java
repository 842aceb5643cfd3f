// Stand-in for the Baidu/Duoku game SDK, a sign-in and billing service that is not rebuilt here.
// It signs in the account that a caller set with setAccount and answers every payment as unpaid,
// unless a test's own call set the next result with setNextPayResult.
package com.baidu.gamesdk;

import android.app.Activity;

import com.baidu.platformsdk.PayOrderInfo;

public class BDGameSDK {
	public static final int PAY_UNPAID = -31;

	private static String loginUid;
	private static String loginAccessToken;
	private static int nextPayResult = PAY_UNPAID;
	private static PayOrderInfo lastPayOrder;
	private static boolean floatViewShown;
	private static IResponse<Void> suspendWindowChangeAccountListener;
	private static IResponse<Void> sessionInvalidListener;

	/** The account that the next login signs in, a test's or a run's own input; null uid for none. */
	public static void setAccount(String uid, String accessToken) {
		loginUid = uid;
		loginAccessToken = accessToken;
	}

	/** Only a test's own call sets this; it holds for one payment. */
	public static void setNextPayResult(int resultCode) {
		nextPayResult = resultCode;
	}

	public static void init(Activity activity, BDGameSDKSetting setting, IResponse<Void> response) {
		response.onResponse(0, "init success", null);
	}

	public static void login(IResponse<Void> response) {
		if (loginUid != null) {
			response.onResponse(0, "login success", null);
		} else {
			response.onResponse(-21, "no account", null);
		}
	}

	public static String getLoginUid() {
		return loginUid;
	}

	public static String getLoginAccessToken() {
		return loginAccessToken;
	}

	public static void logout() {
	}

	public static void pay(PayOrderInfo payOrderInfo, String notifyUrl, IResponse<PayOrderInfo> response) {
		lastPayOrder = payOrderInfo;
		int result = nextPayResult;
		nextPayResult = PAY_UNPAID;
		response.onResponse(result, result == 0 ? "paid" : "unpaid", payOrderInfo);
	}

	public static PayOrderInfo getLastPayOrder() {
		return lastPayOrder;
	}

	public static void setSuspendWindowChangeAccountListener(IResponse<Void> listener) {
		suspendWindowChangeAccountListener = listener;
	}

	public static void setSessionInvalidListener(IResponse<Void> listener) {
		sessionInvalidListener = listener;
	}

	/** Fires the float window's account switch as the SDK would. */
	public static void fireSuspendWindowChangeAccount(int resultCode) {
		suspendWindowChangeAccountListener.onResponse(resultCode, "", null);
	}

	/** Fires the end of the session as the SDK would. */
	public static void fireSessionInvalid(int resultCode) {
		sessionInvalidListener.onResponse(resultCode, "", null);
	}

	public static void showFloatView(Activity activity) {
		floatViewShown = true;
	}

	public static void closeFloatView(Activity activity) {
		floatViewShown = false;
	}

	public static boolean isFloatViewShown() {
		return floatViewShown;
	}

	public static void oldDKSdkSetting(String merchantId, String rsaPrivate) {
	}

	public static void getAnnouncementInfo(Activity activity) {
	}

	public static void destroy() {
	}
}
