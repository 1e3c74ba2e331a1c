/*
 * Shows a fixed question page in a WebView under a header with a back button, plus a next button
 * that opens the artist identification info screen. onCreate sets the layout and finds the WebView
 * before calling initview, because initview loads the page into that WebView. clickView then wires
 * the next button.
 */
package com.quatevik.platform.activity.userinfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quatevik.platform.R;
import com.quatevik.platform.business.URL;
import com.quatevik.platform.common.BaseActivity;
import com.quatevik.platform.util.MyAqueryUtil;
import com.quatevik.platform.view.HeadLineView;

public class BecomeArtistQuestionActivity extends BaseActivity {

	private WebView webView;
	
    @Override
    protected void onCreate(Bundle savedInstanceState){
    	super.onCreate(savedInstanceState);
    	
    	setContentSubView(R.layout.become_artist_question_activity, getString(R.string.myBecomeArtist), R.mipmap.back, false);
    	
    	webView = (WebView) findViewById(R.id.become_artist_question_activity_webview);
    	
    	initview();
    	
    	clickView();
    }

	@Override
	public void RightButtonClick(HeadLineView headLineView, View view) {
		
	}

	@Override
	public void LeftButtonClick(HeadLineView headLineView, View view) {
		onBackPressed();
	}

	private void initview(){
		webView.loadUrl(URL.artquestionUrl);
		webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		// Returning true after loading artquestionUrl means any link tapped inside the page
		// reloads the same question page instead of opening the link's target, so the view stays
		// on it.
		webView.setWebViewClient(new WebViewClient(){
    		@Override
    		public boolean shouldOverrideUrlLoading(WebView view, String url){
    			view.loadUrl(URL.artquestionUrl);
    			return true;
    		}
    	});
	}
	
	private void clickView(){
		((MyAqueryUtil) mAqueryUtil.id(R.id.become_artist_question_activity_next)).clicked(

				new View.OnClickListener(){
					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(BecomeArtistQuestionActivity.this, IdentificationArtistInfoActivity.class);
						startActivity(intent);
					}
			
		});
		
	}

}
