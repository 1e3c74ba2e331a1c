/*
 * Robolectric tests of the signed-in "me" screens, run against the live server. Each test posts
 * likes, collections, follows or visits through the API, then opens the matching screen from
 * UserInfoActivity. It waits for lists to fill, taps row buttons and checks both the list and the
 * server's own counts. hub logs in and waits for the profile to be stored, so that screens opened
 * from it see the account. The text helper drops separators from joined view text.
 */
package com.quatevik.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.quatevik.platform.activity.userinfo.MyCollectActivity;
import com.quatevik.platform.activity.userinfo.MyFansActivity;
import com.quatevik.platform.activity.userinfo.MyHomepageActivity;
import com.quatevik.platform.activity.userinfo.MyZanActivity;
import com.quatevik.platform.activity.userinfo.MystatisticsActivity;
import com.quatevik.platform.activity.userinfo.UserInfoActivity;
import com.quatevik.platform.model.adpter.MyArticleAdapter;
import com.quatevik.platform.model.adpter.MyArticleCollectAdapter;
import com.quatevik.platform.model.adpter.MyArticleZanAdapter;
import com.quatevik.platform.model.adpter.MySellingWorkAdapter;
import com.quatevik.platform.model.adpter.MyWorkCollectAdapter;
import com.quatevik.platform.model.adpter.MyWorkZanAdapter;
import com.quatevik.platform.model.adpter.MyworkAdapter;
import com.quatevik.platform.model.adpter.WorkAndArticleAdapter;
import com.quatevik.platform.util.SPrefUtil;
import com.quatevik.platform.util.dbDao.AccountDBUtil;

import org.achartengine.GraphicalView;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

/** 我的：个人主页、收藏与点赞、关注粉丝好友、统计 */
public class MeListsTest extends AppTest {

	@Test
	public void myHomepageTabsPageOnAndDeleteOwnItems() {
		// The artist gets 作品0, then twelve 出售 works for sale at price 100 with pictures under
		// platform.url, then eleven articles.
		String[] me = artistWithWork("13900000001", "作品0");
		for (int i = 1; i <= 12; i++)
			post("/Api/Work/creatework", "token", me[1], "uid", me[0], "work_name", "出售" + i, "work_is_sell", "2",
					"work_price", "100", "work_picture", System.getProperty("platform.url") + "/pic/" + i + ".png");
		for (int i = 1; i <= 11; i++) post("/Api/Article/addarticle", "token", me[1], "article_title", "文章" + i);
		Activity home = next(hub(me, "2"), R.id.user_info_activity_my_homepage, MyHomepageActivity.class);

		// The all tab grows in two page loads, from 11 to 21 to 25 rows.
		AdapterView<?> all = list(home, WorkAndArticleAdapter.class, 11);
		scrollToEnd(all);
		waitFor(() -> all.getCount() == 21);
		scrollToEnd(all);
		waitFor(() -> all.getCount() == 25);

		home.findViewById(R.id.topPanel_ariticlework).performClick();
		AdapterView<?> works = list(home, MyworkAdapter.class, 10);
		scrollToEnd(works);
		waitFor(() -> works.getCount() == 13);
		String first = row(works, 0);
		// The button comes from a freshly built view for position 0. The delete takes the list to
		// 12, and the server's work count must agree.
		works.getAdapter().getView(0, null, works).findViewById(R.id.my_work_delete).performClick();
		waitFor(() -> works.getCount() == 12);
		assertFalse(row(works, 0).equals(first));
		assertEquals("12", post("/Api/Usercenter/work", "uid", me[0]).getAsJsonObject("data").get("count").getAsString());

		home.findViewById(R.id.topPanel_article).performClick();
		AdapterView<?> articles = list(home, MyArticleAdapter.class, 10);
		scrollToEnd(articles);
		waitFor(() -> articles.getCount() == 11);
		// Tapping this button on the eleventh row removes it, and the server's article count drops
		// from 11 to 10.
		articles.getAdapter().getView(10, null, articles).findViewById(R.id.my_article_modification).performClick();
		waitFor(() -> articles.getCount() == 10);
		assertEquals("10", post("/Api/Usercenter/article", "uid", me[0]).getAsJsonObject("data").get("count").getAsString());

		home.findViewById(R.id.topPanel_selling).performClick();
		AdapterView<?> selling = list(home, MySellingWorkAdapter.class, 10);
		scrollToEnd(selling);
		// Only eleven rows are on sale: row 0, deleted above, was one of the twelve 出售 works. That
		// gives ten rows, plus one more on page two.
		waitFor(() -> selling.getCount() == 11);
		assertTrue(row(selling, 10).contains("100"));
	}

