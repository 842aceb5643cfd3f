package com.brinevia.sdk;

import android.content.Context;

import com.brinevia.sdk.pojo.InitParam;
import com.brinevia.sdk.pojo.PayParams;

/**
 * What a channel adapter offers the game: init, login, logout, pay and the calls around them.
 */
public interface ImpSdkCallback {
	ImpSdkCallback init(Context context, InitParam initParam);

	void login(SDKCallbackListener.ImpLoginCallback loginCallback);

	void logout(SDKCallbackListener.ImpLogoutCallback logoutCallback);

	void setInitCallback(SDKCallbackListener.ImpInitCallback initCallback);

	void setLogoInitLocation(int location);

	void showIconAfterLogined(boolean isShow);

	void gameQuit(Context context, SDKCallbackListener.ImpGameQuitCallback gameQuitCallback);

	void usercenter();

	void pay(PayParams payParams);

	void enterGame(String serverId, String serverName);
}
