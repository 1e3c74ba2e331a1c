/*
 * Collects an article's title, optional subtitle, category, optional picture and content, then
 * posts them as one multipart request to URL.commitArticle. The category list and the gallery
 * picking come from PublishWorkActivity's static helpers, and both report back through
 * typeListener and onActivityResult. Once it arrives, the list is held in typeList for the choice
 * dialog. The chosen code is held in article_type. The isSending flag lets only one submit run at
 * a time, and it is cleared in both result paths.
 */
package com.quatevik.platform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.quatevik.platform.R;
import com.quatevik.platform.business.BusinessInfo;
import com.quatevik.platform.business.URL;
import com.quatevik.platform.common.BaseActivity;
import com.quatevik.platform.model.createworkinfo.MyResponseTypeData;
import com.quatevik.platform.util.ToolUtil;
import com.quatevik.platform.view.HeadLineView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;

/**
 * 发布文章：标题、副标题、类别、图片、内容
 */
public class PublishArticleActivity extends BaseActivity {

	private static final int REQUEST_PICTURE = 403;// 选择文章图片
	private static final String TYPE_PATH = "Api/Article/articletype";// 文章类别列表

	private EditText titleEdit, subtitleEdit, contentEdit;
	private ImageView pictureImage;

	private File pictureFile;// 文章图片
	/**
	 * Stays empty until onTypeChosen runs, and commit refuses to send while it is empty.
	 */
	private String article_type = "";// 文章类别code_value
	/**
	 * Null until requestTypeList succeeds. While it is null or empty, tapping the type row fetches
	 * the list again instead of opening the dialog.
	 */
	private ArrayList<MyResponseTypeData> typeList;// 文章类别列表
	/**
	 * Set just before the POST and cleared in onSuccess and onFailure. While it is true, commit
	 * returns at once, so repeated taps on the publish button send one request.
	 */
	private boolean isSending;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentSubView(R.layout.publish_article_activity, getString(R.string.publishArticleTitle),
				R.mipmap.back, R.string.publishText, false, false);

		titleEdit = (EditText) findViewById(R.id.publish_article_activity_title);
		subtitleEdit = (EditText) findViewById(R.id.publish_article_activity_subtitle);
		contentEdit = (EditText) findViewById(R.id.publish_article_activity_content);
		pictureImage = (ImageView) findViewById(R.id.publish_article_activity_picture);

		pictureImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PublishWorkActivity.pickPicture(PublishArticleActivity.this, REQUEST_PICTURE);
			}
		});
		mAqueryUtil.id(R.id.publish_article_activity_type).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PublishWorkActivity.chooseType(PublishArticleActivity.this, TYPE_PATH, typeList, typeListener);
			}
		});
		// Fetched at creation so that the dialog has data by the first tap. A failed fetch is
		// silent here, and the retry happens on that tap.
		PublishWorkActivity.requestTypeList(this, TYPE_PATH, typeListener);
	}

	@Override
	public void LeftButtonClick(HeadLineView parent, View leftImage) {
		onBackPressed();
	}

	@Override
	public void RightButtonClick(HeadLineView parent, View rightImage) {
		commit();
	}

	// 文章类别列表、选中的文章类别
	private PublishWorkActivity.OnTypeListener typeListener = new PublishWorkActivity.OnTypeListener() {
		@Override
		public void onTypeList(ArrayList<MyResponseTypeData> list) {
			typeList = list;
		}

		@Override
		public void onTypeChosen(MyResponseTypeData type) {
			// The code_value is what gets posted, and code_desc is only shown in the type row.
			article_type = type.code_value;
			mAqueryUtil.id(R.id.publish_article_activity_type_text).text(type.code_desc);
		}
	};

	/** 提交文章 */
	private void commit() {
		if (isSending) {
			return;
		}
		// Trimmed, so input of only spaces counts as empty. The checks run title, category,
		// content, and the first one missing decides which tip appears.
		String title = titleEdit.getText().toString().trim();
		String content = contentEdit.getText().toString().trim();
		if (TextUtils.isEmpty(title)) {
			ToolUtil.showTip(this, R.string.tipInputArticleTitle);
			return;
		}
		if (TextUtils.isEmpty(article_type)) {
			ToolUtil.showTip(this, R.string.tipChooseArticleType);
			return;
		}
		if (TextUtils.isEmpty(content)) {
			ToolUtil.showTip(this, R.string.contectIsEmpty);
			return;
		}
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", sPrefUtil.getValue("token", ""));
		params.addBodyParameter("uid", sPrefUtil.getValue("uid", ""));
		params.addBodyParameter("article_title", title);
		// The subtitle is optional and is sent even when it is an empty string.
		params.addBodyParameter("article_title2", subtitleEdit.getText().toString().trim());
		params.addBodyParameter("article_type", article_type);
		params.addBodyParameter("article_content", content);
		// Attached as a file part only when a picture was picked. Otherwise the field is left out.
		if (pictureFile != null) {
			params.addBodyParameter("article_pic", pictureFile);
		}
		isSending = true;
		// 10 * 1000 gives a 10000 ms timeout.
		HttpUtils httpUtils = new HttpUtils(10 * 1000);
		httpUtils.send(HttpRequest.HttpMethod.POST, URL.commitArticle, params, commitCallBack);
	}

	private RequestCallBack<String> commitCallBack = new RequestCallBack<String>() {
		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			// Cleared before parsing, so a body that fails to parse still allows another try.
			isSending = false;
			try {
				JSONObject json = new JSONObject(responseInfo.result);
				// optInt gives 0 when "code" is absent, which falls to the last branch. There
				// optString gives "" if "msg" is missing too.
				int code = json.optInt("code");
				if (200 == code) {// 发布成功
					ToolUtil.showTip(PublishArticleActivity.this, R.string.publishworksuccess);
					// Tells the caller the article was published before this screen is popped.
					setResult(RESULT_OK);
					mactivityManager.popActivity(PublishArticleActivity.this);
				} else if (500 == code) {// 需要重新登录
					ToolUtil.dialog(PublishArticleActivity.this, mactivityManager,
							new BusinessInfo(PublishArticleActivity.this), R.string.exiteLogonText2);
				} else {
					ToolUtil.showTip(PublishArticleActivity.this, json.optString("msg"));
				}
			} catch (Exception e) {
				e.printStackTrace();
				// A body that is not valid JSON ends here with the network-error tip.
				ToolUtil.showTip(PublishArticleActivity.this, R.string.networkError);
			}
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			isSending = false;
			ToolUtil.showTip(PublishArticleActivity.this, R.string.networkError);
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick is ignored and any earlier picture is kept.
		if (requestCode == REQUEST_PICTURE && resultCode == RESULT_OK) {
			File file = PublishWorkActivity.showPickedPicture(this, data, "article", pictureImage);
			// A failed copy returns null, which also keeps the earlier picture.
			if (file != null) {
				pictureFile = file;
			}
		}
	}
}
