/*
 * Shows the user's liked items in two ViewPager pages, works at position 0 and articles at
 * position 1. The pager is built directly in onCreate, so tab taps always find it set. Both the
 * two tab buttons and page swipes end in isShowLine, which marks the active tab with white text
 * and a focused background and resets the other tab to black text. The header's right button does
 * nothing here.
 */
package com.quatevik.platform.activity.userinfo;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.quatevik.platform.R;
import com.quatevik.platform.activity.fragment.MyArticleZanFragment;
import com.quatevik.platform.activity.fragment.MyWorkZanFragment;
import com.quatevik.platform.common.BaseFragmentActivity;
import com.quatevik.platform.model.adpter.MainPageAdapter;
import com.quatevik.platform.util.SPrefUtil;
import com.quatevik.platform.view.HeadLineView;

import java.util.ArrayList;
import java.util.List;

//我的点赞
public class MyZanActivity extends BaseFragmentActivity implements View.OnClickListener {

	public Button workZanButton, articleZanButton;
	private boolean isShowWork = true;
	private boolean isShowArticle = true;
	private ViewPager viewPager;
	private android.app.Fragment mfragment;
	private List<Fragment> fragments;
	private MyWorkZanFragment myWorkZanFragment;
	private MyArticleZanFragment myArticleZanFragment;
	private MainPageAdapter adapter;
	private SPrefUtil sPrefUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Lays out the screen with the back icon in the header; the left button then calls
		// onBackPressed.
		setContentSubView(R.layout.my_zan_activity, getString(R.string.myZanText), R.mipmap.back, -1, false, false);
		workZanButton = (Button) findViewById(R.id.topPanel_zan_work);
		articleZanButton = (Button) findViewById(R.id.topPanel_zan_article);
		sPrefUtil = new SPrefUtil(this);
		workZanButton.setOnClickListener(this);
		articleZanButton.setOnClickListener(this);
		initPager();
	}

	@Override
	public void LeftButtonClick(HeadLineView parent, View leftImage) {
		onBackPressed();
	}

	@Override
	public void RightButtonClick(HeadLineView parent, View rightImage) {

	}

	/**
	 * Page order fixes the positions the tab handlers use: 0 for liked works, 1 for liked
	 * articles.
	 */
	private void initPager() {
		fragments = new ArrayList<Fragment>();
		fragments.add(new MyWorkZanFragment());
		fragments.add(new MyArticleZanFragment());

		viewPager = (ViewPager) findViewById(R.id.my_zan_activity_viewpager);
		adapter = new MainPageAdapter(getSupportFragmentManager(), fragments);
		viewPager.setAdapter(adapter);
		// Two pages give a limit of 1, so the page that is not showing is kept alive as well.
		viewPager.setOffscreenPageLimit(fragments.size() - 1);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());

	}

	/**
	 * A tap highlights its tab first and then moves the pager; the page change then calls
	 * setAnimation, which applies the same highlight again.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topPanel_zan_work:
			isShowLine(0);
			viewPager.setCurrentItem(0);
			break;
		case R.id.topPanel_zan_article:
			isShowLine(1);
			viewPager.setCurrentItem(1);
			break;
		default:
			break;
		}

	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {
			setAnimation(position);
		}
	}

	/**
	 * Called from onPageSelected so a swipe highlights the same tab a tap would; positions other
	 * than 0 and 1 are ignored.
	 */
	private void setAnimation(int position) {
		switch (position) {
		case 0:
			isShowLine(0);
			viewPager.setCurrentItem(0);
			break;
		case 1:
			isShowLine(1);
			viewPager.setCurrentItem(1);
			break;

		default:
			break;
		}
	}

	/**
	 * The works button uses the left-edge drawables and the articles button the right-edge ones,
	 * so the two read as one split control; only types 0 and 1 change anything.
	 */
	private void isShowLine(int type) {
		if (type == 0) {
			workZanButton.setTextColor(getResources().getColor(R.color.white));
			workZanButton.setBackgroundResource(R.drawable.button_findarticle_focused_left);
			
			articleZanButton.setTextColor(getResources().getColor(R.color.black));
			articleZanButton.setBackgroundResource(R.drawable.button_findarticle_right);
		}else if (type == 1) {
			articleZanButton.setTextColor(getResources().getColor(R.color.white));
			articleZanButton.setBackgroundResource(R.drawable.button_findarticle_focused_right);
			
			workZanButton.setTextColor(getResources().getColor(R.color.black));
			workZanButton.setBackgroundResource(R.drawable.button_findarticle_left);
		}
	}

}
