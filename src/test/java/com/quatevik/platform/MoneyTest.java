/*
 * Drives the wallet screens end to end under Robolectric against the test server from AppTest.
 * Each test registers a user through walletUser, reaches the screen by clicking through the app,
 * and checks both the text on screen and the server's own balance and record queries. The
 * navigation helpers click a button, take the started Intent with next(), and build the target
 * activity from it, so each helper must run right after the click that opens its screen. A
 * recharge reaches the balance here only after the test settles that order with server.payOrder.
 * Balances are compared as two-decimal strings such as "25.00".
 */
package com.quatevik.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.quatevik.platform.activity.ArticleWorkDetailActivity;
import com.quatevik.platform.activity.money.AwardActivity;
import com.quatevik.platform.activity.money.GetMoneyActivity;
import com.quatevik.platform.activity.money.MoneyHomePageActivity;
import com.quatevik.platform.activity.money.MoneyRecordActivity;
import com.quatevik.platform.activity.money.MoneyRecordInfoActivity;
import com.quatevik.platform.activity.money.RechargeActivity;
import com.quatevik.platform.activity.money.TransactionRecordActivity;
import com.quatevik.platform.activity.userinfo.UserInfoActivity;
import com.quatevik.platform.model.JavaScriptObjectOfReward;
import com.quatevik.platform.model.adpter.ALLMoneyRecordAdpter;
import com.quatevik.platform.model.adpter.ExpenditureMoneyRecordAdpter;
import com.quatevik.platform.model.adpter.IncomeMoneyRecordAdpter;
import com.quatevik.platform.util.dbDao.AccountDBUtil;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

/** 钱包：余额、充值(未支付的支付替身)、提现、打赏作者、收支记录 */
public class MoneyTest extends AppTest {

	@Test
	public void walletShowsTheServerBalance() {
		String[] u = walletUser("13900000001", "25");
		ActivityController<MoneyHomePageActivity> wc = wallet(u[0]);
		assertEquals("25.00", text(wc.get(), R.id.money_homepage_activity_money));

		// The wallet opens at 25.00 from the first settled order. Settling a second 10-yuan order
		// and then pausing and resuming the wallet must fetch the balance again, giving 25 + 10 =
		// 35.00. That value arrives asynchronously, so it is polled.
		settledOrder(u, "10");
		wc.pause().resume();
		waitFor(() -> "35.00".equals(text(wc.get(), R.id.money_homepage_activity_money)));
	}

	@Test
	public void rechargeStaysUnpaidUntilTheTestPays() {
		String[] u = walletUser("13900000002", "5");
		ActivityController<MoneyHomePageActivity> wc = wallet(u[0]);
		RechargeActivity r = open(wc.get(), R.id.money_homepage_activity_recharge, RechargeActivity.class);
		Button sure = r.findViewById(R.id.recharge_activity_sure);
		// The order id before the click, so the next asserts can tell that the click created a new
		// order.
		String before = server.lastOrder(u[0]);

		type(r, R.id.recharge_activity_money, "20");
		sure.performClick(); // 默认微信支付
		// On the WeChat path the app asks the server for an order and passes its id to the WeChat
		// API as prepayId, which WXAPIFactory.getLastReq records. The payment then ends with the
		// not-installed toast and the button is enabled again.
		waitForPayEnd(sure, "未安装微信");
		String wechatOrder = server.lastOrder(u[0]);
		assertNotEquals(before, wechatOrder);
		assertEquals(wechatOrder, WXAPIFactory.getLastReq().prepayId);

		// Switching to Alipay creates another fresh order. With no result status queued the pay
		// task fails, and the balance stays at the opening 5.00 because neither order was settled.
		r.findViewById(R.id.recharge_activity_alipay).performClick();
		sure.performClick();
		waitForPayEnd(sure, "支付失败");
		assertNotEquals(wechatOrder, server.lastOrder(u[0]));
		assertEquals("5.00", balance(u[1]));

		// Only after a result status is queued for the next PayTask does the click close the
		// screen with the success toast. Even then the balance moves only once the test settles
		// that last order: 5 + 20 = 25.00.
		PayTask.setNextResultStatus("9000");
		sure.performClick();
		waitFor(r::isFinishing);
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		assertTrue(server.payOrder(server.lastOrder(u[0])));
		wc.pause().resume();
		waitFor(() -> "25.00".equals(text(wc.get(), R.id.money_homepage_activity_money)));
	}

