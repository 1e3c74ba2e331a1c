/*
 * Counts down 60 seconds in one-second ticks on a TextView, disabling it and showing the seconds
 * left, then re-enables it with the get-code label.
 */
package com.quatevik.platform.view;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.quatevik.platform.R;

/**
 * 获取验证码按钮的倒计时（60秒，每秒刷新一次）
 */
public class MyCountTimer extends CountDownTimer {
	private TextView mView;

	public MyCountTimer(TextView view) {
		super(60 * 1000, 1000);
		mView = view;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// 倒计时期间按钮不可点击，显示剩余秒数
		mView.setEnabled(false);
		// Integer division truncates, so 59,400 ms left shows as 59.
		mView.setText(millisUntilFinished / 1000 + "秒后重新获取");
	}

	@Override
	public void onFinish() {
		mView.setEnabled(true);
		mView.setText(R.string.getyzmText);
	}
}
