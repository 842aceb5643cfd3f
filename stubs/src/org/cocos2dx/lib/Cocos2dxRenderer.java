// Stand-in for the Cocos2d-x Java library's renderer (see Cocos2dxActivity): it keeps the frame
// interval that it was given.
package org.cocos2dx.lib;

public class Cocos2dxRenderer {
	private static double animationInterval = 1.0 / 60;

	public static void setAnimationInterval(double interval) {
		animationInterval = interval;
	}

	public static double getAnimationInterval() {
		return animationInterval;
	}
}
