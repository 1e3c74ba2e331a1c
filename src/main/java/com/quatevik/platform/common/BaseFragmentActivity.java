/*
 * Base activity that wraps each subclass screen in a shared frame: a swipe-to-finish layout, a
 * headline bar, a content area and a bottom menu, all from activity_baseactivity. onCreate sets
 * that frame, registers the activity with ActivityManager and fills the view holder. Subclasses
 * then call a setContentSubView overload to inflate their own layout into the content area and set
 * up the headline. The bottom-menu handlers all go through handleBottomMenuClick, which needs a
 * stored uid before it navigates or opens the author popup. While that popup is open, a gray
 * background view is shown and ispopupForAuthorShowing is true; back, finish, the popup's click
 * listener and its dismiss listener all hide the overlay again.
 */
package com.quatevik.platform.common;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.quatevik.platform.R;
import com.quatevik.platform.activity.MainActivity;
import com.quatevik.platform.activity.PublishArticleActivity;
import com.quatevik.platform.activity.PublishWorkActivity;
import com.quatevik.platform.activity.account.LoginActivity;
import com.quatevik.platform.activity.find.FindArtistActivity;
import com.quatevik.platform.activity.message.MyMessageActivity;
import com.quatevik.platform.activity.userinfo.UserInfoActivity;
import com.quatevik.platform.util.ActivityManager;
import com.quatevik.platform.util.ImageUtil;
import com.quatevik.platform.util.MyAqueryUtil;
import com.quatevik.platform.util.SPrefUtil;
import com.quatevik.platform.view.HeadLineView;
import com.quatevik.platform.view.SildingFinishLayout;

/**
 * Activity的基类
 */
