/*
 * Base for Robolectric tests that drive real screens against a local HTTP server wrapping
 * CardService. Each test starts the server on a free port, points App.url and
 * Constant.URL_CONTACTLIST at it, and records every request. A test can override an endpoint's
 * reply through replies. Helpers sign in, start activities, read views, and run the main looper
 * until requests, toasts or other conditions appear.
 */
package com.spring;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cardservice.CardService;

import com.spring.activity.LoginActivity;
import com.spring.gowhere.R;
import com.spring.tool.App;
import com.spring.util.Constant;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs each test against a fresh stand-in card service on a free port of this machine, with the
 * app's addresses pointed at it. Every request is kept as "path?form".
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected static final String ACCOUNT = "20230001";
	protected CardService service;
	/**
	 * Synchronized because the server thread appends while the test thread reads; loops over it
	 * still lock by hand, as count and waitForRequest do.
	 */
	protected final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
	/** Endpoints that answer 200 with this text instead of the service's reply, or a bare 500 for "". */
	protected final Map<String, String> replies = new ConcurrentHashMap<String, String>();
	private HttpServer server;

	@Before
	public void startService() throws Exception {
		service = new CardService(Paths.get("stubs/cardservice/cardservice.txt"));
		// Port 0 lets the system pick a free port, which is read back below for the app's address.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			byte[] body = exchange.getRequestBody().readAllBytes();
			String path = exchange.getRequestURI().getPath();
			String query = exchange.getRequestURI().getRawQuery();
			// GET fields sit in the query and POST fields in the body, so the entry reads
			// path?fields either way.
			requests.add(path + "?" + (query != null ? query : new String(body, StandardCharsets.UTF_8)));
			// Overrides are keyed by the last path segment, the endpoint name, such as QueryImage.
			String reply = replies.get(path.substring(path.lastIndexOf('/') + 1));
			if (reply != null) {
				byte[] text = reply.getBytes(StandardCharsets.UTF_8);
				// Length -1 means no body, and writing an empty array adds nothing.
				exchange.sendResponseHeaders(text.length == 0 ? 500 : 200, text.length == 0 ? -1 : text.length);
				exchange.getResponseBody().write(text);
				exchange.close();
				return;
			}
			// Recording read the body to its end, so CardService gets a fresh stream over the same
			// bytes; null leaves the response stream as it was.
			exchange.setStreams(new ByteArrayInputStream(body), null);
			service.handle(exchange);
		});
		server.start();
		App.getInstance().url = "http://127.0.0.1:" + server.getAddress().getPort()
				+ "/AndriodAppYCZN/WebService.asmx";
		// Set here as well, since it is held apart from App.url.
		Constant.URL_CONTACTLIST = App.getInstance().url + "/QueryContactList";
	}

	@After
	public void stopService() {
		server.stop(0);
	}

	/** The state a successful sign-in with 学号 20230001 leaves behind. */
	protected static void signIn() {
		App app = (App) RuntimeEnvironment.getApplication();
		// commit writes synchronously, so the preferences are in place before a test starts a
		// screen.
		app.getSharedPreferences("user_info", 0).edit().putString("username", ACCOUNT)
				.putString("logintype", "2").commit();
		app.isLogin = 1;
	}

	/** Runs the main looper until the condition holds, failing after ten seconds. */
	protected static void waitFor(BooleanSupplier condition) {
		long deadline = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > deadline) {
				throw new AssertionError("condition not met in time");
			}
			try {
				// The 20 ms pause lets the server and HTTP client threads work between looper
				// passes.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Runs the main looper for half a second, so that a reply already sent is handled. */
	protected static void settle() {
		long end = System.currentTimeMillis() + 500;
		// The condition turns true only after half a second, and every pass in between runs the
		// looper.
		waitFor(() -> System.currentTimeMillis() > end);
	}

	protected static void waitForToast(String text) {
		// Only the latest toast counts; one replaced between two passes is missed.
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** How many requests the service got at this endpoint. */
	protected int count(String endpoint) {
		synchronized (requests) {
			int n = 0;
			for (String r : requests) {
				// The slash and question mark bound the name, so /QueryXFList? does not count
				// toward XFList.
				n += r.contains("/" + endpoint + "?") ? 1 : 0;
			}
			return n;
		}
	}

	/** Waits until the service has answered a request whose form has every given field. */
	protected void waitForRequest(String endpoint, String... fields) {
		waitFor(() -> {
			synchronized (requests) {
				for (String r : requests) {
					boolean all = r.contains("/" + endpoint + "?");
					for (String f : fields) {
						all &= r.contains(f);
					}
					if (all) {
						return true;
					}
				}
				return false;
			}
		});
		// The condition holds as soon as the request arrives; one more pass runs whatever handling
		// the looper already has queued.
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static <T extends Activity> T start(Class<T> type) {
		// setup takes the activity through create, start and resume and makes it visible.
		return Robolectric.buildActivity(type).setup().get();
	}

	/** Starts the activity that from asked for last, as Android would. */
	protected static <T extends Activity> T next(Activity from, Class<T> type) {
		// Taking the intent removes it, so the next call sees the following start.
		Intent intent = shadowOf(from).getNextStartedActivity();
		org.junit.Assert.assertEquals(type.getName(), intent.getComponent().getClassName());
		// Built from the same intent, so its extras reach the new screen.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	protected static View row(ListView list, int position) {
		// Builds a fresh row from the adapter rather than reading the one on screen.
		return list.getAdapter().getView(position, null, list);
	}

	protected static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** Picks a login type in the dialog, types account and password, and presses 登录. */
	protected static void signInThrough(LoginActivity login, int type, String account, String password) {
		// A negative type skips the dialog and keeps the screen's current login type.
		if (type >= 0) {
			login.findViewById(R.id.reservation_location).performClick();
			ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.indicators_list);
			// The row is built only to pass as the clicked view; position and id are both type.
			list.performItemClick(list.getAdapter().getView(type, null, list), type, type);
		}
		((EditText) login.findViewById(R.id.edusername)).setText(account);
		((EditText) login.findViewById(R.id.eduserpass)).setText(password);
		login.findViewById(R.id.btnlogin).performClick();
	}
}
