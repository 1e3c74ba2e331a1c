/*
 * Home screen with two pagers. The first is an auto-rotating image banner that reads pictures from
 * local folders, falls back to bundled drawables, and marks the visible image with a row of dots.
 * The second is a six-page fragment pager whose tabs sit in a horizontal scroll strip with an
 * underline under the selected tab. A background scheduler advances the banner, and scroll
 * callbacks from ToolUtil hide or show it. On each resume the screen asks the server for messages
 * and swaps the bottom message icon when the list is not empty. Back must be pressed twice within
 * two seconds to exit.
 */
package com.quatevik.platform.activity;

import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quatevik.platform.R;
import com.quatevik.platform.business.BusinessInfo;
import com.quatevik.platform.business.UpdateBusiness;
import com.quatevik.platform.common.BaseFragmentActivity;
import com.quatevik.platform.common.MyApplication;
import com.quatevik.platform.fragment.MainActivityArticleWorkFragement;
import com.quatevik.platform.fragment.MainActivityAuthorFragement;
import com.quatevik.platform.fragment.MainActivityInformationFragement;
import com.quatevik.platform.fragment.MainActivityOrganizationFragment;
import com.quatevik.platform.fragment.MainActivitySpinoffFragment;
import com.quatevik.platform.fragment.MainactivityOfHZZYFragment;
import com.quatevik.platform.model.adpter.MainActivityIndexImgAdapter;
import com.quatevik.platform.model.adpter.MainPageAdapter;
import com.quatevik.platform.model.adpter.ViewPagerAdapter;
import com.quatevik.platform.model.message.MessageIndexResponseInfo;
import com.quatevik.platform.util.FileUtil;
import com.quatevik.platform.util.ImageUtil;
import com.quatevik.platform.util.MyAqueryUtil;
import com.quatevik.platform.util.SPrefUtil;
import com.quatevik.platform.util.ToolUtil;
import com.quatevik.platform.util.UrlUtile;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class MainActivity extends BaseFragmentActivity implements ToolUtil.MyScrollListener {
	private final String TAG = MainActivity.class.getSimpleName();
	public MyAqueryUtil mAqueryUtil;
	private List<View> mLineView;
	private List<View> mView = new ArrayList<View>();
	private ViewPagerAdapter viewPager;
	private List<Drawable> mDrawable;
	private Fragment mfragment;
	private FragmentManager myManager;
	private int fragmentindex = -1;
	private long exitTime = 0;
	public boolean isFirstShowAuthorFragement = false;
	public boolean isFirstShowOrganizationFragment = false;
	public boolean isFirstShowArticleWorkFragement = false;
	public boolean isFirstShowSpinoffFragment = false;
	public boolean isFirstShowInformationFragement = false;
	public boolean isFirstShowOfHZZYFragment = false;
	private static boolean isFirstGoIn = true;// 用来标志第一次进入应用
	private android.widget.LinearLayout.LayoutParams params1;// 选中项下划线的布局参数
	private android.widget.LinearLayout.LayoutParams params2;
	private List<Fragment> fragments;// 横向滑屏的fragment
	private MainPageAdapter adapter;// 横向滑屏的adapter
	private ViewPager viewPager2;// 横向滑屏viewpager

	private ImageView main_searchall;
	public FrameLayout viepage_layout;
	private HorizontalScrollView mainScrollView;
	private LinearLayout layoutMainBody;
	private UpdateBusiness updateBusiness;// 检查版本更新的辅助类
	private BusinessInfo businessInfo;
	private String token;// 在操作时是需要传递的
	private boolean isHide = true;// 判断当前上下滑的动画需要的变量
	private boolean isShow = true;// 判断当前上下滑的动画需要的变量
	private LinearLayout mdot;// 图片上面的轮播加点的linearlayout；
	private ImageView message_bottom;// 底部后右边的消息图标；



	private ScheduledExecutorService schEcutService; // 启动、停止、安排任务的接口

	private int currentItem = 0;
	private ViewPager vip;//首页轮播

	// 触发的handel---首页轮播
	public Handler mhandler = new Handler() {

		public void handleMessage(Message msg) {

			vip.setCurrentItem(currentItem);
		}

	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentSubView(R.layout.activity_main, true);

		viepage_layout = (FrameLayout) findViewById(R.id.viepage_layout);
		mdot = (LinearLayout) findViewById(R.id.mdot);
		message_bottom = (ImageView) findViewById(R.id.message_bottom);
		// 创建业务辅助类
		updateBusiness = new UpdateBusiness(this);
		// The handler is passed in so BusinessInfo can post results back to the banner handler.
		businessInfo = new BusinessInfo(this, mhandler);
		init();
		initPager();
		upData();
		// Underlines the first tab on start and scrolls the tab strip to the left edge.
		setClickItemLine(0);

	}

	// 进行一系列初始化工作
	private void init() {
		mainScrollView = (HorizontalScrollView) findViewById(R.id.main_activity_scrollview);
		layoutMainBody = (LinearLayout) findViewById(R.id.layout_activity_main);
		params1 = new android.widget.LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, ImageUtil.dip2px(this, 1));
		params2 = new android.widget.LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, ImageUtil.dip2px(this, 0.5f));
		// 首页输播多图
		initIndexImg();
		// 中间按钮初始化
		initHorizontalView();
		//viewpager下的fragment
		initFragment();
		// 获取token
		token = SPrefUtil.getInstance(this).getValue("token", "");
		// 将当前实现的监听和接口绑定
		ToolUtil.setMyScrollListener(this);
	}


	//mainviewpager初始化
	private void initPager() {
		fragments = new ArrayList<Fragment>();
		fragments.add(new MainActivityAuthorFragement());
		fragments.add(new MainActivityArticleWorkFragement());
		fragments.add(new MainActivityOrganizationFragment());
		fragments.add(new MainActivitySpinoffFragment());
		fragments.add(new MainactivityOfHZZYFragment());
		fragments.add(new MainActivityInformationFragement());

		viewPager2 = (ViewPager) findViewById(R.id.main_activity_viewpager);
		adapter = new MainPageAdapter(getSupportFragmentManager(), fragments);

		viewPager2.setAdapter(adapter);
		// A limit of size - 1, which is 5 here, keeps all six fragments alive, so switching tabs
		// does not rebuild them.
		viewPager2.setOffscreenPageLimit(fragments.size() - 1);
		viewPager2.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	@Override
	public void isScrollUp(boolean scene) {
		// 获取自身的高度
		viepage_layout.getHeight();
		// isShow and isHide record the last state applied, so repeated scroll events in the same
		// direction do not set the visibility again. For example, two upward scrolls in a row hide
		// the banner only on the first one.
		if (scene) {
			isHide = true;
			if (isShow) {

				viepage_layout.setVisibility(View.GONE);
			}
			isShow = false;
		} else {
			isShow = true;
			if (isHide) {

				viepage_layout.setVisibility(View.VISIBLE);
			}
			isHide = false;
		}
	}

	/*
	 * 负责viewpager的滑动，与滑动下面动画的响应
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		public void onPageScrollStateChanged(int arg0) {
		}

		public void onPageScrolled(int position, float positionOffset, int positionOffsetPx) {

		}

		/**
		 * Fires for swipes and for setCurrentItem calls, and both end in setAnimation.
		 */
		public void onPageSelected(int position) {
			setAnimation(position);
		}
	}

	/*
	 * 动画响应
	 */
	private void setAnimation(int index) {
		// Each page from 1 to 5 sets its first-show flag once and calls notifyDataSetChanged only
		// on that first visit; page 0 has no flag.
		switch (index) {
			case 0:
				viewPager2.setCurrentItem(0);
				break;
			case 1:
				if (!isFirstShowArticleWorkFragement) {
					isFirstShowArticleWorkFragement = true;
					adapter.notifyDataSetChanged();
				}
				viewPager2.setCurrentItem(1);
				break;
			case 2:
				if (!isFirstShowOrganizationFragment) {
					isFirstShowOrganizationFragment = true;
					adapter.notifyDataSetChanged();
				}
				viewPager2.setCurrentItem(2);
				break;
			case 3:
				if (!isFirstShowSpinoffFragment) {
					isFirstShowSpinoffFragment = true;
					adapter.notifyDataSetChanged();
				}
				viewPager2.setCurrentItem(3);
				break;
			case 4:
				if (!isFirstShowOfHZZYFragment) {
					isFirstShowOfHZZYFragment = true;
					adapter.notifyDataSetChanged();
				}
				viewPager2.setCurrentItem(4);
				break;
			case 5:
				if (!isFirstShowInformationFragement) {
					isFirstShowInformationFragement = true;
					adapter.notifyDataSetChanged();
				}
				viewPager2.setCurrentItem(5);
				break;

		}
		setClickItemLine(index);
	}

	// 接口中的中间选项按钮动态的改变，处理横向滑屏滑动
	private void hsvScrollType(int index) {
		// 处理横向滑屏滑动
		int itemwidth = mainScrollView.getChildAt(0).getWidth();
		// When index < 3 the strip scrolls back to the start. Otherwise it scrolls by (index - 2)
		// sevenths of the strip width; for example, a width of 700 px and index 4 give (4 - 2) *
		// 700 / 7 = 200 px. When fragmentindex is not below index, an index above 4 jumps the
		// strip to its right end.
		if (fragmentindex < index) {
			if (index < 3) {
				mainScrollView.smoothScrollTo(0, 0);
			} else {
				mainScrollView.smoothScrollTo((index - 2) * (itemwidth) / 7, 0);
			}
		} else {
			if (index > 4) {
				mainScrollView.fullScroll(View.FOCUS_RIGHT);
			} else {
				mainScrollView.smoothScrollTo((index - 2) * (itemwidth) / 7, 0);
			}
		}

	}

	// 公共操作
	private void upData() {
		// 检查更新
		// 只在第一次的时候检查更新
		if (isFirstGoIn) {
			// isFirstGoIn is static, so it outlives this activity instance. The update check and
			// the user-info request therefore run once per process. The user-info request is sent
			// only when both token and uid are stored.
			updateBusiness.checkUpdate(false);
			String userId = sPrefUtil.getValue("uid", "");
			if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(userId)) {
				businessInfo.getUserInfo(userId, "", "1");
			}
			isFirstGoIn = false;
		}

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stores the new intent so later getIntent calls see it instead of the one that first
		// created the activity.
		setIntent(intent);
	}

	@Override
	protected void onStart() {
		// A new executor is made on each start because onStop shuts the previous one down. The
		// task first runs after 1 second and then every 5 seconds.
		schEcutService = Executors.newSingleThreadScheduledExecutor();
		schEcutService.scheduleAtFixedRate(new ScrollTask(), 1, 5,
				TimeUnit.SECONDS);

		super.onStart();
	}

	private class ScrollTask implements Runnable {

		@Override
		public void run() {
			synchronized (viewPager) {
				// Wraps around at the banner size; for example, with 4 pages, index 3 goes back to
				// 0. The message is only posted here, because the page change has to happen on the
				// main thread.
				currentItem = (currentItem + 1) % mView.size();
				mhandler.obtainMessage().sendToTarget();
			}

		}
	}
	@Override
	protected void onResume() {

		super.onResume();
		// Resets the icon to the default first, so it changes only if the request below finds
		// messages.
		message_bottom.setImageResource(R.mipmap.bottommenu_message);
		// 登录或退出后回到首页，token 已变
		token = SPrefUtil.getInstance(this).getValue("token", "");
		RequestDataFromServer(1, 10, 0);
	}

	@Override
	protected void onStop() {
		// 当Activity不可见的时候停止切换
		schEcutService.shutdown();
		super.onStop();
	}

	// 向服务器请求消息列表，有消息时显示新消息图标
	public void RequestDataFromServer(int page, int size,
			int type) {
		// All values are sent as strings in a JSON POST body.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("token", token);
		params.put("type", "" + type);
		params.put("page", "" + page);
		params.put("size", "" + size);
		JSONObject jsonObject = new JSONObject(params);
		RequestQueue requestQueue = MyApplication.requestQueue(this);
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
				Request.Method.POST, UrlUtile.BASEURL + "Api/Message/index",
				jsonObject, new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject json) {
						String code;
						try {
							code = json.getString("code");
							String data = json.getString("data");
							Gson gson = new Gson();
							// 首先判断数据不为空
							if (!TextUtils.isEmpty(data)
									&& ("200").equals(code)) {
								MessageIndexResponseInfo responseDataIndex = gson
										.fromJson(data,
												MessageIndexResponseInfo.class);
								// A non-empty message list shows the new-message icon, and an
								// empty list restores the default.
								if (responseDataIndex.getList().size() > 0) {
									// 有消息
									MainActivity.this.runOnUiThread(new Runnable() {

										@Override
										public void run() {
											message_bottom
													.setImageResource(R.drawable.message_new);
										}
									});

								} else {
									MainActivity.this.runOnUiThread(new Runnable() {

										@Override
										public void run() {
											message_bottom
													.setImageResource(R.mipmap.bottommenu_message);
										}
									});
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				},// 请求失败的回调函数
				new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
					}
				});
		requestQueue.add(jsonObjectRequest);
	}

	// 中间滑屏的总六个选项的单击事件
	private void initHorizontalView() {
		findViewById(R.id.author).setOnClickListener(mclickListener);
		findViewById(R.id.articlework).setOnClickListener(mclickListener);
		findViewById(R.id.orgnization).setOnClickListener(mclickListener);
		findViewById(R.id.yanshengpin).setOnClickListener(mclickListener);
		findViewById(R.id.zixun).setOnClickListener(mclickListener);
		findViewById(R.id.ziyuan).setOnClickListener(mclickListener);

	}

	// 滑屏的六部分
	private void initFragment() {
		myManager = getFragmentManager();
	}

	// 首页轮播
	private void initIndexImg() {
		mDrawable = new ArrayList<Drawable>();
		// 去文件中寻找是否存在数据(如果不存在把原来的图片放进去)
		File mindexFile = new File(FileUtil.PATH_INDEXPICTURE);
		File mindexFile2 = new File(FileUtil.PATH_INDEXPICTURE2);
		File[] files;
		Drawable mIndexDrawble;
		// The first folder is used when it has files, and the second is checked only if the first
		// has none. Subdirectories are skipped, and each file is loaded with
		// Drawable.createFromPath.
		if (FileUtil.hasFiles(mindexFile)) {

			if (mindexFile.exists()) {

				files = mindexFile.listFiles();
				if (files != null) {
					for (File file : files) {
						// 过滤目录
						if (file.isDirectory()) {
							continue;
						} else {
							mIndexDrawble = Drawable.createFromPath(file
									.getAbsolutePath());
							mDrawable.add(mIndexDrawble);
						}
					}
				}
			}
		} else if (FileUtil.hasFiles(mindexFile2)) {
			if (mindexFile2.exists()) {
				files = mindexFile2.listFiles();
				if (files != null) {
					for (File file : files) {
						// 过滤目录
						if (file.isDirectory()) {
							continue;
						} else {
							mIndexDrawble = Drawable.createFromPath(file
									.getAbsolutePath());
							mDrawable.add(mIndexDrawble);
						}
					}
				}
			}
		} else {
			// 都没有数据，把图片隐藏
			viepage_layout.setVisibility(View.GONE);
		}
		// 图片数量为0的
		if (mDrawable.size() <= 0) {
			// Four bundled drawables stand in when no picture was loaded, so the banner always has
			// pages to cycle through.
			mDrawable.add(this.getResources().getDrawable(
					R.drawable.abc_btn_check_material));
			mDrawable.add(this.getResources().getDrawable(
					R.drawable.abc_ab_share_pack_mtrl_alpha));
			mDrawable.add(this.getResources().getDrawable(
					R.drawable.abc_btn_check_to_on_mtrl_000));
			mDrawable.add(this.getResources().getDrawable(
					R.drawable.abc_btn_default_mtrl_shape));
		}
		MainActivityIndexImgAdapter mhsv = new MainActivityIndexImgAdapter(
				this, mDrawable);
		vip = (ViewPager) findViewById(R.id.viewpage_head);

		for (int i = 0; i < mhsv.getCount(); i++) {
			// One view is built per adapter position, and mView then drives both the banner
			// adapter and the ScrollTask modulo.
			mView.add(mhsv.getView(i, null, vip));
		}

		viewPager = new ViewPagerAdapter(this, mView);
		vip.setAdapter(viewPager);
		vip.setOnPageChangeListener(mPageChangeListener);

		main_searchall = (ImageView) findViewById(R.id.main_searchall);
		main_searchall.setOnClickListener(mclickListener);
		showViewPagerPositionInfo(0);
	}

	// 首页轮播里的监听类

	ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {
		public void onPageScrollStateChanged(int state) {
		}

		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		public void onPageSelected(int position) {
			// Syncing currentItem on a manual swipe makes the next automatic step continue from
			// the page the user chose.
			currentItem = position;
			showViewPagerPositionInfo(position);
		}
	};

	// 中间的监听类
	private View.OnClickListener mclickListener = new View.OnClickListener() {

		public void onClick(View v) {

			// Each tab sets its first-show flag on the first click, underlines its tab and
			// switches the pager. This mirrors setAnimation, which also handles the swipe that
			// setCurrentItem triggers.
			switch (v.getId()) {
				case R.id.main_searchall:
					showSearchMenue();
					break;
				case R.id.author:
					setClickItemLine(0);
					viewPager2.setCurrentItem(0);
					break;
				case R.id.articlework:
					if (!isFirstShowArticleWorkFragement) {
						isFirstShowArticleWorkFragement = true;
						adapter.notifyDataSetChanged();
					}
					setClickItemLine(1);
					viewPager2.setCurrentItem(1);
					break;
				case R.id.orgnization:
					if (!isFirstShowOrganizationFragment) {
						isFirstShowOrganizationFragment = true;
						adapter.notifyDataSetChanged();
					}
					setClickItemLine(2);
					viewPager2.setCurrentItem(2);
					break;
				case R.id.yanshengpin:

					if (!isFirstShowSpinoffFragment) {
						isFirstShowSpinoffFragment = true;
						adapter.notifyDataSetChanged();
					}
					setClickItemLine(3);
					viewPager2.setCurrentItem(3);
					break;
				case R.id.ziyuan:
					if (!isFirstShowOfHZZYFragment) {
						isFirstShowOfHZZYFragment = true;
						adapter.notifyDataSetChanged();
					}
					setClickItemLine(4);
					viewPager2.setCurrentItem(4);
					break;
				case R.id.zixun:
					if (!isFirstShowInformationFragement) {
						isFirstShowInformationFragement = true;
						adapter.notifyDataSetChanged();
					}
					setClickItemLine(5);
					viewPager2.setCurrentItem(5);
					break;
			}
		}
	};

	private void showSearchMenue() {
		// 显示搜索页
		Intent intent = new Intent(this, SearchActivity.class);
		startActivity(intent);
	}

	// 设置选择界面
	private void setClickItemLine(int index) {
		// The six underline views are looked up once and cached in tab order, so list index i
		// matches pager page i.
		if (mLineView == null) {
			mLineView = new ArrayList<View>();
			mLineView.add(findViewById(R.id.line_1));
			mLineView.add(findViewById(R.id.line_2));
			mLineView.add(findViewById(R.id.line_3));
			mLineView.add(findViewById(R.id.line_4));
			mLineView.add(findViewById(R.id.line_5));
			mLineView.add(findViewById(R.id.line_6));
		}
		View view;
		for (int i = 0; i < mLineView.size(); i++) {
			view = mLineView.get(i);
			// The selected tab gets a visible 1 dp line; the others get an invisible 0.5 dp line.
			if (i == index) {
				view.setLayoutParams(params1);
				view.setVisibility(View.VISIBLE);
			} else {
				view.setLayoutParams(params2);
				view.setVisibility(View.INVISIBLE);
			}
		}
		hsvScrollType(index);

	}

	// 设置点的状态
	private void showViewPagerPositionInfo(int position) {
		// The dots are created on the first call only, one per banner page with 5 dp side margins;
		// later calls just recolor them.
		if (mdot.getChildCount() <= 0) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(ImageUtil.dip2px(this, 5), 0,
					ImageUtil.dip2px(this, 5), 0);
			for (int i = 0; i < viewPager.getCount(); i++) {
				// 添加白点
				ImageView imageView = new ImageView(this);
				imageView.setLayoutParams(params);

				mdot.addView(imageView);

			}
		}

		// 设置点的状态
		for (int i = 0; i < mdot.getChildCount(); i++) {

			ImageView imageView = (ImageView) mdot.getChildAt(i);
			// The dot at the current position gets the white image and every other dot gets the
			// plain one.
			if (i == position) {
				imageView.setImageResource(R.mipmap.white_dot);
			} else {
				imageView.setImageResource(R.mipmap.dot);
			}
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {

			// With no popup, the first Back shows a toast and starts a 2000 ms window, and a
			// second Back inside that window finishes the activity. Both presses are consumed.
			if (this.popupForAuthor == null) {
				if ((System.currentTimeMillis() - exitTime) > 2000) {
					Toast.makeText(getApplicationContext(),
							R.string.tipAgainExit, Toast.LENGTH_SHORT).show();
					exitTime = System.currentTimeMillis();
				} else {
					finish();
				}
				return true;
			} else {
				// A showing popup is dismissed instead of exiting; if the popup exists but is
				// hidden, the key falls through to the default handling.
				if (this.popupForAuthor.isShowing()) {
					this.popupForAuthor.dismiss();
					return false;
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}

}