	@Test
	public void uncollectAndUnlikeRemoveThatRow() {
		String[] a = artistWithWork("13900000002", "远山");
		String w2 = post("/Api/Work/creatework", "token", a[1], "uid", a[0], "work_name", "近水",
				"work_picture", System.getProperty("platform.url") + "/pic/2.png").getAsJsonArray("data").get(0).getAsString();
		String art = post("/Api/Article/addarticle", "token", a[1], "article_title", "秋思").getAsJsonArray("data").get(0).getAsString();
		String[] me = user("13900000003");
		// Both works are collected and liked, and so is the article, giving each list on the
		// collect and like screens something to remove.
		for (String w : new String[]{a[2], w2}) {
			post("/Api/Total/userColl", "token", me[1], "type", "1", "wa_id", w);
			post("/Api/Work/addworkzan", "token", me[1], "work_id", w);
		}
		post("/Api/Total/userColl", "token", me[1], "type", "2", "wa_id", art);
		post("/Api/Article/articlezan", "token", me[1], "article_id", art);
		UserInfoActivity hub = hub(me, "1");

		Activity collect = next(hub, R.id.user_info_activity_my_collect, MyCollectActivity.class);
		AdapterView<?> works = list(collect, MyWorkCollectAdapter.class, 2);
		// Cancelling row 1 removes 远山, leaving 近水, and the server's collect list must now start
		// with w2.
		works.getAdapter().getView(1, null, works).findViewById(R.id.my_work_collect_fragment_item_cancel).performClick();
		waitFor(() -> works.getCount() == 1);
		assertTrue(row(works, 0).contains("近水"));
		assertEquals(w2, post("/Api/Collect/index", "token", me[1], "type", "1").getAsJsonObject("data")
				.getAsJsonArray("list").get(0).getAsJsonObject().get("work_id").getAsString());
		AdapterView<?> articles = list(collect, MyArticleCollectAdapter.class, 1);
		articles.getAdapter().getView(0, null, articles).findViewById(R.id.my_article_collect_fragment_item_cancel).performClick();
		waitFor(() -> articles.getCount() == 0);
		assertEquals(0, post("/Api/Collect/index", "token", me[1], "type", "2").getAsJsonObject("data").getAsJsonArray("list").size());
		// Going back returns to the hub, so next can open the like screen from it.
		collect.onBackPressed();

		Activity zan = next(hub, R.id.user_info_activity_my_zan, MyZanActivity.class);
		AdapterView<?> liked = list(zan, MyWorkZanAdapter.class, 2);
		// 同一行点两下收藏(这一行没有重新绑定)：先取消收藏，再收藏回来
		View likedRow = liked.getAdapter().getView(0, null, liked);
		// size is the expected collect count after each tap, 0 then 1, read from the server; the
		// count starts at 1 because one work was already uncollected above.
		for (int size : new int[]{0, 1}) {
			likedRow.findViewById(R.id.my_zan_fragment_work_iscoll_linear).performClick();
			waitFor(() -> post("/Api/Collect/index", "token", me[1], "type", "1").getAsJsonObject("data").getAsJsonArray("list").size() == size);
		}
		// Unliking row 0 leaves 远山, and the server's work-like count must be 1.
		liked.getAdapter().getView(0, null, liked).findViewById(R.id.my_work_zan_fragment_item_zan).performClick();
		waitFor(() -> liked.getCount() == 1);
		assertTrue(row(liked, 0).contains("远山"));
		assertEquals("1", post("/Api/Discover/mypraise", "token", me[1], "type", "work").getAsJsonObject("data").get("count").getAsString());
		AdapterView<?> likedArticles = list(zan, MyArticleZanAdapter.class, 1);
		likedArticles.getAdapter().getView(0, null, likedArticles).findViewById(R.id.my_article_zan_fragment_item_zan).performClick();
		waitFor(() -> likedArticles.getCount() == 0);
		assertEquals("0", post("/Api/Discover/mypraise", "token", me[1], "type", "article").getAsJsonObject("data").get("count").getAsString());
	}

