/*
 * Shows the credential photos stored in the local account record and replaces them one slot at a
 * time. Each image view opens the gallery with its own request code, and onActivityResult copies
 * and shows the pick. It then uploads the pick at once through businessInfo.sendImage, using that
 * request code as the state. The progress layout is shown before the upload and hidden by handler
 * on a success or error code. The organization rows appear only for account_type "3", and the
 * organization type comes back from its own chooser screen.
 */
package com.quatevik.platform.activity.userinfo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quatevik.platform.R;
import com.quatevik.platform.activity.PublishWorkActivity;
import com.quatevik.platform.business.BusinessInfo;
import com.quatevik.platform.common.BaseActivity;
import com.quatevik.platform.util.ToolUtil;
import com.quatevik.platform.util.dbDao.AccountDBUtil;
import com.quatevik.platform.util.json.AccountInfo;
import com.quatevik.platform.view.HeadLineView;
import com.bumptech.glide.Glide;

import java.io.File;

/***
 * 认证证件照：身份证正反面，艺术机构还要营业执照和机构类型。
 * 上传后的地址由BusinessInfo写入本地数据库，IdentificationArtistInfoActivity在onResume中重新读取
 */
public class MyCredentialsActivity extends BaseActivity {

	private static final int REQUEST_CARD_FRONT = 2;// 与sendImage的state一致：2身份证正面
	private static final int REQUEST_CARD_REVERSE = 3;// 3身份证反面
	private static final int REQUEST_BUSINESS_LICENSE = 4;// 4营业执照
	private static final int REQUEST_ORGANIZATION_TYPE = 5;// 机构类型

	private String account_type;// "2":艺术家 "3":艺术机构
	private ImageView cardFrontImage, cardReverseImage, businessLicenseImage;
	private ProgressBar progressBar;
	private TextView progressText;

	private BusinessInfo businessInfo;
	private AccountDBUtil accountDBUtil;
	private AccountInfo accountInfo;
	private String uid, token;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentSubView(R.layout.my_credentials_activity, getString(R.string.myCredentialsTitle), R.mipmap.back,
				R.string.saveText, false, false);

		// A missing extra gives null, which initView treats as not an organization.
		account_type = getIntent().getStringExtra("account_type");
		cardFrontImage = (ImageView) findViewById(R.id.my_credentials_activity_card_front);
		cardReverseImage = (ImageView) findViewById(R.id.my_credentials_activity_card_reverse);
		businessLicenseImage = (ImageView) findViewById(R.id.my_credentials_activity_business_license);
		progressBar = (ProgressBar) findViewById(R.id.my_credentials_activity_progressbar);
		progressText = (TextView) findViewById(R.id.my_credentials_activity_progress_text);
		businessInfo = new BusinessInfo(this, handler);
		accountDBUtil = new AccountDBUtil(this);

