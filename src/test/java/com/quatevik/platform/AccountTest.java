package com.quatevik.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.quatevik.platform.activity.MainActivity;
import com.quatevik.platform.activity.account.ForgetPasswordActivity;
import com.quatevik.platform.activity.account.LoginActivity;
import com.quatevik.platform.activity.account.RegisterActivity;
import com.quatevik.platform.activity.set.ChangePasswordActivity;
import com.quatevik.platform.activity.set.SetingActivity;
import com.quatevik.platform.activity.userinfo.UserInfoActivity;
import com.quatevik.platform.util.SPrefUtil;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

/** 账号：注册、登录、第三方登录、找回密码、退出登录、登录过期。SettingsTest 也用这里的 open 和 pref。 */
public class AccountTest extends AppTest {

	@After
	public void clearSignInAccounts() {
		// Sets all three platforms back to an all-null account after every test, so a test that
		// expects no Weibo account, like the cancelled sign-in below, finds none left over.
		for (String name : new String[]{Wechat.NAME, QQ.NAME, SinaWeibo.NAME}) ShareSDK.setAccount(name, null, null, null, null, null);
	}

	@Test
	public void registerByPhoneAndByEmailLogsIn() {
		// The same flow runs once for a phone number and once for an email address, each through a
		// fresh login and register screen.
		for (String account : new String[]{"13900000001", "painter@art.example"}) {
			RegisterActivity reg = next(open(LoginActivity.class), R.id.login_activity_register, RegisterActivity.class);
			type(reg, R.id.register_activity_account, account);
			reg.findViewById(R.id.register_activity_getyzmbutton).performClick();
			// The code is read from the server only after the "sent" toast, since the request goes
			// out asynchronously.
			waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
			type(reg, R.id.register_activity_password, "abc123");
			type(reg, R.id.register_activity_yzmtext, server.lastCode(account));
			reg.findViewById(R.id.register_activity_register).performClick();
			waitFor(reg::isFinishing);
			assertEquals(MainActivity.class.getName(), shadowOf(reg).getNextStartedActivity().getComponent().getClassName());
			assertEquals("true", pref("isLogin"));
			JsonObject me = post("/Api/User/money", "token", pref("token")).getAsJsonObject("data");
			assertEquals(pref("uid"), me.get("uid").getAsString());
			// The server field follows the account: one containing "@" is compared with "email",
			// anything else with "phone".
			assertEquals(account, me.get(account.contains("@") ? "email" : "phone").getAsString());
		}
	}

	@Test
	public void registerChecksInputAndShowsServersMessageForWrongCode() {
		RegisterActivity reg = next(open(LoginActivity.class), R.id.login_activity_register, RegisterActivity.class);
		// Checks run in order on one screen: empty account, then a five-digit account that is
		// neither phone nor email, then a five-digit code.
		reg.findViewById(R.id.register_activity_register).performClick();
		assertEquals("请输入手机号或邮箱", ShadowToast.getTextOfLatestToast());
		type(reg, R.id.register_activity_account, "12345");
		type(reg, R.id.register_activity_password, "abc123");
		type(reg, R.id.register_activity_yzmtext, "123456");
		reg.findViewById(R.id.register_activity_register).performClick();
		assertEquals("请输入正确的手机号或邮箱", ShadowToast.getTextOfLatestToast());

		type(reg, R.id.register_activity_account, "13900000011");
		reg.findViewById(R.id.register_activity_getyzmbutton).performClick();
		// A code must exist on the server so that a wrong one is rejected by the server, not by
		// local checks.
		waitFor(() -> server.lastCode("13900000011") != null);
		type(reg, R.id.register_activity_yzmtext, "12345");
		reg.findViewById(R.id.register_activity_register).performClick();
		assertEquals("验证码为6位数字", ShadowToast.getTextOfLatestToast());
		// Picks a six-digit code that differs from the one sent: "111111" if the server sent
		// "000000", otherwise "000000".
		type(reg, R.id.register_activity_yzmtext, server.lastCode("13900000011").equals("000000") ? "111111" : "000000");
		reg.findViewById(R.id.register_activity_register).performClick();
		waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(reg.isFinishing());
		assertEquals("", pref("uid"));
	}

	@Test
	public void loginStoresTheSession() {
		// user registers through the server directly, so only the login screen is exercised here.
		user("13900000002");
		LoginActivity login = login("13900000002", "abc123");
		waitFor(login::isFinishing);
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertEquals("true", pref("isLogin"));
		JsonObject me = post("/Api/User/money", "token", pref("token"));
		assertEquals(200, me.get("code").getAsInt());
		assertEquals(pref("uid"), me.getAsJsonObject("data").get("uid").getAsString());
	}

	@Test
	public void loginRejectsBadInputWrongPasswordAndCancelledSignIn() {
		user("13900000012");
		// Each login call opens a new screen; toastAfter also asserts it stayed open, so each bad
		// input is refused locally.
		assertEquals("请输入手机号", toastAfter(login("", "abc123")));
		assertEquals("请输入正确的手机号或邮箱", toastAfter(login("abc", "abc123")));
		assertEquals("请输入密码", toastAfter(login("13900000012", "")));
		assertEquals("密码为6-16位字母或数字", toastAfter(login("13900000012", "ab")));
		// A well-formed wrong password passes local checks and the server's refusal shows as a
		// toast.
		LoginActivity login = login("13900000012", "abc999");
		waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing());