	@Test
	public void followsFansAndFriendsSearchAndChangeTheTappedRow() {
		String[] me = user("13900000010");
		String[] a = user("13900000011"), b = user("13900000012"), c = user("13900000013"), d = user("13900000014");
		// me follows a and b, and c and d follow me. The first list shows the followed users, with
		// a at row 1.
		for (String[] u : new String[][]{a, b}) post("/Api/Discover/attention", "uid", me[0], "yuid", u[0]);
		for (String[] u : new String[][]{c, d}) post("/Api/Discover/attention", "uid", u[0], "yuid", me[0]);
		MyFansActivity fans = next(hub(me, "1"), R.id.user_info_activity_my_fans, MyFansActivity.class);
		ListView list = fans.findViewById(R.id.my_fans_activity_listview);
		waitFor(() -> list.getCount() == 2);
		assertTrue(row(list, 1).contains("13900000011"));

		// The button on a's row unfollows a, leaving b, and the server's type 1 count drops to 1.
		list.getAdapter().getView(1, null, list).findViewById(R.id.my_fans_activity_litem_button).performClick();
		waitFor(() -> list.getCount() == 1);
		assertTrue(row(list, 0).contains("13900000012"));
		assertEquals("1", post("/Api/Fans/index", "token", me[1], "type", "1").getAsJsonObject("data").get("count").getAsString());

		((Spinner) fans.findViewById(R.id.my_fans_activity_spinner)).setSelection(1);
		waitFor(() -> list.getCount() == 2 && row(list, 1).contains("13900000013"));
		list.getAdapter().getView(1, null, list).findViewById(R.id.my_fans_activity_litem_button).performClick();
		waitFor(() -> list.getCount() == 1);
		assertTrue(row(list, 0).contains("13900000014"));
		assertEquals("1", post("/Api/Fans/index", "token", me[1], "type", "3").getAsJsonObject("data").get("count").getAsString());

		((EditText) fans.findViewById(R.id.my_fans_activity_inputsearch)).setText("0014");
		fans.findViewById(R.id.my_fans_activity_searchText).performClick();
		waitFor(() -> text(fans, R.id.my_fans_activity_sum).equals("1"));
		assertEquals(1, list.getCount());
		assertTrue(row(list, 0).contains("13900000014"));
	}

