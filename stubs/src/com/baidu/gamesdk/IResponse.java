// Stand-in for the Baidu/Duoku game SDK's result listener (see BDGameSDK).
package com.baidu.gamesdk;

public interface IResponse<T> {
	void onResponse(int resultCode, String resultDesc, T extraData);
}
