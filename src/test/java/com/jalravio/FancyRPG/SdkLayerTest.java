package com.jalravio.FancyRPG;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.platformsdk.PayOrderInfo;
import com.brinevia.dragonsdk.DragonSDK;
import com.brinevia.sdk.DeviceUuidFactory;
import com.brinevia.sdk.SDKCallbackListener;
import com.brinevia.sdk.pojo.Token;
import com.brinevia.util.json.JsonUtil;
import com.brinevia.util.other.SharedPrefUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** The channel SDK layer, driven through SDKU9Adapter as the game calls it. */
@RunWith(RobolectricTestRunner.class)
public class SdkLayerTest {
	private Activity game;

	@Before
	public void start() throws Exception {
		// The channel assertions below read SDKU9Adapter fields straight away, so they rely on
		// these being set during the activity's setup.
		game = Harness.startGame().get();
	}

	@After
	public void stop() {
		// Puts back the System.out that Harness replaced, so later printing no longer goes into
		// this test's buffer.
		Harness.restoreOut();
	}

	@Test
	public void initReportsChannelAndUuidAndLaunch() throws Exception {
		assertEquals("baidu", SDKU9Adapter.channel);
		assertEquals("10001", SDKU9Adapter.sub_channel);
		assertEquals("android", SDKU9Adapter.plat);
		assertEquals(new DeviceUuidFactory(game).getDeviceUuid().toString(), SDKU9Adapter.uuid);
		// The launch event reaches the backend asynchronously, so waitFor runs the main looper
		// until it appears.
		Harness.waitFor(() -> Harness.lastEvent("launch") != null);
		assertEquals("10001", Harness.lastEvent("launch").get("channel"));
	}

	@Test
	public void loginSavesTokenReportsItAndReachesTheGame() throws Exception {
		// The backend prefixes the SDK uid with "u_", so uid 1001 becomes user id u_1001 in the
		// saved token, the login event and the native callback.
		Harness.login("1001");
		Token token = SharedPrefUtil.getUserToken(game);
		assertEquals("u_1001", token.getUserId());
		assertEquals("u_1001", Harness.lastEvent("login").get("user_id"));
		assertTrue(Harness.output().contains("native onLoginSuccess(" + token.getToken() + ", u_1001, "
				+ SDKU9Adapter.uuid + ", baidu, 10001, android)"));

		// The backend issues a random UUID token on each login, so a second login must replace the
		// saved token rather than keep the first one.
		Harness.login("1002");
		assertNotEquals(token.getToken(), SharedPrefUtil.getUserToken(game).getToken());
		assertEquals("u_1002", SharedPrefUtil.getUserToken(game).getUserId());
	}

	@Test
	public void loginFailuresSaveNothing() throws Exception {
		// A null uid makes the stub's login fail with "no account". An empty uid passes the stub,
		// but the backend then rejects the empty id and its message reaches the toast and
		// onLoginFailure.
		BDGameSDK.setAccount(null, null);
		SDKU9Adapter.loginRun();
		BDGameSDK.setAccount("", "");
		SDKU9Adapter.loginRun();
		Harness.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("登录参数缺少 id 或 t", ShadowToast.getTextOfLatestToast());
		assertNull(SharedPrefUtil.getUserToken(game));
		assertFalse(Harness.output().contains("onLoginSuccess"));
		assertTrue(Harness.output().contains("native onLoginFailure(no account)"));
		assertTrue(Harness.output().contains("native onLoginFailure(登录参数缺少 id 或 t)"));
	}

	@Test
	public void logoutSessionEndAndAccountSwitch() throws Exception {
		Harness.login("1001");
		// Switching account from the float window logs out on the native side but keeps the saved
		// token; only the session ending clears it.
		BDGameSDK.fireSuspendWindowChangeAccount(0);
		assertTrue(Harness.output().contains("native onLogOutSuccess()"));
		assertTrue(SharedPrefUtil.getUserToken(game) != null);

		BDGameSDK.fireSessionInvalid(0);
		assertNull(SharedPrefUtil.getUserToken(game));
		// With limit -1, split keeps trailing empty parts, so parts minus one counts every match:
		// two logouts give three parts.
		assertEquals(2, Harness.output().split("native onLogOutSuccess\\(\\)", -1).length - 1);

		Harness.login("1001");
		SDKU9Adapter.logout();
		assertNull(SharedPrefUtil.getUserToken(game));
	}