	@Test
	public void statisticsComeFromTheServersVisitsLikesAndComments() {
		// 晨曦 gets two visits and two likes, from fan and from the other artist, plus one comment
		// from fan; only the artist's like counts toward the artist-like total.
		String[] me = artistWithWork("13900000020", "晨曦");
		post("/Api/Article/addarticle", "token", me[1], "article_title", "札记");
		String[] fan = user("13900000021"), artist = artistWithWork("13900000022", "暮色");
		post("/Api/Work/findwork", "work_id", me[2], "uid", fan[0]);
		post("/Api/Work/findwork", "work_id", me[2], "uid", artist[0]);
		post("/Api/Work/addworkzan", "token", fan[1], "work_id", me[2]);
		post("/Api/Work/addworkzan", "token", artist[1], "work_id", me[2]);
		post("/Api/Work/addcommonet", "token", fan[1], "work_id", me[2], "content", "好");

		Activity stats = next(hub(me, "2"), R.id.user_info_activity_my_statistics, MystatisticsActivity.class);
		ListView works = stats.findViewById(R.id.my_statistics_listview);
		waitFor(() -> works.getCount() == 2);
		assertEquals("2", text(stats, R.id.my_statistics_myzan_sum));
		assertEquals("1", text(stats, R.id.my_statistics_artistz_zan_sum));
		assertEquals("1", text(stats, R.id.my_statistics_collect_zan_sum));
		assertEquals("1", text(stats, R.id.my_statistics_mycomment_sum));
		assertEquals("1", text(stats, R.id.my_statistics_collect_comment_sum));
		assertEquals("2", text(stats, R.id.static_chart_accunt));
		String work = row(works, 1);
		assertTrue(work, work.contains("晨曦") && work.contains("访问量|2|点赞|2|评论|1|艺术家点赞|1|"));

		ViewGroup chartLayout = stats.findViewById(R.id.static_chart_line_layout);
		XYMultipleSeriesDataset chart = ((GraphicalView) chartLayout.getChildAt(chartLayout.getChildCount() - 1)).getDataset();
		// getDayOfWeek gives Monday 1 to Sunday 7, used here as the x index. The 本周 series must
		// hold 2 at today's index and every other series 0; on a Wednesday that index is 3.
		int today = LocalDate.now().getDayOfWeek().getValue();
		for (int i = 0; i < chart.getSeriesCount(); i++) {
			XYSeries week = chart.getSeriesAt(i);
			assertEquals("本周".equals(week.getTitle()) ? 2 : 0, (int) week.getY(today));
		}
	}

	@Test
	public void searchWithoutMatchAndEmptyListsSayNothingFound() {
		String[] me = user("13900000030");
		// me follows one user first, so the list has one row before the search empties it.
		post("/Api/Discover/attention", "uid", me[0], "yuid", user("13900000031")[0]);
		UserInfoActivity hub = hub(me, "1");
		MyFansActivity fans = next(hub, R.id.user_info_activity_my_fans, MyFansActivity.class);
		ListView list = fans.findViewById(R.id.my_fans_activity_listview);
		waitFor(() -> list.getCount() == 1);
		((EditText) fans.findViewById(R.id.my_fans_activity_inputsearch)).setText("无此人");
		fans.findViewById(R.id.my_fans_activity_searchText).performClick();
		waitFor(() -> fans.getString(R.string.TipSearchFansIsempty).equals(ShadowToast.getTextOfLatestToast()));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, list.getCount());
		fans.onBackPressed();

		Activity home = next(hub, R.id.user_info_activity_my_homepage, MyHomepageActivity.class);
		home.findViewById(R.id.topPanel_ariticlework).performClick();
		// A user with no works gets the no-data tip. Scrolling to the end must not load anything,
		// so the count stays 0.
		waitFor(() -> home.findViewById(R.id.my_work_fragment_list_nodata_tip).getVisibility() == View.VISIBLE);
		AdapterView<?> works = listWith(home.getWindow().getDecorView(), MyworkAdapter.class);
		scrollToEnd(works);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, works.getCount());
	}

	// ---- 共用的步骤 ----

	/** 按应用保存的方式登录，打开“我的”并等到资料从服务器到达 */
	private UserInfoActivity hub(String[] u, String accountType) {
		// The isLogin flag is set alongside the stored session. The wait parses u[0] as an int, so
		// the uid must be numeric.
		loggedIn(u, accountType);
		SPrefUtil.getInstance(RuntimeEnvironment.getApplication()).setValue("isLogin", "true");
		UserInfoActivity hub = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
		waitFor(() -> new AccountDBUtil(hub).findAccountById(Integer.parseInt(u[0])) != null); // 取到了自己的资料
		return hub;
	}

	private static String text(Activity a, int id) {
		// This is the view's joined text with every "|" separator removed, for example "2|"
		// becomes "2".
		return texts(a.findViewById(id)).replace("|", "");
	}

	/** 滑到列表底部停下：应用在这时加载下一页 */
}
