package com.quatevik.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quatevik.platform.activity.ArticlePaperDetailActivity;
import com.quatevik.platform.activity.ArticleWorkDetailActivity;
import com.quatevik.platform.activity.account.LoginActivity;
import com.quatevik.platform.activity.find.ArtShopActivity;
import com.quatevik.platform.activity.find.ArticleReadingActivity;
import com.quatevik.platform.activity.find.ArticleReadingHeZuoZiYuanActivity;
import com.quatevik.platform.activity.find.FindArtistActivity;
import com.quatevik.platform.activity.find.FriendRecommendActivity;
import com.quatevik.platform.activity.find.SpinOffActivity;
import com.quatevik.platform.activity.message.ShowArticleCommonetActivity;
import com.quatevik.platform.activity.message.ShowArticleWorkCommonetActivity;
import com.quatevik.platform.activity.userinfo.MyHomepageActivity;
import com.quatevik.platform.model.adpter.ArticleReadingListViewAdapter;
import com.quatevik.platform.model.adpter.FriendRecommendListViewAdapter;
import com.quatevik.platform.model.adpter.MyArticleAdapter;
import com.quatevik.platform.model.adpter.MySellingWorkAdapter;
import com.quatevik.platform.model.adpter.MyworkAdapter;
import com.quatevik.platform.model.adpter.ShowCommonetListviewAdapter;
import com.quatevik.platform.model.adpter.SpinOffListViewAdapter;
import com.quatevik.platform.model.adpter.WorkAndArticleAdapter;
import com.quatevik.platform.model.message.ResponseDataForArticleCommen;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.function.Supplier;

import cn.sharesdk.onekeyshare.OnekeyShare;

/** 浏览(二)：分类文章、朋友推荐/衍生品/艺术商店、作品与文章详情、评论、别人的主页 */
public class BrowseDetailTest extends AppTest {