	@Test
	public void withdrawLowersTheBalanceAndRecordsIt() {
		String[] u = walletUser("13900000003", "30");
		ActivityController<MoneyHomePageActivity> wc = wallet(u[0]);
		GetMoneyActivity g = open(wc.get(), R.id.money_homepage_activity_getmoney, GetMoneyActivity.class);
		assertEquals("30.00", text(g, R.id.getmoney_activity_remainingMoney));

		// Withdrawing 12.5 from 30 must leave 17.50 on the wallet after a resume, with the typed
		// amount shown back to two decimals.
		type(g, R.id.getmoney_activity_money, "12.5");
		type(g, R.id.getmoney_activity_alipay_accout, "pay@example.com");
		type(g, R.id.getmoney_activity_alipay_usename, "张三");
		g.findViewById(R.id.getmoney_activity_sure).performClick();
		waitFor(g::isFinishing);
		assertEquals("提现申请已提交", ShadowToast.getTextOfLatestToast());
		wc.pause().resume();
		waitFor(() -> "17.50".equals(text(wc.get(), R.id.money_homepage_activity_money)));

		// The first record returned with type "-1" for the withdrawing user is the withdrawal,
		// signed negative. Its process_type is pinned to the value the server returns.
		JsonObject rec = records(u[1], "-1").get(0).getAsJsonObject();
		assertEquals("-12.50", rec.get("amount").getAsString());
		assertEquals("2", rec.get("process_type").getAsString());
	}

	@Test
	public void tipFromTheWalletPaysTheAuthor() {
		// artistWithWork returns an array whose element 2 is the work id, passed to awardFromWork,
		// and whose element 1 is the author's token, passed to balance.
		String[] author = artistWithWork("13800000004", "山居图");
		String[] u = walletUser("13900000004", "50");
		// Opening the profile first puts the logged-in user's account row into the local database
		// before the award screen is opened; that screen then shows the 50.00 wallet balance.
		profile(u[0]);
		AwardActivity a = awardFromWork(author[2]);
		waitFor(() -> "50.00".equals(text(a, R.id.award_activty_mypay_money)));
		assertEquals("13800000004", text(a, R.id.award_activty_author_name));

		// A tip of 8 from the wallet moves the money directly. The payer goes to 50 - 8 = 42.00
		// and the author to 0 + 8 = 8.00, with a -8.00 record on the payer's side and a +8.00
		// record on the author's.
		type(a, R.id.award_activity_money, "8");
		a.sure.performClick();
		waitFor(() -> "42.00".equals(text(a, R.id.award_activty_mypay_money)));
		assertEquals("打赏成功", ShadowToast.getTextOfLatestToast());
		assertEquals("8.00", balance(author[1]));
		assertEquals("-8.00", records(u[1], "-1").get(0).getAsJsonObject().get("amount").getAsString());
		assertEquals("+8.00", records(author[1], "1").get(0).getAsJsonObject().get("amount").getAsString());

		// Wait for the button to come back before trying the two outside payment ways. Both fail
		// here, so neither balance moves from 42.00 and 8.00.
		waitFor(a.sure::isEnabled);
		a.findViewById(R.id.award_activity_wechat).performClick();
		a.sure.performClick();
		waitForPayEnd(a.sure, "未安装微信");
		a.findViewById(R.id.award_activity_alipay).performClick();
		a.sure.performClick();
		waitForPayEnd(a.sure, "支付失败");
		assertEquals("42.00", balance(u[1]));
		assertEquals("8.00", balance(author[1]));
	}

