/*
 * Lets a signed-in user apply either as an artist (account_type "2") or for arts management
 * (account_type "3"). Each onResume reloads uid, token and organizantionTypeID from preferences
 * and the account row from the database. It then marks each requirement (introduction, phone,
 * email, ID photos) with the change label in light blue or the fill-in label in red. The two
 * checkboxes work as a pair that sets account_type, and the next button runs verify, which either
 * shows the first missing item as a tip or calls BusinessInfo.applyArtist. Results come back
 * through handler: success opens the submitted-info screen, and a logout code shows a dialog.
 */
package com.quatevik.platform.activity.userinfo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.quatevik.platform.R;
import com.quatevik.platform.activity.set.SetAccoutActivity;
import com.quatevik.platform.business.BusinessInfo;
import com.quatevik.platform.common.BaseActivity;
import com.quatevik.platform.util.ToolUtil;
import com.quatevik.platform.util.dbDao.AccountDBUtil;
import com.quatevik.platform.util.json.AccountInfo;
import com.quatevik.platform.view.HeadLineView;

public class IdentificationArtistInfoActivity extends BaseActivity{

	private CheckBox artist; //艺术家
	private CheckBox artisticManagement; //艺术管理
	private BusinessInfo businessinfo; //传递信息接口
	private AccountDBUtil accountDBUtil;//查询数据库
	private AccountInfo  accountInfo; //用户帐户信息
	private TextView artistButton;//上传艺术家证件照
	private String token;//登录令牌
	
	/**
	 * Starts at "2" to match the artist path; the arts-management checkbox switches it to "3", and
	 * verify only acts on these two values.
	 */
	private String account_type ="2";//评选类型
	
	/**
	 * The photo screen is opened for a result with this code; the rows are refreshed in onResume
	 * whenever this screen comes back to the front.
	 */
	private final int REQUESTCODE_IDENTIFI = 301;//身份认证
	
	/**
	 * Read from preferences on every resume; when empty, it blocks type "3" applications in verify
	 * and keeps the photo row red while arts management is checked.
	 */
	private String organizantionTypeID;//衔接身份认证是够完善的标志
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentSubView(R.layout.identification_artist_info_activity, getString(R.string.myBecomeArtist), R.mipmap.back, -1, false, false);
		
		artist = (CheckBox) findViewById(R.id.artist_checkbox);
		artisticManagement = (CheckBox) findViewById(R.id.artisticManagement_checkbox);
		artistButton = (TextView) findViewById(R.id.identification_artist_info_activity_artist_photo);
		accountDBUtil = new AccountDBUtil(IdentificationArtistInfoActivity.this);
		// BusinessInfo posts its results to handler, which the field initializer has already
		// created before onCreate runs.
		businessinfo = new BusinessInfo(this, handler);
		
