/*
 * Transaction-record screen with three swipeable pages (all, income, expenditure) under a
 * three-button top bar. Button taps and page swipes take the same route: highlight the matching
 * button, then move the pager to that page. The first time the income or expenditure page is
 * reached, its flag is set and the adapter is notified. The date range comes from the intent
 * extras and the token from shared preferences, and all three are stored in public fields before
 * the pager and its fragments are built.
 */
package com.quatevik.platform.activity.money;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.quatevik.platform.R;
import com.quatevik.platform.common.BaseFragmentActivity;
import com.quatevik.platform.fragment.momey.ALLMoneyRecordFragment;
import com.quatevik.platform.fragment.momey.ExpenditureMoneyRecordFragment;
import com.quatevik.platform.fragment.momey.IncomeMoneyRecordFragment;
import com.quatevik.platform.model.adpter.MainPageAdapter;
import com.quatevik.platform.view.HeadLineView;

import java.util.ArrayList;
import java.util.List;

public class MoneyRecordActivity extends BaseFragmentActivity implements
		View.OnClickListener {

	private ViewPager viewPager;
	private List<Fragment> fragments;
	private MainPageAdapter adapter;
	private Button allMoneyRecordButton;
	private Button incomeMoneyRecordButton;
	private Button expenditureMoneyButton;
	
	/**
	 * isFristIncome and isFristExpenditure start false and turn true the first time their page is
	 * reached, by tap or swipe. This class never sets them back to false.
	 */
	public boolean isFristAll = false;
	public boolean isFristIncome = false;
	public boolean isFristExpenditure = false;
	
	/**
	 * These are filled in onCreate before initPager runs. startTime and endTime stay null when the
	 * activity starts without extras.
	 */
	public String token;
	public String startTime;
	public String endTime;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentSubView(R.layout.money_record_activity,
				getString(R.string.transactionRecordText), R.mipmap.back, -1, false, false);
		allMoneyRecordButton = (Button) findViewById(R.id.money_record_activity_topbar_all_record);
		incomeMoneyRecordButton = (Button) findViewById(R.id.money_record_activity_topbar_income);
		expenditureMoneyButton = (Button) findViewById(R.id.money_record_activity_topbar_expenditure);

		allMoneyRecordButton.setOnClickListener(this);
		incomeMoneyRecordButton.setOnClickListener(this);
		expenditureMoneyButton.setOnClickListener(this);

		// The order matters: the public fields are filled before initPager creates the fragments.
		getDataFromIntent();
		getData();
		initPager();
	}

	@Override
	public void LeftButtonClick(HeadLineView parent, View leftImage) {
		onBackPressed();
	}

	@Override
	public void RightButtonClick(HeadLineView parent, View rightImage) {
	}

	private void getDataFromIntent(){
		Bundle bundle = getIntent().getExtras();
		if(bundle!=null){
			startTime = bundle.getString("startTime");
			endTime = bundle.getString("endTime");
		}
	}
	
	private void getData() {
		token = sPrefUtil.getValue("token", "");
	}

	private void initPager() {
		fragments = new ArrayList<Fragment>();
		fragments.add(new ALLMoneyRecordFragment());
		fragments.add(new IncomeMoneyRecordFragment());
		fragments.add(new ExpenditureMoneyRecordFragment());

		viewPager = (ViewPager) findViewById(R.id.momey_record_activity_viewpager);
		adapter = new MainPageAdapter(getSupportFragmentManager(), fragments);
		viewPager.setAdapter(adapter);
		// With three fragments the limit is 3 - 1 = 2, so whichever page is shown, the other two
		// stay alive and are not recreated on a swipe.
		viewPager.setOffscreenPageLimit(fragments.size() - 1);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.money_record_activity_topbar_all_record:
			showHeadView(0);
			viewPager.setCurrentItem(0);
			break;
		case R.id.money_record_activity_topbar_income:
			// Only the first visit to this page calls notifyDataSetChanged; later taps just switch
			// pages.
			if (!isFristIncome) {
				isFristIncome = true;
				adapter.notifyDataSetChanged();
			}
			showHeadView(1);
			viewPager.setCurrentItem(1);
			break;
		case R.id.money_record_activity_topbar_expenditure:
			if(!isFristExpenditure){
				isFristExpenditure = true;
				adapter.notifyDataSetChanged();
			}
			showHeadView(2);
			viewPager.setCurrentItem(2);
			break;
		default:
			break;
		}
	}

	/**
	 * For type 0, 1 or 2, the chosen button gets a black background with white text, and the other
	 * two get white backgrounds with black text. The outer buttons keep their left- and right-edge
	 * drawable variants. Any other value changes nothing.
	 */
	private void showHeadView(int type) {
		if (type == 0) {
			allMoneyRecordButton.setBackgroundResource(R.drawable.black_border_left);
			incomeMoneyRecordButton.setBackgroundResource(R.drawable.white_border);
			expenditureMoneyButton.setBackgroundResource(R.drawable.white_border_right);
			allMoneyRecordButton.setTextColor(getResources().getColor(R.color.white));
			incomeMoneyRecordButton.setTextColor(getResources().getColor(R.color.black));
			expenditureMoneyButton.setTextColor(getResources().getColor(R.color.black));
		} else if (1 == type) {
			allMoneyRecordButton.setBackgroundResource(R.drawable.white_border_left);
			incomeMoneyRecordButton.setBackgroundResource(R.drawable.black_border);
			expenditureMoneyButton.setBackgroundResource(R.drawable.white_border_right);
			allMoneyRecordButton.setTextColor(getResources().getColor(R.color.black));
			incomeMoneyRecordButton.setTextColor(getResources().getColor(R.color.white));
			expenditureMoneyButton.setTextColor(getResources().getColor(R.color.black));
		} else if (2 == type) {
			allMoneyRecordButton.setBackgroundResource(R.drawable.white_border_left);
			incomeMoneyRecordButton.setBackgroundResource(R.drawable.white_border);
			expenditureMoneyButton.setBackgroundResource(R.drawable.black_border_right);
			allMoneyRecordButton.setTextColor(getResources().getColor(R.color.black));
			incomeMoneyRecordButton.setTextColor(getResources().getColor(R.color.black));
			expenditureMoneyButton.setTextColor(getResources().getColor(R.color.white));
		}
	}

	/*
	 * *
	 * pager改变
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * Swipes land here, so a swiped-to page gets the same highlighting and first-visit
		 * handling as a tapped button.
		 */
		@Override
		public void onPageSelected(int arg0) {
			setAnimation(arg0);
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	}

	/**
	 * This matches onClick case for case but is keyed by page index instead of view id.
	 * setCurrentItem here targets the page that was just selected.
	 */
	private void setAnimation(int arg0) {
		switch (arg0) {
		case 0:
			showHeadView(0);
			viewPager.setCurrentItem(0);
			break;
		case 1:
			if (!isFristIncome) {
				isFristIncome = true;
				adapter.notifyDataSetChanged();
			}
			showHeadView(1);
			viewPager.setCurrentItem(1);
			break;
		case 2:
			if(!isFristExpenditure){
				isFristExpenditure = true;
				adapter.notifyDataSetChanged();
			}
			showHeadView(2);
			viewPager.setCurrentItem(2);
			break;
		default:
			break;
		}
	}


}