	@Test
	public void recordsOfTheChosenDatesInThreeTabsOpenTheirDetail() {
		String[] u = walletUser("13900000005", "30");
		// A 5-yuan withdrawal posted straight to the server gives today two records: the +30
		// recharge made by walletUser and the -5 withdrawal. The list shows them newest first.
		post("/Api/Useraccount/withdraw", "token", u[1], "money", "5", "name", "张三", "username", "pay@example.com");
		ActivityController<MoneyRecordActivity> rc = records(u[0], today(), today());
		MoneyRecordActivity m = rc.get();
		AdapterView<?> all = list(m, ALLMoneyRecordAdpter.class, 2);
		assertTrue(row(all, 0).contains("-5.00"));
		assertTrue(row(all, 1).contains("+30.00"));

		// The income tab and the expenditure tab each hold one of the two rows.
		m.findViewById(R.id.money_record_activity_topbar_income).performClick();
		assertTrue(row(list(m, IncomeMoneyRecordAdpter.class, 1), 0).contains("+30.00"));
		m.findViewById(R.id.money_record_activity_topbar_expenditure).performClick();
		assertTrue(row(list(m, ExpenditureMoneyRecordAdpter.class, 1), 0).contains("-5.00"));

		// Clicking the first row of the all-records list opens its detail. The detail must show
		// that record's out_trade_no, and the withdrawal label and the amount, each followed by
		// "|".
		shadowOf((ListView) listWith(m.getWindow().getDecorView(), ALLMoneyRecordAdpter.class)).performItemClick(0);
		MoneyRecordInfoActivity info = Robolectric.buildActivity(MoneyRecordInfoActivity.class, next()).setup().get();
		String detail = texts(info.getWindow().getDecorView());
		assertTrue(detail, detail.contains(records(u[1], "-1").get(0).getAsJsonObject().get("out_trade_no").getAsString()));
		assertTrue(detail, detail.contains("提现|") && detail.contains("-5.00|"));

		info.finish();
		// After returning from the detail through stop and restart, the list still holds exactly
		// the 2 rows.
		rc.pause().stop().restart().resume();
		assertEquals(2, listWith(m.getWindow().getDecorView(), ALLMoneyRecordAdpter.class).getCount());
	}

