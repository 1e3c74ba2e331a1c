/*
 * Confirmation screen shown after an identity certification is submitted. Both the header's back
 * button and the system back key end in mactivityManager.popAllActivity2, and the default back
 * behaviour is never called.
 */
package com.quatevik.platform.activity.userinfo;

import android.os.Bundle;
import android.view.View;

import com.quatevik.platform.R;
import com.quatevik.platform.common.BaseActivity;
import com.quatevik.platform.view.HeadLineView;

/**
 * 提交身份认证成功
 */
public class SubmitIdentificationArtistInfoActivity extends BaseActivity  {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentSubView(R.layout.submit_identification_artist_info_activity, getString(R.string.myBecomeArtist),
				R.mipmap.back, false);

	}

	@Override
	public void LeftButtonClick(HeadLineView parent, View leftImage) {
		onBackPressed();
	}

	@Override
	public void RightButtonClick(HeadLineView parent, View rightImage) {

	}

	@Override
	public void onBackPressed() {
		mactivityManager.popAllActivity2();
	}

}
