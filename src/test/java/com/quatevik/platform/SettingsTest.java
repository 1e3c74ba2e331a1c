/*
 * Tests the settings screens against the test server. Each test logs a user in, walks from the
 * profile screen through settings into the screen under test, and then checks both the app's
 * toasts or icons and the server's stored profile or feedback. Verification codes are read back
 * from the server with lastCode, so the binding flows need no real mailbox or phone. Screens that
 * reread the local database on resume are kept as ActivityControllers, so a pause and resume
 * refreshes them after a child screen closes. The WeChat account set through ShareSDK is cleared
 * after every test so it does not carry into the next.
 */
package com.quatevik.platform;

import static com.quatevik.platform.AccountTest.open;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quatevik.platform.activity.set.AboutUsActivity;
import com.quatevik.platform.activity.set.ChangePasswordActivity;
import com.quatevik.platform.activity.set.GetSuggestionActivity;
import com.quatevik.platform.activity.set.SetAccoutActivity;
import com.quatevik.platform.activity.set.SetingActivity;
import com.quatevik.platform.activity.set.UserAgreementActivity;
import com.quatevik.platform.activity.userinfo.GetVerifyActivity;
import com.quatevik.platform.activity.userinfo.UserInfoActivity;
import com.quatevik.platform.business.URL;
import com.quatevik.platform.service.UpdateService;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

/** 设置：账号与安全(绑定解绑、修改密码)、意见反馈、用户协议、关于与更新 */
public class SettingsTest extends AppTest {

	@After
	public void clearSignInAccount() {
		ShareSDK.setAccount(Wechat.NAME, null, null, null, null, null);
	}

	@Test
	public void bindEmailAndUnbindPhoneWithCodes() {
		login("13900000021");
		ActivityController<SetAccoutActivity> account = accountScreen();

		// Binding the email is proved by the code sent to the new address. The switch then shows
		// the on icon once the account screen resumes.
		GetVerifyActivity bind = next(account.get(), R.id.set_accout_activity_isbind_emil, GetVerifyActivity.class);
		type(bind, R.id.get_verify_activity_account, "bind@art.example");
		verifyWithCode(bind, "bind@art.example");
		account.pause().resume();
		assertEquals(R.mipmap.on, icon(account.get(), R.id.set_accout_activity_isbind_emil));

		// Unbinding the phone shows the current number and proves it with a code. Afterwards the
		// server has the email set and the phone empty.
		GetVerifyActivity unbind = next(account.get(), R.id.set_accout_activity_isbind_phone, GetVerifyActivity.class);
		assertEquals("13900000021", ((TextView) unbind.findViewById(R.id.get_verify_activity_account_text)).getText().toString());
		verifyWithCode(unbind, "13900000021");
		account.pause().resume();
		assertEquals(R.mipmap.off, icon(account.get(), R.id.set_accout_activity_isbind_phone));

		JsonObject me = profile();
		assertEquals("bind@art.example", me.get("email").getAsString());
		assertEquals("", me.get("phone").getAsString());
	}

	@Test
	public void bindAndUnbindThirdPartyAccount() {
		login("13900000022");
		SetAccoutActivity account = accountScreen().get();
		// This is the account ShareSDK reports for WeChat. The "wx-union" value given here is what
		// the server must end up recording as wx_openid.
		ShareSDK.setAccount(Wechat.NAME, "wx-user", "微信画友", "1", "", "wx-union");
		account.findViewById(R.id.set_accout_activity_isbind_wechat).performClick();
		waitFor(() -> icon(account, R.id.set_accout_activity_isbind_wechat) == R.mipmap.on);
		assertEquals("wx-union", profile().get("wx_openid").getAsString());

		// A second click on a bound switch asks for confirmation in a dialog instead of unbinding
		// at once.
		account.findViewById(R.id.set_accout_activity_isbind_wechat).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("解绑微信", ((TextView) dialog.findViewById(R.id.unbind_dialog_text)).getText().toString());
		dialog.findViewById(R.id.unbind_dialog_sure).performClick();
		waitFor(() -> icon(account, R.id.set_accout_activity_isbind_wechat) == R.mipmap.off);
		assertEquals("", profile().get("wx_openid").getAsString());
	}