public class BaseFragmentActivity extends FragmentActivity implements
		HeadLineView.OnHeadLeftRightButtonListener {
	/**
	 * Same object as this; the anonymous listeners use it because inside them this means the
	 * listener.
	 */
	private BaseFragmentActivity instance;
	public ViewHolder mViewHolder;
	private LayoutInflater mInflater;
	public MyAqueryUtil mAqueryUtil;
	public ActivityManager mactivityManager;
	/**
	 * One listener shared by the popup's buttons. It is created in initBaseActivityView, so
	 * ShowAuthorMenu only works after that has run.
	 */
	private MClickListner mClickListner;
	/**
	 * Null until the author menu is first opened; ShowAuthorMenu builds a new popup on every call.
	 */
	public PopupWindow popupForAuthor;
	/**
	 * Set true when the popup is shown and cleared by its dismiss listener; handleBottomMenuClick
	 * uses it so that a second author tap closes the menu.
	 */
	private boolean ispopupForAuthorShowing;
	/**
	 * Holds the uid and account_type values; it is created before initBaseActivityView runs.
	 */
	public SPrefUtil sPrefUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The frame must be set first, because the findViewById calls in initBaseActivityView look
		// up views inside it.
		setContentView(R.layout.activity_baseactivity);
		instance = this;
		sPrefUtil = new SPrefUtil(this);
		initBaseActivityView();
	}

	/**
	 * 初始化该基类的通用UI
	 */
	protected void initBaseActivityView() {
		mactivityManager = ActivityManager.getInstance();
		// Puts this activity on the shared stack that popActivity and startNextActivity work on.
		mactivityManager.pushActivity(this);
		mViewHolder = new ViewHolder();
		mClickListner = new MClickListner();
		mViewHolder.sildingFinishLayout = (SildingFinishLayout) findViewById(R.id.slide_layout);
		mViewHolder.headLine = (HeadLineView) findViewById(R.id.Sliding_head);
		mViewHolder.contentLinearLayout = (LinearLayout) findViewById(R.id.contentLinearLayout);
		mViewHolder.sildingFinishLayout
				.setOnSildingFinishListener(new SildingFinishLayout.OnSildingFinishListener() {

					@Override
					public void onSildingFinish() {
						// A completed swipe finishes the activity; finish also closes any open
						// author popup.
						instance.finish();
					}
				});

		// The swipe gesture is tracked on the content area that holds the subclass layout.
		mViewHolder.sildingFinishLayout
				.setTouchView(mViewHolder.contentLinearLayout);
		mViewHolder.headLine.setHeadLeftRightListener(instance);
		mInflater = LayoutInflater.from(instance);
		mAqueryUtil = new MyAqueryUtil(this);
	}

	/**
	 * android物理返回键的回调
	 */
	@Override
	public void onBackPressed() {
		// Back first closes an open author popup and its gray overlay. Only when no popup is open
		// does it leave, through ActivityManager.popActivity rather than the default back
		// handling.
		if (popupForAuthor != null && popupForAuthor.isShowing()) {
			findViewById(R.id.background_gray).setVisibility(View.GONE);
			popupForAuthor.dismiss();
		} else
			mactivityManager.popActivity(this);

	}

	@Override
	public void finish() {
		super.finish();
		// Closes the popup and overlay, so they do not stay up when the activity ends, for example
		// after a swipe.
		if (popupForAuthor != null && popupForAuthor.isShowing()) {
			findViewById(R.id.background_gray).setVisibility(View.GONE);
			popupForAuthor.dismiss();
		}
	}

	/**
	 * 设置显示子类的View布局并设置头标题
	 * 
	 * 不显示左右图片和右边的文字,按isShowBottomMenu决定是否显示底部菜单栏
	 * 
	 * @param layoutId
	 * @param title
	 * @param isShowBottomMenu
	 */
	protected void setContentSubView(int layoutId, String title,
			boolean isShowBottomMenu) {
		// Passes -1 for both images, so the headline shows only the title. The bottom menu is
		// hidden only when isShowBottomMenu is false.
		setContentSubView(layoutId, title, -1, -1, false);
		if (!isShowBottomMenu) {
			hideBottomMenu();
		}
		if (title != null) {
			mViewHolder.headLine.setText(title);
			mViewHolder.headLine.setTextSize(16);
		}
	}

	/**
	 * 隐藏整个头布局部分
	 * 
	 * @param layoutId
	 * @param isShowBottomMenu
	 */
	protected void setContentSubView(int layoutId, boolean isShowBottomMenu) {
		// The whole headline is hidden; the empty title passed on is still written to it, but it
		// cannot be seen.
		mViewHolder.headLine.setVisibility(View.GONE);
		setContentSubView(layoutId, "", -1, -1, false);
		if (!isShowBottomMenu) {
			hideBottomMenu();
		}

	}

	/**
	 * 设置显示子类的View布局并设置头标题
	 * 
	 * 不显示右边的文字,按isShowBottomMenu决定是否显示底部菜单栏
	 * 
	 * @param layoutId
	 * @param title
	 * @param leftImageId
	 * @param isShowBottomMenu
	 */
	protected void setContentSubView(int layoutId, String title,
			int leftImageId, boolean isShowBottomMenu) {
		// Only the left image is set; the right item stays unset because -1 is passed.
		setContentSubView(layoutId, title, leftImageId, -1, false);
		if (!isShowBottomMenu) {
			hideBottomMenu();
		}
		if (title != null) {
			mViewHolder.headLine.setText(title);
			mViewHolder.headLine.setTextSize(16);
		}
	}

	/**
	 * 设置显示子类的View布局并设置头标题
	 * 
	 * 显示底部的菜单栏
	 * 
	 * @param layoutId
	 * @param title 标题
	 * @param leftImageId 左边的ImageID
	 *            -1即不显示就行
	 * @param rightId 右边文字或者ImageID
	 *            -1即不显示就行
	 * @param isRightImageId 表示rightId是否是ImageID
	 */
	protected void setContentSubView(int layoutId, String title,
			int leftImageId, int rightId, boolean isRightImageId) {
		// Inflating with the content area as parent but without attaching gives the child that
		// parent's layout params. The old children are removed, so a second call replaces the
		// content instead of stacking it. If the inflater is still null, no content is added, but
		// the headline is still set.
		if (mInflater != null && mViewHolder.contentLinearLayout != null) {
			View view = mInflater.inflate(layoutId,
					mViewHolder.contentLinearLayout, false);
			if (mViewHolder.contentLinearLayout.getChildCount() != 0) {
				mViewHolder.contentLinearLayout.removeAllViews();
			}
			mViewHolder.contentLinearLayout.addView(view);
		}
		if (title != null) {
			mViewHolder.headLine.setText(title);
			mViewHolder.headLine.setTextSize(16);
		}
		// -1 is the marker for "no image here".
		if (leftImageId != -1) {
			mViewHolder.headLine.setLeftImage(leftImageId);
		}
		// When isRightImageId is false, rightId is used as a text resource id. The right item's
		// size is 14 in this overload.
		if (isRightImageId) {
			if (rightId != -1) {
				mViewHolder.headLine.setRightImage(rightId);
				mViewHolder.headLine.setRightSize(14);
			}
		} else {
			if (rightId != -1) {
				mViewHolder.headLine.setRightText(rightId);
				mViewHolder.headLine.setRightSize(14);
			}
		}
	}

	/**
	 * 设置显示子类的View布局并设置头标题
	 * 
	 * 按isShowBottomMenu决定是否显示底部菜单栏
	 * 
	 * @param layoutId
	 * @param title 标题
	 * @param leftImageId 左边的ImageID
	 *            -1即不显示就行
	 * @param rightId 右边文字或者ImageID
	 *            -1即不显示就行
	 * @param isRightImageId 表示rightId是否是ImageID
	 * @param isShowBottomMenu
	 */
	protected void setContentSubView(int layoutId, String title,
			int leftImageId, int rightId, boolean isRightImageId,
			boolean isShowBottomMenu) {
		// Works the same as the five-argument overload, but the right item's size is 12 and the
		// bottom menu can be hidden afterwards.
		if (mInflater != null && mViewHolder.contentLinearLayout != null) {
			View view = mInflater.inflate(layoutId,
					mViewHolder.contentLinearLayout, false);
			if (mViewHolder.contentLinearLayout.getChildCount() != 0) {
				mViewHolder.contentLinearLayout.removeAllViews();
			}
			mViewHolder.contentLinearLayout.addView(view);
		}
		if (title != null) {
			mViewHolder.headLine.setText(title);
			mViewHolder.headLine.setTextSize(16);
		}
		if (leftImageId != -1) {
			mViewHolder.headLine.setLeftImage(leftImageId);
		}
		if (isRightImageId) {
			if (rightId != -1) {
				mViewHolder.headLine.setRightImage(rightId);
				mViewHolder.headLine.setRightSize(12);
			}
		} else {
			if (rightId != -1) {
				mViewHolder.headLine.setRightText(rightId);
				mViewHolder.headLine.setRightSize(12);
			}
		}
		if (!isShowBottomMenu) {
			hideBottomMenu();
		}
	}

	/**
	 * Click handler for the popup's buttons and the sure_login id. sure_login opens LoginActivity
	 * and pops this activity; the publish ids open the matching publish screen. After any click,
	 * an open popup and its overlay are closed.
	 */
	class MClickListner implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.sure_login:
				mactivityManager.startNextActivity(LoginActivity.class);
				mactivityManager.popActivity(instance);
				break;
			case R.id.publishwork:
				mactivityManager.startNextActivity(PublishWorkActivity.class);
				break;
			case R.id.publisharticle:
				mactivityManager.startNextActivity(PublishArticleActivity.class);
				break;
			}
			if (popupForAuthor != null && popupForAuthor.isShowing()) {
				findViewById(R.id.background_gray).setVisibility(View.GONE);
				popupForAuthor.dismiss();
			}
		}

	}

	/**
	 * Views of the shared frame, set in initBaseActivityView; subclasses reach them through
	 * mViewHolder.
	 */
	public class ViewHolder {
		public LinearLayout contentLinearLayout;
		public HeadLineView headLine;
		public SildingFinishLayout sildingFinishLayout;
	}

	/**
	 * Headline左边按钮的回调
	 */
	@Override
	public void LeftButtonClick(HeadLineView parent, View leftImage) {

	}

	/**
	 * Headline右边按钮的回调
	 */
	@Override
	public void RightButtonClick(HeadLineView parent, View rightImage) {

	}

	/**
	 * 根据传入的Activity.class文件跳转到相应的页面
	 * @param className
	 */
	private void handleBottomMenuClick(Class<? extends BaseFragmentActivity> className) {
		// A missing or empty uid counts as logged out, so every menu button then leads to the
		// login screen.
		String uid=sPrefUtil.getValue("uid", "");
		if (!TextUtils.isEmpty(uid)) {
			boolean isShowAuthor = true;
			// If the author popup is open, this tap only closes it. isShowAuthor becomes false,
			// which stops a null target below from reopening the popup at once.
			if (popupForAuthor != null && ispopupForAuthorShowing) {
				findViewById(R.id.background_gray).setVisibility(View.GONE);
				isShowAuthor = false;
				popupForAuthor.dismiss();
			}
			// A null target means the author button: show the popup instead of navigating.
			if (className == null) {
				if (isShowAuthor)
					ShowAuthorMenu();
			} else {
				// A tap on the button for the current screen does nothing. Otherwise the target
				// screen starts, and this one is popped unless it is MainActivity, which stays
				// underneath. Example: from FindArtistActivity, goMessage starts MyMessageActivity
				// and pops FindArtistActivity; from MainActivity, MainActivity stays.
				if (!getClass().equals(className)) {
					// 如果当前在主页,则不用销毁界面
					boolean isHome = getClass().equals(MainActivity.class);
					mactivityManager.startNextActivity2(className);
					if (!isHome) {
						mactivityManager.popActivity2(this);
					}
				}
			}

		} else {
			showLognTips();
		}
	}

	/**
	 * 显示作者模块的弹出框界面
	 */
	private void ShowAuthorMenu() {
		Display display = this.getWindow().getWindowManager()
				.getDefaultDisplay();
		// Defaults to an empty string, so a missing value takes the else branch below.
		String userType = sPrefUtil.getValue("account_type", "");
		// An earlier popup is dismissed before a new one replaces it; its dismiss listener resets
		// the overlay and the flag.
		if (popupForAuthor != null) {
			popupForAuthor.dismiss();
		}
		View popupContenView = View.inflate(this,
				R.layout.layout_bottommenu_author, null);
		// Account type "1" hides the publish-work entry and its divider, and uses half the height.
		// Example with a display width of 720: width 720*5/12=300; height 720*25/144=125 for type
		// "1", otherwise 720*25/72=250.
		if (userType.equals("1")) {
			popupContenView.findViewById(R.id.publishwork).setVisibility(
					View.GONE);
			popupContenView.findViewById(R.id.layout_bottommenu_author_lineView)
					.setVisibility(View.GONE);
			popupForAuthor = new PopupWindow(popupContenView,
					display.getWidth() * 5 / 12,
					display.getWidth() * 25 / 144);
		} else {
			popupContenView.findViewById(R.id.publishwork).setVisibility(
					View.VISIBLE);
			popupContenView.findViewById(R.id.layout_bottommenu_author_lineView)
					.setVisibility(View.VISIBLE);
			popupForAuthor = new PopupWindow(popupContenView,
					display.getWidth() * 5 / 12,
					display.getWidth() * 25 / 72);
		}

		// Set together with outside touch and focus, so that a tap outside the popup dismisses it.
		popupForAuthor.setBackgroundDrawable(new BitmapDrawable());
		popupForAuthor.setOutsideTouchable(true); // 设置点击后消失
		popupForAuthor.setFocusable(true);
		popupForAuthor.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				// Runs whenever the popup closes, by any path, and keeps the overlay and the flag
				// in step with it.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						findViewById(R.id.background_gray).setVisibility(
								View.GONE);
						ispopupForAuthorShowing = false;
					}
				});

			}
		});

		popupContenView.findViewById(R.id.publisharticle).setOnClickListener(
				mClickListner);
		popupContenView.findViewById(R.id.publishwork).setOnClickListener(
				mClickListner);
		if (popupForAuthor != null) {
			// The popup hangs from the bottommenu view, shifted right by 7/24 of the display width
			// (210 px when it is 720 wide) and down by 10 dp.
			if (!popupForAuthor.isShowing()) {
				findViewById(R.id.background_gray)
						.setVisibility(View.VISIBLE);
				popupForAuthor.showAsDropDown(
						findViewById(R.id.bottommenu),
						display.getWidth() * 7 / 24,
						ImageUtil.dip2px(this, 10));
				ispopupForAuthorShowing = true;
			}
		}
	}

	/**
	 * 隐藏掉子类Activity的底部菜单栏
	 */
	protected void hideBottomMenu() {
		((MyAqueryUtil) mAqueryUtil.id(R.id.bottommenu)).visibility(View.GONE);
	}

	/**
	 * 跳转到登录界面
	 */
	public void showLognTips() {
		// Only starts LoginActivity; this activity stays on the stack.
		mactivityManager.startNextActivity(LoginActivity.class);
	}

	/**
	 * 跳转到首页
	 * 
	 * @param view
	 */
	public void goHome(View view) {
		handleBottomMenuClick(MainActivity.class);
	}

	/**
	 * 跳转到发现页
	 * 
	 * @param view
	 */
	public void goFound(View view) {
		handleBottomMenuClick(FindArtistActivity.class);
	}

	/**
	 * 跳转到作者模块
	 * 
	 * @param view
	 */
	public void goAuthor(View view) {
		// A null target selects the author popup instead of navigation.
		handleBottomMenuClick(null);
	}

	/**
	 * 跳转到消息页面
	 * 
	 * @param view
	 */
	public void goMessage(View view) {
		handleBottomMenuClick(MyMessageActivity.class);
	}

	/**
	 * 跳转到个人信息页面
	 * 
	 * @param view
	 */
	public void goUserInfo(View view) {
		handleBottomMenuClick(UserInfoActivity.class);
	}

}
