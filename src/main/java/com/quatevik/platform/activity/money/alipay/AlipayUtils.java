/*
 * Starts an Alipay payment on a background thread and reports the outcome on the thread that
 * created this object. pay() records what the payment is for, runs PayTask.pay on a new thread and
 * posts the raw result string to mHandler tagged SDK_PAY_FLAG. The handler parses it with
 * PayResult and picks a toast from resultStatus; a success for "recharge" also removes the
 * activity through the ActivityManager.
 */
package com.quatevik.platform.activity.money.alipay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.quatevik.platform.R;
import com.quatevik.platform.util.ActivityManager;

/**
 * 
 * 描述：完成利用支付宝支付方式 
 *
 */
public class AlipayUtils {
	private static final int SDK_PAY_FLAG = 1;

	private Activity activity;
	
	/**
	 * Set by pay() and read later by the handler, so a second pay() before the first result
	 * arrives changes how the first result is handled.
	 */
	public String use;
	
	public ActivityManager mactivityManager;

	public AlipayUtils(Activity _activity,ActivityManager _activityManager) {
		activity = _activity;
		mactivityManager = _activityManager;
		
	}
	
	/**
	 *<br><b>summary：</b>调起支付宝客户端
	 */
	public void pay(String data,String _use) {
		final String	code = data;
		
		use = _use;
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(activity);
				// 调用支付接口，获取支付结果
				String result = alipay.pay(code, true);
				
				// The payment result is handed to mHandler instead of touching the UI here,
				// because this runs on the worker thread.
				Message	msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};

		// 在子线程中调用支付接口
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}
	
	/**
	 * 
	 * 
	 * 描述：更新支付结果
	 */
	@SuppressLint("HandlerLeak")
	private Handler	mHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG:
				PayResult payResult = new PayResult((String) msg.obj);
				// 支付宝返回此次支付结果
				String resultInfo = payResult.getResult();

				String resultStatus = payResult.getResultStatus();
				System.out.println("resultInfo=" + resultInfo);

				System.out.println("resultStatus=" + resultStatus);
				// 判断resultStatus 为9000则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					if ("recharge".equals(use)) {
						mactivityManager.popActivity(activity);			// 进入充值界面退出此界面
					}

					Toast.makeText(activity, activity.getString(R.string.paySuceess), Toast.LENGTH_SHORT).show();

				} else {
					// "8000"代表支付结果确认中，不提示
					if (TextUtils.equals(resultStatus, "8000")) {
						
					} else {
						// 其他值判断为支付失败
						
						if(TextUtils.equals(resultStatus, "4000")){
							Toast.makeText(activity, activity.getString(R.string.notInstallApliay), Toast.LENGTH_SHORT).show();
						}else{
							Toast.makeText(activity, activity.getString(R.string.payFail), Toast.LENGTH_SHORT).show();
						}

					}
				}
				System.out.println("111111111111111111111");
				break;
			default:
				break;
			}
		}
	};
}
