/*
 * Checks the "me" screens end to end under Robolectric: the profile hub, nickname and head-picture
 * editing, the organisation verification flow with credential photos, and publishing and then
 * editing works and articles. Each test first sets up accounts directly on the server through post
 * and seeds a logged-in session. It then clicks through activities that it builds by hand from the
 * Intents the app queued, because Robolectric records started activities but does not launch them.
 * Server replies arrive asynchronously, so every check that depends on one polls with waitFor
 * instead of waiting a fixed time. The helpers at the bottom answer the picture picker, wait for a
 * given screen to be started, and read the server-side profile.
 */
package com.quatevik.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quatevik.platform.activity.AuthorizeChoosenActivity;
import com.quatevik.platform.activity.MainActivity;
import com.quatevik.platform.activity.PublishArticleActivity;
import com.quatevik.platform.activity.PublishWorkActivity;
import com.quatevik.platform.activity.userinfo.BecomeArtistQuestionActivity;
import com.quatevik.platform.activity.userinfo.ChangeMyInfoActivity;
import com.quatevik.platform.activity.userinfo.ChoosenOrganizationTypeActivity;
import com.quatevik.platform.activity.userinfo.IdentificationArtistInfoActivity;
import com.quatevik.platform.activity.userinfo.MyCredentialsActivity;
import com.quatevik.platform.activity.userinfo.MyHomepageActivity;
import com.quatevik.platform.activity.userinfo.MyinfoActivity;
import com.quatevik.platform.activity.userinfo.SubmitIdentificationArtistInfoActivity;
import com.quatevik.platform.activity.userinfo.UserInfoActivity;
import com.quatevik.platform.model.adpter.MainactivityArticleWorkAdapter;
import com.quatevik.platform.model.adpter.MyArticleAdapter;
import com.quatevik.platform.model.adpter.MySellingWorkAdapter;
import com.quatevik.platform.model.adpter.MyworkAdapter;
import com.quatevik.platform.util.SPrefUtil;
import com.quatevik.platform.util.dbDao.AccountDBUtil;
import com.quatevik.platform.util.json.AccountInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;

/** 我的：个人中心、编辑资料、申请认证、发布作品和文章 */
public class MeProfileTest extends AppTest {

	/**
	 * Index 0 of every account array is passed as the uid and index 1 as the token. The follow
	 * from fan and the one work created by artistWithWork give the counts of 1 and 1 checked
	 * below.
	 */
	@Test
	public void meHubShowsOwnProfileAndCountsFromServer() {
		String[] a = artistWithWork("13800000011", "秋山");
		post("/Api/User/UserSet", "token", a[1], "nickname", "山水客");
		String[] fan = user("13800000012");
		post("/Api/Discover/attention", "uid", fan[0], "yuid", a[0]);
		loggedIn(a, "1");

		UserInfoActivity hub = openMe();
		TextView name = hub.findViewById(R.id.user_info_activity_accout);
		// The server's nickname appearing means the hub's profile fetch has completed, so the
		// local database read below sees the refreshed row.
		waitFor(() -> "山水客".contentEquals(name.getText()));
		AccountInfo stored = new AccountDBUtil(hub).findAccountById(Integer.parseInt(a[0]));
		assertEquals("1", stored.getFans_count());
		assertEquals("1", stored.getProduct_count());
		// The session was seeded with account type 1, so reading 2 here shows that the hub
		// replaced the locally stored type with the server's value.
		assertEquals("2", SPrefUtil.getInstance(hub).getValue("account_type", ""));
	}

