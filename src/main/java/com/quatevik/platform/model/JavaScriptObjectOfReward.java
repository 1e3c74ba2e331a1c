/*
 * Bridge object whose methods are callable from a web page's JavaScript, so the reward page can
 * open native screens. Both callbacks read the stored "uid" preference; an empty value shows the
 * login prompt, otherwise they start the next activity with the shared bundle.
 */
package com.quatevik.platform.model;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.quatevik.platform.activity.money.AwardActivity;
import com.quatevik.platform.activity.userinfo.MyHomepageActivity;
import com.quatevik.platform.common.BaseActivity;
import com.quatevik.platform.util.SPrefUtil;
import com.google.gson.Gson;

/**
 * 类描述：用于网页打赏页面的js反调
 */
public class JavaScriptObjectOfReward{
    
	/**
	 * 上下文
	 */
	private BaseActivity mactivity;
	
	/**
	 * Given by the constructor and passed to every activity started here; headurl writes other_uid
	 * into it, so that key stays for later calls, including reward.
	 */
	private Bundle bundle;
	
    /**
     * 带有参数的构造方法
     * @param mcontext 上下文
     */
    public JavaScriptObjectOfReward(BaseActivity mcontext,Bundle bundle){
        this.mactivity = mcontext;
        this.bundle = bundle;
    }
    
    @JavascriptInterface
    public void reward(){
    	//判断是否是游客
		String uid =SPrefUtil.getInstance(mactivity).getValue(
	                    "uid", "");
		if(TextUtils.isEmpty(uid)){
			mactivity.showLognTips();
		}else{
			((BaseActivity) mactivity).mactivityManager.startNextActivity(AwardActivity.class, bundle);
		}
    }
    
    @JavascriptInterface
    public void headurl(String muid){
    	Gson mgson=new Gson();
    	UserIdInfo UserIdInfo;
    	
    	//得到json对象
    	UserIdInfo = mgson.fromJson(muid,UserIdInfo.class);
        
        // This is written before the login check, so the bundle holds other_uid even when the
        // login prompt is shown instead.
        bundle.putString("other_uid",UserIdInfo.uid);
        
        String  arruid =SPrefUtil.getInstance(mactivity).getValue(
                "uid", "");
        
        if (TextUtils.isEmpty(arruid)) {
            mactivity.showLognTips();
        }else{
            ((BaseActivity) mactivity).mactivityManager.startNextActivity(MyHomepageActivity.class, bundle);
        }
        
    }
    
    class UserIdInfo{
        String uid;
        
    }
    	
}
