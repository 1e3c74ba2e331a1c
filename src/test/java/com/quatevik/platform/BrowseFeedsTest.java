/*
 * Robolectric tests of the browsing screens, run against a live PlatformServer. Each test first
 * posts its data through the server API, then builds activities and taps views. It waits for lists
 * to fill and checks row texts and the intents that get started. Screens fetch when they are
 * built, so data goes in first; anything added later needs a refresh or a reload. The private
 * helpers at the end publish works, follow users, pick filter menu items, tap grid cells and play
 * touch gestures on the main looper.
 */
package com.quatevik.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quatevik.platform.activity.ArticleWorkDetailActivity;
import com.quatevik.platform.activity.MainActivity;
import com.quatevik.platform.activity.SearchActivity;
import com.quatevik.platform.activity.account.LoginActivity;
import com.quatevik.platform.activity.find.ArticleIsSellingActivity;
import com.quatevik.platform.activity.find.ArticleReadingActivity;
import com.quatevik.platform.activity.find.ArticleReadingHeZuoZiYuanActivity;
import com.quatevik.platform.activity.find.ArticleWorkActivity;
import com.quatevik.platform.activity.find.FindArtistActivity;
import com.quatevik.platform.activity.find.RecommendArticleActivity;
import com.quatevik.platform.activity.userinfo.MyHomepageActivity;
import com.quatevik.platform.model.adpter.ArticleIsSellingListViewAdapter;
import com.quatevik.platform.model.adpter.ArticleReadingListViewAdapter;
import com.quatevik.platform.model.adpter.ArticleWorkOnHotAdapter;
import com.quatevik.platform.model.adpter.ArticleWorkOnNewAdapter;
import com.quatevik.platform.model.adpter.MainActivityInformationAdapter;
import com.quatevik.platform.model.adpter.MainActivityOrganizationAdapter;
import com.quatevik.platform.model.adpter.MainActivitySpinoffAdapter;
import com.quatevik.platform.model.adpter.MainactivityArticleWorkAdapter;
import com.quatevik.platform.model.adpter.MainactivityAuthorAdapter;
import com.quatevik.platform.model.adpter.RecommendDiaozhuanAdapter;
import com.quatevik.platform.model.adpter.RecommendHuazuoAdapter;
import com.quatevik.platform.model.adpter.RecommendJinRiTuiJianAdapter;
import com.quatevik.platform.model.adpter.RecommendNew30Adapter;
import com.quatevik.platform.model.adpter.RecommendTop60Adapter;
import com.quatevik.platform.model.adpter.RecommendYinxiangAdapter;
import com.quatevik.platform.model.adpter.RecommendYishepingAdapter;
import com.quatevik.platform.model.adpter.SearchResulteAdapter;
import com.quatevik.platform.util.SPrefUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import platformserver.PlatformServer;

/** 浏览：首页六个 tab、搜索、发现、推荐、作品热门/最新、在售作品筛选 */
public class BrowseFeedsTest extends AppTest {

