package com.quatevik.platform.activity.userinfo;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;

import com.quatevik.platform.R;
import com.quatevik.platform.activity.PublishWorkActivity;
import com.quatevik.platform.business.BusinessInfo;
import com.quatevik.platform.common.BaseActivity;
import com.quatevik.platform.util.MyAqueryUtil;
import com.quatevik.platform.util.ToolUtil;
import com.quatevik.platform.util.dbDao.AccountDBUtil;
import com.quatevik.platform.util.json.AccountInfo;
import com.quatevik.platform.view.HeadLineView;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.Calendar;

/***
 * 个人资料：头像、昵称、性别、生日、城市、真实姓名、简介、个性签名、个人域名、地址
 */
public class MyinfoActivity extends BaseActivity {

	private static final int REQUEST_HEAD = 501;// 选择头像

	private ImageView headImage;
	private BusinessInfo businessInfo;
	private AccountDBUtil accountDBUtil;
	private AccountInfo accountInfo;
	private String uid, token;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentSubView(R.layout.my_info_activity, getString(R.string.myInfoTitle), R.mipmap.back, false);

		headImage = (ImageView) findViewById(R.id.my_info_activity_head_image);
		businessInfo = new BusinessInfo(this, handler);
		accountDBUtil = new AccountDBUtil(this);
		clickView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		getDataFromDB();
		initView();
	}

	@Override
	public void LeftButtonClick(HeadLineView parent, View leftImage) {
		onBackPressed();
	}

	@Override
	public void RightButtonClick(HeadLineView parent, View rightImage) {
	}

	/** 从本地数据库读取当前用户的资料 */
	private void getDataFromDB() {
		uid = sPrefUtil.getValue("uid", "");
		token = sPrefUtil.getValue("token", "");
		if (!TextUtils.isEmpty(uid)) {
			accountInfo = findAccount(accountDBUtil, uid);
		}
	}

	private void initView() {
		if (accountInfo == null) {
			return;
		}
		Glide.with(this).load(accountInfo.getHead_url()).placeholder(R.mipmap.default_head).crossFade()
				.into(headImage);
		showText(R.id.my_info_activity_nickname_text, accountInfo.getNickname());
		String gender = accountInfo.getGender();
		showText(R.id.my_info_activity_gender_text, "1".equals(gender) ? getString(R.string.genderMale)
				: "2".equals(gender) ? getString(R.string.genderFemale) : null);
		showText(R.id.my_info_activity_birthday_text, accountInfo.getBirthday());
		showText(R.id.my_info_activity_city_text, accountInfo.getCity());
		showText(R.id.my_info_activity_realname_text, accountInfo.getRealname());
		showText(R.id.my_info_activity_intro_text, accountInfo.getIntroduction());
		showText(R.id.my_info_activity_signature_text, accountInfo.getSignature());
		showText(R.id.my_info_activity_domain_name_text, accountInfo.getDomain());
		showText(R.id.my_info_activity_address_text, accountInfo.getAddress());
	}

	// 显示一项资料，没有时显示“未设置”
	private void showText(int id, String text) {
		((MyAqueryUtil) mAqueryUtil.id(id)).text(TextUtils.isEmpty(text) ? getString(R.string.noSet) : text);
	}

	private void clickView() {
		mAqueryUtil.id(R.id.my_info_activity_head).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PublishWorkActivity.pickPicture(MyinfoActivity.this, REQUEST_HEAD);
			}
		});
		changeInfoClicked(R.id.my_info_activity_nickname, "nickname", R.id.my_info_activity_nickname_text);
		changeInfoClicked(R.id.my_info_activity_intro, "intro", R.id.my_info_activity_intro_text);
		changeInfoClicked(R.id.my_info_activity_signature, "signature", R.id.my_info_activity_signature_text);
		changeInfoClicked(R.id.my_info_activity_domain_name, "domainName", R.id.my_info_activity_domain_name_text);
		changeInfoClicked(R.id.my_info_activity_address, "address", R.id.my_info_activity_address_text);

		mAqueryUtil.id(R.id.my_info_activity_gender).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String[] genders = { getString(R.string.genderMale), getString(R.string.genderFemale) };
				new AlertDialog.Builder(MyinfoActivity.this).setTitle(R.string.myInfoGender)
						.setItems(genders, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								AccountInfo info = findAccount(accountDBUtil, uid);
								if (info != null) {
									info.setGender(which == 0 ? "1" : "2");// 1:男 2:女
									businessInfo.changeInfo(info, token);
								}
							}
						}).show();
			}
		});

		mAqueryUtil.id(R.id.my_info_activity_birthday).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Calendar calendar = Calendar.getInstance();
				new DatePickerDialog(MyinfoActivity.this, new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year, int month, int day) {
						AccountInfo info = findAccount(accountDBUtil, uid);
						if (info != null) {
							info.setBirthday(String.format("%04d-%02d-%02d", year, month + 1, day));
							businessInfo.changeInfo(info, token);
						}
					}
				}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))
						.show();
			}
		});

		inputInfoClicked(R.id.my_info_activity_city, R.string.myInfoCity, false);
		inputInfoClicked(R.id.my_info_activity_realname, R.string.myInfoRealname, true);
	}

	/** 昵称、简介等交给ChangeMyInfoActivity修改，改完它会重新打开本界面 */
	private void changeInfoClicked(int rowId, final String state, final int textId) {
		mAqueryUtil.id(rowId).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("state", state);
				bundle.putString("info", mAqueryUtil.id(textId).getText().toString());
				mactivityManager.startNextActivity(ChangeMyInfoActivity.class, bundle);
				mactivityManager.popActivity(MyinfoActivity.this);
			}
		});
	}

	/** 城市、真实姓名在对话框中输入 */
	private void inputInfoClicked(int rowId, final int titleId, final boolean isRealname) {
		mAqueryUtil.id(rowId).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final EditText editText = new EditText(MyinfoActivity.this);
				if (accountInfo != null) {
					editText.setText(isRealname ? accountInfo.getRealname() : accountInfo.getCity());
				}
				new AlertDialog.Builder(MyinfoActivity.this).setTitle(titleId).setView(editText)
						.setNegativeButton(R.string.cancelText, null)
						.setPositiveButton(R.string.saveText, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								String text = editText.getText().toString().trim();
								AccountInfo info = findAccount(accountDBUtil, uid);
								if (TextUtils.isEmpty(text)) {
									ToolUtil.showTip(MyinfoActivity.this, R.string.inputContentText);
								} else if (info != null) {
									if (isRealname)
										info.setRealname(text);
									else
										info.setCity(text);
									businessInfo.changeInfo(info, token);
								}
							}
						}).show();
			}
		});
	}

	/** 从本地数据库取该用户最新的资料（头像、证件照上传后地址已存入数据库），没有uid时返回null；MyCredentialsActivity共用 */
	static AccountInfo findAccount(AccountDBUtil accountDBUtil, String uid) {
		if (TextUtils.isEmpty(uid)) {
			return null;
		}
		return accountDBUtil.findAccountById(Integer.valueOf(uid));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_HEAD && resultCode == RESULT_OK) {
			File file = PublishWorkActivity.copyPickedPicture(this, data, "head");
			if (file != null) {
				Glide.with(this).load(file).into(headImage);
				// 上传头像：state "1"，成功后头像地址写入本地数据库
				businessInfo.sendImage("1", "1", file, uid, token, null, null);
			}
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case BusinessInfo.CHANGEINFO:// 修改成功
				getDataFromDB();
				initView();
				break;
			case BusinessInfo.EXITLOGIN:// 注销登陆提示
				ToolUtil.dialog(MyinfoActivity.this, mactivityManager, businessInfo, R.string.exiteLogonText2);
				break;
			default:
				break;
			}
		}
	};
}
