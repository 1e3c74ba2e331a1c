/*
 * Shows the installed app version and offers a manual update check. onCreate sets the layout,
 * creates UpdateBusiness, writes the version label in initView and wires the update button in
 * clickView to checkUpdate(true).
 */
package com.quatevik.platform.activity.set;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import com.quatevik.platform.R;
import com.quatevik.platform.business.BusinessInfo;
import com.quatevik.platform.business.UpdateBusiness;
import com.quatevik.platform.common.BaseActivity;
import com.quatevik.platform.util.MyAqueryUtil;
import com.quatevik.platform.util.dbDao.AccountDBUtil;
import com.quatevik.platform.util.json.AccountInfo;
import com.quatevik.platform.view.HeadLineView;

public class AboutUsActivity extends BaseActivity {

	private AccountDBUtil accountDBUtil;
	private AccountInfo accountInfo;
	private BusinessInfo businessInfo;
	private String version;
	private UpdateBusiness updateBusiness;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentSubView(R.layout.about_us_activity, getString(R.string.aboutUsText), R.mipmap.back ,-1 , false , false);
		accountDBUtil = new AccountDBUtil(this);
		
		updateBusiness = new UpdateBusiness(this);
		initView();
		
		clickView();
	}
	
	

	@Override
	public void LeftButtonClick(HeadLineView headView, View s) {
		onBackPressed();
	}

	@Override
	public void RightButtonClick(HeadLineView headView, View s) {

	}
	
	
	private void clickView(){
		((MyAqueryUtil) mAqueryUtil.id(R.id.about_us_activity_update) ).clicked(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
            	// Runs only on a tap, so updateBusiness is already set by onCreate.
            	updateBusiness.checkUpdate(true);
            }
        }) ;
	}

	private void initView() {
		try {
			PackageManager packageManager = getPackageManager();
			PackageInfo packInfo = packageManager.getPackageInfo(
					getPackageName(), 0);
			// A versionName of "2.1" and a versionCode of 15 give "2.1.15", which is shown as
			// "v2.1.15".
			version = packInfo.versionName + "." + packInfo.versionCode;
			( (MyAqueryUtil) mAqueryUtil.id(R.id.about_us_activity_versions) ).text("v" + version);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