	@Test
	public void changePasswordFromAccountSecurity() {
		login("13900000023");
		ChangePasswordActivity change = next(accountScreen().get(), R.id.set_accout_activity_change_password, ChangePasswordActivity.class);
		// abc123 is accepted as the current password here, while abc999 is refused in the
		// input-check test below.
		typePasswords(change, "abc123", "new456", "new456");
		waitFor(change::isFinishing);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertPasswordChanged("13900000023");
	}

	@Test
	public void feedbackReachesServerWithUsersToken() {
		String[] me = login("13900000024");
		GetSuggestionActivity feedback = next(settings(), R.id.set_activity_suggestion_feedback, GetSuggestionActivity.class);
		type(feedback, R.id.get_suggestion_activity_editText, "希望增加夜间模式");
		rightButton(feedback);
		waitFor(feedback::isFinishing);
		assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
		// server.feedback lists the submissions it received. There is exactly one here, carrying
		// the typed text and the uid of the logged-in user.
		List<Map<String, String>> received = server.feedback();
		assertEquals(1, received.size());
		assertEquals("希望增加夜间模式", received.get(0).get("content"));
		assertEquals(me[0], received.get(0).get("uid"));
	}

	@Test
	public void userAgreementLoadsServersPage() throws Exception {
		login("13900000025");
		UserAgreementActivity agreement = next(settings(), R.id.set_activity_user_agreement, UserAgreementActivity.class);
		WebView page = agreement.findViewById(R.id.user_agreement_activity_webview);
		// Only the URL the WebView was last asked to load is checked, not any page content.
		assertEquals(URL.agreementUrl, shadowOf(page).getLastLoadedUrl());
	}

	@Test
	public void aboutSaysUpToDateThenOffersAndDownloadsNewerVersion() throws Exception {
		login("13900000026");
		AboutUsActivity about = next(settings(), R.id.set_activity_about_us, AboutUsActivity.class);
		assertEquals("v1.0.1", ((TextView) about.findViewById(R.id.about_us_activity_versions)).getText().toString());
		about.findViewById(R.id.about_us_activity_update).performClick();
		// With no release published, the update check reports that the app is up to date.
		waitFor(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));

		// Publishing 1.0.2 on the server makes the next check offer it in a dialog titled "V1.0.2"
		// that shows the release notes.
		server.release("1.0.2", "新增作品统计", "1");
		about.findViewById(R.id.about_us_activity_update).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog offer = ShadowDialog.getLatestDialog();
		assertEquals("发现新版本V1.0.2", ((TextView) offer.findViewById(R.id.update_dialog_title)).getText().toString());
		assertEquals("新增作品统计", ((TextView) offer.findViewById(R.id.update_dialog_tip)).getText().toString());
		offer.findViewById(R.id.update_dialog_tip_sure).performClick();

		// Accepting the offer starts UpdateService. The test builds and starts that service itself
		// from the Intent, after marking external storage as mounted for the download.
		Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(UpdateService.class.getName(), download.getComponent().getClassName());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.buildService(UpdateService.class, download).create().startCommand(0, 1);
		// 下载线程发出进度通知(主线程还没处理"下载完成")
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		// The download runs on its own thread, so the progress notification is polled for up to 10
		// seconds, sleeping 20 ms between checks.
		long end = System.currentTimeMillis() + 10000;
		while (shadowOf(nm).getNotification(1818) == null && System.currentTimeMillis() < end) Thread.sleep(20);
		Notification progress = shadowOf(nm).getNotification(1818);
		// Progress must be complete. For example, 512 of 512 bytes gives 512 * 100 / 512 = 100,
		// and because of integer division anything short of the full size stays below 100.
		assertEquals(100, progress.extras.getInt(Notification.EXTRA_PROGRESS) * 100 / progress.extras.getInt(Notification.EXTRA_PROGRESS_MAX));

