/*
 * Groups the callback interfaces a channel adapter calls back into. Each nested interface is
 * implicitly public and static, and the outer interface declares no methods of its own.
 */
package com.brinevia.sdk;

/**
 * The callbacks through which a channel adapter answers the game.
 */
public interface SDKCallbackListener {
	interface ImpLoginCallback {
		void onSuccess(String token, String uid);

		void onFailure(String msg);

		void onError(Throwable throwable);
	}

	interface ImpPayCallback {
		void onSuccess(String result);

		void onFailure(String single, String result);
	}

	interface ImpLogoutCallback {
		void onLogout();

		void onError(Throwable throwable);
	}

	interface ImpInitCallback {
		void onFinished(String channel, String sub_channel, String plat, String uuid);
	}

	interface ImpUserCenterCallback {
		void onLogout();

		void onFailed();

		void onBindUser();
	}

	interface ImpGameQuitCallback {
		void onSuccess(int type);

		void onCancel();
	}
}
