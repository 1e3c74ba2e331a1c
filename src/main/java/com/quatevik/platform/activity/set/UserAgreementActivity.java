/*
 * Displays the user agreement page from URL.agreementUrl in a WebView under the shared title bar,
 * whose back button leaves the screen.
 */
package com.quatevik.platform.activity.set;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quatevik.platform.R;
import com.quatevik.platform.business.URL;
import com.quatevik.platform.common.BaseActivity;
import com.quatevik.platform.view.HeadLineView;

/**
 * 用户协议
 */
public class UserAgreementActivity extends BaseActivity {
	private WebView webView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentSubView(R.layout.user_agreement_activity, getString(R.string.userAgreementTitleText), R.mipmap.back, -1, false, false);
		webView = (WebView) findViewById(R.id.user_agreement_activity_webview);
		initview();
	}

	@Override
	public void LeftButtonClick(HeadLineView parent, View leftImage) {
		onBackPressed();
	}

	@Override
	public void RightButtonClick(HeadLineView parent, View rightImage) {

	}
	private void initview(){
		webView.loadUrl(URL.agreementUrl);
		// Rendering is switched to the software layer type instead of hardware acceleration.
		webView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
		webView.setWebViewClient(new WebViewClient(){  
			// Returning true after reloading agreementUrl keeps every tapped link on the agreement
			// page, so the WebView never navigates to another address.
			@Override
		    public boolean shouldOverrideUrlLoading(WebView view, String url){  
				view.loadUrl(URL.agreementUrl);  
		        return true;  
		    }
			
		});
	}
}
