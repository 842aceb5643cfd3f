// Stand-in for the Duoku SDK's login screen, part of the Baidu/Duoku game SDK (see
// com.baidu.gamesdk.BDGameSDK); it shows nothing.
package com.duoku.platform.ui;

import android.app.Activity;

public class DKContainerActivity extends Activity {
}
