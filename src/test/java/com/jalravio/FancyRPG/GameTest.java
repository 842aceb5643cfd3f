package com.jalravio.FancyRPG;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.KeyEvent;

import com.baidu.gamesdk.BDGameSDK;
import com.belnevio.fancyrpg.SplashActivity;
import com.brinevia.dragonsdk.DragonSDK;
import com.duoku.platform.ui.DKContainerActivity;
import com.flurry.android.FlurryAgent;
import com.testin.agent.TestinAgent;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.PrintStream;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxRenderer;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPowerManager;

/** The game side: the activities as the app joins them, with the native stand-in loaded. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {
	/**
	 * Runs after every test, including the one that replaces System.out to capture the
	 * uncaught-exception output.
	 */
	@After
	public void stop() {
		Harness.restoreOut();
	}

	@Test
	public void splashCopiesWwwThenOpensTheGame() throws Exception {
		deleteTree(new File("/sdcard/www"));
		new File("/sdcard/www").mkdir(); // as a first copy that was cut short leaves it
		// setup runs create, start and resume. The copy happens during those steps, because
		// readme.txt already exists before any time passes, while the start of the game waits on a
		// delay.
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertEquals(0xFF1A3A5C, ((ColorDrawable) shadowOf(splash).getContentView().getBackground()).getColor());
		assertTrue(new File("/sdcard/www/readme.txt").isFile());
		assertNull(shadowOf(splash).getNextStartedActivity());
		// idleFor advances the main Looper's clock by 2 s, which runs the delayed start of
		// FancyRPG.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(FancyRPG.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void batteryTemperatureSetsTheFrameRate() throws Exception {
		FancyRPG game = Harness.startGame().get();
		// setAutoFPS(1) turns on the temperature-driven frame rate; battery reads the rate back as
		// the inverse of the renderer interval.
		FancyRPG.setAutoFPS(1);
		// The expected rates place the 30 fps threshold between 430 and 451 and the 40 fps
		// threshold between 420 and 430.
		assertEquals(30, battery(game, 451, BatteryManager.BATTERY_HEALTH_GOOD), 0.001);
		assertEquals(40, battery(game, 430, BatteryManager.BATTERY_HEALTH_GOOD), 0.001);
		assertEquals(60, battery(game, 420, BatteryManager.BATTERY_HEALTH_GOOD), 0.001);
	}

	@Test
	public void frameRateRules() throws Exception {
		FancyRPG game = Harness.startGame().get();
		FancyRPG.setAutoFPS(1);
		// Each unhealthy state forces 30 fps even at a cool 420. The GOOD report before each case
		// resets the rate to 60, so every case starts from the normal rate.
		for (int health : new int[] {BatteryManager.BATTERY_HEALTH_OVERHEAT, BatteryManager.BATTERY_HEALTH_DEAD,
				BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE}) {
			assertEquals(60, battery(game, 420, BatteryManager.BATTERY_HEALTH_GOOD), 0.001);
			assertEquals(30, battery(game, 420, health), 0.001);
		}
		// With the interval set by hand to 1 s, a hot reading of 451 still leaves the rate at 1
		// fps.
		Cocos2dxRenderer.setAnimationInterval(1);
		assertEquals(1, battery(game, 451, BatteryManager.BATTERY_HEALTH_GOOD), 0.001);
		// With auto-FPS off the rate is left alone, but getTemp still returns the last temperature
		// as text, so 420 gives "420.0".
		FancyRPG.setAutoFPS(0);
		assertEquals(1, battery(game, 420, BatteryManager.BATTERY_HEALTH_GOOD), 0.001);
		assertEquals("420.0", FancyRPG.getTemp());
		// Turns the static switch back on for later tests.
		FancyRPG.setAutoFPS(1);
	}

	/** Sends a battery broadcast and gives the frame rate that the renderer then holds. */
	private static double battery(Context context, int temperature, int health) {
		// idle runs the receivers that listen for the broadcast before the interval is read.
		context.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("temperature", temperature)
				.putExtra("health", health));
		shadowOf(Looper.getMainLooper()).idle();
		// The interval is in seconds per frame, so an interval of 1/60 gives 60. Callers compare
		// the result with a 0.001 tolerance.
		return 1 / Cocos2dxRenderer.getAnimationInterval();
	}

	@Test
	public void notificationUserInfoReachesTheNativeHandlerOnce() throws Exception {
		// split with a limit of -1 gives one part more than the number of matches, so 2 parts
		// means the handler line appeared exactly once, even after the extra pause and resume.
		ActivityController<FancyRPG> game = Harness.startGame(new Intent().putExtra("userInfo", "gift").putExtra("from", "local"));
		game.pause().resume();
		assertEquals(2, Harness.output().split("native handleReceiptLocalNotification\\(gift\\)", -1).length);
		// newIntent with from=remote goes to the remote handler, again exactly once.
		game.newIntent(new Intent().putExtra("userInfo", "news").putExtra("from", "remote"));
		game.pause().resume();
		assertEquals(2, Harness.output().split("native handleReceiptRemoteNotification\\(news\\)", -1).length);
	}

	@Test
	public void remoteUserInfoGoesFirstOnceAndEmptyReachesNeither() throws Exception {
		// A remote user info pending before start is handled before the local one from the intent,
		// and then cleared to null.
		FancyRPG.mRemoteNotificationUserInfo = "push";
		Harness.startGame(new Intent().putExtra("userInfo", "gift").putExtra("from", "local"));
		assertNull(FancyRPG.mRemoteNotificationUserInfo);
		String output = Harness.output();
		assertTrue(output.indexOf("native handleReceiptRemoteNotification(push)")
				< output.indexOf("native handleReceiptLocalNotification(gift)"));
		// An empty userInfo reaches neither handler.
		Harness.startGame(new Intent().putExtra("userInfo", "").putExtra("from", "local"));
		assertFalse(Harness.output().contains("native handle"));
	}

	@Test
	public void backKeyAsksBeforeQuitting() throws Exception {
		FancyRPG game = Harness.startGame().get();
		// The back key opens a dialog asking whether to quit, with OK and Cancel buttons.
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("确定要退出吗", shadowOf(dialog).getMessage().toString());
		assertEquals("确定", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		assertEquals("取消", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		// Pressing Cancel closes the dialog; idle lets the click's queued work finish first.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void resumeAndPauseHoldTheWakeLockAndFlurrySession() throws Exception {
		ActivityController<FancyRPG> controller = Harness.startGame();
		// resume holds a wake lock and opens a Flurry session, and pause releases both.
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		assertTrue(FlurryAgent.isSessionOpen());
		controller.pause();
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		assertFalse(FlurryAgent.isSessionOpen());

		// After a login, resume shows the BDGameSDK float view again even though it was closed
		// while paused.
		Harness.login("1001");
		BDGameSDK.closeFloatView(controller.get());
		controller.resume();
		assertTrue(BDGameSDK.isFloatViewShown());
	}

	@Test
	public void localNotificationFiresAtItsDateAndOpensTheGame() throws Exception {
		FancyRPG game = Harness.startGame().get();
		// A fireDate of "90" gives a trigger time of 90000 ms, which is the value times 1000.
		LocalNotification.registerNotification(notification("7", "Play"));
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) game.getSystemService(Context.ALARM_SERVICE))
				.getNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
		assertEquals(90000L, alarm.getTriggerAtMs());
		// The alarm's PendingIntent targets AlarmReceiver, and onReceive is called on it directly
		// to post the notification.
		Intent fired = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(AlarmReceiver.class.getName(), fired.getComponent().getClassName());

		Application app = RuntimeEnvironment.getApplication();
		new AlarmReceiver().onReceive(app, fired);
		// badgeNumber "7" becomes the notification id, alertAction the title and alertBody the
		// text. Tapping the notification reopens FancyRPG with userInfo and from=local.
		Notification posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(7);
		assertEquals("Play", posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Come back", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		Intent opens = shadowOf(posted.contentIntent).getSavedIntent();
		assertEquals(FancyRPG.class.getName(), opens.getComponent().getClassName());
		assertEquals("daily", opens.getStringExtra("userInfo"));
		assertEquals("local", opens.getStringExtra("from"));
	}

	@Test
	public void localNotificationRules() throws Exception {
		FancyRPG game = Harness.startGame().get();
		Application app = RuntimeEnvironment.getApplication();
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// With no alertAction in the intent, the title falls back to "FancyRPG", and badgeNumber 3
		// is used as the id.
		Intent alarm = new Intent("localnotification.action").putExtra("alertBody", "Come back").putExtra("badgeNumber", 3);
		new AlarmReceiver().onReceive(app, alarm);
		assertEquals("FancyRPG", shadowOf(notifications).getNotification(3).extras.getCharSequence(Notification.EXTRA_TITLE).toString());

		// An intent with a different action and one with no alertBody both post nothing, leaving a
		// single notification.
		new AlarmReceiver().onReceive(app, new Intent("other.action").putExtra("alertBody", "x").putExtra("badgeNumber", 4));
		new AlarmReceiver().onReceive(app, new Intent("localnotification.action").putExtra("badgeNumber", 5));
		assertEquals(1, shadowOf(notifications).size());

		try {
			// A badgeNumber of "seven" throws NumberFormatException before any alarm is set.
			LocalNotification.registerNotification(notification("seven", null));
			fail("a badge number that is not a number is refused");
		} catch (NumberFormatException expected) {
		}
		ShadowAlarmManager alarms = shadowOf((AlarmManager) game.getSystemService(Context.ALARM_SERVICE));
		assertNull(alarms.getNextScheduledAlarm());

		// Registrations made from a thread other than the UI thread are checked only after the
		// main Looper idles. Badges 7 and 8 give two alarms.
		Thread gameThread = new Thread(new Runnable() {
			public void run() {
				LocalNotification.registerNotification(notification("7", "Play"));
				LocalNotification.registerNotification(notification("8", "Play"));
			}
		});
		gameThread.start();
		gameThread.join();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, alarms.getScheduledAlarms().size());
	}

	private static Map<String, String> notification(String badgeNumber, String alertAction) {
		Map<String, String> params = new HashMap<String, String>();
		// fireDate, alertBody and userInfo are the same in every map; only the badge number and
		// the action vary.
		params.put("fireDate", "90");
		params.put("alertBody", "Come back");
		params.put("alertAction", alertAction);
		params.put("badgeNumber", badgeNumber);
		params.put("userInfo", "daily");
		return params;
	}

	@Test
	public void crashBreadcrumbsAreLeftOnTheUiThread() throws Exception {
		Harness.startGame();
		// Clears the breadcrumbs left during startup so that only this test's calls are counted.
		TestinAgent.getBreadcrumbs().clear();
		Thread gameThread = new Thread(new Runnable() {
			public void run() {
				CrashlyticsUtil.setUserIdentifier("42");
				CrashlyticsUtil.setUserName("Ann");
				CrashlyticsUtil.setUserEmail("ann@example.org");
				CrashlyticsUtil.setStringForKey("v", "k");
				CrashlyticsUtil.log("boss fight");
			}
		});
		gameThread.start();
		gameThread.join();
		// Nothing is recorded while only the game thread has run. The calls reach the UI thread
		// and appear in order once it idles.
		assertTrue(TestinAgent.getBreadcrumbs().isEmpty());
		shadowOf(Looper.getMainLooper()).idle();
		// setStringForKey("v", "k") produces "key:k str:v", so its first argument is the value and
		// its second is the key.
		assertEquals(List.of("UserId42", "UserName:Ann", "UserEmail:ann@example.org", "key:k str:v",
				"log:boss fight"), TestinAgent.getBreadcrumbs());
	}

	@Test
	public void memoryInKilobytes() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		// 2147483648 bytes of available memory is reported as 2097152, which is the byte count
		// divided by 1024.
		info.availMem = 2147483648L;
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);
		assertEquals(2097152L, MemInfo.getmem_UNUSED(app));
		try (BufferedReader meminfo = new BufferedReader(new FileReader("/proc/meminfo"))) {
			// The total must equal the digits of the first /proc/meminfo line, so "MemTotal:
			// 8000000 kB" would give 8000000.
			assertEquals(Long.parseLong(meminfo.readLine().replaceAll("\\D", "")), MemInfo.getmem_TOLAL());
		}
	}

	@Test
	public void uncaughtThrowableIsPrintedAndLoginIntentOpensDuoku() throws Exception {
		Harness.startGame();
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		new MyUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
		// The handler prints the throwable's toString with no trailing newline, since the text
		// must match exactly.
		assertEquals("java.lang.IllegalStateException: boom", printed.toString("UTF-8"));

		// The login intent opens DKContainerActivity with function_code 1001.
		Intent login = DragonSDK.getInstance().getLoginIntent();
		assertEquals(DKContainerActivity.class.getName(), login.getComponent().getClassName());
		assertEquals(1001, login.getExtras().getInt("function_code"));
	}

	/**
	 * Deletes depth-first, removing children before their folder, because File.delete fails on a
	 * folder that is not empty. For a missing path listFiles returns null and delete simply
	 * returns false.
	 */
	private static void deleteTree(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteTree(child);
			}
		}
		file.delete();
	}
}
