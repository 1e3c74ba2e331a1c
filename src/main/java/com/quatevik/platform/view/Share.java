/*
 * Wraps ShareSDK's OnekeyShare: each showShare call builds a share dialog that uses one url as
 * link, title link and site link, the app name as the site, and disabled SSO authorization. The
 * second overload also attaches logo as the image URL.
 */
package com.quatevik.platform.view;

import android.content.Context;
import android.os.Handler;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.quatevik.platform.R;

public class Share {
	private Context context;
	private Handler mHandler;

	// 构造函数
	public Share(Context c) {
		this.context = c;
	}

	/**
	 * 分享没图片
	 */
	public void showShare(String text, String title, String comment, String url) {
		// A new OnekeyShare is built for each call, so settings never carry over between shares.
		OnekeyShare oks = new OnekeyShare();
		oks.setText(text);
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		oks.setComment(comment);
		oks.setSite(context.getString(R.string.app_name));
		oks.setSiteUrl(url);
		oks.setTitle(title);
		oks.setTitleUrl(url);
		oks.setUrl(url);
		oks.show(context);
	}

	/**
	 * 分享
	 */
	public void showShare(String text, String title, String comment, String url, String logo, String imagePath) {
		
		OnekeyShare oks = new OnekeyShare();
		oks.setText(text);
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		oks.setComment(comment);
		oks.setSite(context.getString(R.string.app_name));
		oks.setSiteUrl(url);
		
		oks.setTitle(title);
		oks.setTitleUrl(url);
		oks.setImageUrl(logo);
		oks.setUrl(url);
		// 启动分享GUI
		oks.show(context);
	}
}