	/**
	 * Twelve works are seeded: 作品0, 作品1 to 作品10 and 衍生作品, so the author row reads "12 作品". Newest
	 * first, page one is 衍生作品 then 作品10 down to 作品2, so row 9 is 作品2. Page two adds 作品1 and 作品0.
	 */
	@Test
	public void homeTabsShowFirstPageLoadMoreRefreshAndOpenWorkAndAuthor() {
		String[] a = artistWithWork("13800000001", "作品0");
		for (int i = 1; i <= 10; i++) work(a, "作品" + i);
		// Only this work carries work_grant, and it is the one the spinoff tab is expected to
		// list.
		work(a, "衍生作品", "work_grant", "1");
		String[] o = user("13800000002");
		// This application with account_type 3 is what makes the second user the row the
		// organization tab shows.
		post("/Api/User/apply", "token", o[1], "account_type", "3", "card_front", "f.png", "card_reverse", "r.png",
				"business_license_front", "b.png", "account_type_detail", "1");
		// One article of each type: the resources tab must show only the coo_resources one, while
		// the news tab shows both, with the paima one first.
		post("/Api/Article/addarticle", "token", a[1], "article_title", "合作文章", "article_type", "coo_resources");
		post("/Api/Article/addarticle", "token", a[1], "article_title", "拍卖资讯", "article_type", "paima");

		// setup() takes the activity through create, start and resume, so the first tab's request
		// is sent before any click.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(row(list(main, MainactivityAuthorAdapter.class, 1), 0).contains("13800000001|12 作品"));
		// 作品 tab：第一页 10 件，滑到底加载第二页
		main.findViewById(R.id.articlework).performClick();
		ListView firstWorks = list(main, MainactivityArticleWorkAdapter.class, 10);
		assertTrue(row(firstWorks, 0).contains("《衍生作品》") && row(firstWorks, 9).contains("《作品2》"));
		scrollToEnd(firstWorks);
		waitFor(() -> firstWorks.getCount() == 12);
		// 之后的 tab 首次打开时重建各 tab
		main.findViewById(R.id.orgnization).performClick();
		assertTrue(row(list(main, MainActivityOrganizationAdapter.class, 1), 0).contains("13800000002"));
		main.findViewById(R.id.yanshengpin).performClick();
		assertTrue(row(list(main, MainActivitySpinoffAdapter.class, 1), 0).contains("《衍生作品》"));
		main.findViewById(R.id.ziyuan).performClick();
		ListView coo = list(main, ArticleReadingListViewAdapter.class, 1);
		assertTrue(coo.getCount() == 1 && row(coo, 0).contains("合作文章"));
		main.findViewById(R.id.zixun).performClick();
		ListView news = list(main, MainActivityInformationAdapter.class, 2);
		assertTrue(row(news, 0).contains("拍卖资讯") && row(news, 1).contains("合作文章"));

		// 回到重建的作品 tab：从第一页重新加载，滑到底加载的仍是第二页，下拉刷新重新加载第一页
		main.findViewById(R.id.articlework).performClick();
		ListView works = list(main, MainactivityArticleWorkAdapter.class, 10);
		assertTrue(works != firstWorks && works.getCount() == 10);
		scrollToEnd(works);
		waitFor(() -> works.getCount() == 12);
		assertTrue(row(works, 11).contains("《作品0》"));
		// This work is published after the list loaded, so it only shows once pull-to-refresh
		// reloads page one, which trims the list back to ten rows with 新作 on top.
		String newest = work(a, "新作");
		pullToRefresh(works);
		waitFor(() -> works.getCount() == 10 && row(works, 0).contains("《新作》"));

		// 点作品进详情，点作者头像进其主页
		works.getChildAt(0).findViewById(R.id.img_articlework).performClick();
		assertEquals(newest, started(main, ArticleWorkDetailActivity.class).getStringExtra("work_id"));
		works.getChildAt(0).findViewById(R.id.img_authoricon).performClick();
		assertEquals(a[0], started(main, MyHomepageActivity.class).getStringExtra("other_uid"));

		// 第一页还没回来就切到别的 tab(作品 tab 重建，又请求第一页)：两次的应答都到了，第一页也只显示一次
		MainActivity quick = Robolectric.buildActivity(MainActivity.class).setup().get();
		quick.findViewById(R.id.articlework).performClick();
		quick.findViewById(R.id.orgnization).performClick();
		ListView again = list(quick, MainactivityArticleWorkAdapter.class, 10);
		// The wait is measured on the wall clock, not the looper, so both page-one replies have
		// time to arrive; the count must then still be 10, not 20.
		long later = System.currentTimeMillis() + 300;
		waitFor(() -> System.currentTimeMillis() > later);
		assertEquals(10, again.getAdapter().getCount());
	}

