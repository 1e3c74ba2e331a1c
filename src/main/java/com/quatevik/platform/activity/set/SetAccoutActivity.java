/*
 * Shows the signed-in account's bind state for phone, email, WeChat, QQ and Sina Weibo, and lets
 * the user bind or unbind each one. On every resume it reloads the account row from the local
 * database by the stored uid, redraws the on/off icons and rewires the click handlers. Tapping a
 * third-party icon starts ShareSDK authorization when no openid is stored, or opens a confirm
 * dialog to unbind when one is. The shared reg_type field names the platform in progress ("1"
 * WeChat, "2" QQ, "3" Sina) so the ShareSDK callback, the bind request and the result handler all
 * act on the same one. BusinessInfo replies reach the handler field, which reloads the data and
 * flips the matching icon.
 */
package com.quatevik.platform.activity.set;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.quatevik.platform.R;
import com.quatevik.platform.activity.userinfo.GetVerifyActivity;
import com.quatevik.platform.business.BusinessInfo;
import com.quatevik.platform.common.BaseActivity;
import com.quatevik.platform.util.ToolUtil;
import com.quatevik.platform.util.dbDao.AccountDBUtil;
import com.quatevik.platform.util.json.AccountInfo;
import com.quatevik.platform.util.json.OtherJsonForm;
import com.quatevik.platform.view.HeadLineView;
import com.google.gson.Gson;
import com.mob.tools.utils.UIHandler;

import java.util.HashMap;

/**
 * 设置账户
 */
