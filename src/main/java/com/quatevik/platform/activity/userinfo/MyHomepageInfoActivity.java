/*
 * Shows a four-tab profile page (homepage, works, articles, selling) in a ViewPager, either for
 * the signed-in user (home is "home") or for another user (home is "other"). getdata reads the
 * mode, the viewed user's id and the follow state from the intent extras. In "other" mode the
 * pager is built only after BusinessInfo posts CHANGEINFO to handler; by then the follow state has
 * been re-read from OtherAccountDBUtil. The header's right button follows or unfollows through
 * BusinessInfo, and the success messages flip isAttention and the header text. Tab buttons and
 * page swipes both go through isShowLine to move the underline.
 */
package com.quatevik.platform.activity.userinfo;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.quatevik.platform.R;
import com.quatevik.platform.activity.account.LoginActivity;
import com.quatevik.platform.activity.fragment.AriticleWorkFragment;
import com.quatevik.platform.activity.fragment.ArticleFragment;
import com.quatevik.platform.activity.fragment.HomepageFragment;
import com.quatevik.platform.activity.fragment.SellingFragment;
import com.quatevik.platform.business.BusinessInfo;
import com.quatevik.platform.common.BaseFragmentActivity;
import com.quatevik.platform.model.adpter.MainPageAdapter;
import com.quatevik.platform.util.ToolUtil;
import com.quatevik.platform.util.dbDao.OtherAccountDBUtil;
import com.quatevik.platform.view.HeadLineView;

import java.util.ArrayList;
import java.util.List;

public class MyHomepageInfoActivity extends BaseFragmentActivity implements View.OnClickListener {

	/**
	 * Same object as the base class's mViewHolder, cast so headLine can be reached directly.
	 */
	public BaseFragmentActivity.ViewHolder viewHolder;
	private Button sellingButton, articleButton, ariticleWorkButton,
			homepageButton;
	public boolean isShowHome = false;
	/**
	 * Each of these three starts false and becomes true the first time its tab (position 1, 2 or
	 * 3) is shown; the adapter is notified only on that first visit.
	 */
	public boolean isShowWork = false;
	public boolean isShowArticle = false;
	public boolean isShowSelling = false;
	private ViewPager viewPager;
	private Fragment mfragment;
	private List<Fragment> fragments;
	private SellingFragment sellingFragment;
	private ArticleFragment articleFragment;
	private AriticleWorkFragment ariticleWorkFragment;
	private HomepageFragment homepageFragment;
	private MainPageAdapter adapter;
	/**
	 * home selects the mode ("other" or "home"); other_uid is the id of the user whose page is
	 * shown, and is compared with uid to detect viewing oneself.
	 */
	public String home, other_uid;
	private String uid;
	private BusinessInfo businessInfo;
	/**
	 * "0" means not followed and "1" means followed; any other value, including null, leaves the
	 * header's right text untouched.
	 */
	private String isAttention;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentSubView(R.layout.my_homepage_info_activity,
				getString(R.string.homepageText), false);
		homepageButton = (Button) findViewById(R.id.topPanel_homepage);
		ariticleWorkButton = (Button) findViewById(R.id.topPanel_ariticlework);
		articleButton = (Button) findViewById(R.id.topPanel_article);
		sellingButton = (Button) findViewById(R.id.topPanel_selling);
		// BusinessInfo gets this activity's handler, so every server reply arrives as a message in
		// handleMessage below.
		businessInfo = new BusinessInfo(this, handler);
		viewHolder = (ViewHolder) mViewHolder;
		homepageButton.setOnClickListener(this);
		ariticleWorkButton.setOnClickListener(this);
		articleButton.setOnClickListener(this);
		sellingButton.setOnClickListener(this);
		// Must run before the mode check, because it is what sets home, other_uid and isAttention.
		getdata();
		if ("other".equals(home)) {
			// 别人的主页：先取对方资料(存入OtherAccountDBUtil，含关注状态)，再建各页
			businessInfo.getUserInfo(uid, other_uid, "2");
		} else {
			// In "home" mode, or when no extras were passed (home stays null), the pages are built
			// at once with no network call.
			initPager();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// uid is re-read on every resume, so after a return from LoginActivity the header compares
		// against the newly signed-in user.
		uid = sPrefUtil.getValue("uid", "");
		initView();
	}