	@Test
	public void articlesByCategoryAndCooperationResourcesLikeCollectAndOpenAuthor() {
		String[] author = user("13800000001");
		article(author[1], "秋季拍卖预告", "paima");
		article(author[1], "美术馆寻求合作", "coo_resources");
		// A second user logs in, so likes and collects below come from someone other than the
		// author.
		String[] me = login("13800000002");

		ArticleReadingActivity reading = next(hub(), R.id.articlereading, ArticleReadingActivity.class);
		AdapterView<?> list = waitForRow(reading, ArticleReadingListViewAdapter.class, "秋季拍卖预告");
		// Only the "paima" article shows in the first category.
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		// Clicks go to a row view built by the adapter; the test waits for that view's count text
		// to read "1".
		TextView zan = row.findViewById(R.id.dianzhan), coll = row.findViewById(R.id.tv_shouchang);
		zan.performClick();
		waitFor(() -> "1".equals(zan.getText().toString()));
		coll.performClick();
		waitFor(() -> "1".equals(coll.getText().toString()));
		// findarticle with the viewer's uid reports that viewer's like count and collected flag.
		JsonObject onServer = post("/Api/Discover/findarticle", "uid", me[0], "article_type", "paima")
				.getAsJsonArray("data").get(0).getAsJsonObject();
		assertEquals(1, onServer.get("zan_num").getAsInt());
		assertEquals(1, onServer.get("is_coll").getAsInt());
		// 另一个分类的标签
		reading.findViewById(0).performClick();
		waitForRow(reading, ArticleReadingListViewAdapter.class, "美术馆寻求合作");

		// 合作资源：默认第一个分类就是合作资源；点作者打开其主页
		ArticleReadingHeZuoZiYuanActivity coo = next(hub(), R.id.hezuoziyuan, ArticleReadingHeZuoZiYuanActivity.class);
		list = waitForRow(coo, ArticleReadingListViewAdapter.class, "美术馆寻求合作");
		// Tapping the author name opens the homepage with other_uid set to the author's uid.
		list.getAdapter().getView(0, null, list).findViewById(R.id.authorname).performClick();
		Intent next = shadowOf(coo).getNextStartedActivity();
		assertEquals(MyHomepageActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(author[0], next.getStringExtra("other_uid"));
		// The earlier collect was on the other category's article, so this one stays uncollected.
		assertEquals(0, post("/Api/Discover/findarticle", "uid", me[0], "article_type", "coo_resources")
				.getAsJsonArray("data").get(0).getAsJsonObject().get("is_coll").getAsInt());
	}

	@Test
	public void friendsDerivativesAndArtShopFromDiscover() {
		String[] artist = artistWithWork("13800000001", "春江水暖");
		post("/Api/User/userset", "token", artist[1], "nickname", "青瓷坊", "signature", "以器载道");
		// This work has a grant and a price, unlike the one from artistWithWork; only this one
		// should appear among derivatives.
		post("/Api/Work/creatework", "token", artist[1], "work_name", "青花杯垫", "work_grant", "家居用品",
				"work_price", "120", "work_picture", "/pic/cup.png");

		FindArtistActivity hub = hub();
		SpinOffActivity spinOff = next(hub, R.id.spinoff, SpinOffActivity.class);
		AdapterView<?> products = waitForRow(spinOff, SpinOffListViewAdapter.class, "青花杯垫");
		assertEquals(1, products.getAdapter().getCount());
		// The product row shows its price and not the other work's name.
		assertTrue(row(products, 0).contains("120"));
		assertFalse(row(products, 0).contains("春江水暖"));

		FriendRecommendActivity friends = next(hub, R.id.friendrecommend, FriendRecommendActivity.class);
		// The nickname and signature set through userset appear on the recommendation row.
		AdapterView<?> people = waitForRow(friends, FriendRecommendListViewAdapter.class, "青瓷坊");
		assertTrue(row(people, 0).contains("以器载道"));
		// 标题栏的返回
		friends.mViewHolder.headLine.viewHolder.leftImage.performClick();
		assertTrue(friends.isFinishing());

		ArtShopActivity shop = next(hub, R.id.artshop, ArtShopActivity.class);
		assertTrue(texts(shop.getWindow().getDecorView()).contains("艺术商店"));
	}

	@Test
	public void workAndArticleDetailCountsLikeCollectShareAndComments() {
		String[] artist = artistWithWork("13800000001", "春江水暖");
		String articleId = article(artist[1], "谈青绿山水", "pinglun");
		String[] other = user("13800000003");
		// Another user likes and comments on both items, so each page starts at one like and one
		// comment.
		post("/Api/Work/addworkzan", "token", other[1], "work_id", artist[2]);
		post("/Api/Work/addcommonet", "token", other[1], "work_id", artist[2], "content", "好");
		post("/Api/Article/articlezan", "token", other[1], "article_id", articleId);
		post("/Api/Article/addcommonet", "token", other[1], "article_id", articleId, "content", "好");
		String[] me = login("13800000002");

		ArticleWorkDetailActivity work = Robolectric.buildActivity(ArticleWorkDetailActivity.class,
				new Intent().putExtra("work_id", artist[2])).setup().get();
		detail(work, "春江水暖", ShowArticleWorkCommonetActivity.class,
				() -> post("/Api/Work/findwork", "uid", me[0], "work_id", artist[2]).getAsJsonObject("data"));
		// The comment count is tapped before data arrives, which must start nothing.
		ArticlePaperDetailActivity paper = tapBeforeData(ArticlePaperDetailActivity.class,
				new Intent().putExtra("article_id", articleId), R.id.tv_comment);
		detail(paper, "谈青绿山水", ShowArticleCommonetActivity.class,
				() -> post("/Api/Article/findarticle", "uid", me[0], "article_id", articleId).getAsJsonObject("data"));
	}

	/** 详情页：计数来自服务器(别人已赞 1、已评 1)；赞/取消、收藏/取消改变服务器和屏幕上的数；分享；打开评论 */
	private void detail(Activity page, String title, Class<?> comments, Supplier<JsonObject> onServer) {
		// The like count reaching "1" shows the server data arrived; the other counts are then
		// checked without waiting.
		TextView zan = page.findViewById(R.id.tv_praise), coll = page.findViewById(R.id.tv_collect),
				comment = page.findViewById(R.id.tv_comment);
		waitFor(() -> "1".equals(zan.getText().toString()));
		assertEquals("1", comment.getText().toString());
		assertEquals("0", coll.getText().toString());
		// Each step is {view, expected text, server field}: like to 2, unlike to 1, collect to 1,
		// uncollect to 0, checked on screen and on the server.
		String[][] steps = {{"zan", "2", "zan_num"}, {"zan", "1", "zan_num"}, {"coll", "1", "coll_num"}, {"coll", "0", "coll_num"}};
		for (String[] step : steps) {
			TextView v = "zan".equals(step[0]) ? zan : coll;
			v.performClick();
			waitFor(() -> step[1].equals(v.getText().toString()));
			assertEquals(step[1], onServer.get().get(step[2]).getAsString());
		}
		page.findViewById(R.id.iv_share).performClick();
		// getLastShare returns what the last share was given, keyed by title and url.
		Map<String, String> shared = OnekeyShare.getLastShare();
		assertTrue(shared.get("title").contains(title));
		// The shared link must equal the r_url2 the server gives for this item.
		assertEquals(onServer.get().get("r_url2").getAsString(), shared.get("url"));
		comment.performClick();
		assertEquals(comments.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void commentsListNewestFirstAndAPostedOneAppearsOnce() {
		String[] artist = artistWithWork("13800000001", "春江水暖");
		String articleId = article(artist[1], "谈青绿山水", "pinglun");
		String[] me = login("13800000002");
		// The same checks run for a work and an article, each with its own add and list paths.
		comments(ShowArticleWorkCommonetActivity.class, "work_id", artist[2], "/Api/Work/addcommonet",
				"/Api/Work/work_comment_list", artist);
		comments(ShowArticleCommonetActivity.class, "article_id", articleId, "/Api/Article/addcommonet",
				"/Api/Article/artcommon", artist);
	}

	private void comments(Class<? extends Activity> screen, String key, String id, String addPath, String listPath,
			String[] author) {
		// Two comments posted in order; newest first puts "第二条" at row 0.
		post(addPath, "token", author[1], key, id, "content", "第一条");
		post(addPath, "token", author[1], key, id, "content", "第二条");
		Intent intent = new Intent().putExtra(key, id).putExtra("other_uid", author[0]);
		Activity page = Robolectric.buildActivity(screen, intent).setup().get();
		// "第" is in both comments, so this waits for either one; the count then must reach 2.
		AdapterView<?> list = waitForRow(page, ShowCommonetListviewAdapter.class, "第");
		waitFor(() -> list.getAdapter().getCount() == 2);
		assertTrue(row(list, 0).contains("第二条"));
		assertTrue(row(list, 1).contains("第一条"));

		((EditText) page.findViewById(R.id.message_edite)).setText("我的评论");
		page.findViewById(R.id.send).performClick();
		// Sending adds the row before any waiting: the count is 3 at once, with the new comment on
		// top.
		assertEquals(3, list.getAdapter().getCount());
		assertTrue(row(list, 0).contains("我的评论"));
		// The server must also receive it and list it first.
		waitFor(() -> post(listPath, key, id).getAsJsonArray("data").size() == 3);
		assertEquals("我的评论", post(listPath, key, id).getAsJsonArray("data").get(0).getAsJsonObject().get("content").getAsString());

		// Reopening with the same intent must show the comment exactly once among three rows.
		Activity again = Robolectric.buildActivity(screen, intent).setup().get();
		AdapterView<?> list2 = waitForRow(again, ShowCommonetListviewAdapter.class, "我的评论");
		waitFor(() -> list2.getAdapter().getCount() == 3);
		assertTrue(row(list2, 0).contains("我的评论"));
		// 第一条的应答到达之前又发一条：两条都不再是发送中
		type(again, R.id.message_edite, "再一条");
		// This send happens before the looper handles the first reply.
		again.findViewById(R.id.send).performClick();
		type(again, R.id.message_edite, "第三条");
		again.findViewById(R.id.send).performClick();
		// sendstate 0 marks a comment no longer sending; both top rows must reach it.
		waitFor(() -> ((ResponseDataForArticleCommen) list2.getAdapter().getItem(0)).sendstate == 0
				&& ((ResponseDataForArticleCommen) list2.getAdapter().getItem(1)).sendstate == 0);
	}

	@Test
	public void anotherUsersHomepageTabsAndFollow() {
		String[] artist = artistWithWork("13800000001", "春江水暖");
		post("/Api/User/userset", "token", artist[1], "nickname", "山水客", "signature", "画山画水");
		// The artist gets a plain work, a work for sale at 800 and an article.
		post("/Api/Work/creatework", "token", artist[1], "work_name", "寒林图", "work_is_sell", "2",
				"work_price", "800", "work_picture", "/pic/w.png");
		article(artist[1], "谈青绿山水", "pinglun");
		String[] me = login("13800000002");

		MyHomepageActivity home = tapBeforeData(MyHomepageActivity.class,
				new Intent().putExtra("home", "other").putExtra("other_uid", artist[0]), R.id.topPanel_ariticlework);
		AdapterView<?> all = waitForRow(home, WorkAndArticleAdapter.class, "谈青绿山水");
		// The combined tab shows four rows; row 0 holds nickname and signature, row 2 the work for
		// sale with its price.
		waitFor(() -> all.getAdapter().getCount() == 4);
		assertTrue(row(all, 0).contains("山水客") && row(all, 0).contains("画山画水"));
		assertTrue(row(all, 2).contains("寒林图") && row(all, 2).contains("800"));

		TextView follow = home.viewHolder.headLine.viewHolder.rightText;
		assertEquals(home.getString(R.string.attentionText), follow.getText().toString());
		follow.performClick();
		waitFor(() -> home.getString(R.string.cancelAttentionText).equals(follow.getText().toString()));
		// The server shows this viewer following the artist; after unfollowing, the fan count is
		// back to 0.
		assertEquals("1", userInfo(artist[0], me[0]).get("is_attention").getAsString());
		follow.performClick();
		waitFor(() -> home.getString(R.string.attentionText).equals(follow.getText().toString()));
		assertEquals("0", userInfo(artist[0], me[0]).get("fans_count").getAsString());

		home.findViewById(R.id.topPanel_ariticlework).performClick();
		// Works tab has two rows, articles one, selling one with the price 800.
		waitFor(() -> listWith(home.getWindow().getDecorView(), MyworkAdapter.class).getAdapter().getCount() == 2);
		home.findViewById(R.id.topPanel_article).performClick();
		AdapterView<?> articles = waitForRow(home, MyArticleAdapter.class, "谈青绿山水");
		assertEquals(1, articles.getAdapter().getCount());
		home.findViewById(R.id.topPanel_selling).performClick();
		AdapterView<?> selling = waitForRow(home, MySellingWorkAdapter.class, "800");
		assertEquals(1, selling.getAdapter().getCount());
	}

	@Test
	public void guestsAreSentToLoginAndAnEmptyCommentIsRefused() {
		String[] artist = artistWithWork("13800000001", "春江水暖");
		// No one is logged in here.
		ArticleWorkDetailActivity work = Robolectric.buildActivity(ArticleWorkDetailActivity.class,
				new Intent().putExtra("work_id", artist[2])).setup().get();
		TextView zan = work.findViewById(R.id.tv_praise);
		// Reads the private field data by reflection to know the work has loaded before tapping
		// like.
		waitFor(() -> ReflectionHelpers.getField(work, "data") != null);
		zan.performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(work).getNextStartedActivity().getComponent().getClassName());
		MyHomepageActivity home = Robolectric.buildActivity(MyHomepageActivity.class,
				new Intent().putExtra("home", "other").putExtra("other_uid", artist[0])).setup().get();
		waitForRow(home, WorkAndArticleAdapter.class, "春江水暖");
		home.viewHolder.headLine.viewHolder.rightText.performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		// Neither the guest's like nor follow reached the server.
		assertEquals("0", post("/Api/Work/findwork", "work_id", artist[2]).getAsJsonObject("data").get("zan_num").getAsString());
		assertEquals("0", userInfo(artist[0], "").get("fans_count").getAsString());

		login("13800000002");
		ShowArticleWorkCommonetActivity comments = Robolectric.buildActivity(ShowArticleWorkCommonetActivity.class,
				new Intent().putExtra("work_id", artist[2])).setup().get();
		// An empty send must show the empty-comment toast and add no row, locally or on the
		// server.
		comments.findViewById(R.id.send).performClick();
		assertEquals(comments.getString(R.string.commonetIsEmpty), ShadowToast.getTextOfLatestToast());
		assertEquals(0, listWith(comments.getWindow().getDecorView(), ShowCommonetListviewAdapter.class).getAdapter().getCount());
		assertEquals(0, post("/Api/Work/work_comment_list", "work_id", artist[2]).getAsJsonArray("data").size());
	}

	@Test
	public void commentsContinueOnTheNextPageWithoutRepeats() {
		String[] artist = artistWithWork("13800000001", "春江水暖");
		for (int i = 1; i <= 17; i++) post("/Api/Work/addcommonet", "token", artist[1], "work_id", artist[2], "content", "评论" + i);
		login("13800000002");
		ShowArticleWorkCommonetActivity page = Robolectric.buildActivity(ShowArticleWorkCommonetActivity.class,
				new Intent().putExtra("work_id", artist[2])).setup().get();
		// The '|' that texts appends makes "评论17|" match only that comment, and "评论1|" below only
		// the first, not "评论10" to "评论17".
		AdapterView<?> list = waitForRow(page, ShowCommonetListviewAdapter.class, "评论17|");
		// The first page shows 15 rows, newest first.
		assertEquals(15, list.getAdapter().getCount());
		list.setSelection(14);
		// After selecting row 14, the last shown, the test waits for all 17 rows.
		waitFor(() -> list.getAdapter().getCount() == 17);
		java.util.Set<String> shown = new java.util.HashSet<>();
		for (int i = 0; i < 17; i++) shown.add(row(list, i));
		// 17 distinct row texts means no comment repeats.
		assertEquals(17, shown.size());
		assertTrue(row(list, 16).contains("评论1|"));
	}

	// ---- 本类的小工具 ----

	private JsonObject userInfo(String uid, String viewer) {
		// viewer is sent as uid; the guest test passes "".
		return post("/Api/User/userInfo", "uid", viewer, "other_uid", uid).getAsJsonObject("data");
	}

	/** 发布一篇文章，返回 article_id */
	private static String article(String token, String title, String type) {
		// The content wraps the title in a paragraph tag; the new id is the first element of data.
		return post("/Api/Article/addarticle", "token", token, "article_title", title, "article_type", type,
				"article_content", "<p>" + title + "</p>").getAsJsonArray("data").get(0).getAsString();
	}

	/** 经登录界面登录(先经服务器注册)：之后本地存有自己的资料，返回 {uid, token} */
	private static FindArtistActivity hub() {
		// Opens a fresh FindArtistActivity each call; tests follow its entries with next.
		return Robolectric.buildActivity(FindArtistActivity.class).setup().get();
	}

	/** 服务器的数据到达之前就点一下 clickId(应当什么也不做)，再让界面显示出来 */
	private static <T extends Activity> T tapBeforeData(Class<T> screen, Intent intent, int clickId) {
		// Only create has run and the looper has not been idled, so no server reply has been
		// handled when the click happens.
		ActivityController<T> c = Robolectric.buildActivity(screen, intent).create();
		c.get().findViewById(clickId).performClick();
		assertNull(shadowOf(c.get()).getNextStartedActivity());
		// Completes the lifecycle steps that setup would otherwise run.
		return c.start().postCreate(null).resume().visible().get();
	}

	/** 等到界面里某类适配器的列表有一行含有这段文字 */
	private static AdapterView<?> waitForRow(Activity page, Class<?> adapterType, String text) {
		AdapterView<?>[] found = new AdapterView<?>[1];
		// The list is looked up again each round since it may attach only after a reply, and rows
		// are rebuilt each time.
		waitFor(() -> {
			found[0] = listWith(page.getWindow().getDecorView(), adapterType);
			if (found[0] == null) return false;
			for (int i = 0; i < found[0].getAdapter().getCount(); i++) if (row(found[0], i).contains(text)) return true;
			return false;
		});
		return found[0];
	}
}