	@Test
	public void refusedPaymentsShowWhyAndFreeTheButton() {
		String[] author = artistWithWork("13800000006", "秋山图");
		String[] u = walletUser("13900000006", "10");
		ActivityController<MoneyHomePageActivity> wc = wallet(u[0]);

		RechargeActivity r = open(wc.get(), R.id.money_homepage_activity_recharge, RechargeActivity.class);
		Button sure = r.findViewById(R.id.recharge_activity_sure);
		// An empty amount is refused before the button is disabled, so the toast is checked with
		// no wait. "0" goes further and disables the button until the error arrives. "." again
		// counts as no amount and leaves the button enabled.
		sure.performClick();
		assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
		type(r, R.id.recharge_activity_money, "0");
		sure.performClick();
		waitForPayEnd(sure, "请输入正确的金额");
		type(r, R.id.recharge_activity_money, "."); // 默认微信支付
		sure.performClick();
		assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
		assertTrue(sure.isEnabled());

		r.finish();
		GetMoneyActivity g = open(wc.get(), R.id.money_homepage_activity_getmoney, GetMoneyActivity.class);
		// 10.01 is one cent over the 10.00 balance, so the withdrawal is refused with the
		// insufficient-balance toast and the screen stays open.
		type(g, R.id.getmoney_activity_money, "10.01");
		type(g, R.id.getmoney_activity_alipay_accout, "pay@example.com");
		type(g, R.id.getmoney_activity_alipay_usename, "张三");
		g.findViewById(R.id.getmoney_activity_sure).performClick();
		waitFor(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(g.isFinishing());

		AwardActivity a = awardFromWork(author[2]);
		// 100.5 breaks the 100-yuan tip limit at once. 20 passes that check but exceeds the 10.00
		// wallet balance, which is reported only after the button was disabled.
		type(a, R.id.award_activity_money, "100.5");
		a.sure.performClick();
		assertEquals("打赏金额不能超过100元", ShadowToast.getTextOfLatestToast());
		type(a, R.id.award_activity_money, "20");
		a.sure.performClick();
		waitForPayEnd(a.sure, "余额不足");
		// After switching to WeChat, "." is still refused as no amount, without disabling the
		// button.
		a.findViewById(R.id.award_activity_wechat).performClick();
		type(a, R.id.award_activity_money, ".");
		a.sure.performClick();
		assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
		assertTrue(a.sure.isEnabled());
		// No step settled anything, so both balances keep their starting values.
		assertEquals("10.00", balance(u[1]));
		assertEquals("0.00", balance(author[1]));
	}

	@Test
	public void recordDatesAreCheckedAndTheTypedEndDateIsUsed() {
		String[] u = walletUser("13900000007", "30");
		TransactionRecordActivity t = transactionRecord(u[0]);
		// A malformed start date is refused by the search screen itself: the toast appears and no
		// activity is started, so next() returns null.
		type(t, R.id.transaction_record_text_start_time, "2024abcd");
		t.findViewById(R.id.transaction_record_search).performClick();
		assertEquals("开始日期格式错误", ShadowToast.getTextOfLatestToast());
		assertNull(next());

		// Yesterday is taken as 24 hours before now, in yyyyMMdd form. The only record is today's
		// recharge. It falls inside 20000101 to today but outside 20000101 to yesterday, which
		// shows that the typed end date bounds the query.
		String yesterday = new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis() - 86400000L));
		MoneyRecordActivity m = records(u[0], "20000101", today()).get();
		list(m, ALLMoneyRecordAdpter.class, 1);
		m.finish();
		MoneyRecordActivity none = records(u[0], "20000101", yesterday).get();
		waitFor(() -> none.findViewById(R.id.all_money_record_fragment_nodata_tip).getVisibility() == View.VISIBLE);
		assertEquals(0, listWith(none.getWindow().getDecorView(), ALLMoneyRecordAdpter.class).getCount());
	}

	@Test
	public void expiredSessionAsksToLogInAgain() {
		String[] author = artistWithWork("13800000008", "溪山图");
		String[] u = walletUser("13900000008", "30");
		MoneyRecordActivity m = records(u[0], today(), today()).get();
		list(m, ALLMoneyRecordAdpter.class, 1);
		// Logging out on the server ends the token that the open record screen still uses.
		post("/Api/User/logout", "token", u[1]);

		// 收入页与重新加载的全部页各弹一次
		m.findViewById(R.id.money_record_activity_topbar_income).performClick();
		waitFor(() -> ShadowDialog.getShownDialogs().size() == 2);
		// Dialog counts add up over the whole test, so the award screen opened next brings the
		// third dialog, whose message is checked.
		awardFromWork(author[2]);
		waitFor(() -> ShadowDialog.getShownDialogs().size() == 3);
		assertEquals("登录已过期，请重新登录", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	// ---- 准备与驱动 ----

	/** 注册一个用户，按应用保存的方式登录；yuan 非空时经服务器下一笔充值单，由测试自己结清 */
	private String[] walletUser(String phone, String yuan) {
		// Element 0 of the array from user(phone) is the uid and element 1 the token, as they are
		// used throughout this class.
		String[] u = user(phone);
		// The order is settled before login, so any wallet opened later already includes it.
		if (yuan != null) settledOrder(u, yuan);
		loggedIn(u, "1");
		return u;
	}

	private void settledOrder(String[] u, String yuan) {
		post("/Api/Alipayapp/pay", "token", u[1], "total_fee", yuan, "to_uid", "", "body", "充值", "subject", "充值");
		// The order adds to the balance only through server.payOrder, which must report success
		// for the newest order of this uid.
		assertTrue(server.payOrder(server.lastOrder(u[0])));
	}

	/** 打开“我的”，等它取回并保存自己的资料 */
	private UserInfoActivity profile(String uid) {
		UserInfoActivity me = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
		// Polls until the account with this uid is in the local database, so callers can rely on
		// it from then on.
		waitFor(() -> new AccountDBUtil(me).findAccountById(Integer.parseInt(uid)) != null);
		return me;
	}

	/** 从“我的”进入钱包 */
	private ActivityController<MoneyHomePageActivity> wallet(String uid) {
		profile(uid).findViewById(R.id.user_info_activity_mymoney).performClick();
		// The wallet is built from the Intent that the profile screen's click started.
		return Robolectric.buildActivity(MoneyHomePageActivity.class, next()).setup();
	}

	private TransactionRecordActivity transactionRecord(String uid) {
		return open(wallet(uid).get(), R.id.money_homepage_activity_record, TransactionRecordActivity.class);
	}

	/** 钱包 → 交易记录 → 填日期查询 → 收支记录 */
	private ActivityController<MoneyRecordActivity> records(String uid, String start, String end) {
		TransactionRecordActivity t = transactionRecord(uid);
		type(t, R.id.transaction_record_text_start_time, start);
		type(t, R.id.transaction_record_text_end_time, end);
		t.findViewById(R.id.transaction_record_search).performClick();
		// The record screen is built from the Intent started by the search click, after both
		// yyyyMMdd dates were typed.
		return Robolectric.buildActivity(MoneyRecordActivity.class, next()).setup();
	}

	/** 打开作品详情，点网页上的“打赏”(网页经 jsObj 调 reward) */
	private AwardActivity awardFromWork(String workId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleWorkDetailActivity.class).putExtra("work_id", workId);
		WebView web = Robolectric.buildActivity(ArticleWorkDetailActivity.class, intent).setup().get().findViewById(R.id.webview);
		// The page's interface object is polled for until the detail activity has registered it on
		// its WebView. Calling reward on it directly stands in for the tip link on the page.
		waitFor(() -> shadowOf(web).getJavascriptInterface("jsObj") != null);
		((JavaScriptObjectOfReward) shadowOf(web).getJavascriptInterface("jsObj")).reward();
		return Robolectric.buildActivity(AwardActivity.class, next()).setup().get();
	}

	/**
	 * Generic click-then-build step. The next started Intent is built as type without any check,
	 * so it must belong to that activity.
	 */
	private static <T extends Activity> T open(Activity from, int button, Class<T> type) {
		from.findViewById(button).performClick();
		return Robolectric.buildActivity(type, next()).setup().get();
	}

	/** 点了确认后按钮不可用，直到支付有了结果：提示 tip，按钮恢复 */
	private static void waitForPayEnd(Button sure, String tip) {
		// Must be called right after the click: this assert fails if the result already came back
		// and re-enabled the button.
		assertFalse(sure.isEnabled());
		waitFor(sure::isEnabled);
		assertEquals(tip, ShadowToast.getTextOfLatestToast());
	}

	private static Intent next() {
		// Takes one started activity Intent off the application's record, or null when none is
		// left, so each call uses up one.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String today() {
		// Local date in the yyyyMMdd form that is typed into the record search fields.
		return new SimpleDateFormat("yyyyMMdd").format(new Date());
	}

	private static String balance(String token) {
		// The server's balance for a token as a two-decimal string, independent of what the
		// screens show.
		return post("/Api/User/money", "token", token).getAsJsonObject("data").get("money").getAsString();
	}

	private static JsonArray records(String token, String type) {
		// First page of up to 10 records, which the tests read newest first. Type "-1" is used for
		// the payer's side and "1" for the author's side.
		return post("/Api/User/transaction", "token", token, "type", type, "page", "1", "size", "10")
				.getAsJsonObject("data").getAsJsonArray("list");
	}
}