	private void initView() {
		viewHolder.headLine.setLeftImage(R.mipmap.back);
		if ("other".equals(home)) {
			// Opening one's own id through the "other" route hides and disables the follow button,
			// the same as "home" mode.
			if (!other_uid.equals(uid)) {
				if ("0".equals(isAttention)) {
					viewHolder.headLine.setRightText(R.string.attentionText);
					viewHolder.headLine.setRightColor(getResources().getColor(
							R.color.red));
				} else if ("1".equals(isAttention)) {

					viewHolder.headLine
							.setRightText(R.string.cancelAttentionText);
					viewHolder.headLine.setRightColor(getResources().getColor(
							R.color.lightGray2));
				}
			} else {
				viewHolder.headLine.setRightText("");
				viewHolder.headLine.setEnabled(false);
			}
		} else if ("home".equals(home)) {
			viewHolder.headLine.setRightText("");
			viewHolder.headLine.setEnabled(false);
		}
	}

	@Override
	public void LeftButtonClick(HeadLineView parent, View leftImage) {
		onBackPressed();
	}

	/**
	 * Created on the main thread during construction, so its messages are handled on the UI thread
	 * where the views can be changed.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case BusinessInfo.CHANGEINFO:
				// other_uid must parse as an int to find the stored record; for example "42" looks
				// up account 42 and takes its is_attention value as the new follow state.
				isAttention = new OtherAccountDBUtil(MyHomepageInfoActivity.this)
						.findAccountById(Integer.valueOf(other_uid)).getIs_attention();
				initView();
				// For "other" mode this is the first point where the pager exists, so tab clicks
				// before this reply do nothing.
				initPager();
				break;
			case BusinessInfo.EXITLOGIN:
				ToolUtil.dialog(MyHomepageInfoActivity.this, mactivityManager,
						businessInfo, R.string.exiteLogonText2);
				break;
			case BusinessInfo.ATTENTIONSUCCESS:
				// The stored state changes together with the header, so the next right-button tap
				// sends the opposite request (cancelFans).
				isAttention = "1";
				viewHolder.headLine.setRightText(R.string.cancelAttentionText);
				viewHolder.headLine.setRightColor(getResources().getColor(
						R.color.lightGray2));
				break;
			case BusinessInfo.CANCELATTENTIONSUCCESS:
				isAttention = "0";
				viewHolder.headLine.setRightText(R.string.attentionText);
				viewHolder.headLine.setRightColor(getResources().getColor(
						R.color.red));
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void RightButtonClick(HeadLineView parent, View rightImage) {
		// Only the exact string "true" counts as signed in; anything else, including the ""
		// default, opens LoginActivity.
		String isLogin = sPrefUtil.getValue("isLogin", "");
		if ("true".equals(isLogin)) {
			// In "home" mode a tap does nothing even when signed in.
			if ("other".equals(home)) {
				if ("0".equals(isAttention)) {
					if (!TextUtils.isEmpty(other_uid)) {
						businessInfo.attentionFans(uid, other_uid);
					}
				} else if ("1".equals(isAttention)) {
					businessInfo.cancelFans(uid, other_uid);
				}
			}
		} else {
			mactivityManager.startNextActivity(LoginActivity.class);
		}
	}

	/**
	 * With no extras the three fields stay null, which sends onCreate down the immediate initPager
	 * path.
	 */
	private void getdata() {
		uid = sPrefUtil.getValue("uid", "");
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			home = bundle.getString("home");
			other_uid = bundle.getString("other_uid");
			isAttention = bundle.getString("isAttention");
		}
	}

	private void initPager() {
		// List order fixes the page positions: 0 homepage, 1 works, 2 articles, 3 selling,
		// matching the cases in onClick and setAnimation.
		fragments = new ArrayList<Fragment>();
		fragments.add(new HomepageFragment());
		fragments.add(new AriticleWorkFragment());
		fragments.add(new ArticleFragment());
		fragments.add(new SellingFragment());

		viewPager = (ViewPager) findViewById(R.id.my_homepage_info_activity_viewpager);
		adapter = new MainPageAdapter(getSupportFragmentManager(), fragments);
		viewPager.setAdapter(adapter);
		// With four pages the limit is 3, so every page stays alive whichever tab is current.
		viewPager.setOffscreenPageLimit(fragments.size() - 1);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());

	}

	@Override
	public void onClick(View v) {
		// In "other" mode the pager and adapter are created only when CHANGEINFO arrives; until
		// then tab taps are ignored.
		if (viewPager == null || adapter == null) {
			return;
		}
		switch (v.getId()) {
		case R.id.topPanel_homepage:
			isShowLine(0);
			viewPager.setCurrentItem(0);
			break;
		case R.id.topPanel_ariticlework:
			if (isShowWork) {
			} else {
				isShowWork = true;
				adapter.notifyDataSetChanged();
			}
			isShowLine(1);
			viewPager.setCurrentItem(1);
			break;
		case R.id.topPanel_article:
			if (isShowArticle) {
			} else {
				isShowArticle = true;
				adapter.notifyDataSetChanged();
			}
			isShowLine(2);
			viewPager.setCurrentItem(2);
			break;
		case R.id.topPanel_selling:
			if (isShowSelling) {
			} else {
				isShowSelling = true;
				adapter.notifyDataSetChanged();
			}
			isShowLine(3);
			viewPager.setCurrentItem(3);
			break;
		default:
			break;
		}

	}

	/**
	 * Only onPageSelected is used, so a swipe updates the tab highlight the same way a tap does.
	 */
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
	 * Repeats onClick's per-tab steps for a position reached by swiping, including the first-visit
	 * flag and notify for positions 1 to 3.
	 */
	private void setAnimation(int position) {
		switch (position) {
		case 0:
			isShowLine(0);
			viewPager.setCurrentItem(0);
			break;
		case 1:
			if (isShowWork) {
			} else {
				isShowWork = true;
				adapter.notifyDataSetChanged();
			}
			isShowLine(1);
			viewPager.setCurrentItem(1);
			break;
		case 2:
			if (isShowArticle) {
			} else {
				isShowArticle = true;
				adapter.notifyDataSetChanged();
			}
			isShowLine(2);
			viewPager.setCurrentItem(2);
			break;
		case 3:
			if (isShowSelling) {
			} else {
				isShowSelling = true;
				adapter.notifyDataSetChanged();
			}
			isShowLine(3);
			viewPager.setCurrentItem(3);
			break;
		default:
			break;
		}
	}

	/**
	 * The chosen tab's underline gets the black background and is made visible; the other three
	 * get the line colour and are hidden. Values other than 0 to 3 change nothing.
	 */
	private void isShowLine(int type) {
		if (type == 0) {
			mAqueryUtil.id(R.id.topPanel_homepage_line).background(R.color.black);
			mAqueryUtil.id(R.id.topPanel_ariticlework_line)
					.background(R.color.line);
			mAqueryUtil.id(R.id.topPanel_article_line).background(R.color.line);
			mAqueryUtil.id(R.id.topPanel_selling_line).background(R.color.line);

			mAqueryUtil.id(R.id.topPanel_homepage_line).visibility(View.VISIBLE);
			mAqueryUtil.id(R.id.topPanel_ariticlework_line).visibility(View.INVISIBLE);
			mAqueryUtil.id(R.id.topPanel_article_line).visibility(View.INVISIBLE);
			mAqueryUtil.id(R.id.topPanel_selling_line).visibility(View.INVISIBLE);
		} else if (1 == type) {
			mAqueryUtil.id(R.id.topPanel_homepage_line).background(R.color.line);
			mAqueryUtil.id(R.id.topPanel_ariticlework_line)
					.background(R.color.black);
			mAqueryUtil.id(R.id.topPanel_article_line).background(R.color.line);
			mAqueryUtil.id(R.id.topPanel_selling_line).background(R.color.line);

			mAqueryUtil.id(R.id.topPanel_homepage_line).visibility(View.INVISIBLE);
			mAqueryUtil.id(R.id.topPanel_ariticlework_line).visibility(View.VISIBLE);
			mAqueryUtil.id(R.id.topPanel_article_line).visibility(View.INVISIBLE);
			mAqueryUtil.id(R.id.topPanel_selling_line).visibility(View.INVISIBLE);
		} else if (2 == type) {
			mAqueryUtil.id(R.id.topPanel_homepage_line).background(R.color.line);
			mAqueryUtil.id(R.id.topPanel_ariticlework_line)
					.background(R.color.line);
			mAqueryUtil.id(R.id.topPanel_article_line).background(R.color.black);
			mAqueryUtil.id(R.id.topPanel_selling_line).background(R.color.line);

			mAqueryUtil.id(R.id.topPanel_homepage_line).visibility(View.INVISIBLE);
			mAqueryUtil.id(R.id.topPanel_ariticlework_line).visibility(View.INVISIBLE);
			mAqueryUtil.id(R.id.topPanel_article_line).visibility(View.VISIBLE);
			mAqueryUtil.id(R.id.topPanel_selling_line).visibility(View.INVISIBLE);
		} else if (3 == type) {
			mAqueryUtil.id(R.id.topPanel_homepage_line).background(R.color.line);
			mAqueryUtil.id(R.id.topPanel_ariticlework_line)
					.background(R.color.line);
			mAqueryUtil.id(R.id.topPanel_article_line).background(R.color.line);
			mAqueryUtil.id(R.id.topPanel_selling_line).background(R.color.black);

			mAqueryUtil.id(R.id.topPanel_homepage_line).visibility(View.INVISIBLE);
			mAqueryUtil.id(R.id.topPanel_ariticlework_line).visibility(View.INVISIBLE);
			mAqueryUtil.id(R.id.topPanel_article_line).visibility(View.INVISIBLE);
			mAqueryUtil.id(R.id.topPanel_selling_line).visibility(View.VISIBLE);
		}
	}
}
