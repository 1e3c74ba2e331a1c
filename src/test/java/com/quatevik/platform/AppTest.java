/*
 * Base for the Robolectric test classes: before each test it clears state the app keeps between
 * tests and starts a PlatformServer on the port named in the platform.url property; after each
 * test it stops the server and pops the app's activities. Tests seed data by posting forms
 * straight to the server through post, user and artistWithWork, move between screens with next,
 * and run the main looper with waitFor, since server replies are handled there. The view helpers
 * read visible text from view trees and find lists by their adapter's type.
 */
package com.quatevik.platform;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quatevik.platform.activity.account.LoginActivity;
import com.quatevik.platform.util.ActivityManager;
import com.quatevik.platform.util.FileUtil;
import com.quatevik.platform.util.SPrefUtil;
import com.quatevik.platform.util.dbDao.AccountDBUtil;
import com.quatevik.platform.util.dbDao.DBUtil;
import com.quatevik.platform.view.HeadLineView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import platformserver.PlatformServer;

/** 各测试类的共同部分：服务器替身、等待主线程上的回调、直接向服务器准备数据。 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	/**
	 * Set anew by startServer for each test; tests read the SMS codes it recorded through it.
	 */
	protected PlatformServer server;

	@Before
	public void startServer() throws Exception {
		// 本地数据库的单例留着上一个测试的应用，换成这个测试的
		java.lang.reflect.Field db = DBUtil.class.getDeclaredField("instance");
		db.setAccessible(true);
		db.set(null, null);
		// 首页轮播图的缓存也是上一个测试留下的：每个测试都像刚装好的应用
		for (String dir : new String[]{FileUtil.PATH_INDEXPICTURE, FileUtil.PATH_INDEXPICTURE2}) {
			File[] files = new File(dir).listFiles();
			// listFiles returns null when the directory is missing, and the loop guard then skips
			// it.
			for (int i = 0; files != null && i < files.length; i++) files[i].delete();
		}
		String url = System.getProperty("platform.url");
		// The port is the text after the last ':' of the property, so a value ending in ":8089"
		// starts the server on 8089.
		server = PlatformServer.start(Integer.parseInt(url.substring(url.lastIndexOf(':') + 1)));
	}

	@After
	public void stopServer() {
		server.stop();
		ActivityManager.getInstance().popAllActivity();
	}

	/** 运行主线程，直到条件成立(最多 10 秒) */
	protected static void waitFor(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Each round runs the tasks queued on the main looper, where the app handles server
			// replies.
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) return;
			if (System.currentTimeMillis() > end) throw new AssertionError("条件在 10 秒内未成立");
			try {
				// Replies come from other threads, so the loop sleeps briefly and tries again
				// until the 10-second deadline.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** 直接向服务器替身发一个表单请求，返回整个应答 */
	protected static JsonObject post(String path, String... keyValues) {
		try {
			StringBuilder body = new StringBuilder();
			// keyValues must come in key, value pairs; only values are URL-encoded, so ("content",
			// "a b") becomes "content=a+b".
			for (int i = 0; i < keyValues.length; i += 2) {
				if (i > 0) body.append('&');
				body.append(keyValues[i]).append('=').append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
			}
			HttpURLConnection c = (HttpURLConnection) new java.net.URL(System.getProperty("platform.url") + path).openConnection();
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			try (OutputStream out = c.getOutputStream()) {
				out.write(body.toString().getBytes(StandardCharsets.UTF_8));
			}
			// A status of 400 or more makes getInputStream throw, which ends as AssertionError;
			// the code values tests compare come from the JSON body.
			try (InputStream in = c.getInputStream()) {
				return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
			}
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
	}

	/** 经服务器注册并登录一个用户，返回 {uid, token} */
	protected String[] user(String phone) {
		// Registration needs a code, so an SMS is requested first and the code the server recorded
		// is used; every such user has password abc123.
		post("/Api/User/sendSms", "username", phone, "type", "1", "send_type", "0");
		post("/Api/User/register", "username", phone, "password", "abc123", "verify", server.lastCode(phone));
		JsonObject data = post("/Api/User/login", "username", phone, "password", "abc123").getAsJsonObject("data");
		return new String[]{data.get("uid").getAsString(), data.get("token").getAsString()};
	}

	/** 经服务器注册一位认证艺术家并发布一件作品，返回 {uid, token, work_id} */
	protected String[] artistWithWork(String phone, String workName) {
		String[] u = user(phone);
		// Applying with account_type 2 precedes creating the work; creatework returns the new id
		// as the first element of data.
		post("/Api/User/apply", "token", u[1], "account_type", "2", "card_front", "f.png", "card_reverse", "r.png");
		String workId = post("/Api/Work/creatework", "token", u[1], "uid", u[0], "work_name", workName,
				"work_picture", System.getProperty("platform.url") + "/img/" + workName + ".png")
				.getAsJsonArray("data").get(0).getAsString();
		return new String[]{u[0], u[1], workId};
	}

	/** 视图树中所有文字，以 | 分隔，便于断言用户看到的内容 */
	protected static String texts(View view) {
		StringBuilder sb = new StringBuilder();
		// Each TextView adds its text and a '|', so a layout holding "A" then "B" yields "A|B|".
		if (view instanceof TextView) sb.append(((TextView) view).getText()).append('|');
		// AdapterView children are not walked, keeping list rows out of a screen's text; row reads
		// them instead.
		if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) sb.append(texts(((ViewGroup) view).getChildAt(i)));
		}
		return sb.toString();
	}

	/** 列表某行显示的文字 */
	protected static String row(AdapterView<?> list, int position) {
		// A null convertView makes the adapter build a fresh row view.
		return texts(list.getAdapter().getView(position, null, list));
	}

	/** 视图树中某类适配器的列表(各个 tab 的 fragment 放在同一个 ViewPager 里) */
	protected static AdapterView<?> listWith(View root, Class<?> adapterType) {
		// Depth-first; the first list whose adapter has that type wins, and null means none is
		// attached yet.
		if (root instanceof AdapterView && adapterType.isInstance(((AdapterView<?>) root).getAdapter())) return (AdapterView<?>) root;
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				AdapterView<?> found = listWith(((ViewGroup) root).getChildAt(i), adapterType);
				if (found != null) return found;
			}
		}
		return null;
	}

	/** 把列表滚到最后一行并停下(列表的滚动监听收到停止滚动) */
	protected static void scrollToEnd(AdapterView<?> list) {
		list.setSelection(list.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		// The listener kept in the field mOnScrollListener is read by reflection and told directly
		// that scrolling went idle, after the looper handled the selection.
		AbsListView.OnScrollListener l = ReflectionHelpers.getField(list, "mOnScrollListener");
		l.onScrollStateChanged((AbsListView) list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** 按应用保存的方式登录：uid、token、account_type */
	protected static void loggedIn(String[] u, String accountType) {
		// Writes the keys the app reads for a session without touching the server, so u must come
		// from user or login.
		SPrefUtil pref = SPrefUtil.getInstance(RuntimeEnvironment.getApplication());
		pref.setValue("uid", u[0]);
		pref.setValue("token", u[1]);
		pref.setValue("account_type", accountType);
	}

	/** 经登录界面登录(先经服务器注册)：之后本地存有自己的资料，返回 {uid, token} */
	protected String[] login(String phone) {
		return loginOn(Robolectric.buildActivity(LoginActivity.class).setup().get(), phone);
	}

	protected String[] loginOn(LoginActivity login, String phone) {
		String uid = user(phone)[0];
		((EditText) login.findViewById(R.id.login_activity_phone)).setText(phone);
		((EditText) login.findViewById(R.id.login_activity_password)).setText("abc123");
		login.findViewById(R.id.login_activity_login).performClick();
		// 登录成功时登录页关闭；也等本地库有了自己的资料
		waitFor(() -> login.isFinishing() && new AccountDBUtil(login).findAccountById(Integer.parseInt(uid)) != null);
		// Returns the token the app saved, not the one user returned.
		return new String[]{uid, SPrefUtil.getInstance(login).getValue("token", "")};
	}

	/** 点击界面上的一个控件，跟着应用自己的跳转打开下一个界面(必须是 screen) */
	protected static <T extends Activity> T next(Activity from, int clickId, Class<T> screen) {
		from.findViewById(clickId).performClick();
		// The click must start the next activity synchronously, since its intent is read without
		// idling.
		return next(from, screen);
	}

	/** 打开 from 刚跳转的下一个界面(必须是 screen) */
	protected static <T extends Activity> T next(Activity from, Class<T> screen) {
		// getNextStartedActivity takes the intent off the shadow's queue; the screen is built with
		// that same Intent so its extras arrive.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** 等到界面上某类适配器的列表至少有 rows 行 */
	@SuppressWarnings("unchecked")
	protected static <V extends AdapterView<?>> V list(Activity screen, Class<?> adapterType, int rows) {
		AdapterView<?>[] found = new AdapterView<?>[1];
		// The array cell carries the list out of the lambda; the search repeats since the list or
		// its rows may appear only after a reply.
		waitFor(() -> (found[0] = listWith(screen.getWindow().getDecorView(), adapterType)) != null
				&& found[0].getAdapter().getCount() >= rows);
		return (V) found[0];
	}

	/** 标题栏右边的按钮 */
	protected static void rightButton(Activity screen) {
		((HeadLineView) screen.findViewById(R.id.Sliding_head)).viewHolder.rightText.performClick();
	}

	protected static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/** 在修改密码界面填旧密码、新密码、确认密码，点保存 */
	protected static void typePasswords(Activity screen, String old, String neu, String again) {
		type(screen, R.id.choose_password_actiivty_old_password, old);
		type(screen, R.id.choose_password_actiivty_new_password, neu);
		type(screen, R.id.choose_password_actiivty_again_new_password, again);
		// The title bar's right button acts as save on the change-password screen.
		rightButton(screen);
	}

	/** 服务器上旧密码 abc123 已不能登录，新密码 new456 可以 */
	protected static void assertPasswordChanged(String phone) {
		// Code 400 for the old password, 200 for the new one.
		assertEquals(400, post("/Api/User/login", "username", phone, "password", "abc123").get("code").getAsInt());
		assertEquals(200, post("/Api/User/login", "username", phone, "password", "new456").get("code").getAsInt());
	}
}
