/*
 * Form for creating a work, or editing one when the intent carries a non-empty "work_id". In edit
 * mode it changes the title, loads the saved work through requestWork into fillWork, adds work_id
 * to the params and calls editArticleWork instead of commitArticleWork. The outcome of either call
 * comes back as a message to handler. The category list request and the work request run side by
 * side. The category row is drawn by showCategory from both work_category and typeList, and it is
 * called after either one arrives, so the row ends up right in either order. The static helpers at
 * the end are shared with the article, credentials and profile screens: gallery picking, copying
 * the picked image into the cache, loading a category list and the choice dialog.
 */
package com.quatevik.platform.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;

import com.quatevik.platform.R;
import com.quatevik.platform.business.BusinessInfo;
import com.quatevik.platform.common.BaseActivity;
import com.quatevik.platform.model.ArticleWorkDataForArticleWorkDetail;
import com.quatevik.platform.model.ArticleWorkDetailInfoResponse;
import com.quatevik.platform.model.createworkinfo.MyResponseDataForArticleType;
import com.quatevik.platform.model.createworkinfo.MyResponseTypeData;
import com.quatevik.platform.util.ArticleUtil;
import com.quatevik.platform.util.ToolUtil;
import com.quatevik.platform.util.UrlUtile;
import com.quatevik.platform.view.HeadLineView;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * 发布作品；带"work_id"时为修改该作品
 */
public class PublishWorkActivity extends BaseActivity {

	/**
	 * Request codes for the two onActivityResult branches, plus the server path of this screen's
	 * category list.
	 */
	private static final int REQUEST_PICTURE = 401;// 选择作品图片
	private static final int REQUEST_AUTHORIZE = 402;// 选择授权类别
	private static final String TYPE_PATH = "Api/Work/worktype";// 作品类别列表

	private EditText nameEdit, ageEdit, widthEdit, heightEdit, priceEdit, commontEdit;
	private CheckBox sellCheckBox;
	private ImageView pictureImage;

	/**
	 * Null or empty means a new work. This decides the title, whether a picture is required, and
	 * which ArticleUtil call is made.
	 */
	private String work_id;// 修改的作品id，发布新作品时为null
	/**
	 * Holds only a picture picked on this screen. When editing, the saved picture is shown through
	 * Glide and never turned into a file.
	 */
	private File pictureFile;// 新选的作品图片
	private String work_category = "";// 作品类别code_value
	private String work_grant = "";// 授权类别，以"|"分隔
	/**
	 * Null until requestTypeList succeeds, and it is also read by showCategory to turn a code into
	 * its description.
	 */
	private ArrayList<MyResponseTypeData> typeList;// 作品类别列表
	private boolean isSending;
	private ArticleUtil articleUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		work_id = getIntent().getStringExtra("work_id");
		setContentSubView(R.layout.publish_work_activity,
				getString(TextUtils.isEmpty(work_id) ? R.string.publishWorkTitle : R.string.editWorkTitle),
				R.mipmap.back, R.string.publishText, false, false);

		nameEdit = (EditText) findViewById(R.id.publish_work_activity_name);
		ageEdit = (EditText) findViewById(R.id.publish_work_activity_age);
		widthEdit = (EditText) findViewById(R.id.publish_work_activity_width);
		heightEdit = (EditText) findViewById(R.id.publish_work_activity_height);
		priceEdit = (EditText) findViewById(R.id.publish_work_activity_price);
		commontEdit = (EditText) findViewById(R.id.publish_work_activity_commont);
		sellCheckBox = (CheckBox) findViewById(R.id.publish_work_activity_sell);
		pictureImage = (ImageView) findViewById(R.id.publish_work_activity_picture);
		// ArticleUtil is given the same handler that commit passes again. Its outcome codes are
		// handled in handleMessage.
		articleUtil = new ArticleUtil(this, handler);