		// 没有微博账号可用：登录被取消，仍未登录
		login.findViewById(R.id.login_Sina).performClick();
		// Idling runs what the Weibo click posted, so the cancellation is handled before the
		// asserts.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(login.isFinishing());
		assertEquals("", pref("uid"));
	}

	@Test
	public void thirdPartySignInGoesThroughServerAndLogsIn() {
		ShareSDK.setAccount(Wechat.NAME, "wx-user", "微信画友", "1", System.getProperty("platform.url") + "/pic/wx.png", "wx-union");
		ShareSDK.setAccount(QQ.NAME, "qq-user", "QQ画友", "2", System.getProperty("platform.url") + "/pic/qq.png", null);
		// Each row is {server field, expected value, nickname}: WeChat is expected to store its
		// union id "wx-union", QQ, which has null there, its user id.
		String[][] expect = {{"wx_openid", "wx-union", "微信画友"}, {"qq_openid", "qq-user", "QQ画友"}};
		int[] buttons = {R.id.login_WeChat, R.id.login_QQ};
		for (int i = 0; i < buttons.length; i++) {
			LoginActivity login = open(LoginActivity.class);
			login.findViewById(buttons[i]).performClick();
			waitFor(login::isFinishing);
			JsonObject me = post("/Api/User/money", "token", pref("token")).getAsJsonObject("data");
			assertEquals(pref("uid"), me.get("uid").getAsString());
			assertEquals(expect[i][1], me.get(expect[i][0]).getAsString());
			assertEquals(expect[i][2], me.get("nickname").getAsString());
		}
	}

	@Test
	public void resetForgottenPasswordReplacesTheOldOne() {
		user("13900000003");
		ForgetPasswordActivity forget = next(open(LoginActivity.class), R.id.login_activity_forget_password, ForgetPasswordActivity.class);
		type(forget, R.id.forgetpassword_activity_phone, "13900000003");
		forget.findViewById(R.id.forgetpassword_activity_getyzmbutton).performClick();
		waitFor(() -> server.lastCode("13900000003") != null);
		type(forget, R.id.forgetpassword_activity_password, "new456");
		type(forget, R.id.forgetpassword_activity_yzmtext, server.lastCode("13900000003"));
		forget.findViewById(R.id.forgetpasswprd_activity_sure).performClick();
		waitFor(forget::isFinishing);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertPasswordChanged("13900000003");
	}

	@Test
	public void logoutFromSettingsEndsTheSessionOnServerAndInApp() {
		String[] me = login("13900000004");
		UserInfoActivity info = open(UserInfoActivity.class);
		SetingActivity settings = next(info, R.id.user_info_activity_set, SetingActivity.class);
		settings.findViewById(R.id.set_activity_exit_login).performClick();
		waitFor(settings::isFinishing);
		// Logout finishes settings and starts MainActivity, and the UserInfoActivity opened
		// earlier must close too.
		assertEquals(MainActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
		assertTrue(info.isFinishing());
		assertEquals("", pref("uid"));
		assertEquals("", pref("token"));
		// After logout the server refuses the old token with code 500.
		assertEquals(500, post("/Api/User/money", "token", me[1]).get("code").getAsInt());
	}

	@Test
	public void staleTokenShowsExpiredDialogWhichLeadsToLogin() {
		String[] me = login("13900000005");
		// Logging out on the server directly leaves uid and token saved in the app, so its next
		// request carries a dead token.
		post("/Api/User/logout", "token", me[1]);
		ChangePasswordActivity change = open(ChangePasswordActivity.class);
		typePasswords(change, "abc123", "new456", "new456");
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("登录已过期，请重新登录", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling lets the positive button's handler start LoginActivity and clear the session
		// before the checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(LoginActivity.class.getName(), shadowOf(change).getNextStartedActivity().getComponent().getClassName());
		assertEquals("", pref("uid"));
		assertEquals("", pref("token"));
	}

	// ---- 帮手(SettingsTest 也用) ----

	static LoginActivity login(String account, String password) {
		// Only fills in and clicks, without waiting, so callers choose what to wait for.
		LoginActivity login = open(LoginActivity.class);
		type(login, R.id.login_activity_phone, account);
		type(login, R.id.login_activity_password, password);
		login.findViewById(R.id.login_activity_login).performClick();
		return login;
	}

	static <T extends Activity> T open(Class<T> screen) {
		// setup() takes the activity through create, start, post-create, resume and visible.
		return Robolectric.buildActivity(screen).setup().get();
	}

	static String pref(String key) {
		// Missing keys read as "", which is how tests check that a value was cleared or never
		// saved.
		return SPrefUtil.getInstance(RuntimeEnvironment.getApplication()).getValue(key, "");
	}

	private static String toastAfter(Activity screen) {
		// A finished screen would mean the input was accepted, so the toast is read only once that
		// is ruled out.
		assertFalse(screen.isFinishing());
		return ShadowToast.getTextOfLatestToast();
	}
}
