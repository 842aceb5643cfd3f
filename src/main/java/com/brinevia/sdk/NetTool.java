/*
 * Singleton client for the game's backend. init stores the Context and InitParam that every later
 * call reads, so it must run before productParams, post or showToast. bridging and recharge build
 * a path from a channel name and pass it to post. post starts a new thread for each request, sends
 * the fields as a URL-encoded form to the server URL plus that path, and hands the reply body back
 * on the main Looper. A failed request is only logged through Util.log and does not reach its
 * callback.
 */
package com.brinevia.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.brinevia.sdk.pojo.InitParam;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Talks to the game's backend: each call posts its fields as a form, off the UI thread, and hands
 * the reply's body to its Callback on the UI thread.
 */
public class NetTool {
	private static NetTool instance;
	private Context mContext;
	private InitParam mInitParam;

	public interface Callback {
		void doBack(String strinfo);
	}

	public static synchronized NetTool getInstance() {
		if (instance == null) {
			instance = new NetTool();
		}
		return instance;
	}

	public void init(Context context, InitParam initParam) {
		mContext = context;
		mInitParam = initParam;
	}

	/** The fields that every request carries, in a new map. */
	public Map<String, String> productParams() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("project", mInitParam.getDwProject());
		params.put("source", mInitParam.getDwSource());
		params.put("channel", mInitParam.getDwChannelId());
		// A new DeviceUuidFactory is made on every call, so the id is read again from ANDROID_ID
		// or the saved preference each time rather than cached here.
		params.put("uuid", new DeviceUuidFactory(mContext).getDeviceUuid().toString());
		return params;
	}

	public String passportEncodeUtf8(String text) throws UnsupportedEncodingException {
		return URLEncoder.encode(text, "UTF-8");
	}

	/** Trades the channel's sign-in for the backend's token. */
	public void bridging(String pbChannel, Map<String, String> params, Callback callback) {
		// Posts the caller's map as it is; the common fields are included only if the caller
		// started from productParams.
		post("/bridging/" + pbChannel, params, callback);
	}

	/** Asks the backend for an order. */
	public void recharge(String token, String prChannel, String userId, String amount, String realQuantity,
			String payKind, String productId, String productName, String serverId, String extra,
			String remark, String currency, String debug, String count, Callback callback) {
		// Starting from the shared fields gives each order its project, source, channel and uuid.
		// None of the keys put below clash with those four.
		Map<String, String> params = productParams();
		params.put("token", token);
		params.put("user_id", userId);
		params.put("amount", amount);
		params.put("real_quantity", realQuantity);
		params.put("pay_kind", payKind);
		params.put("product_id", productId);
		params.put("product_name", productName);
		params.put("server_id", serverId);
		params.put("extra", extra);
		params.put("remark", remark);
		params.put("currency", currency);
		params.put("debug", debug);
		params.put("count", count);
		post("/recharge/" + prChannel, params, callback);
	}

	/** Posts to a path of the backend; a null callback ignores the reply. */
	public void post(final String path, final Map<String, String> params, final Callback callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Runs on the worker thread. The path is appended with no separator, so every
					// path used here begins with '/'.
					final String body = postForm(mInitParam.getServerUrl() + path, params);
					if (callback != null) {
						// A new Handler on the main Looper moves the callback onto the UI thread;
						// body is final so the inner Runnable can capture it.
						new Handler(Looper.getMainLooper()).post(new Runnable() {
							@Override
							public void run() {
								callback.doBack(body);
							}
						});
					}
				} catch (IOException e) {
					// An IOException, including the one getInputStream raises for an HTTP error
					// status, is logged and dropped, and the callback is not called.
					Util.log("request " + path + " failed: " + e);
				}
			}
		}).start();
	}

	private static String postForm(String url, Map<String, String> params) throws IOException {
		StringBuilder form = new StringBuilder();
		// Builds key=value pairs joined by '&', with both sides UTF-8 URL-encoded and a null value
		// turned into an empty string. For example, a="1 b" and c=null give a=1+b&c=, in whatever
		// order the map iterates.
		for (Map.Entry<String, String> entry : params.entrySet()) {
			if (form.length() > 0) {
				form.append('&');
			}
			form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = connection.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
			// Reading the input stream completes the request and waits for the reply. The whole
			// body is gathered in memory, 4096 bytes at a time, before it is decoded as UTF-8.
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;) {
				reply.write(buffer, 0, n);
			}
			in.close();
			return reply.toString("UTF-8");
		} finally {
			// Runs whether the exchange succeeded or threw.
			connection.disconnect();
		}
	}

	/**
	 * Uses the Context given to init. Toast needs a thread with a Looper, such as a Callback
	 * running on the UI thread.
	 */
	public void showToast(String msg) {
		Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
	}
}
