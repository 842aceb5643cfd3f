// Stand-in for the Cocos2d-x Java library, the game engine, which is not rebuilt here: the
// activity shows a Cocos2dxGLSurfaceView that draws nothing.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(new Cocos2dxGLSurfaceView(this));
	}
}
