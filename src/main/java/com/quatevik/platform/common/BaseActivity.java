/*
 * Base screen that other activities extend to share one shell layout: a slide-to-finish container,
 * a header bar, a content area and a bottom menu. onCreate loads the shell and registers the
 * activity with ActivityManager. Subclasses then call a setContentSubView overload to put their
 * own layout into the content area and set up the header. The bottom menu either opens the author
 * popup, which links to the article and work publishing screens, or switches to another screen
 * once the user is logged in. The popup is shown above a gray background view that every dismissal
 * path hides again.
 */
package com.quatevik.platform.common;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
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
import com.quatevik.platform.util.ActivityManager;
import com.quatevik.platform.util.ImageUtil;
import com.quatevik.platform.util.MyAqueryUtil;
import com.quatevik.platform.util.SPrefUtil;
import com.quatevik.platform.view.HeadLineView;
import com.quatevik.platform.view.SildingFinishLayout;

/**
 * 基础activity
 *
 * @file BaseActivity.java
 */
public class BaseActivity extends Activity implements HeadLineView.OnHeadLeftRightButtonListener {

    /**
     * Holds the shell views found in initBaseActivityView; subclasses use it to reach the header
     * and content area.
     */
    public ViewHolder mViewHolder;
    public PopupWindow popupForAuthor;
    public SPrefUtil sPrefUtil;
    public ActivityManager mactivityManager;
    protected MyAqueryUtil mAqueryUtil;
    private LayoutInflater mInflater;
    private MClickListner mClickListner;
    /**
     * Set to this in onCreate; the slide listener and header listener use it.
     */
    private BaseActivity instance;
    /**
     * Set true when the popup is shown and false in its dismiss listener; handleBottomMenuClick
     * reads it to decide whether a tap closes the popup.
     */
    private boolean ispopupForAuthorShowing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The shell layout must be set before initBaseActivityView, because it looks up the slide,
        // header and content views by id.
        setContentView(R.layout.activity_baseactivity);
        instance = this;
        sPrefUtil = new SPrefUtil(this);


