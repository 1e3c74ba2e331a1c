/*
 * Shows the user's collections on two swipeable pages, works first and articles second, with two
 * top buttons acting as tabs. A button click and a swipe both go through isShowLine to restyle the
 * buttons, which keeps the highlighted tab and the visible page in step. The fragments are created
 * once in initPager and handed to the adapter.
 */
package com.quatevik.platform.activity.userinfo;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.quatevik.platform.R;
import com.quatevik.platform.activity.fragment.MyArticleCollectFragment;
import com.quatevik.platform.activity.fragment.MyWorkCollectFragment;
import com.quatevik.platform.common.BaseFragmentActivity;
import com.quatevik.platform.model.adpter.MainPageAdapter;
import com.quatevik.platform.util.SPrefUtil;
import com.quatevik.platform.util.dbDao.MyWorkCollectDBUtil;
import com.quatevik.platform.util.json.CollectInfo;
import com.quatevik.platform.view.HeadLineView;

import java.util.ArrayList;
import java.util.List;

public class MyCollectActivity extends BaseFragmentActivity implements View.OnClickListener{

	public Button workCollectButton;
	/** 文章收藏  */
	public Button articleCollectButton;
	
	private MyWorkCollectDBUtil myWorkCollectDBUtil;
	private SPrefUtil sPrefUtil;
	private int page = 1;
	
	private ViewPager viewPager ;
	private List<Fragment> fragments;
	private MainPageAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentSubView(R.layout.my_collect_activity, getString(R.string.myCollectText), R.mipmap.back, -1, false, false);
		
		workCollectButton = (Button) findViewById(R.id.topPanel_collect_work);
		articleCollectButton = (Button) findViewById(R.id.topPanel_collect_article);
		
		sPrefUtil = new SPrefUtil(MyCollectActivity.this);
		
		myWorkCollectDBUtil = new MyWorkCollectDBUtil(MyCollectActivity.this);
		collectList = new ArrayList<CollectInfo>();
		
		workCollectButton.setOnClickListener(this);
		articleCollectButton.setOnClickListener(this);
		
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
	 * 初始化ViewPager
	 */
	private void initPager() {
		fragments = new ArrayList<Fragment>();
		fragments.add(new MyWorkCollectFragment());
		fragments.add(new MyArticleCollectFragment());
		
		viewPager = (ViewPager) findViewById(R.id.my_collect_activity_viewpager);
		adapter = new MainPageAdapter(getSupportFragmentManager(),fragments);
		viewPager.setAdapter(adapter);
		// With two fragments the limit is 1, so the page not on screen stays loaded and keeps its
		// state while the user switches tabs.
		viewPager.setOffscreenPageLimit(fragments.size()-1);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	@Override
	public void onClick(View v) {
			// The indexes 0 and 1 match the order in which initPager adds the fragments, so each
			// button maps to its page.
			switch (v.getId()) {
			case R.id.topPanel_collect_work:
				isShowLine(0);
				viewPager.setCurrentItem(0);
				break;
				
			case R.id.topPanel_collect_article:
				isShowLine(1);
				viewPager.setCurrentItem(1);
				break;
			}
	}
	
	/**
	 * Only onPageSelected does any work; the scroll callbacks are left empty.
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * 滚动状态改变。其中state这个参数有三种状态（0，1，2）。
		 * state==1的时辰默示正在滑动，
		 * state==2的时辰默示滑动完毕了，
		 * state==0的时辰默示什么都没做。
		 */
		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			setAnimation(position);// 设置动画
		}
	}
	
	/** 切换选中按钮的样式  */
	private void isShowLine(int type){
		// Only 0 and 1 are handled, and any other value leaves the buttons unchanged. The selected
		// tab gets white text and a focused background; the other gets black text and the plain
		// background.
		if(type == 0){
			workCollectButton.setTextColor(getResources().getColor(R.color.white));
			workCollectButton.setBackgroundResource(R.drawable.button_findarticle_focused_left);
			
			articleCollectButton.setTextColor(getResources().getColor(R.color.black));
			articleCollectButton.setBackgroundResource(R.drawable.button_findarticle_right);
		}else if(type == 1){
			articleCollectButton.setTextColor(getResources().getColor(R.color.white));
			articleCollectButton.setBackgroundResource(R.drawable.button_findarticle_focused_right);
			
			workCollectButton.setTextColor(getResources().getColor(R.color.black));
			workCollectButton.setBackgroundResource(R.drawable.button_findarticle_left);
		}
	}
	/** 动画  */
	private void setAnimation(int position){
		// No animation runs here. It restyles the tabs and sets the page that is already selected,
		// which ViewPager treats as no change, so onPageSelected does not fire again.
		switch (position) {

		case 0:
			isShowLine(0);
			viewPager.setCurrentItem(0);
			break;
		case 1:
			isShowLine(1);
			viewPager.setCurrentItem(1);
			break;
		}
	}
	
	private MyWorkCollectFragment myWorkCollectFragment;//作品收藏
	private MyArticleCollectFragment myArticleCollectFragment;//文章收藏
	
	private List<CollectInfo> collectList;
	private Fragment mfragment;
	
}