		getDataFromDB();
		initView();
		clickView();
	}

	@Override
	public void LeftButtonClick(HeadLineView parent, View leftImage) {
		onBackPressed();
	}

	@Override
	public void RightButtonClick(HeadLineView parent, View rightImage) {
		// The save button only closes the screen, because each picture was uploaded when it was
		// picked.
		mactivityManager.popActivity(this);
	}

	private void getDataFromDB() {
		uid = sPrefUtil.getValue("uid", "");
		token = sPrefUtil.getValue("token", "");
		// Null when there is no uid, and initView then shows only the layout's own images.
		accountInfo = MyinfoActivity.findAccount(accountDBUtil, uid);
	}

	private void initView() {
		boolean isOrganization = "3".equals(account_type);
		mAqueryUtil.id(R.id.my_credentials_activity_organization_layout)
				.visibility(isOrganization ? View.VISIBLE : View.GONE);
		// Shows fillIn when prefs hold no organizantionTypeID, and change otherwise.
		mAqueryUtil.id(R.id.my_credentials_activity_organization_type_text).text(
				TextUtils.isEmpty(sPrefUtil.getValue("organizantionTypeID", "")) ? R.string.fillIn : R.string.change);
		if (accountInfo != null) {
			showPicture(cardFrontImage, accountInfo.getCard_front());
			showPicture(cardReverseImage, accountInfo.getCard_reverse());
			showPicture(businessLicenseImage, accountInfo.getBusiness_license());
		}
	}

	private void showPicture(ImageView imageView, String url) {
		// An empty URL leaves the view as it is in the layout.
		if (!TextUtils.isEmpty(url)) {
			Glide.with(this).load(url).centerCrop().into(imageView);
		}
	}

	private void clickView() {
		pickClicked(cardFrontImage, REQUEST_CARD_FRONT);
		pickClicked(cardReverseImage, REQUEST_CARD_REVERSE);
		pickClicked(businessLicenseImage, REQUEST_BUSINESS_LICENSE);
		mAqueryUtil.id(R.id.my_credentials_activity_organization_type).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(MyCredentialsActivity.this, ChoosenOrganizationTypeActivity.class),
						REQUEST_ORGANIZATION_TYPE);
			}
		});
	}

	/**
	 * All three slots share one picker and differ only by requestCode, which later chooses the
	 * view, file name and upload state.
	 */
	private void pickClicked(ImageView imageView, final int requestCode) {
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PublishWorkActivity.pickPicture(MyCredentialsActivity.this, requestCode);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_ORGANIZATION_TYPE) {// ChoosenOrganizationTypeActivity以setResult(0,intent)返回
			// The chosen name is only shown here and is not stored by this screen.
			if (data != null && data.getStringExtra("organizantionType") != null) {
				mAqueryUtil.id(R.id.my_credentials_activity_organization_type_text)
						.text(data.getStringExtra("organizantionType"));
			}
			return;
		}
		// Checked after the organization branch, so a cancelled picture pick does nothing.
		if (resultCode != RESULT_OK) {
			return;
		}
		// Code 2 gives the front view, 3 gives the reverse view, and any other code gives the
		// licence view. Picking the reverse side thus fills cardReverseImage, writes
		// "credentials3" + millis + ".jpg" and uploads with state "3".
		ImageView imageView = requestCode == REQUEST_CARD_FRONT ? cardFrontImage
				: requestCode == REQUEST_CARD_REVERSE ? cardReverseImage : businessLicenseImage;
		File file = PublishWorkActivity.showPickedPicture(this, data, "credentials" + requestCode, imageView);
		// A failed copy stops here, so nothing is uploaded and the progress layout stays hidden.
		if (file == null) {
			return;
		}
		// 上传图片：state 2/3/4 成功后分别返回14/15/16
		String state = String.valueOf(requestCode);
		// Shown before the upload starts and hidden again by the handler's success and error
		// cases.
		mAqueryUtil.id(R.id.my_credentials_activity_progress_layout).visibility(View.VISIBLE);
		// The same state string is passed as both of the first two arguments, and the progress
		// views are passed for updates.
		businessInfo.sendImage(state, state, file, uid, token, progressBar, progressText);
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// The three success codes share one branch, hiding progress and showing the
			// uploadingSuccess tip.
			case BusinessInfo.FRONTSUCCESS:
			case BusinessInfo.CONTRARYSUCCESS:
			case BusinessInfo.BUSINESSLICENSESUCCESS:// 上传成功，地址已存入数据库
				mAqueryUtil.id(R.id.my_credentials_activity_progress_layout).visibility(View.GONE);
				ToolUtil.showTip(MyCredentialsActivity.this, R.string.uploadingSuccess);
				break;
			case BusinessInfo.SENDPICTUREERROR:// 上传失败
				mAqueryUtil.id(R.id.my_credentials_activity_progress_layout).visibility(View.GONE);
				break;
			case BusinessInfo.EXITLOGIN:// 注销登陆提示
				ToolUtil.dialog(MyCredentialsActivity.this, mactivityManager, businessInfo, R.string.exiteLogonText2);
				break;
			default:
				break;
			}
		}
	};
}
