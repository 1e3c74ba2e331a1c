/*
 * Runs the launch flow under Robolectric against the test server. The splash screen, whose
 * one-second delay is run by idling the main looper, sends a first run to the guide and a later
 * run straight to the home screen. The single test seeds one artist with one work, follows the
 * guide's skip button to the home screen and checks the artist and work lists. It then waits until
 * the banner images are stored and launches again.
 */
package com.quatevik.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.AdapterView;

import com.quatevik.platform.activity.GuideActivity;
import com.quatevik.platform.activity.InitActivity;
import com.quatevik.platform.activity.MainActivity;
import com.quatevik.platform.model.adpter.MainactivityArticleWorkAdapter;
import com.quatevik.platform.model.adpter.MainactivityAuthorAdapter;
import com.quatevik.platform.util.FileUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

/** 应用的启动：首次运行经引导页到首页，首页显示服务器的艺术家和作品；之后直接进首页。README 的启动命令运行它。 */
public class StartTest extends AppTest {

	@Test
	public void firstRunGoesThroughGuideToHomeWithServerContent() {
		// The seeded artist and work are what the home screen's two lists must show.
		artistWithWork("13800000001", "春江水暖");

		Intent next = splash();
		assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
		guide.findViewById(R.id.guide_activity_skip).performClick();
		Intent home = shadowOf(guide).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());

		MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
		System.out.println("启动后到达: " + main.getClass().getSimpleName());
		AdapterView<?> artists = list(main, MainactivityAuthorAdapter.class, 1);
		System.out.println("艺术家: " + row(artists, 0));
		assertTrue(row(artists, 0).contains("13800000001"));

		((ViewPager) main.findViewById(R.id.main_activity_viewpager)).setCurrentItem(1);
		AdapterView<?> works = list(main, MainactivityArticleWorkAdapter.class, 1);
		System.out.println("作品: " + row(works, 0));
		assertTrue(row(works, 0).contains("春江水暖"));

		// 再次启动直接进首页，轮播显示首次启动时下载的服务器的三张图
		waitFor(() -> FileUtil.checkIndexImg("/banner3.png"));
		// banner3.png being stored marks that the first run finished its banner downloads, so the
		// second launch finds all three.
		Intent again = splash();
		assertEquals(MainActivity.class.getName(), again.getComponent().getClassName());
		main = Robolectric.buildActivity(MainActivity.class, again).setup().get();
		assertEquals(3, ((ViewPager) main.findViewById(R.id.viewpage_head)).getAdapter().getCount());
	}

	/** 启动页等 1 秒后打开的下一个界面 */
	private Intent splash() {
		InitActivity init = Robolectric.buildActivity(InitActivity.class).setup().get();
		// Idling the main looper for one second runs the splash screen's delayed start without
		// waiting in real time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		return shadowOf(init).getNextStartedActivity();
	}
}
