/*
 * Application subclass that sets up LogcatUtil at startup. It also hands out one Volley
 * RequestQueue, created on first use and shared by the whole app. The queue has no cache, and its
 * add override marks each request as not cacheable before queuing it.
 */
package com.quatevik.platform.common;

import android.app.Application;
import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;

import com.quatevik.platform.util.LogcatUtil;

public class MyApplication extends Application {
	private RequestQueue requestQueue;// 全应用共用的请求队列

	@Override
	public void onCreate() {
		super.onCreate();
		LogcatUtil mLogUtil = LogcatUtil.getInstance();
		mLogUtil.init(this);
	}

	// 共用一个请求队列，不必每次请求都新建一个（每个队列都有自己的线程，且不会停止）
	public static RequestQueue requestQueue(Context context) {
		// The cast only works when this class is the app's declared Application.
		MyApplication application = (MyApplication) context.getApplicationContext();
		// The queue is built and started on the first call only; later calls return the same
		// instance.
		if (application.requestQueue == null) {
			application.requestQueue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack())) {
				// 应答不缓存：同一地址、表单不同的请求各自马上发出，不排在前一个后面(和各自新建队列时一样)
				@Override
				public <T> Request<T> add(Request<T> request) {
					request.setShouldCache(false);
					return super.add(request);
				}
			};
			// start launches the queue's dispatcher threads; requests added before this would not
			// be sent.
			application.requestQueue.start();
		}
		return application.requestQueue;
	}
}