		// Listeners that do not depend on account data are attached once here; the
		// account-dependent state is set in onResume, so edits made in the screens these buttons
		// open show up on return.
		clickView();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Order matters: initView and the checkbox listeners read accountInfo and
		// organizantionTypeID, so the data must be loaded first.
		getDataFromDB();
		initView();
		// Listeners are registered again on each resume and replace the previous ones; registering
		// does not fire them, so the photo row keeps the artist-style state from initView until a
		// box is toggled.
		checkBoxView();
	}

	@Override
	public void LeftButtonClick(HeadLineView parent, View leftImage) {
		onBackPressed();
	}

	@Override
	public void RightButtonClick(HeadLineView parent, View rightImage) {
		
	}
	
	/** 从本地数据查找用户id  */
	private void getDataFromDB(){
		// Expects a stored numeric uid: with the empty default, Integer.valueOf throws
		// NumberFormatException, so the screen assumes a logged-in user.
		int uid = Integer.valueOf(sPrefUtil.getValue("uid", ""));
		token = sPrefUtil.getValue("token", "");
		organizantionTypeID = sPrefUtil.getValue("organizantionTypeID", "");
		
		// Every later check reads this cached row, so changes made elsewhere appear only after the
		// next onResume.
		accountInfo =  accountDBUtil.findAccountById(uid);
	}
	
	/** 点击事件  */
	private void clickView(){
		mAqueryUtil.id(R.id.identification_artist_info_activity_next).clicked(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				//检查完善信息或提交
				verify();
			}
		});
		
		mAqueryUtil.id(R.id.identification_artist_info_activity_change_intro).clicked(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				mactivityManager.startNextActivity(MyinfoActivity.class);
			}
		});
		
		mAqueryUtil.id(R.id.identification_artist_info_activity_bind_phone).clicked(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						mactivityManager.startNextActivity(SetAccoutActivity.class);
					}
				});
		
		mAqueryUtil.id(R.id.identification_artist_info_activity_bind_email).clicked(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				mactivityManager.startNextActivity(SetAccoutActivity.class);
			}
		});
		
		// The photo screen receives the currently selected account_type together with a "baseInfo"
		// tag.
		artistButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				Intent intent = new Intent(IdentificationArtistInfoActivity.this, MyCredentialsActivity.class);
				intent.putExtra("account_type", account_type);
				intent.putExtra("baseInfo","identificationArtistInfo" );
				
				startActivityForResult(intent, REQUESTCODE_IDENTIFI);
				
			}
		});
	}
	
	/** 初始化界面  */
	private void initView(){
		// Each of the four rows follows the same rule: a non-empty value shows the change label in
		// light blue, otherwise the fill-in label in red. The photo row needs both ID card sides.
		if(!TextUtils.isEmpty(accountInfo.getIntroduction())){
			mAqueryUtil.id(R.id.identification_artist_info_activity_change_intro).text(R.string.change);
			mAqueryUtil.id(R.id.identification_artist_info_activity_change_intro).textColor(getResources().getColor(R.color.lightblues));
		}else{
			mAqueryUtil.id(R.id.identification_artist_info_activity_change_intro).text(R.string.fillIn);
			mAqueryUtil.id(R.id.identification_artist_info_activity_change_intro).textColor(getResources().getColor(R.color.red));
		}
		
		if(!TextUtils.isEmpty(accountInfo.getPhone())){
			mAqueryUtil.id(R.id.identification_artist_info_activity_bind_phone).text(R.string.change);
			mAqueryUtil.id(R.id.identification_artist_info_activity_bind_phone).textColor(getResources().getColor(R.color.lightblues));
		}else{
			mAqueryUtil.id(R.id.identification_artist_info_activity_bind_phone).text(R.string.fillIn);
			mAqueryUtil.id(R.id.identification_artist_info_activity_bind_phone).textColor(getResources().getColor(R.color.red));
		}
		
		if(!TextUtils.isEmpty(accountInfo.getEmail())){
			mAqueryUtil.id(R.id.identification_artist_info_activity_bind_email).text(R.string.change);
			mAqueryUtil.id(R.id.identification_artist_info_activity_bind_email).textColor(getResources().getColor(R.color.lightblues));
		}else{
			mAqueryUtil.id(R.id.identification_artist_info_activity_bind_email).text(R.string.fillIn);
			mAqueryUtil.id(R.id.identification_artist_info_activity_bind_email).textColor(getResources().getColor(R.color.red));
		}
		
		if(!TextUtils.isEmpty(accountInfo.getCard_front()) && !TextUtils.isEmpty(accountInfo.getCard_reverse())){
			mAqueryUtil.id(R.id.identification_artist_info_activity_artist_photo).text(R.string.change);
			mAqueryUtil.id(R.id.identification_artist_info_activity_artist_photo).textColor(getResources().getColor(R.color.lightblues));
		}else{
			mAqueryUtil.id(R.id.identification_artist_info_activity_artist_photo).text(R.string.fillIn);
			mAqueryUtil.id(R.id.identification_artist_info_activity_artist_photo).textColor(getResources().getColor(R.color.red));
		}
	}
	
	private void checkBoxView(){
		artist.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Only the checked transition does anything. Unchecking the other box from inside
				// this listener fires that box's listener with isChecked false, which does
				// nothing, so the two listeners never call each other in a loop.
				if(isChecked){
					account_type ="2";//评选类型
					artisticManagement.setChecked(false);
					if(!TextUtils.isEmpty(accountInfo.getCard_front()) && !TextUtils.isEmpty(accountInfo.getCard_reverse())){
						mAqueryUtil.id(R.id.identification_artist_info_activity_artist_photo).text(R.string.change);
						mAqueryUtil.id(R.id.identification_artist_info_activity_artist_photo).textColor(getResources().getColor(R.color.lightblues));
					}else{
						mAqueryUtil.id(R.id.identification_artist_info_activity_artist_photo).text(R.string.fillIn);
						mAqueryUtil.id(R.id.identification_artist_info_activity_artist_photo).textColor(getResources().getColor(R.color.red));
					}
				}
			}
		});
		
		artisticManagement.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					account_type ="3";//评选类型
					artist.setChecked(false);
					
					// For arts management the row turns light blue only when organizantionTypeID
					// is set and the business license and both card sides are present; without the
					// type ID it stays red whatever has been uploaded.
					if(!TextUtils.isEmpty(organizantionTypeID)){
						if(!TextUtils.isEmpty(accountInfo.getBusiness_license()) && !TextUtils.isEmpty(accountInfo.getCard_front())  && !TextUtils.isEmpty(accountInfo.getCard_reverse())){
							mAqueryUtil.id(R.id.identification_artist_info_activity_artist_photo).text(R.string.change);
							mAqueryUtil.id(R.id.identification_artist_info_activity_artist_photo).textColor(getResources().getColor(R.color.lightblues));
						}else{
							mAqueryUtil.id(R.id.identification_artist_info_activity_artist_photo).text(R.string.fillIn);
							mAqueryUtil.id(R.id.identification_artist_info_activity_artist_photo).textColor(getResources().getColor(R.color.red));
						}
					}else{
						mAqueryUtil.id(R.id.identification_artist_info_activity_artist_photo).text(R.string.fillIn);
						mAqueryUtil.id(R.id.identification_artist_info_activity_artist_photo).textColor(getResources().getColor(R.color.red));
					}
				}
			}
		});
	}
	
	/** 检查各项是否完善  */
	private void verify(){
		// Checks run in a fixed order (introduction, phone, email, then the documents for the
		// selected type), and only the first failure is shown. For example, a user missing both
		// phone and email sees only the phone tip.
		if(!TextUtils.isEmpty(accountInfo.getIntroduction())){
			if(!TextUtils.isEmpty(accountInfo.getPhone())){
				if(!TextUtils.isEmpty(accountInfo.getEmail())){
					if("2".equals(account_type)){
						if(!TextUtils.isEmpty(accountInfo.getCard_front())){
							if(!TextUtils.isEmpty(accountInfo.getCard_reverse())){
								businessinfo.applyArtist(account_type, accountInfo.getCard_front(),accountInfo.getCard_reverse(),
										"" , accountInfo.getIntroduction(), accountInfo.getEmail(), accountInfo.getPhone(), token, "");
							}else{
								ToolUtil.showTip(IdentificationArtistInfoActivity.this, R.string.TipuploadingCardReverseError);
							}
						}else{
							ToolUtil.showTip(IdentificationArtistInfoActivity.this, R.string.TipuploadingCardFrontError);
						}
					}else if("3".equals(account_type)){
						if(!TextUtils.isEmpty(accountInfo.getBusiness_license())){
							if(!TextUtils.isEmpty(organizantionTypeID)){
								businessinfo.applyArtist(account_type, accountInfo.getCard_front(),accountInfo.getCard_reverse(),
										accountInfo.getBusiness_license() , accountInfo.getIntroduction(), accountInfo.getEmail(), accountInfo.getPhone(), token, organizantionTypeID);
							}else{
								ToolUtil.showTip(IdentificationArtistInfoActivity.this, R.string.TipupChooseOrganizantionTypeError);
							}
						}else{
							ToolUtil.showTip(IdentificationArtistInfoActivity.this, R.string.TipuploadingBusinessLicenseFrontError);
						}
					}
				}else{
					ToolUtil.showTip(IdentificationArtistInfoActivity.this, R.string.TipBindEmilErroe);
				}
			}else{
				ToolUtil.showTip(IdentificationArtistInfoActivity.this, R.string.TipBindPhoneError);
			}
		}else{
			ToolUtil.showTip(IdentificationArtistInfoActivity.this, R.string.TipIntroductionError);
		}
	}
	
	/**
	 * The Handler is created on the thread that constructs the activity and uses that thread's
	 * looper; BusinessInfo's result codes arrive here.
	 */
	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case BusinessInfo.APPLYARTISTSUCCESS://跳转到下一界面
				mactivityManager.startNextActivity(SubmitIdentificationArtistInfoActivity.class);
				
				break;
				
			case BusinessInfo.EXITLOGIN://退出登录
				
				ToolUtil.dialog(IdentificationArtistInfoActivity.this, mactivityManager, businessinfo, R.string.exiteLogonText2);
				break;

			default:
				break;
			}
		}
		
	};

}
