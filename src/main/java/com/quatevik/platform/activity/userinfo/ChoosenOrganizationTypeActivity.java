/*
 * Lists organization types so the user can pick one, returning the chosen name to the caller and
 * saving its id in preferences. onCreate starts a server request through BusinessInfo, and
 * initView binds the still-empty list to a new adapter. When the handler gets
 * GETORGANIZANTIONTYPESUCCESS, getDataFormDB reads the types from the local database into that
 * list. getDataFormDB relies on the adapter that initView creates.
 */
package com.quatevik.platform.activity.userinfo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.quatevik.platform.R;
import com.quatevik.platform.business.BusinessInfo;
import com.quatevik.platform.common.BaseActivity;
import com.quatevik.platform.model.adpter.OrganizationTypeAdpter;
import com.quatevik.platform.util.dbDao.OrganizationTypeDBUtil;
import com.quatevik.platform.util.json.OrganizationTypeInfo;
import com.quatevik.platform.view.HeadLineView;

import java.util.ArrayList;

/***
 * 机构类型列表
 */
public class ChoosenOrganizationTypeActivity extends BaseActivity {

	private ListView listView;
	
	private ArrayList<OrganizationTypeInfo> mSpinnerAdapterData;
	private OrganizationTypeAdpter mSpinnerAdapter;
	
	private String OrganizationType;
	
	private BusinessInfo businessInfo;
	private OrganizationTypeDBUtil organizationTypeDBUtil;
	private OrganizationTypeInfo organizationTypeInfo;
		
	@Override
    protected void onCreate(Bundle savedInstanceState){
    	super.onCreate(savedInstanceState);
    	setContentSubView(R.layout.organization_listview, getString(R.string.organizationType), R.mipmap.back, -1, false, false);
    
    	listView = (ListView) findViewById(R.id.orgnization_listview);
    	organizationTypeDBUtil = new OrganizationTypeDBUtil(this);
	    
		mSpinnerAdapterData = new ArrayList<OrganizationTypeInfo>();
    	businessInfo = new BusinessInfo(this, handler);
        
    	getOrganizationType();
    	
    	initView();
    }
    
	@Override
	public void RightButtonClick(HeadLineView headLineView, View view) {
	}

	@Override
	public void LeftButtonClick(HeadLineView headLineView, View view) {
		onBackPressed();
	}
	
	private void getOrganizationType(){
		businessInfo.getOrganizationType();
	}
	
	/***
	 * 从数据库读取机构类型列表
	 */
	private void getDataFormDB() {
		int i;
		long count = organizationTypeDBUtil.fetchPlacesCount();// 数据库中机构类型的条数
		if (count > 0) {
			
			// Row 0's id is stored as the default type, so a type id is saved even if the user
			// leaves without tapping a row.
			sPrefUtil.setValue("organizantionTypeID", organizationTypeDBUtil.findAccountById(0).getCat_id());
						
			// The loop starts at the adapter's current size, so only rows not yet shown are added;
			// with an empty list and count 3, rows 0, 1 and 2 are read and appended.
			for (i = mSpinnerAdapter.list.size(); i < count; i++) {
				OrganizationTypeInfo organizationTypeInfo = organizationTypeDBUtil.findAccountById(i);

				mSpinnerAdapterData.add(i, organizationTypeInfo);
			}
			mSpinnerAdapter.list = mSpinnerAdapterData;
		}
		mSpinnerAdapter.notifyDataSetChanged();
	}
	
	private void initView() {
		mSpinnerAdapter = new OrganizationTypeAdpter(
				this, mSpinnerAdapterData);
		listView.setAdapter(mSpinnerAdapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					int index, long arg3) {
				Intent intent = new Intent();
				intent.putExtra("organizantionType", mSpinnerAdapterData.get(index).getCat_name());
				sPrefUtil.setValue("organizantionTypeID", mSpinnerAdapterData.get(index).getCat_id());
				// Result code 0 carries the chosen type name under "organizantionType" back to the
				// activity that opened this one.
				setResult(0, intent);
				mactivityManager.popActivity(ChoosenOrganizationTypeActivity.this);
			}

		});
	}
		
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
				switch (msg.what) {
				case BusinessInfo.GETORGANIZANTIONTYPESUCCESS:	//机构类型获取成功
				
					getDataFormDB();
					
					break;
					
				}
			};
	};
}