        initBaseActivityView();
    }

    protected void initBaseActivityView() {
        mactivityManager = ActivityManager.getInstance();
        // Each created activity is pushed onto the shared ActivityManager, which the navigation
        // code below uses to start and pop screens.
        mactivityManager.pushActivity(this);

        mViewHolder = new ViewHolder();
        mClickListner = new MClickListner();

        mViewHolder.sildingFinishLayout = (SildingFinishLayout) findViewById(R.id.slide_layout);
        mViewHolder.headLine = (HeadLineView) findViewById(R.id.Sliding_head);
        mViewHolder.contentLinearLayout = (LinearLayout) findViewById(R.id.contentLinearLayout);
        // Sliding the layout far enough finishes the activity, and the content area is registered
        // as the touch view that starts the slide.
        mViewHolder.sildingFinishLayout
                .setOnSildingFinishListener(new SildingFinishLayout.OnSildingFinishListener() {

                    @Override
                    public void onSildingFinish() {
                        instance.finish();
                    }
                });
        mViewHolder.sildingFinishLayout.setTouchView(mViewHolder.contentLinearLayout);
        mViewHolder.headLine.setHeadLeftRightListener(instance);
        mInflater = LayoutInflater.from(instance);
        mAqueryUtil = new MyAqueryUtil(this);

    }

    @Override
    public void onBackPressed() {

        // Back first closes an open author popup and its gray overlay; only when none is showing
        // is the activity handed to the manager's popActivity instead of super.onBackPressed.
        if (popupForAuthor != null && popupForAuthor.isShowing()) {
            findViewById(R.id.background_gray).setVisibility(View.GONE);
            popupForAuthor.dismiss();
        } else {
            mactivityManager.popActivity(this);
        }
    }

    @Override
    public void finish() {
        super.finish();

        // The popup and gray overlay are closed after finishing so they do not stay on screen once
        // the activity closes.
        if (popupForAuthor != null && popupForAuthor.isShowing()) {
            findViewById(R.id.background_gray).setVisibility(View.GONE);
            popupForAuthor.dismiss();
        }
    }

    protected void setContentSubView(int layoutId, String title, boolean isShowBottomMenu) {

        // Passes -1 as the left image and right id, so only the content and title are set; -1
        // means "not set" in the full overload.
        setContentSubView(layoutId, title, -1, -1, false);
        if (!isShowBottomMenu) {
            hideBottomMenu();
        }
    }

    protected void setContentSubView(int layoutId, boolean isShowBottomMenu) {
        // The header is hidden, and the empty title passed below still sets the header text to ""
        // because only null is skipped.
        mViewHolder.headLine.setVisibility(View.GONE);
        setContentSubView(layoutId, "", -1, -1, false);
        if (!isShowBottomMenu) {
            hideBottomMenu();
        }
    }

    protected void setContentSubView(int layoutId, String title, int leftImageId, boolean isShowBottomMenu) {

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
     * Replaces the content area with the given layout and sets up the header. isRightImageId
     * chooses whether rightId is used as an image or as text.
     */
    protected void setContentSubView(int layoutId, String title, int leftImageId,
                                     int rightId, boolean isRightImageId) {
        if (mInflater != null && mViewHolder.contentLinearLayout != null) {
            // The view is inflated against the content area without attaching it, so its layout
            // params come from that parent; it is then added after any earlier child is removed,
            // leaving exactly one child.
            View view = mInflater.inflate(layoutId, mViewHolder.contentLinearLayout, false);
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
                // This overload uses a right size of 14, while the six-argument overload below
                // uses 12.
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
     * Same steps as the five-argument overload, with a right size of 12 and an option to hide the
     * bottom menu.
     */
    protected void setContentSubView(int layoutId, String title, int leftImageId,
                                     int rightId, boolean isRightImageId,
                                     boolean isShowBottomMenu) {
        if (mInflater != null && mViewHolder.contentLinearLayout != null) {
            View view = mInflater.inflate(layoutId, mViewHolder.contentLinearLayout, false);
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

    @Override
    public void LeftButtonClick(HeadLineView parent, View leftImage) {

    }

    @Override
    public void RightButtonClick(HeadLineView parent, View rightImage) {

    }

    private void handleBottomMenuClick(Class<? extends BaseActivity> className) {
        // An empty or missing uid counts as logged out and sends the user to the login screen.
        String uid = sPrefUtil.getValue("uid", "");
        if (TextUtils.isEmpty(uid)) {
            //未登陆
            showLognTips();
        } else {

            boolean isShowAuthor = true;
            // A tap while the popup is showing only closes it; isShowAuthor becomes false so a
            // null className does not reopen it at once.
            if (popupForAuthor != null && ispopupForAuthorShowing) {
                findViewById(R.id.background_gray).setVisibility(View.GONE);
                isShowAuthor = false;
                popupForAuthor.dismiss();
            }

            // A null className means the author button: it toggles the popup.
            if (className == null) {
                if (isShowAuthor) {
                    ShowAuthorMenu();
                }
            } else if (!getClass().equals(className)) {
                boolean isHome = getClass().equals(MainActivity.class);
                mactivityManager.startNextActivity(className);
                if (!isHome) {
                    mactivityManager.popActivity(BaseActivity.this);
                }
            }
        }
    }

    private void ShowAuthorMenu() {
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        // The popup is built once per activity and reused, so account_type is read only when it is
        // first built.
        if (popupForAuthor == null) {
            View popupContenView = View.inflate(this, R.layout.layout_bottommenu_author, null);
            // Sizes come from the display width, e.g. a width of 1080 gives a 450 by 375 popup.
            popupForAuthor = new PopupWindow(popupContenView, (display.getWidth() * 5) / 12, (display.getWidth() * 25) / 72);
            popupForAuthor.setBackgroundDrawable(new BitmapDrawable());
            popupForAuthor.setOutsideTouchable(false);
            String account_type = sPrefUtil.getValue("account_type", "");
            // Account type "1" hides the publish-work entry and its divider line.
            if (account_type.equals("1")) {
                popupContenView.findViewById(R.id.publishwork).setVisibility(View.GONE);
                popupContenView.findViewById(R.id.layout_bottommenu_author_lineView).setVisibility(View.GONE);
            } else {
                popupContenView.findViewById(R.id.publishwork).setVisibility(View.VISIBLE);
            }

            popupForAuthor.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Dismissal hides the gray overlay and clears the showing flag, whichever way
                    // the popup was closed.
                    BaseActivity.this.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            findViewById(R.id.background_gray).setVisibility(View.GONE);
                            ispopupForAuthorShowing = false;
                        }
                    });

                }
            });

            popupContenView.findViewById(R.id.publisharticle).setOnClickListener(mClickListner);
            popupContenView.findViewById(R.id.publishwork).setOnClickListener(mClickListner);
        }
        if (!popupForAuthor.isShowing()) {
            findViewById(R.id.background_gray).setVisibility(View.VISIBLE);
            // Shown below the bottom menu view, shifted right by 7/24 of the display width (315
            // for 1080) and down by 10dp.
            popupForAuthor.showAsDropDown(findViewById(R.id.bottommenu), (display.getWidth() * 7) / 24, ImageUtil.dip2px(this, 10));
            ispopupForAuthorShowing = true;
        }

    }

    protected void hideBottomMenu() {
        ((MyAqueryUtil) mAqueryUtil.id(R.id.bottommenu)).visibility(View.GONE);
    }

    public void goHome(View view) {
    }

    public void goFound(View view) {

    }

    public void goAuthor(View view) {

    }

    public void goMessage(View view) {

    }

    public void goUserInfo(View view) {
    }

    public void showLognTips() {

        mactivityManager.startNextActivity(LoginActivity.class);
    }

    public class ViewHolder {
        public SildingFinishLayout sildingFinishLayout;
        public HeadLineView headLine;
        public LinearLayout contentLinearLayout;
    }

    /**
     * Handles taps on the popup entries and the login confirm id, then always closes the popup if
     * it is still showing.
     */
    class MClickListner implements View.OnClickListener {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.sure_login:
                    mactivityManager.startNextActivity(LoginActivity.class);
                    // After a login-confirm tap, the current screen is popped as the login screen
                    // opens.
                    mactivityManager.popActivity(BaseActivity.this);
                    break;
                case R.id.publishwork:
                    mactivityManager.startNextActivity(PublishWorkActivity.class);
                    break;
                case R.id.publisharticle:
                    mactivityManager.startNextActivity(PublishArticleActivity.class);
                    break;
                default:
                    break;
            }

            if (popupForAuthor != null && popupForAuthor.isShowing()) {
                findViewById(R.id.background_gray).setVisibility(View.GONE);
                popupForAuthor.dismiss();
            }
        }
    }

}