	@Test
	public void payGoesThroughRechargeToBaiduPay() throws Exception {
		final List<String> paid = new ArrayList<String>();
		DragonSDK.getInstance().setPayCallback(new SDKCallbackListener.ImpPayCallback() {
			@Override
			public void onSuccess(String result) {
				paid.add(result);
			}

			@Override
			public void onFailure(String single, String result) {
			}
		});
		Harness.login("1001");
		// Harness never clears orders, so this test's order is found by the list size taken before
		// it pays.
		int before = Backend.orders.size();
		SDKU9Adapter.pay("6.5", "gem60", "60 gems", "s1", "x");
		Harness.waitFor(() -> "支付失败：unpaid".equals(ShadowToast.getTextOfLatestToast()));
		Map<String, String> order = Backend.orders.get(before);
		assertEquals("6.5", order.get("amount"));
		assertEquals("0", order.get("debug"));
		PayOrderInfo asked = BDGameSDK.getLastPayOrder();
		assertEquals(order.get("order_sn"), asked.getCooperatorOrderSerial());
		// 6.5 yuan becomes 650 cents, with a ratio of 100.
		assertEquals(650, asked.getTotalPriceCent());
		assertEquals(100, asked.getRatio());
		assertTrue(paid.isEmpty());

		// The set result lasts for one payment only, so just this pay succeeds and hands the order
		// serial to the pay callback.
		BDGameSDK.setNextPayResult(0);
		SDKU9Adapter.pay("6.5", "gem60", "60 gems", "s1", "x");
		Harness.waitFor(() -> !paid.isEmpty());
		assertEquals(BDGameSDK.getLastPayOrder().getCooperatorOrderSerial(), paid.get(0));
		assertEquals("支付成功:paid", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void payRefusesBadParamsAndMissingOrExpiredToken() throws Exception {
		// An empty product id is refused before the token is checked.
		SDKU9Adapter.pay("6.5", "", "60 gems", "s1", "x");
		assertEquals("支付参数有误!无法支付!", ShadowToast.getTextOfLatestToast());

		SDKU9Adapter.pay("6.5", "gem60", "60 gems", "s1", "x");
		assertEquals("登录已失效，请您重新登录后支付!", ShadowToast.getTextOfLatestToast());

		// Clears the earlier toast, so the matching text below has to come from the expired-token
		// call.
		ShadowToast.reset();
		// An expiry 1 ms in the past makes the token stale, and the unchanged order count shows
		// the adapter refused before calling recharge.
		SharedPrefUtil.setUserToken(game, new JsonUtil().parserJson(
				"{\"token\":\"t\",\"userId\":\"u\",\"expiry\":\"" + (System.currentTimeMillis() - 1) + "\"}", Token.class));
		int before = Backend.orders.size();
		SDKU9Adapter.pay("6.5", "gem60", "60 gems", "s1", "x");
		assertEquals("登录已失效，请您重新登录后支付!", ShadowToast.getTextOfLatestToast());
		assertEquals(before, Backend.orders.size());
	}

	@Test
	public void createRoleReportsTheRoleWithTheUserId() throws Exception {
		Harness.login("1001");
		SDKU9Adapter.createRole("s1", "r7", "Hero");
		Harness.waitFor(() -> Harness.lastEvent("create_role") != null);
		Map<String, String> event = Harness.lastEvent("create_role");
		assertEquals("u_1001", event.get("user_id"));
		assertEquals("s1", event.get("server"));
		assertEquals("r7", event.get("role_id"));
		assertEquals("Hero", event.get("role_name"));
	}

	@Test
	public void usercenterFailsAndGameQuitAnswersZero() {
		final List<String> seen = new ArrayList<String>();
		DragonSDK.getInstance().setUserCenterCallback(new SDKCallbackListener.ImpUserCenterCallback() {
			public void onLogout() {
			}

			public void onFailed() {
				seen.add("failed");
			}

			public void onBindUser() {
			}
		});
		SDKU9Adapter.usercenter();
		DragonSDK.getInstance().gameQuit(game, new SDKCallbackListener.ImpGameQuitCallback() {
			public void onSuccess(int type) {
				seen.add("quit " + type);
			}

			public void onCancel() {
			}
		});
		// No waitFor is used here, so both callbacks must arrive synchronously and in this order.
		assertEquals(List.of("failed", "quit 0"), seen);
	}
}