		clickView();
		// Both requests are in flight together. showCategory covers the case where the work's
		// category code arrives before or after the list.
		requestTypeList(this, TYPE_PATH, typeListener);
		if (!TextUtils.isEmpty(work_id)) {
			requestWork();
		}
	}

	@Override
	public void LeftButtonClick(HeadLineView parent, View leftImage) {
		onBackPressed();
	}

	@Override
	public void RightButtonClick(HeadLineView parent, View rightImage) {
		commit();
	}

	private void clickView() {
		pictureImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pickPicture(PublishWorkActivity.this, REQUEST_PICTURE);
			}
		});
		mAqueryUtil.id(R.id.publish_work_activity_category).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				chooseType(PublishWorkActivity.this, TYPE_PATH, typeList, typeListener);
			}
		});
		mAqueryUtil.id(R.id.publish_work_activity_grant).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(PublishWorkActivity.this, AuthorizeChoosenActivity.class),
						REQUEST_AUTHORIZE);
			}
		});
		// The price field shows only for a work that is for sale. fillWork's setChecked fires this
		// listener too, but only when the state actually changes.
		sellCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				priceEdit.setVisibility(isChecked ? View.VISIBLE : View.GONE);
			}
		});
	}

	// 作品类别列表、选中的作品类别
	private OnTypeListener typeListener = new OnTypeListener() {
		@Override
		public void onTypeList(ArrayList<MyResponseTypeData> list) {
			typeList = list;
			showCategory();
		}

		@Override
		public void onTypeChosen(MyResponseTypeData type) {
			work_category = type.code_value;
			showCategory();
		}
	};

	// 显示类别名称
	private void showCategory() {
		// Falls back to the raw code when the list is not loaded or holds no match. For example,
		// code "3" shows "3" until onTypeList runs, then it shows that type's code_desc. The loop
		// does not break, so the last match wins.
		String text = work_category;
		if (typeList != null) {
			for (MyResponseTypeData type : typeList) {
				if (work_category.equals(type.code_value)) {
					text = type.code_desc;
				}
			}
		}
		// An empty text, meaning no category yet, shows the pleaseChoose string.
		mAqueryUtil.id(R.id.publish_work_activity_category_text)
				.text(TextUtils.isEmpty(text) ? getString(R.string.pleaseChoose) : text);
	}

	/** 提交作品 */
	private void commit() {
		if (isSending) {
			return;
		}
		String name = nameEdit.getText().toString().trim();
		String price = priceEdit.getText().toString().trim();
		boolean isSell = sellCheckBox.isChecked();
		// A picture is required only for a new work. An edit with no new picture sends no
		// work_picture and keeps the saved one.
		if (TextUtils.isEmpty(work_id) && pictureFile == null) {
			ToolUtil.showTip(this, R.string.tipChooseWorkPicture);
			return;
		}
		if (TextUtils.isEmpty(name)) {
			ToolUtil.showTip(this, R.string.tipInputWorkName);
			return;
		}
		if (TextUtils.isEmpty(work_category)) {
			ToolUtil.showTip(this, R.string.tipChooseWorkCategory);
			return;
		}
		// A price is required only when the sell box is checked.
		if (isSell && TextUtils.isEmpty(price)) {
			ToolUtil.showTip(this, R.string.TipInputMoney);
			return;
		}
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", sPrefUtil.getValue("token", ""));
		params.addBodyParameter("uid", sPrefUtil.getValue("uid", ""));
		params.addBodyParameter("work_name", name);
		params.addBodyParameter("work_category", work_category);
		// Age is left out of the request when empty, while width and height are always sent, even
		// as empty strings.
		String age = ageEdit.getText().toString().trim();
		if (!TextUtils.isEmpty(age)) {
			params.addBodyParameter("work_age", age);
		}
		params.addBodyParameter("work_width", widthEdit.getText().toString().trim());
		params.addBodyParameter("work_height", heightEdit.getText().toString().trim());
		params.addBodyParameter("work_is_sell", isSell ? "2" : "1");// 1:非卖品 2:出售
		// A work not for sale always sends "0", whatever text sits in the hidden price field.
		params.addBodyParameter("work_price", isSell ? price : "0");
		params.addBodyParameter("work_grant", work_grant);
		params.addBodyParameter("work_commont", commontEdit.getText().toString().trim());
		if (pictureFile != null) {
			params.addBodyParameter("work_picture", pictureFile);
		}
		// Cleared only by handler cases 1234, 1235 and ArticleUtil.EXITLOGIN.
		isSending = true;
		if (TextUtils.isEmpty(work_id)) {
			articleUtil.commitArticleWork(params, handler);
		} else {
			// work_id is added only in edit mode, next to the editArticleWork call.
			params.addBodyParameter("work_id", work_id);
			articleUtil.editArticleWork(params, handler);
		}
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that builds the activity, so
	 * handleMessage can touch the views.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Success passes RESULT_OK to the caller and closes the screen.
			case 1234:// 发布成功
				isSending = false;
				setResult(RESULT_OK);
				mactivityManager.popActivity(PublishWorkActivity.this);
				break;
			// Failure only re-enables submitting, and the form is kept for another try.
			case 1235:// 发布失败
				isSending = false;
				break;
			case ArticleUtil.EXITLOGIN:// 需要重新登录
				isSending = false;
				ToolUtil.dialog(PublishWorkActivity.this, mactivityManager,
						new BusinessInfo(PublishWorkActivity.this), R.string.exiteLogonText2);
				break;
			default:
				break;
			}
		}
	};

	/** 修改作品时取作品原来的信息 */
	private void requestWork() {
		RequestParams myParams = new RequestParams();
		// Sends uid and work_id with a 5000 ms timeout, and no token.
		myParams.addBodyParameter("uid", sPrefUtil.getValue("uid", ""));
		myParams.addBodyParameter("work_id", work_id);
		HttpUtils httpUtils = new HttpUtils(5000);
		httpUtils.send(HttpRequest.HttpMethod.POST, UrlUtile.BASEURL + "Api/Work/findwork", myParams,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							ArticleWorkDetailInfoResponse response = new Gson().fromJson(responseInfo.result,
									ArticleWorkDetailInfoResponse.class);
							// The form is filled only for code 200 with data. Any other reply, or
							// a Gson exception, leaves it blank without a tip.
							if (response != null && 200 == response.code && response.data != null) {
								fillWork(response.data);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						ToolUtil.showTip(PublishWorkActivity.this, R.string.networkError);
					}
				});
	}

	private void fillWork(ArticleWorkDataForArticleWorkDetail data) {
		nameEdit.setText(data.getWork_name());
		widthEdit.setText(data.getWork_width());
		heightEdit.setText(data.getWork_height());
		commontEdit.setText(data.getWork_commont());
		// Sale flag 2 means for sale, matching the "2" that commit sends.
		sellCheckBox.setChecked(data.getWork_is_sell() == 2);
		// Filled even for a work not for sale, so the price is still there if the box is checked
		// later.
		priceEdit.setText(data.getWork_price());
		// Null becomes "", so showCategory's equals call and commit's empty check both work.
		work_category = data.getWork_category() == null ? "" : data.getWork_category();
		showCategory();
		showGrant(data.getWork_grant());
		// Does not overwrite a picture the user picked before this response came back.
		if (pictureFile == null) {
			Glide.with(this).load(data.getWork_picture()).centerCrop().into(pictureImage);
		}
	}

	private void showGrant(String grant) {
		// Kept as the raw "|"-separated string, and the same string is shown in the grant row.
		work_grant = grant == null ? "" : grant;
		mAqueryUtil.id(R.id.publish_work_activity_grant_text)
				.text(TextUtils.isEmpty(work_grant) ? getString(R.string.pleaseChoose) : work_grant);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_PICTURE && resultCode == RESULT_OK) {
			File file = showPickedPicture(this, data, "work", pictureImage);
			if (file != null) {
				pictureFile = file;
			}
		} else if (requestCode == REQUEST_AUTHORIZE && data != null
				&& data.getStringExtra("authorizetype") != null) {// AuthorizeChoosenActivity以setResult(0,intent)返回
			showGrant(data.getStringExtra("authorizetype"));
		}
	}

	/** 打开系统图库选择图片，结果在onActivityResult中用copyPickedPicture读取 */
	public static void pickPicture(Activity activity, int requestCode) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		activity.startActivityForResult(intent, requestCode);
	}

	/** 复制选中的图片并显示在imageView中，失败返回null */
	public static File showPickedPicture(Activity activity, Intent data, String name, ImageView imageView) {
		File file = copyPickedPicture(activity, data, name);
		if (file != null) {
			Glide.with(activity).load(file).centerCrop().into(imageView);
		}
		return file;
	}

	/** 把选中的图片复制到缓存目录下的新文件，失败返回null */
	public static File copyPickedPicture(Context context, Intent data, String name) {
		if (data == null || data.getData() == null) {
			return null;
		}
		// The name is the caller's prefix, the current time in milliseconds and ".jpg", for
		// example "work" + millis + ".jpg". So every pick gets a new file, and the extension is
		// ".jpg" whatever the source format.
		File file = new File(context.getCacheDir(), name + System.currentTimeMillis() + ".jpg");
		InputStream in = null;
		OutputStream out = null;
		try {
			in = context.getContentResolver().openInputStream(data.getData());
			// A null stream returns null before the output file is opened, so no file is created.
			if (in == null) {
				return null;
			}
			out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int len;
			// Copies in 8192-byte chunks until read returns -1.
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			// The finally block closes both streams before the caller receives the file.
			return file;
		} catch (IOException e) {
			e.printStackTrace();
			// Any read or write IOException makes the result null.
			return null;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/** 类别列表（作品类别、文章类别）的回调，PublishArticleActivity共用 */
	interface OnTypeListener {
		void onTypeList(ArrayList<MyResponseTypeData> list);// 取到类别列表

		void onTypeChosen(MyResponseTypeData type);// 在对话框中选中了类别
	}

	/** 获取类别列表，path为UrlUtile.BASEURL下的地址，成功后交给listener.onTypeList */
	static void requestTypeList(BaseActivity activity, String path, final OnTypeListener listener) {
		RequestParams myParams = new RequestParams();
		// Only the token is sent, and the same helper serves both the work and the article paths.
		myParams.addBodyParameter("token", activity.sPrefUtil.getValue("token", ""));
		HttpUtils httpUtils = new HttpUtils(5000);
		httpUtils.send(HttpRequest.HttpMethod.POST, UrlUtile.BASEURL + path, myParams,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							MyResponseDataForArticleType data = new Gson().fromJson(responseInfo.result,
									MyResponseDataForArticleType.class);
							// The listener is told only on code 200. onFailure does nothing, so a
							// failed load is retried from chooseType.
							if (data != null && 200 == data.code) {
								listener.onTypeList(data.data);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
					}
				});
	}

	/** 以对话框选择类别，选中后交给listener.onTypeChosen；列表还没取到时重新获取并提示网络错误 */
	static void chooseType(BaseActivity activity, String path, final ArrayList<MyResponseTypeData> typeList,
			final OnTypeListener listener) {
		// A missing list triggers a new fetch and the tip, but no dialog on this tap. The user has
		// to tap again once the list is stored.
		if (typeList == null || typeList.isEmpty()) {
			requestTypeList(activity, path, listener);
			ToolUtil.showTip(activity, R.string.networkError);
			return;
		}
		// names lines up with typeList index for index, so the dialog's which picks the matching
		// entry.
		String[] names = new String[typeList.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = typeList.get(i).code_desc;
		}
		new AlertDialog.Builder(activity).setTitle(R.string.type)
				.setItems(names, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Uses the list passed at call time. The caller passes its current field
						// again on each tap.
						listener.onTypeChosen(typeList.get(which));
					}
				}).show();
	}
}
