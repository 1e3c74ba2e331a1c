/*
 * Shows a first-run guide and then leaves it for MainActivity. onCreate inflates one page view for
 * each title and text pair and keeps the pages in a list. The inner pager adapter then serves that
 * list to a ViewPager. The skip view and the start button on the last page share one listener,
 * which opens MainActivity and finishes this activity. The pages are built once, and the adapter
 * only adds and removes those same view objects.
 */
package com.quatevik.platform.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quatevik.platform.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 首次启动的引导页：几页介绍，最后一页的按钮或“跳过”进入首页
 */
public class GuideActivity extends Activity {

	/**
	 * TITLES and TEXTS are read with the same index and the page count comes from TITLES.length,
	 * so TEXTS must have at least as many entries or onCreate throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private static final int[] TITLES = { R.string.guideTitle1, R.string.guideTitle2, R.string.guideTitle3 };
	private static final int[] TEXTS = { R.string.guideText1, R.string.guideText2, R.string.guideText3 };

	/**
	 * Filled completely in onCreate before the adapter is set, because getCount and
	 * instantiateItem read this list.
	 */
	private List<View> pages;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide_activity);

		View.OnClickListener startListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startMainActivity();
			}
		};
		pages = new ArrayList<View>();
		for (int i = 0; i < TITLES.length; i++) {
			// Inflated with no parent so the view is not attached yet; the ViewPager attaches it
			// in instantiateItem.
			View page = View.inflate(this, R.layout.guide_activity_page, null);
			((TextView) page.findViewById(R.id.guide_activity_page_title)).setText(TITLES[i]);
			((TextView) page.findViewById(R.id.guide_activity_page_text)).setText(TEXTS[i]);
			View start = page.findViewById(R.id.guide_activity_page_start);
			// With three titles only i == 2 shows the start button; on the other pages it keeps
			// the layout's own visibility.
			if (i == TITLES.length - 1) {// 最后一页显示进入按钮
				start.setVisibility(View.VISIBLE);
				start.setOnClickListener(startListener);
			}
			pages.add(page);
		}
		ViewPager viewPager = (ViewPager) findViewById(R.id.guide_activity_viewpager);
		viewPager.setAdapter(new GuidePagerAdapter());
		findViewById(R.id.guide_activity_skip).setOnClickListener(startListener);
	}

	// 进入首页并关闭引导页
	private void startMainActivity() {
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		// Finishing here means pressing back in MainActivity does not return to the guide.
		finish();
	}

	private class GuidePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return pages.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as its key, so identity comparison is
			// enough.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The same view object comes back each time a position is shown, so destroyItem must
			// have removed it before it is added again.
			container.addView(pages.get(position));
			return pages.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
