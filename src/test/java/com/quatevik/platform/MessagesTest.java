/*
 * Checks the messaging screens (inbox, contact list and chat) by having one account send through
 * the server and then driving the other account's activities under Robolectric. Assertions cover
 * both what the lists show, read as row text, and what the server holds afterwards. Loads, sends
 * and deletes finish asynchronously, so those checks poll with waitFor. The helpers build touch
 * events, open a chat for a given receive_id, and query the server's inbox and history endpoints
 * directly.
 */
package com.quatevik.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.quatevik.platform.activity.MainActivity;
import com.quatevik.platform.activity.account.LoginActivity;
import com.quatevik.platform.activity.message.ChatWithContactActivity;
import com.quatevik.platform.activity.message.MyContactListActivity;
import com.quatevik.platform.activity.message.MyMessageActivity;
import com.quatevik.platform.util.SPrefUtil;
import com.quatevik.platform.view.RefreshableView;
import com.quatevik.platform.view.SideBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/** 私信：我的互动(消息列表)、联系人、聊天，都对着服务器替身。 */
public class MessagesTest extends AppTest {

	@Test
	public void inboxListsOpensChatDeletesAndHomeMarkFollowsServer() {
		String[] b = user("13800000002");
		ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
		// 未登录时点底部的消息先去登录，登录后回到首页
		LoginActivity login = next(bottomMessage(home.get()), LoginActivity.class);
		// Before login, the bottom message button leads to the login screen. After b sends a
		// message, resuming home must swap the bottom icon to message_new.
		String[] a = loginOn(login, "13800000001");
		post("/Api/Message/sendMsg", "token", b[1], "receive_id", a[0], "content", "你好，想买你的画");
		home.pause().resume();
		waitFor(() -> mark(home.get()) == R.drawable.message_new);

		MyMessageActivity inbox = next(bottomMessage(home.get()), MyMessageActivity.class);
		ListView list = inbox.findViewById(R.id.lv_message);
		waitFor(() -> list.getCount() == 1);
		// b never set a nickname, so its phone number fills the name field of the row.
		assertTrue(row(list, 0).contains("13800000002|"));
		assertTrue(row(list, 0).contains("|你好，想买你的画|"));

		list.performItemClick(null, 0, 0);
		Intent chat = shadowOf(inbox).getNextStartedActivity();
		assertEquals(ChatWithContactActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals(b[0], chat.getStringExtra("receive_id"));

		// 点行里的删除图标
		View row = list.getAdapter().getView(0, null, list);
		// A press on the row's delete icon followed by the item click removes the row instead of
		// opening a chat. The server's lists of both type 0 and type 1 must then be empty.
		row.findViewById(R.id.message_delete).dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 0));
		list.performItemClick(row, 0, 0);
		assertEquals(0, list.getCount());
		waitFor(() -> inbox(a[1], "0").size() == 0 && inbox(a[1], "1").size() == 0);
	}

	@Test
	public void contactsSortedByPinyinWithSideBarAndSearchOpenChat() {
		String[] a = login("13800000001");
		String zhang = named("13800000002", "张三"), li = named("13800000003", "李四"), amin = named("13800000004", "阿明");
		// a follows two users and is followed by a third, and all three appear as contacts,
		// grouped under their pinyin initials A, L and Z.
		for (String yuid : new String[]{zhang, li}) post("/Api/Discover/attention", "uid", a[0], "yuid", yuid);
		post("/Api/Discover/attention", "uid", amin, "yuid", a[0]);

		MyMessageActivity inbox = Robolectric.buildActivity(MyMessageActivity.class).setup().get();
		inbox.findViewById(R.id.writemessage).performClick();
		MyContactListActivity contacts = next(inbox, MyContactListActivity.class);
		ListView list = contacts.findViewById(R.id.country_lvcountry);
		waitFor(() -> list.getCount() == 3);
		assertEquals("A|阿明|", row(list, 0));
		assertEquals("L|李四|", row(list, 1));
		assertEquals("Z|张三|", row(list, 2));

		// 侧边字母条：按到 L，中间弹出 L
		SideBar sideBar = contacts.findViewById(R.id.sidrbar);
		// The bar is given a 270-pixel height so that a touch at y 115 is expected to land on the
		// letter L, which the centre overlay then shows.
		sideBar.layout(0, 0, 30, 270);
		sideBar.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 115));
		TextView letter = contacts.findViewById(R.id.dialog);
		assertEquals(View.VISIBLE, letter.getVisibility());
		assertEquals("L", letter.getText().toString());

		EditText search = contacts.findViewById(R.id.filter_edit);
		// The filter matches pinyin ("li") as well as Chinese characters ("张"), and each narrows
		// the list to one row.
		search.setText("li");
		assertEquals(1, list.getCount());
		assertEquals("L|李四|", row(list, 0));
		search.setText("张");
		assertEquals(1, list.getCount());

		list.performItemClick(null, 0, 0);
		Intent chat = shadowOf(contacts).getNextStartedActivity();
		assertEquals(ChatWithContactActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals(zhang, chat.getStringExtra("receive_id"));
		assertEquals("张三", chat.getStringExtra("nickname"));
	}

	@Test
	public void chatShowsHistorySendsToInboxAndDeletesHistory() {
		String[] b = user("13800000002");
		String[] a = login("13800000001");
		post("/Api/Message/sendMsg", "token", b[1], "receive_id", a[0], "content", "在吗");

		ChatWithContactActivity chat = chat(b[0]);
		ListView list = chat.findViewById(R.id.chat_message_listview);
		waitFor(() -> list.getCount() == 1);
		((EditText) chat.findViewById(R.id.chat_message_edite)).setText("在的，请说");
		chat.findViewById(R.id.chat_send).performClick();
		// The sent message is added to the list at once, before the server delivers it. sent then
		// waits until the row shows neither the spinner nor the failure icon.
		assertEquals(2, list.getCount());
		waitFor(() -> inbox(b[1], "0").size() == 1);
		assertEquals("在的，请说", inbox(b[1], "0").get(0).getAsJsonObject().get("content").getAsString());
		waitFor(() -> sent(list, 1));

		// 再次打开：历史只出现一次，最新的在最下面
		ChatWithContactActivity again = chat(b[0]);
		ListView list2 = again.findViewById(R.id.chat_message_listview);
		// Reopening the chat must show each message once, with the oldest at the top.
		waitFor(() -> list2.getCount() == 2);
		assertTrue(row(list2, 0).contains("在吗"));
		assertTrue(row(list2, 1).contains("在的，请说"));

		// 长按删除每一条
		for (int i = 0; i < 2; i++) {
			// Position 0 is used on both passes because each delete shrinks the list.
			list2.getOnItemLongClickListener().onItemLongClick(list2, list2, 0, 0);
			PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			popup.getContentView().findViewById(R.id.message_delete).performClick();
		}
		assertEquals(0, list2.getCount());
		waitFor(() -> history(a[1], b[0]).size() == 0);
	}

	/** 消息列表：下拉刷新不重复，点“写私信”或当前页签不清空；登录过期时提示重新登录 */
	@Test
	public void inboxRefreshKeepsRowsOnceAndExpiredSessionAsksLogin() {
		// The first check after the pull waits for any change and then requires exactly 2, so a
		// refresh that appends duplicates fails as well.
		String[] b = user("13800000002");
		String[] a = login("13800000001");
		post("/Api/Message/sendMsg", "token", b[1], "receive_id", a[0], "content", "第一条");
		MyMessageActivity inbox = Robolectric.buildActivity(MyMessageActivity.class).setup().get();
		ListView list = inbox.findViewById(R.id.lv_message);
		waitFor(() -> list.getCount() == 1);

		post("/Api/Message/sendMsg", "token", b[1], "receive_id", a[0], "content", "第二条");
		RefreshableView pull = inbox.findViewById(R.id.list_articlework_fragment_refreshable_view);
		pull.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 0));
		// An 800-pixel drag down followed by release triggers the pull-to-refresh.
		pull.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 800));
		pull.onTouchEvent(touch(MotionEvent.ACTION_UP, 800));
		waitFor(() -> list.getCount() != 1);
		assertEquals(2, list.getCount());
		assertTrue(row(list, 0).contains("第二条"));

		inbox.findViewById(R.id.writemessage).performClick();
		// Tapping "write" and the current tab must leave both rows in place.
		inbox.findViewById(R.id.unread).performClick();
		assertEquals(2, list.getCount());

		SPrefUtil.getInstance(inbox).setValue("token", "过期的token");
		// A new inbox started with a bad token must show the login-expired dialog.
		Robolectric.buildActivity(MyMessageActivity.class).setup();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals(inbox.getString(R.string.exiteLogonText2), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	/** 聊天：翻到更早的记录时每条只出现一次；空内容不发送；没有对方时关闭 */
	@Test
	public void chatPagesOlderHistoryOnceAndIgnoresEmptyMessage() {
		String[] b = user("13800000002");
		String[] a = login("13800000001");
		// Sixteen messages are one more than the page of 15, so the older page holds just the
		// first message.
		for (int i = 1; i <= 16; i++)
			post("/Api/Message/sendMsg", "token", b[1], "receive_id", a[0], "content", "第" + i + "条");

		ChatWithContactActivity chat = chat(b[0]);
		ListView list = chat.findViewById(R.id.chat_message_listview);
		waitFor(() -> list.getCount() >= 15);
		// 向上翻到顶，加载更早的一页(列表没停在最下面时会自己加载)
		list.setSelection(0);
		// Scrolling to the top loads the older page. An extra second of idle time lets any
		// repeated load finish, and the test then requires exactly 16 rows, oldest first.
		waitFor(() -> list.getCount() > 15);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(16, list.getCount());
		assertTrue(row(list, 0).contains("|第1条|"));
		assertTrue(row(list, 15).contains("|第16条|"));

		// The input is empty here, so clicking send must add no row and send nothing.
		chat.findViewById(R.id.chat_send).performClick();
		assertEquals(16, list.getCount());
		assertEquals(0, inbox(b[1], "0").size());

		// 消息没有对方的 uid：聊天页直接关闭
		assertTrue(chat("").isFinishing());
	}

	// ---- 帮助 ----

	/** 点底部菜单的消息 */
	private static MainActivity bottomMessage(MainActivity home) {
		((View) home.findViewById(R.id.message_bottom).getParent()).performClick();
		// The click goes to the icon's parent, which is the view that handles bottom-menu taps.
		return home;
	}

	/** 聊天某行已发出：没有转圈，也没有失败图标 */
	private static boolean sent(ListView list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		return row.findViewById(R.id.progress_sendmessage).getVisibility() == View.GONE
				&& row.findViewById(R.id.sendfailed).getVisibility() == View.GONE;
	}

	/**
	 * Returns the resource id the bottom message icon's drawable was created from, which is
	 * compared with message_new.
	 */
	private static int mark(MainActivity home) {
		return shadowOf(((ImageView) home.findViewById(R.id.message_bottom)).getDrawable()).getCreatedFromResId();
	}

	/**
	 * Builds a single event at x 10 and the given y, with down time and event time both 0.
	 */
	private static MotionEvent touch(int action, float y) {
		return MotionEvent.obtain(0, 0, action, 10, y, 0);
	}

	private ChatWithContactActivity chat(String receiveId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatWithContactActivity.class)
				.putExtra("receive_id", receiveId).putExtra("nickname", "对方");
		return Robolectric.buildActivity(ChatWithContactActivity.class, intent).setup().get();
	}

	/** 注册一个有昵称的用户，返回 uid */
	private String named(String phone, String nickname) {
		String[] u = user(phone);
		post("/Api/User/UserSet", "token", u[1], "nickname", nickname);
		return u[0];
	}

	/**
	 * Reads the first page of up to 30 inbox entries of the given type for the token's owner.
	 */
	private static JsonArray inbox(String token, String type) {
		return post("/Api/Message/index", "token", token, "type", type, "page", "1", "size", "30")
				.getAsJsonObject("data").getAsJsonArray("list");
	}

	private static JsonArray history(String token, String other) {
		// Reads page 0 of the chat history with the other user, 15 per page, matching the chat
		// screen's page size.
		return post("/Api/Message/history", "token", token, "receive_id", other, "page", "0", "size", "15").getAsJsonArray("data");
	}
}