	@Test
	public void searchFindsUsersWorksAndArticlesPagesOnAndNewWordReplaces() {
		// The search word 山水 gets twelve hits: the renamed user 山水画家, the works 山水10 to 山水1, and
		// the article 山水随笔. Page one is the user plus 山水10 to 山水2; page two adds 山水1, then the
		// article.
		String[] a = artistWithWork("13800000001", "花鸟");
		post("/Api/User/userset", "token", a[1], "nickname", "山水画家");
		for (int i = 1; i <= 10; i++) work(a, "山水" + i);
		post("/Api/Article/addarticle", "token", a[1], "article_title", "山水随笔", "article_type", "pinglun");

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_searchall).performClick();
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class, started(main, SearchActivity.class)).setup().get();
		((EditText) search.findViewById(R.id.edittext)).setText("山水");
		ListView results = list(search, SearchResulteAdapter.class, 10);
		assertEquals("山水画家|艺术家|", row(results, 0));
		assertEquals("山水10|作品|", row(results, 1));
		scrollToEnd(results);
		waitFor(() -> results.getCount() == 12);
		assertEquals("山水1|作品|", row(results, 10));
		assertEquals("山水随笔|文章|", row(results, 11));

		// Row 0 is the artist, so this click must open that user's homepage, while the single 花鸟
		// hit below is a work and opens its detail with a[2].
		results.performItemClick(results.getChildAt(0), 0, 0);
		assertEquals(a[0], started(search, MyHomepageActivity.class).getStringExtra("other_uid"));

		((EditText) search.findViewById(R.id.edittext)).setText("花鸟");
		waitFor(() -> results.getCount() == 1);
		assertEquals("花鸟|作品|", row(results, 0));
		results.performItemClick(results.getChildAt(0), 0, 0);
		assertEquals(a[2], started(search, ArticleWorkDetailActivity.class).getStringExtra("work_id"));
	}

	@Test
	public void discoverOpensEachOfItsScreens() {
		loggedIn(user("13900000000"), "1");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The discover entry is found by its visible text through the depth-first textView search,
		// not by id.
		textView(main.getWindow().getDecorView(), "发现").performClick();
		FindArtistActivity find = Robolectric.buildActivity(FindArtistActivity.class, started(main, FindArtistActivity.class)).setup().get();
		// tiles and screens are parallel arrays: clicking tiles[i] must start screens.get(i).
		// started consumes the intents in order.
		int[] tiles = {R.id.search_inpute, R.id.torecommendarticle, R.id.articleworkfound, R.id.articleworksell,
				R.id.hezuoziyuan, R.id.articlereading};
		List<Class<? extends Activity>> screens = Arrays.asList(SearchActivity.class, RecommendArticleActivity.class,
				ArticleWorkActivity.class, ArticleIsSellingActivity.class, ArticleReadingHeZuoZiYuanActivity.class,
				ArticleReadingActivity.class);
		List<Intent> opened = new ArrayList<>();
		for (int i = 0; i < tiles.length; i++) {
			find.findViewById(tiles[i]).performClick();
			opened.add(started(find, screens.get(i)));
		}
		// Each intent collected above is used to build its screen; after the looper idles, the
		// screen must not be finishing, which catches a screen that closes itself on the start
		// data it was given.
		for (int i = 0; i < tiles.length; i++) {
			Activity screen = Robolectric.buildActivity(screens.get(i), opened.get(i)).setup().get();
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(screens.get(i).getSimpleName(), !screen.isFinishing());
		}
	}

	@Test
	public void recommendTabsListArtistsWithTheirWorksAndFollowUnfollow() {
		// The artist ends up with five works: 无类, then one per category in the order of cats, so
		// ids[3] (yinxiang) is the newest.
		String[] c = user("13900000000");
		loggedIn(c, "1");
		String[] a = artistWithWork("13800000001", "无类");
		String[] cats = {"huazuo", "yisheping", "diaozhuan", "yinxiang"};
		String[] ids = new String[4];
		for (int i = 0; i < 4; i++) ids[i] = work(a, cats[i], "work_category", cats[i]);

		RecommendArticleActivity rec = Robolectric.buildActivity(RecommendArticleActivity.class).setup().get();
		// tabs and adapters are parallel. Tabs 0 to 2 are mixed lists, and tabs 3 to 6 map to
		// cats[t - 3].
		int[] tabs = {R.id.jinrituijian, R.id.new30, R.id.top60, R.id.huazuo, R.id.yanshengpintuijian, R.id.diaoshuzhuangzhi, R.id.yingxiang};
		Class<?>[] adapters = {RecommendJinRiTuiJianAdapter.class, RecommendNew30Adapter.class, RecommendTop60Adapter.class,
				RecommendHuazuoAdapter.class, RecommendYishepingAdapter.class, RecommendDiaozhuanAdapter.class, RecommendYinxiangAdapter.class};
		ListView list = null;
		for (int t = 0; t < tabs.length; t++) {
			rec.findViewById(tabs[t]).performClick();
			list = list(rec, adapters[t], 1);
			assertTrue(row(list, 0).contains("13800000001|5 作品"));
			// 第一张作品：综合 tab 是最新的一件，分类 tab 是该分类的那件
			list.getChildAt(0).findViewById(R.id.iv_1).performClick();
			// For example, t = 4 (the yisheping tab) expects ids[1], and t = 1 expects ids[3], the
			// newest of all five.
			assertEquals(t < 3 ? ids[3] : ids[t - 3], started(rec, ArticleWorkDetailActivity.class).getStringExtra("work_id"));
			// The follow is made once, on the first tab, and stays in effect for the later tabs.
			// After the loop, row 0 of the last tab is tapped again to undo it, expecting "0 粉丝"
			// and is_attention 0.
			if (t == 0) {
				follow(list, 1, c, a);
			}
		}
		follow(list, 0, c, a);

		// 在 New30 tab 点关注后马上离开：应答到达时不崩溃，那一行仍然更新
		ActivityController<RecommendArticleActivity> left = Robolectric.buildActivity(RecommendArticleActivity.class).setup();
		left.get().findViewById(R.id.new30).performClick();
		View row = list(left.get(), RecommendNew30Adapter.class, 1).getChildAt(0);
		row.findViewById(R.id.add_attention).performClick();
		left.pause().stop().destroy();
		waitFor(() -> "1 粉丝".equals(((TextView) row.findViewById(R.id.count_fans)).getText().toString()));
	}

	@Test
	public void worksHotAndNewGridsLoadMoreAndRefresh() {
		// All works except 最早 are huazuo, and only 最早 gets a like from fan, so it heads the hot
		// grid.
		String[] a = artistWithWork("13800000001", "最早");
		for (int i = 1; i <= 12; i++) work(a, "作品" + i, "work_category", "huazuo");
		String[] fan = user("13900000000");
		post("/Api/Work/addworkzan", "token", fan[1], "work_id", a[2]);

		ArticleWorkActivity act = Robolectric.buildActivity(ArticleWorkActivity.class).setup().get();
		ListView hot = list(act, ArticleWorkOnHotAdapter.class, 1);
		ListView newest = list(act, ArticleWorkOnNewAdapter.class, 1);
		// 13 件：第一页 12 件 4 行，加载更多后 5 行，最后一行 1 件
		scrollToEnd(hot);
		scrollToEnd(newest);
		waitFor(() -> hot.getCount() == 5 && newest.getCount() == 5);
		// Cell 1 of hot row 0 and cell 1 of newest row 4 are both 最早: it is the most liked work
		// and the oldest one.
		assertEquals(a[2], tapCell(act, hot, 0, R.id.workiv_1));
		assertEquals(a[2], tapCell(act, newest, 4, R.id.workiv_1));
		assertEquals("画作|画作|画作|", row(newest, 0));

		// With 新作 there are fourteen works. After the refresh and one more page, the newest grid
		// again has five rows. Its last row holds 作品1 and 最早, and 最早 has no category text, hence
		// "画作|||".
		String latest = work(a, "新作", "work_category", "huazuo");
		act.findViewById(R.id.onnew).performClick();
		pullToRefresh(newest);
		scrollToEnd(newest);
		waitFor(() -> newest.getCount() == 5 && row(newest, 4).equals("画作|||"));
		assertEquals(latest, tapCell(act, newest, 0, R.id.workiv_1));
	}

	@Test
	public void worksForSaleFiltersNarrowTheListAndPageOn() {
		// Eleven works are marked for sale with work_is_sell 2; 非卖品 is not. At two per row, page
		// one is five rows (ten works), and page two adds 小画1 alone as row six.
		String[] a = artistWithWork("13800000001", "非卖品");
		for (int i = 1; i <= 9; i++) work(a, "小画" + i, "work_is_sell", "2", "work_category", "huazuo",
				"work_width", "40", "work_height", "30", "work_price", "500", "work_age", "1990");
		String sculpture = work(a, "雕塑", "work_is_sell", "2", "work_category", "diaozhuan",
				"work_width", "80", "work_height", "60", "work_price", "5000", "work_age", "2005");
		String big = work(a, "巨幅", "work_is_sell", "2", "work_category", "huazuo",
				"work_width", "120", "work_height", "100", "work_price", "20000", "work_age", "2015");

		ArticleIsSellingActivity sell = Robolectric.buildActivity(ArticleIsSellingActivity.class).setup().get();
		ListView grid = list(sell, ArticleIsSellingListViewAdapter.class, 5);
		scrollToEnd(grid);
		waitFor(() -> grid.getCount() == 6);
		assertEquals("13800000001《小画1》|500|||", row(grid, 5));

		// The 画作 filter keeps the ten huazuo works in five rows, with 巨幅 first as the newest.
		// Adding 大于100cm leaves only 巨幅, at 120 by 100.
		pick(sell, R.id.type_layout, "画作");
		assertEquals(5, grid.getCount());
		assertTrue(row(grid, 0).startsWith("13800000001《巨幅》"));
		assertEquals("画作", ((TextView) sell.findViewById(R.id.tv_type)).getText().toString());
		pick(sell, R.id.size_layout, "大于100cm");
		assertEquals(1, grid.getCount());
		assertEquals("13800000001《巨幅》|20000|||", row(grid, 0));
		assertEquals(big, tapCell(sell, grid, 0, R.id.iv_left));

		// Picking the menu titles 类别 and 尺寸 lifts both filters, back to six rows. Then 1000-10000元
		// and 2000-2010年 leave only 雕塑, at 5000 and 2005.
		pick(sell, R.id.type_layout, "类别");
		pick(sell, R.id.size_layout, "尺寸");
		waitFor(() -> grid.getCount() == 6);
		pick(sell, R.id.price_layout, "1000-10000元");
		pick(sell, R.id.age_layout, "2000-2010年");
		assertEquals(1, grid.getCount());
		assertEquals("13800000001《雕塑》|5000|||", row(grid, 0));
		assertEquals(sculpture, tapCell(sell, grid, 0, R.id.iv_left));
	}

	@Test
	public void followNeedsLoginAndAnEmptiedSearchShowsNothing() {
		String[] a = artistWithWork("13800000001", "山水");
		RecommendArticleActivity rec = Robolectric.buildActivity(RecommendArticleActivity.class).setup().get();
		// No one is logged in, so the follow tap must open LoginActivity, and the server must
		// still count zero fans for the artist.
		list(rec, RecommendJinRiTuiJianAdapter.class, 1).getChildAt(0).findViewById(R.id.add_attention).performClick();
		started(rec, LoginActivity.class);
		assertEquals("0", post("/Api/User/userInfo", "uid", a[0]).getAsJsonObject("data").get("fans_count").getAsString());

		SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
		EditText field = search.findViewById(R.id.edittext);
		field.setText("山水");
		ListView results = list(search, SearchResulteAdapter.class, 1);
		// After clearing, the looper runs a full second of delayed tasks; the list must end up
		// empty rather than keep showing the 山水 hit.
		search.findViewById(R.id.layout_searchall_clear).performClick();
		assertEquals("", field.getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(0, results.getCount());
	}

	@Test
	public void offlineGridOffersRetryAndExpiredSessionAsksToLogInAgain() {
		// With the server down, the newest grid's request fails: the no-data tip two levels above
		// the list shows, along with a network-error toast.
		server.stop();
		ArticleWorkActivity act = Robolectric.buildActivity(ArticleWorkActivity.class).setup().get();
		ListView newest = list(act, ArticleWorkOnNewAdapter.class, 0);
		View tip = ((View) newest.getParent().getParent()).findViewById(R.id.list_articlework_fragment_nodata_tip);
		waitFor(() -> tip.getVisibility() == View.VISIBLE);
		assertEquals("网络错误，请稍后重试", ShadowToast.getTextOfLatestToast());
		// The server restarts on its old port, taken from platform.url by stripping everything up
		// to the last colon; for example "host:8080" gives "8080".
		server = PlatformServer.start(Integer.parseInt(System.getProperty("platform.url").replaceAll(".*:", "")));
		artistWithWork("13800000001", "重连后");
		// Tapping the tip retries the load; the one work seeded after the restart fills one row,
		// and the tip hides.
		tip.performClick();
		waitFor(() -> newest.getCount() == 1 && tip.getVisibility() == View.GONE);

		// The session is given a token the server does not know. Confirming the resulting dialog
		// must open LoginActivity and store an empty token. Because getValue's default is "x", the
		// check tells a stored empty value from a missing key.
		loggedIn(new String[]{"1", "已失效的token"}, "1");
		ArticleWorkActivity again = Robolectric.buildActivity(ArticleWorkActivity.class).setup().get();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("登录已过期，请重新登录", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		started(again, LoginActivity.class);
		assertEquals("", SPrefUtil.getInstance(again).getValue("token", "x"));
	}

	// ---- 本类的小工具 ----

	/** 经服务器发布一件作品(可带其他字段)，返回 work_id */
	private static String work(String[] u, String name, String... more) {
		// The fixed pairs come first, then the caller's extra key/value pairs. kv has six entries,
		// so with two extras the array holds eight, and more[0] lands at index 6.
		String[] kv = {"token", u[1], "work_name", name, "work_picture", "p.png"};
		String[] all = Arrays.copyOf(kv, kv.length + more.length);
		System.arraycopy(more, 0, all, kv.length, more.length);
		// creatework answers with a data array whose first element is the new work_id.
		return post("/Api/Work/creatework", all).getAsJsonArray("data").get(0).getAsString();
	}

	/** 点第 0 行的关注按钮：按钮和粉丝数改变，服务器上 c 对 a 的关注状态随之改变 */
	private static void follow(ListView list, int expected, String[] c, String[] a) {
		// This always uses row 0. Waiting for the icon marks the reply as applied; after that, the
		// fans text and the server's is_attention of c toward a must both equal expected (1
		// following, 0 not).
		View row = list.getChildAt(0);
		row.findViewById(R.id.add_attention).performClick();
		int icon = expected == 1 ? R.mipmap.added_attention : R.mipmap.add_attention;
		waitFor(() -> shadowOf(((ImageView) row.findViewById(R.id.add_attention)).getDrawable()).getCreatedFromResId() == icon);
		assertEquals(expected + " 粉丝", ((TextView) row.findViewById(R.id.count_fans)).getText().toString());
		JsonObject info = post("/Api/User/userInfo", "uid", c[0], "other_uid", a[0]).getAsJsonObject("data");
		assertEquals(String.valueOf(expected), info.get("is_attention").getAsString());
	}

	/** 在下拉菜单里选一项 */
	private static void pick(ArticleIsSellingActivity sell, int menu, String item) {
		sell.findViewById(menu).performClick();
		// The options come from the latest popup window. Each option view is built fresh from the
		// adapter, not read off the screen, and matched on its joined text; for example, item 画作
		// must read "画作|".
		ListView options = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.mspinner_lv);
		for (int i = 0; i < options.getCount(); i++) {
			View option = options.getAdapter().getView(i, null, options);
			if (texts(option).equals(item + "|")) {
				option.findViewById(R.id.mspinneritem).performClick();
				// The progress bar going away marks the filtered reload as finished, so callers
				// can assert counts right away.
				waitFor(() -> sell.findViewById(R.id.article_isselling_activity_ProgressBar).getVisibility() == View.GONE);
				return;
			}
		}
		// This is reached only when no option matched, so a wrong label fails the test instead of
		// leaving the filter as it was.
		throw new AssertionError("菜单里没有 " + item);
	}

	/** 点网格某行的某一格作品(先按下该格，再点这一行)，返回打开的详情的 work_id */
	private static String tapCell(Activity activity, ListView grid, int position, int cell) {
		// setSelection brings the row into the laid-out children. The child index is the position
		// minus the first visible one; for example, position 4 with first visible 2 is child 2.
		grid.setSelection(position);
		shadowOf(Looper.getMainLooper()).idle();
		View row = grid.getChildAt(position - grid.getFirstVisiblePosition());
		// The cell is pressed first, so the row knows which of its cells was hit; the item click
		// on the row then opens that cell's work.
		touch(row.findViewById(cell));
		grid.performItemClick(row, position, position);
		return started(activity, ArticleWorkDetailActivity.class).getStringExtra("work_id");
	}

	private static void touch(View v) {
		// The down and up events are 50 ms apart at point (1, 1) inside the view, with no meta
		// keys.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	/** 下一个打开的界面必须是 cls */
	private static Intent started(Activity from, Class<?> cls) {
		// getNextStartedActivity takes the intent off the shadow's queue, so each call checks the
		// next launch in order; if nothing was started, next is null and the line after throws.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), next.getComponent().getClassName());
		return next;
	}

	private static TextView textView(View root, String text) {
		// The search is depth-first, root before children and children in index order, so the
		// first match wins; contentEquals compares against the CharSequence directly. It returns
		// null when nothing matches.
		if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return (TextView) root;
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				TextView found = textView(((ViewGroup) root).getChildAt(i), text);
				if (found != null) return found;
			}
		}
		return null;
	}


	/** 回到列表顶部再下拉松手 */
	private static void pullToRefresh(ListView list) {
		// The list scrolls to the top and layout runs first; the drag then goes to the list's
		// parent, from y 100 to 500.
		list.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		drag((View) list.getParent(), 100, 500);
	}

	/** 手指从 fromY 慢慢拖到 toY，停住再松开(不甩动) */
	private static void drag(View v, float fromY, float toY) {
		long down = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 50, fromY, 0));
		// Five moves reach toY in equal steps; from 100 to 500 that gives 180, 260, 340, 420 and
		// 500. The sixth step stays at 500 because of Math.min and is the ACTION_UP, so the finger
		// rests 100 ms before release and makes no fling.
		for (int i = 1; i <= 6; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			float y = fromY + (toY - fromY) * Math.min(i, 5) / 5;
			v.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), i < 6 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP, 50, y, 0));
		}
		shadowOf(Looper.getMainLooper()).idle();
	}
}