	@Test
	public void editProfileNicknameAndHeadPicture() {
		String[] u = user("13800000021");
		loggedIn(u, "1");
		UserInfoActivity hub = openMe();
		hub.findViewById(R.id.user_info_activity_myinfo).performClick();
		// The screen is built from the Intent that the click queued, so it receives whatever
		// extras the hub put there.
		MyinfoActivity info = Robolectric.buildActivity(MyinfoActivity.class, started(MyinfoActivity.class)).setup().get();

		info.findViewById(R.id.my_info_activity_nickname).performClick();
		Intent edit = started(ChangeMyInfoActivity.class);
		// The "state" extra tells the shared edit screen which profile field it is changing.
		assertEquals("nickname", edit.getStringExtra("state"));
		ChangeMyInfoActivity change = Robolectric.buildActivity(ChangeMyInfoActivity.class, edit).setup().get();
		((TextView) change.findViewById(R.id.change_my_info_activity_edit)).setText("墨竹");
		rightButton(change);
		// Confirming the edit has to save the nickname on the server and start the info screen
		// again. That returned Intent is used to rebuild the screen and check that the new name is
		// shown.
		Intent back = started(MyinfoActivity.class);
		assertEquals("墨竹", profile(u).get("nickname").getAsString());
		info = Robolectric.buildActivity(MyinfoActivity.class, back).setup().get();
		assertEquals("墨竹", ((TextView) info.findViewById(R.id.my_info_activity_nickname_text)).getText().toString());

		info.findViewById(R.id.my_info_activity_head).performClick();
		pickPicture(info);
		// The upload runs asynchronously. The test first waits for the server to hold an uploaded
		// URL, then waits separately until the local account row carries that same URL.
		waitFor(() -> profile(u).get("head_url").getAsString().contains("/uploads/"));
		String head = profile(u).get("head_url").getAsString();
		waitFor(() -> head.equals(new AccountDBUtil(hub).findAccountById(Integer.parseInt(u[0])).getHead_url()));
		assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void applyAsOrganisationWithCredentialPhotos() {
		String[] u = user("13800000031");
		// An introduction and a bound email are set first because the application stops at each of
		// them with its own tip (see applicationStopsAtEachMissingStepWithItsTip). The bind call
		// uses the verification code the server recorded for the sendMail request.
		post("/Api/User/UserSet", "token", u[1], "introduction", "城南画廊");
		post("/Api/User/sendMail", "email", "gallery@example.com", "type", "", "send_type", "1");
		post("/Api/User/bindEmail", "token", u[1], "email", "gallery@example.com", "verify", server.lastCode("gallery@example.com"));
		loggedIn(u, "1");
		UserInfoActivity hub = openMe();
		hub.findViewById(R.id.user_info_activity_become_artist).performClick();
		BecomeArtistQuestionActivity faq = Robolectric.buildActivity(BecomeArtistQuestionActivity.class,
				started(BecomeArtistQuestionActivity.class)).setup().get();
		faq.findViewById(R.id.become_artist_question_activity_next).performClick();
		ActivityController<IdentificationArtistInfoActivity> identification = Robolectric
				.buildActivity(IdentificationArtistInfoActivity.class, started(IdentificationArtistInfoActivity.class)).setup();
		// Ticking the checkbox turns the application into the organisation path, which also
		// requires a business licence photo and makes the credentials screen receive account_type
		// 3.
		IdentificationArtistInfoActivity apply = identification.get();
		((CheckBox) apply.findViewById(R.id.artisticManagement_checkbox)).setChecked(true);

		apply.findViewById(R.id.identification_artist_info_activity_artist_photo).performClick();
		ShadowActivity.IntentForResult photos = shadowOf(apply).getNextStartedActivityForResult();
		assertEquals("3", photos.intent.getStringExtra("account_type"));
		MyCredentialsActivity credentials = Robolectric.buildActivity(MyCredentialsActivity.class, photos.intent).setup().get();
		// For each of the three credential buttons, one picker is answered. The loop waits until
		// the progress layout is hidden before moving on, so every upload has finished before the
		// next one starts.
		for (int id : new int[]{R.id.my_credentials_activity_card_front, R.id.my_credentials_activity_card_reverse,
				R.id.my_credentials_activity_business_license}) {
			credentials.findViewById(id).performClick();
			pickPicture(credentials);
			waitFor(() -> credentials.findViewById(R.id.my_credentials_activity_progress_layout).getVisibility() == View.GONE);
		}
		credentials.findViewById(R.id.my_credentials_activity_organization_type).performClick();
		ShadowActivity.IntentForResult types = shadowOf(credentials).getNextStartedActivityForResult();
		ChoosenOrganizationTypeActivity chooser = Robolectric.buildActivity(ChoosenOrganizationTypeActivity.class, types.intent).setup().get();
		ListView typeList = chooser.findViewById(R.id.orgnization_listview);
		// The organisation types arrive from the server, so the test waits for all five rows.
		// Choosing position 1 is what later shows up as account_type_detail 2 on the server.
		waitFor(() -> typeList.getAdapter().getCount() == 5);
		assertTrue(row(typeList, 1).contains("美术馆"));
		shadowOf(typeList).performItemClick(1);
		// The test hands the chooser's result back itself, because activities built separately
		// under Robolectric do not deliver results to each other.
		shadowOf(credentials).receiveResult(types.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
		assertEquals("美术馆", ((TextView) credentials.findViewById(R.id.my_credentials_activity_organization_type_text)).getText().toString());
		rightButton(credentials);
		assertTrue(credentials.isFinishing());
		// The pause and resume let the identification screen read again the credentials that were
		// saved while it sat in the background.
		identification.pause().resume();

		apply.findViewById(R.id.identification_artist_info_activity_next).performClick();
		// Waiting for the submit screen to start serves as the sync point before the server
		// profile is read.
		started(SubmitIdentificationArtistInfoActivity.class);
		JsonObject p = profile(u);
		assertEquals("3", p.get("account_type").getAsString());
		assertEquals("2", p.get("account_type_detail").getAsString());
		for (String k : new String[]{"card_front", "card_reverse", "business_license"})
			assertTrue(k, p.get(k).getAsString().contains("/uploads/"));
	}

	@Test
	public void publishWorkThenEditItFromMySellingList() throws Exception {
		// artist() has the server verify the account as type 2, and only that type sees the
		// publish-work entry in the author menu. The article test below shows it hidden for a type
		// 1 user.
		String[] a = artist("13800000041");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.goAuthor(null);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.publishwork).performClick();
		PublishWorkActivity publish = Robolectric.buildActivity(PublishWorkActivity.class, started(PublishWorkActivity.class)).setup().get();
		publish.findViewById(R.id.publish_work_activity_picture).performClick();
		pickPicture(publish);
		((TextView) publish.findViewById(R.id.publish_work_activity_name)).setText("寒江独钓");
		// chooseItem keeps clicking until a dialog appears, because the category list must arrive
		// before the row opens one.
		chooseItem(publish.findViewById(R.id.publish_work_activity_category), 0);
		((CheckBox) publish.findViewById(R.id.publish_work_activity_sell)).setChecked(true);
		((TextView) publish.findViewById(R.id.publish_work_activity_price)).setText("1500");

		publish.findViewById(R.id.publish_work_activity_grant).performClick();
		ShadowActivity.IntentForResult grants = shadowOf(publish).getNextStartedActivityForResult();
		AuthorizeChoosenActivity grant = Robolectric.buildActivity(AuthorizeChoosenActivity.class, grants.intent).setup().get();
		// The grant screen's private field is polled through reflection as the readiness signal.
		// The checked exception is turned into an assertion error so that the lambda can still
		// return a boolean.
		Field names = AuthorizeChoosenActivity.class.getDeclaredField("resultstring");// 授权类别的名称到了才能确定
		names.setAccessible(true);
		waitFor(() -> {
			try {
				return names.get(grant) != null;
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		});
		grant.findViewById(R.id.youhua).performClick();
		grant.findViewById(R.id.qita).performClick();
		rightButton(grant);
		shadowOf(publish).receiveResult(grants.intent, shadowOf(grant).getResultCode(), shadowOf(grant).getResultIntent());
		// The two chosen grant names come back joined with a bar, in the order they were clicked.
		assertEquals("油画|其他", ((TextView) publish.findViewById(R.id.publish_work_activity_grant_text)).getText().toString());

		rightButton(publish);
		waitFor(publish::isFinishing);
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
		// The first entry of the work list filtered with is_sell 2 is expected to be the work just
		// published, with its picture uploaded.
		JsonObject work = post("/Api/Usercenter/work", "uid", a[0], "is_sell", "2", "page", "1", "size", "10")
				.getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject();
		assertEquals("寒江独钓", work.get("work_name").getAsString());
		assertEquals("油画|其他", work.get("work_grant").getAsString());
		assertTrue(work.get("work_picture").getAsString().contains("/uploads/"));

		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		((ViewPager) home.findViewById(R.id.main_activity_viewpager)).setCurrentItem(1);
		// Page 1 of the home pager is where the new work's name must appear in the first row.
		assertTrue(row(list(home, MainactivityArticleWorkAdapter.class, 1), 0).contains("寒江独钓"));

		UserInfoActivity hub = openMe();
		hub.findViewById(R.id.user_info_activity_my_homepage).performClick();
		MyHomepageActivity mine = Robolectric.buildActivity(MyHomepageActivity.class, started(MyHomepageActivity.class)).setup().get();
		mine.findViewById(R.id.topPanel_ariticlework).performClick();
		assertTrue(row(list(mine, MyworkAdapter.class, 1), 0).contains("寒江独钓"));
		mine.findViewById(R.id.topPanel_selling).performClick();
		AdapterView<?> selling = list(mine, MySellingWorkAdapter.class, 1);
		// The edit button is reached through the adapter's own row view. Clicking it must start
		// PublishWorkActivity carrying the existing work_id.
		selling.getAdapter().getView(0, null, selling).findViewById(R.id.my_sellingwork_modification).performClick();
		Intent edit = started(PublishWorkActivity.class);
		assertEquals(work.get("work_id").getAsString(), edit.getStringExtra("work_id"));
		PublishWorkActivity editor = Robolectric.buildActivity(PublishWorkActivity.class, edit).setup().get();
		TextView name = editor.findViewById(R.id.publish_work_activity_name);
		// The edits below are typed only after the loaded name has arrived, so they replace the
		// server's data rather than being typed before it appears.
		waitFor(() -> "寒江独钓".contentEquals(name.getText()));
		name.setText("寒江雪");
		((TextView) editor.findViewById(R.id.publish_work_activity_price)).setText("1800");
		rightButton(editor);
		waitFor(editor::isFinishing);
		work = post("/Api/Work/findwork", "uid", a[0], "work_id", edit.getStringExtra("work_id")).getAsJsonObject("data");
		assertEquals("寒江雪", work.get("work_name").getAsString());
		// The price is compared with zero tolerance. The unchanged grant string shows that editing
		// keeps the fields the test left alone.
		assertEquals(1800, work.get("work_price").getAsDouble(), 0);
		assertEquals("油画|其他", work.get("work_grant").getAsString());
	}

	@Test
	public void publishArticleShowsInMyArticles() {
		String[] u = user("13800000051");
		loggedIn(u, "1");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.goAuthor(null);
		View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// A type 1 user sees only the article entry in the author menu.
		assertEquals(View.GONE, menu.findViewById(R.id.publishwork).getVisibility());
		menu.findViewById(R.id.publisharticle).performClick();
		PublishArticleActivity publish = Robolectric.buildActivity(PublishArticleActivity.class, started(PublishArticleActivity.class)).setup().get();
		((TextView) publish.findViewById(R.id.publish_article_activity_title)).setText("论留白");
		((TextView) publish.findViewById(R.id.publish_article_activity_subtitle)).setText("山水画札记");
		chooseItem(publish.findViewById(R.id.publish_article_activity_type), 0);
		((TextView) publish.findViewById(R.id.publish_article_activity_content)).setText("计白当黑，虚实相生。");
		rightButton(publish);
		waitFor(publish::isFinishing);
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

		UserInfoActivity hub = openMe();
		hub.findViewById(R.id.user_info_activity_my_homepage).performClick();
		MyHomepageActivity mine = Robolectric.buildActivity(MyHomepageActivity.class, started(MyHomepageActivity.class)).setup().get();
		mine.findViewById(R.id.topPanel_article).performClick();
		// The first row of the article list must show both the title and the subtitle, and the
		// content is checked on the server instead.
		String shown = row(list(mine, MyArticleAdapter.class, 1), 0);
		assertTrue(shown, shown.contains("论留白") && shown.contains("山水画札记"));
		JsonObject article = post("/Api/Usercenter/article", "uid", u[0], "page", "1", "size", "10")
				.getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject();
		assertEquals("计白当黑，虚实相生。", article.get("article_content").getAsString());
	}

	@Test
	public void applicationStopsAtEachMissingStepWithItsTip() {
		// Each missing prerequisite stops the application with its own tip, in this order:
		// introduction, email, front of the ID card, and then, once the organisation box is
		// ticked, the business licence.
		String[] u = user("13800000061");
		loggedIn(u, "1");
		refreshProfile(u);
		ActivityController<IdentificationArtistInfoActivity> controller = Robolectric.buildActivity(IdentificationArtistInfoActivity.class).setup();
		View next = controller.get().findViewById(R.id.identification_artist_info_activity_next);
		next.performClick();
		assertEquals("请填写简介", ShadowToast.getTextOfLatestToast());

		post("/Api/User/UserSet", "token", u[1], "introduction", "写意花鸟");
		// refreshProfile waits until the local account matches the server, and pause with resume
		// makes the screen read it again. Without both steps the old tip would repeat.
		refreshProfile(u);
		controller.pause().resume();
		next.performClick();
		assertEquals("请先绑定邮箱", ShadowToast.getTextOfLatestToast());

		post("/Api/User/sendMail", "email", "huaniao@example.com", "type", "", "send_type", "1");
		post("/Api/User/bindEmail", "token", u[1], "email", "huaniao@example.com", "verify", server.lastCode("huaniao@example.com"));
		refreshProfile(u);
		controller.pause().resume();
		next.performClick();
		assertEquals("请上传身份证正面照", ShadowToast.getTextOfLatestToast());
		((CheckBox) controller.get().findViewById(R.id.artisticManagement_checkbox)).setChecked(true);
		next.performClick();
		assertEquals("请上传营业执照", ShadowToast.getTextOfLatestToast());
		// The account type is still 1 because nothing was submitted.
		assertEquals("1", profile(u).get("account_type").getAsString());
	}

	@Test
	public void publishingRejectsMissingFieldsAndServerRefusal() {
		String[] u = user("13800000071");
		loggedIn(u, "1");
		PublishArticleActivity article = Robolectric.buildActivity(PublishArticleActivity.class).setup().get();
		// An empty article stops at the title check before anything is sent.
		rightButton(article);
		assertEquals("请输入文章标题", ShadowToast.getTextOfLatestToast());

		PublishWorkActivity work = Robolectric.buildActivity(PublishWorkActivity.class).setup().get();
		rightButton(work);
		assertEquals("请选择作品图片", ShadowToast.getTextOfLatestToast());
		work.findViewById(R.id.publish_work_activity_picture).performClick();
		pickPicture(work);
		((TextView) work.findViewById(R.id.publish_work_activity_name)).setText("无题");
		chooseItem(work.findViewById(R.id.publish_work_activity_category), 0);
		rightButton(work);
		// With all fields filled in, a type 1 user passes the local checks, but the server refuses
		// the work. The screen stays open and the server's work list stays empty.
		waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("收藏家不能发布作品"));
		assertFalse(work.isFinishing());
		assertEquals(0, post("/Api/Usercenter/work", "uid", u[0], "page", "1", "size", "10")
				.getAsJsonObject("data").getAsJsonArray("list").size());
	}

	// ---- 共用 ----

	/** 经服务器注册一位认证艺术家并以之登录 */
	private String[] artist(String phone) {
		// Verification is requested as type 2 with plain file names instead of uploads, and the
		// session is then seeded with type 2 to match.
		String[] a = user(phone);
		post("/Api/User/apply", "token", a[1], "account_type", "2", "card_front", "f.png", "card_reverse", "r.png");
		loggedIn(a, "2");
		return a;
	}

	/** 点一行打开选择对话框(列表到了才会弹出)，选第 which 项 */
	private static void chooseItem(View row, int which) {
		// The click sits inside the polling lambda, so it is retried on every poll until a dialog
		// is showing. Idling the main looper runs any work that the click posted.
		waitFor(() -> {
			row.performClick();
			shadowOf(Looper.getMainLooper()).idle();
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			return dialog != null && dialog.isShowing();
		});
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
	}

	/** 打开“我的”，等应用把服务器上的资料存进本地 */
	private static void refreshProfile(String[] u) {
		// String.valueOf turns null local fields into "null", so the comparison fails instead of
		// throwing while the row is still incomplete.
		JsonObject p = profile(u);
		UserInfoActivity hub = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
		waitFor(() -> {
			AccountInfo a = new AccountDBUtil(hub).findAccountById(Integer.parseInt(u[0]));
			return a != null && p.get("introduction").getAsString().equals(String.valueOf(a.getIntroduction()))
					&& p.get("email").getAsString().equals(String.valueOf(a.getEmail()));
		});
	}

	/** 从首页底部菜单进入“我的”，等它取到自己的资料(存进本地数据库) */
	private UserInfoActivity openMe() {
		// The hub is opened from the bottom menu. The test waits for the account row of the uid
		// saved in preferences, which the hub stores after fetching the profile.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.goUserInfo(null);
		UserInfoActivity hub = Robolectric.buildActivity(UserInfoActivity.class, started(UserInfoActivity.class)).setup().get();
		int uid = Integer.parseInt(SPrefUtil.getInstance(hub).getValue("uid", ""));
		waitFor(() -> new AccountDBUtil(hub).findAccountById(uid) != null);
		return hub;
	}

	/** 等到应用打开某个界面(Robolectric 把各界面打开的 Intent 记在同一个队列里) */
	private static Intent started(Class<?> screen) {
		// Every queued started activity is drained, and the last one matching the class is kept.
		// Non-matching Intents are consumed: if A then B are queued and B is requested, A is gone
		// for later calls.
		Intent[] found = new Intent[1];
		waitFor(() -> {
			for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; )
				if (i.getComponent() != null && screen.getName().equals(i.getComponent().getClassName())) found[0] = i;
			return found[0] != null;
		});
		return found[0];
	}

	/** 应答系统图库：选中一张图片 */
	private static void pickPicture(Activity activity) {
		// The app must have asked for content through ACTION_GET_CONTENT. nanoTime makes each
		// answered URI distinct, and a short byte stream is registered for it so the app can open
		// the picked image.
		ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
		Uri uri = Uri.parse("content://media/external/images/" + System.nanoTime());
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
				.registerInputStream(uri, new ByteArrayInputStream(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3}));
		shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
	}

	/** 服务器上的用户资料 */
	private static JsonObject profile(String[] u) {
		// other_uid is sent empty, and only the data object of the reply is returned.
		return post("/Api/User/userInfo", "uid", u[0], "other_uid", "").getAsJsonObject("data");
	}
}
