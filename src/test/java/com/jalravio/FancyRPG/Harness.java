package com.jalravio.FancyRPG;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.baidu.gamesdk.BDGameSDK;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import backend.Backend;

/** Starts FancyRPG as the app does, with the backend stand-in up, and reads what the game was handed. */
class Harness {
	private static final PrintStream realOut = System.out;
	private static ByteArrayOutputStream captured;

	static ActivityController<FancyRPG> startGame(Intent intent) throws Exception {
		Backend.start();
		Backend.events.clear();
		captured = new ByteArrayOutputStream();
		System.setOut(new PrintStream(new OutputStream() {
			@Override
			public void write(int b) {
				captured.write(b);
				realOut.write(b);
			}
		}, true, "UTF-8"));
		return Robolectric.buildActivity(FancyRPG.class, intent).setup();
	}

	static ActivityController<FancyRPG> startGame() throws Exception {
		return startGame(new Intent());
	}

	/** What went to System.out since the game started, the native stand-in's calls among it; shown too. */
	static String output() throws Exception {
		return captured.toString("UTF-8");
	}

	static void restoreOut() {
		System.setOut(realOut);
	}

	/** Runs the UI thread until the condition holds, for at most 5 s. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 5000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			Thread.sleep(10);
		}
	}

	static void login(String uid) throws Exception {
		BDGameSDK.setAccount(uid, "access-" + uid);
		Backend.events.clear();
		SDKU9Adapter.login(null, null, null, null, null, null, null, null, null);
		waitFor(() -> lastEvent("login") != null);
	}

	/** The newest statistics event of that name that reached the backend, or null. */
	static Map<String, String> lastEvent(String name) {
		synchronized (Backend.events) {
			for (int i = Backend.events.size() - 1; i >= 0; i--) {
				if (name.equals(Backend.events.get(i).get("event"))) {
					return Backend.events.get(i);
				}
			}
		}
		return null;
	}
}
