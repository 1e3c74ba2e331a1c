/*
 * Date-range picker for the transaction records. It shows today and a default start date as hints.
 * The search button validates the two eight-digit year-month-day entries before opening
 * MoneyRecordActivity with them. An empty field falls back to its default in both the check and
 * the extras, so searching with both fields blank uses the defaults.
 */
package com.quatevik.platform.activity.money;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.quatevik.platform.R;
import com.quatevik.platform.common.BaseActivity;
import com.quatevik.platform.util.DateUtil;
import com.quatevik.platform.util.ToolUtil;
import com.quatevik.platform.view.HeadLineView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TransactionRecordActivity extends BaseActivity {


	private EditText startTimeEditText;
	private EditText endTimeEditText;
	
	private String startTime;
	private String endTime;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentSubView(R.layout.transaction_record_activity,
				getString(R.string.transactionRecordText), R.mipmap.back, -1,
				false, false);
		
		startTimeEditText = (EditText) findViewById(R.id.transaction_record_text_start_time);
		endTimeEditText = (EditText) findViewById(R.id.transaction_record_text_end_time);
		
		initView();
		clickView();
	}

	@Override
	public void LeftButtonClick(HeadLineView parent, View leftImage) {
		onBackPressed();
	}

	@Override
	public void RightButtonClick(HeadLineView parent, View rightImage) {
	}

	private void initView() {
		defaultTime();
	}

	// 默认时间
	@SuppressLint("SimpleDateFormat")
	private void defaultTime() {
		// 当前时间
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());
		// The pattern puts year, month and day in the first eight characters, so the substring is
		// today as a yyyyMMdd string. verifyDate uses it both as the current year and as the
		// latest allowed end date.
		endTime = formatter.format(curDate).substring(0, 8);
		endTimeEditText.setHint(endTime);

		// 默认开始时间
		startTime = String.valueOf(DateUtil.getLongTime('8'));
		startTimeEditText.setHint(startTime);
	}

	// 点击事件
	private void clickView() {
		mAqueryUtil.id(R.id.transaction_record_search).clicked(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						String startTime = mAqueryUtil.id(
								R.id.transaction_record_text_start_time)
								.getText().toString();
						String endtime = mAqueryUtil.id(
								R.id.transaction_record_text_end_time).getText()
								.toString();
						// --判断输入的日期是否正确，格式：YYYYMMDD
						if (verifyDate(startTime, endtime)) {

							Bundle bundle = new Bundle();
							// The local startTime hides the field, so the qualified name is needed
							// to reach the default. endTime is not shadowed because the local is
							// spelled endtime.
							bundle.putString("startTime", TextUtils.isEmpty(startTime) ? TransactionRecordActivity.this.startTime : startTime);
							bundle.putString("endTime", TextUtils.isEmpty(endtime) ? endTime : endtime);
							mactivityManager.startNextActivity(MoneyRecordActivity.class, bundle);
						}

					}
				});
	}

	/*
	 * *
	 * 判断输入的日期是否正确
	 */
	private boolean verifyDate(String starttime, String endtime) {
		// The checks run in order and stop at the first failure, each showing its own tip. They
		// require a valid start date, a start year greater than the current year minus 100, a
		// valid end date with the same year bound, an end no later than today, and a start no
		// later than the end. Comparing the eight-digit strings as integers works because year,
		// month and day run from most to least significant.
		boolean is = false;
		// --获取当前年份
		int nowYear = Integer.parseInt(endTime.substring(0, 4));
		starttime = TextUtils.isEmpty(starttime) ? startTime : starttime;
		endtime = TextUtils.isEmpty(endtime) ? endTime : endtime;
		DateUtil.getLongTime('8');
		int newTime = Integer.parseInt(endTime);
		if (DateUtil.isValidDate2(starttime)) {
			int startYear = Integer.parseInt(starttime.substring(0, 4));
			if (startYear > (nowYear - 100)) {
				// --判断结束年份
				if (DateUtil.isValidDate2(endtime)) {
					int endYear = Integer.parseInt(endtime.substring(0, 4));
					if (endYear > (nowYear - 100)) {
						int startTimeInt = Integer.parseInt(starttime);
						int endTimeInt = Integer.parseInt(endtime);
						if (endTimeInt <= newTime) {
							if (startTimeInt <= endTimeInt) {
								is = true;
							} else {
								ToolUtil.showTip(this, R.string.timeError);
							}

						} else {
							ToolUtil.showTip(this, R.string.endDateFormatError);
						}
					} else {
						ToolUtil.showTip(this, R.string.endDateFormatError);
					}
				} else {
					ToolUtil.showTip(this, R.string.endDateFormatError);
				}

			} else {
				ToolUtil.showTip(this, R.string.startDateFormatError);
			}
		} else {
			ToolUtil.showTip(this, R.string.startDateFormatError);
		}

		return is;
	}
}
