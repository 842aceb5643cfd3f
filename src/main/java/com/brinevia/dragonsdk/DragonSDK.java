package com.brinevia.dragonsdk;

/**
 * The channel SDK that the game calls: one BDGameCallback for the whole process.
 */
public class DragonSDK extends BDGameCallback {
	/** When on, recharge asks the backend for a debug order. */
	public static boolean ISDEBUG = false;

	private static DragonSDK instance;

	public static synchronized DragonSDK getInstance() {
		if (instance == null) {
			instance = new DragonSDK();
		}
		return instance;
	}
}
