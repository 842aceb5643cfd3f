package com.belnevio.fancyrpg;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.jalravio.FancyRPG.FancyRPG;
import com.jalravio.FancyRPG.SDKU9Adapter;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/**
 * The start: Robolectric plays Android, the host. Starts the backend stand-in, launches the
 * splash as the launcher would, lets its 2 s pass, then creates and resumes the FancyRPG that it
 * starts, and prints what it saw. Run by `mvn -q test-compile exec:exec@launch`.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
	@Test
	public void start() throws Exception {
		Backend.start();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		System.out.println("launched " + splash.getLocalClassName());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Intent next = shadowOf(splash).getNextStartedActivity();
		System.out.println("splash finished: " + splash.isFinishing() + ", started " + next.getComponent().getClassName());

		FancyRPG game = Robolectric.buildActivity(FancyRPG.class, next).setup().get();
		System.out.println("started " + game.getLocalClassName() + ": created, started and resumed");
		System.out.println("SDK initialised: channel=" + SDKU9Adapter.channel + " sub_channel=" + SDKU9Adapter.sub_channel
				+ " plat=" + SDKU9Adapter.plat + " uuid=" + SDKU9Adapter.uuid);
		System.out.println("/sdcard/www holds " + Arrays.toString(new File("/sdcard/www").list()));
	}
}