public class SetAccoutActivity extends BaseActivity implements View.OnClickListener, Handler.Callback, PlatformActionListener {
	private AccountInfo accountInfo;
	private AccountDBUtil accountDBUtil;
	private BusinessInfo businessInfo;
	private ImageView WeChatLogin, QQLogin, SinaLogin,isBindphone,isBindEmail;
	/**
	 * reg_type holds "1", "2" or "3" for the platform currently being bound or unbound; the login
	 * methods and the unbind dialog set it, and onComplete, bindOther and the handler read it.
	 */
	private String token, reg_type = null;
	/**
	 * Holds whichever dialog was built last, since unbindDialog and changePasswordDialog both
	 * overwrite it; the handler's CHANGEPASSWORDSUCCESS branch closes the one stored here.
	 */
	private Dialog dialog;
	/**
	 * Message codes for UIHandler; onError and onCancel post MSG_AUTH_ERROR and MSG_AUTH_CANCEL to
	 * handleMessage below.
	 */
	private final static int MSG_USERID_FOUND = 1;
	private final static int MSG_LOGIN = 2;
	private final static int MSG_AUTH_CANCEL = 3;
	private final static int MSG_AUTH_ERROR = 4;
	private final static int MSG_AUTH_COMPLETE = 5;
	/**
	 * Platform handles from the most recent authorize call, one per provider.
	 */
	private Platform wechat, weibo, qq;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentSubView(R.layout.set_accout_activity, getString(R.string.accouSetText), R.mipmap.back, -1, false, false);
		accountDBUtil = new AccountDBUtil(this);
		WeChatLogin = (ImageView) findViewById(R.id.set_accout_activity_isbind_wechat);
		QQLogin = (ImageView) findViewById(R.id.set_accout_activity_isbind_qq);
		SinaLogin = (ImageView) findViewById(R.id.set_accout_activity_isbind_sina);
		isBindphone = (ImageView) findViewById(R.id.set_accout_activity_isbind_phone);
		isBindEmail= (ImageView) findViewById(R.id.set_accout_activity_isbind_emil);
		// The handler field is initialized when the activity is constructed, before onCreate runs,
		// so BusinessInfo gets a live handler and its request results land in it.
		businessInfo = new BusinessInfo(this, handler);
		// Registers this activity as the click listener of the three third-party icons; onClick
		// dispatches on the view id.
		otherLogin();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to this screen, for example after GetVerifyActivity binds a phone,
		// so the icons match the database; getData must run first because showData and clickView
		// both read accountInfo.
		getData();
		showData();
		clickView();
	}

	@Override
	public void LeftButtonClick(HeadLineView parent, View leftImage) {
		onBackPressed();
	}

	@Override
	public void RightButtonClick(HeadLineView parent, View rightImage) {
	}

	/**
	 * Reads uid and token from preferences; Integer.valueOf throws NumberFormatException on the ""
	 * default, so a uid must already be saved.
	 */
	private void getData() {
		String id_str = sPrefUtil.getValue("uid", "");
		token = sPrefUtil.getValue("token", "");
		int uid = Integer.valueOf(id_str);
		accountInfo = accountDBUtil.findAccountById(uid);
	}

	/**
	 * Picks the account label: a reg_type of "1", "2" or "3" shows the nickname; otherwise a
	 * non-empty username wins, else the nickname. With reg_type "0" and an empty username, the
	 * nickname is shown. Each bind icon is on when its stored value is non-empty and off when it
	 * is null or "".
	 */
	private void showData() {
		String nickname = accountInfo.getNickname();
		String phone = accountInfo.getPhone();
		String emil=accountInfo.getEmail();
		String qq_openid = accountInfo.getQQ_openid();
		String sina_openid = accountInfo.getSina_openid();
		String wechat_openid = accountInfo.getWx_openid();
		if ("1".equals(accountInfo.getReg_type()) || "2".equals(accountInfo.getReg_type())
				|| "3".equals(accountInfo.getReg_type())) {
			mAqueryUtil.id(R.id.set_accout_activity_accout).text(nickname);// 用户名
		}else if(!TextUtils.isEmpty(accountInfo.getUsername())){
			mAqueryUtil.id(R.id.set_accout_activity_accout).text(accountInfo.getUsername());
		}else{
			mAqueryUtil.id(R.id.set_accout_activity_accout).text(accountInfo.getNickname());
		}
		mAqueryUtil.id(R.id.set_accout_activity_phone).text(phone);// 手机
		if (!TextUtils.isEmpty(phone)) {
			isBindphone.setImageResource(R.mipmap.on);
		}else{
			isBindphone.setImageResource(R.mipmap.off);
		}
		mAqueryUtil.id(R.id.set_accout_activity_emil).text(emil);// 邮箱
		if (!TextUtils.isEmpty(emil)) {
			isBindEmail.setImageResource(R.mipmap.on);
		}else{
			isBindEmail.setImageResource(R.mipmap.off);
		}
		
		if (!TextUtils.isEmpty(qq_openid)) {
			QQLogin.setImageResource(R.mipmap.on);
		}else{
			QQLogin.setImageResource(R.mipmap.off);
		}
		if (!TextUtils.isEmpty(wechat_openid)) {
			WeChatLogin.setImageResource(R.mipmap.on);
		}else{
			WeChatLogin.setImageResource(R.mipmap.off);
		}
		if(!TextUtils.isEmpty(sina_openid)){
			SinaLogin.setImageResource(R.mipmap.on);
		}else{
			SinaLogin.setImageResource(R.mipmap.off);
		}
	}

	// 处理业务请求的结果
	private Handler handler = new Handler() {
		// The no-argument Handler binds to the looper of the thread that built the activity, which
		// is the main thread, so these view updates run on the UI thread.
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case BusinessInfo.EXITLOGIN:
				ToolUtil.dialog(SetAccoutActivity.this, mactivityManager, businessInfo, R.string.exiteLogonText2);
				break;
			case BusinessInfo.CHANGEPASSWORDSUCCESS:
				dialog.dismiss();
				dialog.cancel();
				break;
			case BusinessInfo.OTHERBINDORUNBIND:
				// Reloads the account so the next tap sees the new openid and offers unbind;
				// reg_type chooses the icon, e.g. after qqLogin it is "2" and the QQ icon turns
				// on.
				getData();
				if ("1".equals(reg_type)) {
					WeChatLogin.setImageResource(R.mipmap.on);
				} else if ("2".equals(reg_type)) {
					QQLogin.setImageResource(R.mipmap.on);
				} else if ("3".equals(reg_type)) {
					SinaLogin.setImageResource(R.mipmap.on);
				}
				break;
			case BusinessInfo.OTHERUNBINDORUNBIND:
				// Mirror of the bind case: the reload clears the openid, and reg_type chooses
				// which icon turns off.
				getData();
				if ("1".equals(reg_type)) {
					WeChatLogin.setImageResource(R.mipmap.off);
				} else if ("2".equals(reg_type)) {
					QQLogin.setImageResource(R.mipmap.off);
				} else if ("3".equals(reg_type)) {
					SinaLogin.setImageResource(R.mipmap.off);
				}
				break;
			}
		};
	};

	// 绑定手机、邮箱及修改密码的点击事件
	private void clickView(){
		// The phone and email icons are the same views as isBindphone and isBindEmail; both route
		// to inten, which picks bind or unbind from the stored value.
		mAqueryUtil.id(R.id.set_accout_activity_isbind_phone).clicked(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				inten("phone");
			}
		});
		mAqueryUtil.id(R.id.set_accout_activity_isbind_emil).clicked(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				inten("emil");
			}
		});
		mAqueryUtil.id(R.id.set_accout_activity_change_password).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mactivityManager.startNextActivity(ChangePasswordActivity.class);
			}
		});
	}
	// 解绑对话框
	private void unbindDialog(final int type) {
		// type 1, 2 or 3 picks both the prompt text and the value sent to unbindOther; other
		// values keep the layout's default text and send no request.
		dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.unbind_dialog);
		dialog.setCanceledOnTouchOutside(false);
		TextView cancel = (TextView) dialog.findViewById(R.id.unbind_dialog_cancel);
		TextView sure = (TextView) dialog.findViewById(R.id.unbind_dialog_sure);
		TextView text = (TextView) dialog.findViewById(R.id.unbind_dialog_text);
		if (type == 1) {
			text.setText(R.string.unbindWechatText);
		} else if (type == 2) {
			text.setText(R.string.unbindQQText);
		} else if (type == 3) {
			text.setText(R.string.unbindSinaText);

		}
		sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Set before the request so that the handler's OTHERUNBINDORUNBIND branch switches
				// off the icon for this platform.
				reg_type = String.valueOf(type);
				if (type == 1) {
					businessInfo.unbindOther("1", token);
				} else if (type == 2) {
					businessInfo.unbindOther("2", token);
				} else if (type == 3) {
					businessInfo.unbindOther("3", token);
				}
				// Closes at once without waiting for the reply; the icon changes only when the
				// handler gets the result.
				dialog.dismiss();
				dialog.cancel();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				dialog.cancel();
			}
		});
		dialog.show();
	}

	// 修改密码对话框
	private void changePasswordDialog() {
		// Collects the old password and the new one twice. The dialog stays open after sending and
		// is closed by the handler's CHANGEPASSWORDSUCCESS branch.
		dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.change_password_dialog);
		dialog.setCanceledOnTouchOutside(false);
		final EditText oldPassword = (EditText) dialog.findViewById(R.id.change_password_dialog_old_password);
		final EditText newPassword = (EditText) dialog.findViewById(R.id.change_password_dialog_new_password);
		final EditText repetitionNewPassword = (EditText) dialog.findViewById(R.id.change_password_dialog_new_password);
		Button sure = (Button) dialog.findViewById(R.id.change_password_dialog_sure);
		sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String oldPasswordStr = oldPassword.getText().toString();
				String newPasswordStr = newPassword.getText().toString();
				String repetitionNewPasswordStr = repetitionNewPassword.getText().toString();
				// When validation fails a tip is shown, no request is sent and the dialog stays
				// open for correction.
				if (verify(oldPasswordStr, newPasswordStr, repetitionNewPasswordStr)) {
					businessInfo.changePassword(oldPasswordStr, newPasswordStr, repetitionNewPasswordStr, token);
				}
			}
		});
		dialog.show();
	}

	// 验证密码输入
	private boolean verify(String oldPasswordStr, String newPasswordStr, String repetitionNewPasswordStr) {
		// Checks run in order and only the first failure shows a tip; true needs all three
		// non-empty and the two new values equal. Old "a", new "b", repeat "c" shows
		// TipPasswordDifferent and returns false.
		boolean state = false;
		if (TextUtils.isEmpty(oldPasswordStr)) {
			ToolUtil.showTip(this, R.string.TipOldPasswordError);
		} else if (TextUtils.isEmpty(newPasswordStr)) {
			ToolUtil.showTip(this, R.string.TipNewPasswordError);

		} else if (TextUtils.isEmpty(repetitionNewPasswordStr)) {
			ToolUtil.showTip(this, R.string.TiprepetitionNewPasswordError);
		} else if (!newPasswordStr.equals(repetitionNewPasswordStr)) {
			ToolUtil.showTip(this, R.string.TipPasswordDifferent);
		} else {
			state = true;
		}
		return state;
	}
	/**
	 * Picks GetVerifyActivity's mode. A stored phone sends verifyUse "unbindPhone" plus the
	 * number, otherwise "bindPhone"; email works the same with "unbindEmil" or "bindEmil" and the
	 * address. Any other state starts nothing.
	 */
	private void inten(String state){
		Bundle bundle = new Bundle();
		if("phone".equals(state)){
			if(!TextUtils.isEmpty(accountInfo.getPhone())){
				bundle.putString("verifyUse","unbindPhone");
				bundle.putString("phone",accountInfo.getPhone());
			}else{
				bundle.putString("verifyUse","bindPhone");
			}
			mactivityManager.startNextActivity(GetVerifyActivity.class,bundle);
		}else if("emil".equals(state)){
			if(!TextUtils.isEmpty(accountInfo.getEmail())){
				bundle.putString("verifyUse","unbindEmil");
				bundle.putString("email",accountInfo.getEmail());
			}else{
				bundle.putString("verifyUse","bindEmil");
			}
			mactivityManager.startNextActivity(GetVerifyActivity.class,bundle);
		}
		
	}
	private void otherLogin() {
		// The SDK is initialized here, before any ShareSDK.getPlatform call in the login methods.
		ShareSDK.initSDK(this);
		WeChatLogin.setOnClickListener(this);
		SinaLogin.setOnClickListener(this);
		QQLogin.setOnClickListener(this);
	}

	// 微信登录
	private void weChatLogin() {
		// showUser and authorize report back to this activity's onComplete, onError and onCancel
		// through the registered listener; reg_type "1" marks WeChat for onComplete and the
		// handler.
		wechat = ShareSDK.getPlatform(this, Wechat.NAME);
		wechat.SSOSetting(false);
		wechat.setPlatformActionListener(this);
		wechat.showUser(null);
		wechat.authorize();
		reg_type = "1";
	}

	// qq登录
	private void qqLogin() {
		// Same flow as weChatLogin, tagging the request as QQ with reg_type "2".
		qq = ShareSDK.getPlatform(this, QQ.NAME);
		qq.SSOSetting(false);
		qq.setPlatformActionListener(this);
		qq.showUser(null);
		qq.authorize();
		reg_type = "2";
	}

	// 新浪微博登录
	private void sinaLogin() {
		// Same flow again, tagging the request as Sina Weibo with reg_type "3".
		weibo = ShareSDK.getPlatform(this, SinaWeibo.NAME);
		weibo.SSOSetting(false);
		weibo.setPlatformActionListener(this);
		weibo.showUser(null);
		weibo.authorize();
		reg_type = "3";
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.set_accout_activity_isbind_wechat:
			if (TextUtils.isEmpty(accountInfo.getWx_openid())) {
				weChatLogin();
			} else {
				unbindDialog(1);
			}
			break;
		case R.id.set_accout_activity_isbind_qq:
			if (TextUtils.isEmpty(accountInfo.qq_openid)) {
				qqLogin();
			} else {
				unbindDialog(2);
			}
			break;
		case R.id.set_accout_activity_isbind_sina:
			if (TextUtils.isEmpty(accountInfo.getSina_openid())) {
				sinaLogin();
			} else {
				unbindDialog(3);
			}
			break;

		default:
			break;
		}
	}

	// 完成
	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		// Acts only on the authorization action. It exports the platform's stored data as JSON
		// into OtherJsonForm; WeChat binds with its unionid, while QQ and Sina bind with the
		// platform user id.
		if (action == Platform.ACTION_AUTHORIZING) {
			PlatformDb platDB = platform.getDb();// 获取平台数据DB
			Gson gson = new Gson();
			String data = platDB.exportData();
			OtherJsonForm otherJsonForm = gson.fromJson(data, OtherJsonForm.class);
			if ("1".equals(reg_type)) {
				bindOther(otherJsonForm.getUnionid());
			}else{
				bindOther(platDB.getUserId());
			}
		}
	}

	// 错误
	@Override
	public void onError(Platform platform, int action, Throwable t) {
		// Posts MSG_AUTH_ERROR only for the user-info action, but prints the stack trace for every
		// action.
		if (action == Platform.ACTION_USER_INFOR) {
			UIHandler.sendEmptyMessage(MSG_AUTH_ERROR, this);
		}
		t.printStackTrace();
	}

	// 取消
	@Override
	public void onCancel(Platform platform, int action) {
		// Posts MSG_AUTH_CANCEL only when the user-info action was cancelled; other cancellations
		// are ignored.
		if (action == Platform.ACTION_USER_INFOR) {
			UIHandler.sendEmptyMessage(MSG_AUTH_CANCEL, this);
		}
	}

	// 绑定
	private void bindOther(String openid) {
		// Sends the openid with the reg_type and token; the handler's OTHERBINDORUNBIND branch
		// depends on reg_type still naming this platform when the reply arrives.
		businessInfo.bindOther(openid, reg_type, token);
	}

}