		Intent[] install = new Intent[1];
		// The install activity appears only after the main thread handles the finished download.
		// The one-slot array lets the lambda hand the Intent out.
		waitFor(() -> (install[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		// The saved file must match, byte for byte, what the download URL serves when fetched
		// directly.
		assertArrayEquals(get(download.getStringExtra("url")), Files.readAllBytes(Paths.get(install[0].getData().getPath())));
	}

	@Test
	public void settingsScreensCheckInputAndShowServersMessages() {
		login("13900000027");
		// These checks open the screens directly instead of walking through settings.
		GetSuggestionActivity feedback = open(GetSuggestionActivity.class);
		// Empty feedback is refused on the spot and the screen stays open.
		rightButton(feedback);
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
		assertFalse(feedback.isFinishing());

		ChangePasswordActivity change = open(ChangePasswordActivity.class);
		typePasswords(change, "abc123", "new456", "new789");
		assertEquals("两次输入的新密码不一致", ShadowToast.getTextOfLatestToast());
		typePasswords(change, "abc999", "new456", "new456");
		waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(change.isFinishing());

		GetVerifyActivity bind = next(accountScreen().get(), R.id.set_accout_activity_isbind_emil, GetVerifyActivity.class);
		type(bind, R.id.get_verify_activity_account, "bind@art.example");
		bind.findViewById(R.id.get_verify_activity_getVerify_button).performClick();
		waitFor(() -> server.lastCode("bind@art.example") != null);
		// Whatever code the server sent, the typed one differs from it: 111111 if the sent one is
		// 000000, and 000000 otherwise.
		type(bind, R.id.get_verify_activity_verify, server.lastCode("bind@art.example").equals("000000") ? "111111" : "000000");
		rightButton(bind);
		waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(bind.isFinishing());
		// The refused code leaves the server's email unset.
		assertEquals("", profile().get("email").getAsString());
	}

	// ---- 帮手 ----

	/** 从"我的"进入设置 */
	private static SetingActivity settings() {
		// Each call starts from a freshly built profile screen and clicks its settings entry.
		return next(open(UserInfoActivity.class), R.id.user_info_activity_set, SetingActivity.class);
	}

	/** 设置 → 账号管理；返回控制器，便于从下一个界面回来(onResume 重读本地库) */
	private static ActivityController<SetAccoutActivity> accountScreen() {
		SetingActivity settings = settings();
		settings.findViewById(R.id.set_activity_accout_Manage).performClick();
		// The started Intent is taken from the settings activity's own shadow.
		return Robolectric.buildActivity(SetAccoutActivity.class, shadowOf(settings).getNextStartedActivity()).setup();
	}

	/** 获取验证码，填入服务器发出的验证码，点标题栏的确定，等界面关闭 */
	private void verifyWithCode(GetVerifyActivity screen, String target) {
		screen.findViewById(R.id.get_verify_activity_getVerify_button).performClick();
		waitFor(() -> server.lastCode(target) != null);
		type(screen, R.id.get_verify_activity_verify, server.lastCode(target));
		rightButton(screen);
		waitFor(screen::isFinishing);
	}

	private static int icon(SetAccoutActivity screen, int id) {
		// Icons are compared by the resource id the shown drawable was created from, such as
		// R.mipmap.on or R.mipmap.off.
		return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/** 服务器上当前用户的资料 */
	private static JsonObject profile() {
		// Reads the profile through the balance endpoint with the token the app saved in its
		// preferences, so it reflects the account the app is logged in as.
		return post("/Api/User/money", "token", AccountTest.pref("token")).getAsJsonObject("data");
	}

	private static byte[] get(String url) throws Exception {
		// Fetches the URL directly, so the downloaded file can be compared with what the server
		// serves.
		try (InputStream in = new java.net.URL(url).openStream()) {
			return in.readAllBytes();
		}
	}
}
