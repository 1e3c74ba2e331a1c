/*
 * Shows a tab strip of article categories fetched from the server, with a fragment area below it.
 * onCreate finds the progress bar, then intData sets the title and the fragment manager before
 * RequestArticletypeFromNet posts the stored token. The success callback sets the first category's
 * code as the initial fragment and builds one tab per category. Tapping a tab restyles every tab
 * and replaces the fragment when its code differs from fragmnetindex. idIndex and fragmnetindex
 * are the shared state that let a repeated tap skip the work.
 */
package com.quatevik.platform.activity.find;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quatevik.platform.R;
import com.quatevik.platform.common.BaseActivity;
import com.quatevik.platform.fragment.ArticleReadingOfHZZYFragment;
import com.quatevik.platform.model.foundinfo.ArticleTypeDataForArticleTypeReseponse;
import com.quatevik.platform.model.foundinfo.ArticleTypeResponseInfoForReading;
import com.quatevik.platform.util.ImageUtil;
import com.quatevik.platform.util.SPrefUtil;
import com.quatevik.platform.util.ToolUtil;
import com.quatevik.platform.util.UrlUtile;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;

/**
 * 合作资源
 */
public class ArticleReadingHeZuoZiYuanActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Code of the category whose fragment is shown; it starts at "-1", so the first
     * setTheFrontFragment call replaces the fragment unless the server's first code is that same
     * string.
     */
    public String fragmnetindex = "-1";
    private LinearLayout linearLayout_hsv;
    /**
     * Categories from the last code-200 reply, in server order; the tab at index i shows element
     * i.
     */
    private ArrayList<ArticleTypeDataForArticleTypeReseponse> mdata;
    private ProgressBar progressBar;
    private FragmentManager myManager;///碎片管理
    /**
     * Index, which is also the view id, of the last tapped tab; -1 means none has been tapped yet,
     * so even a first tap on tab 0 runs the restyle loop in onClick.
     */
    private int idIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentSubView(R.layout.activity_articlereading, false);
        // Must be found before intData runs, since the request step makes it visible right away.
        progressBar = (ProgressBar) findViewById(R.id.article_reading_activity_ProgressBar);
        intData();
    }

    private void intData() {
        TextView title = (TextView) findViewById(R.id.title);
        title.setText(getString(R.string.hezuoziyuan));
        linearLayout_hsv = (LinearLayout) findViewById(R.id.linearLayout_hsv);
        // Set before the request goes out because the success callback uses it through
        // setTheFrontFragment.
        myManager = getFragmentManager();
        RequestArticletypeFromNet();

    }

    private void RequestArticletypeFromNet() {
        progressBar.setVisibility(View.VISIBLE);
        RequestParams myParams = new RequestParams();
        // An empty string is sent when no token is stored.
        String token = SPrefUtil.getInstance(ArticleReadingHeZuoZiYuanActivity.this).getValue("token", "");
        myParams.addBodyParameter("token", token);
        // 5 * 1000 is a 5000 ms timeout; the reply arrives in mArticletypeDataFromNetCallback.
        HttpUtils httpUtils = new HttpUtils(5 * 1000);
        httpUtils.send(HttpRequest.HttpMethod.POST, UrlUtile.BASEURL + "Api/Article/articletype", myParams, mArticletypeDataFromNetCallback);
    }

    /**
     * Handles the category reply: code 200 fills the screen, code 500 logs the user out, and any
     * other code is ignored.
     */
    private RequestCallBack<String> mArticletypeDataFromNetCallback = new RequestCallBack<String>() {
        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            // Hidden before parsing so it goes away even when the JSON is malformed and the catch
            // below runs.
            progressBar.setVisibility(View.GONE);
            try {
                String result = responseInfo.result;
                Gson gson = new Gson();
                ArticleTypeResponseInfoForReading articletypeDataResponseInfoForFound = gson.fromJson(responseInfo.result, ArticleTypeResponseInfoForReading.class);
                if (articletypeDataResponseInfoForFound.code == 200) {
                    mdata = articletypeDataResponseInfoForFound.data;
                    if (mdata != null && !mdata.isEmpty()) {//网络获取数据不为空
                        // The fragment is set before the menu because ShowTypeMenu returns early
                        // for a single category, so one category still gets its fragment but no
                        // tabs.
                        setTheFrontFragment(mdata.get(0).code_value);//设置前台Fragment
                        ShowTypeMenu(articletypeDataResponseInfoForFound.data);
                    }
                } else if (500 == articletypeDataResponseInfoForFound.code) {///access_token无效
                    // Clears the stored uid and token so the next request sends an empty token,
                    // then calls showLognTips.
                    SPrefUtil sPrefUtil_shouchang = SPrefUtil.getInstance(ArticleReadingHeZuoZiYuanActivity.this);
                    sPrefUtil_shouchang.setValue("uid", "");
                    sPrefUtil_shouchang.setValue("token", "");
                    showLognTips();
                }
            } catch (JsonSyntaxException e) {
                // Malformed JSON is only logged; the screen stays empty with the progress bar
                // already hidden.
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(HttpException e, String s) {
            // Shows the network error tip and hides the spinner; no retry is made.
            ToolUtil.showTip(ArticleReadingHeZuoZiYuanActivity.this, R.string.networkError);
            progressBar.setVisibility(View.GONE);
        }
    };

    ///Api/Article/articletype 动态添加 文章类别
    private void ShowTypeMenu(ArrayList<ArticleTypeDataForArticleTypeReseponse> articletypedata) {
        // Builds tabs only for two or more categories; null or a single entry returns without
        // touching the container.
        if (articletypedata != null) {
            if (articletypedata.size() > 1)
                linearLayout_hsv.setBackgroundResource(R.drawable.button_findreading_background);
            else
                return;
        } else
            return;

        // Each tab gets its list index as view id and its code_value as tag; onClick relies on the
        // id matching the child position, which holds because tabs are appended in order starting
        // at 0.
        for (int i = 0; i < articletypedata.size(); i++) {
            TextView mtip = new TextView(this);
            LinearLayout.LayoutParams mparam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            mtip.setTag(articletypedata.get(i).code_value);//设置tag
            mtip.setOnClickListener(this);
            mtip.setLayoutParams(mparam);
            mtip.setId(i);
            // 17 dp left and right and 5 dp top and bottom, converted to pixels.
            mtip.setPadding(ImageUtil.dip2px(this, 17f), ImageUtil.dip2px(this, 5f), ImageUtil.dip2px(this, 17f), ImageUtil.dip2px(this, 5f));
            mtip.setText(articletypedata.get(i).code_desc);
            // getDimension already returns pixels, so the size is set in COMPLEX_UNIT_PX to avoid
            // scaling it a second time.
            mtip.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimension(R.dimen.find_reading_titletextsize));
            Bitmap tmpBitmap = Bitmap.createBitmap(ImageUtil.dip2px(this, 1f), ImageUtil.dip2px(this, 10f), Bitmap.Config.ARGB_8888);
            // The first tab starts focused to match the fragment set for mdata.get(0). With three
            // categories: tab 0 is focused_left with white text, tab 1 is center with black text,
            // tab 2 is right with black text. Since size is above one, the first and last tab are
            // never the same.
            if (i == 0) {
                mtip.setBackgroundResource(R.drawable.button_findreading_focused_left);
                mtip.setTextColor(this.getResources().getColor(R.color.white));
            }
            else if (i == (articletypedata.size() - 1)) {
                mtip.setBackgroundResource(R.drawable.button_findreading_right);
                mtip.setTextColor(this.getResources().getColor(R.color.black));
            } else {
                mtip.setBackgroundResource(R.drawable.button_findreading_center);
                mtip.setTextColor(this.getResources().getColor(R.color.black));
            }

            linearLayout_hsv.addView(mtip);
        }
    }


    //设置前台Frgment
    private void setTheFrontFragment(String code) {
        // Same code as the one shown: return early so a repeat tap does not rebuild the fragment.
        if (fragmnetindex.equals(code)) {///碎片不做加载重复工作
            return;
        }
        fragmnetindex = code;
        Fragment mfragment = null;
        // The code only gates the replacement through fragmnetindex; the new fragment is built
        // without it.
        mfragment = new ArticleReadingOfHZZYFragment();
        FragmentTransaction fragmentTransaction = myManager.beginTransaction();
        // replace drops whatever fragment sits in fragment_paper and puts the new one there.
        fragmentTransaction.replace(R.id.fragment_paper, mfragment);
        fragmentTransaction.commit();
    }

    @Override
    public void onClick(View v) {
        // The tag is the category code and the id is the tab's position, both set in ShowTypeMenu.
        String code = (String) v.getTag();
        int vId = v.getId();
        // Tapping the tab that is already selected does nothing.
        if (idIndex == vId) {

        } else {
            int childcount = linearLayout_hsv.getChildCount();
            idIndex = vId;
            // Restyles every tab, not only the old and new ones. Example with four tabs, tapping
            // id 2: tab 0 left black, tab 1 center black, tab 2 focused_center white, tab 3 right
            // black.
            for (int i = 0; i < childcount; i++) {
                TextView mtext = (TextView) linearLayout_hsv.getChildAt(i);
                if (i == vId) {
                    if (vId == 0) {
                        mtext.setBackgroundResource(R.drawable.button_findreading_focused_left);
                    }
                    else if (vId == (childcount - 1)) {
                        mtext.setBackgroundResource(R.drawable.button_findreading_focused_right);
                    } else {
                        mtext.setBackgroundResource(R.drawable.button_findreading_focused_center);
                    }
                    mtext.setTextColor(this.getResources().getColor(R.color.white));
                } else {
                    if (i == 0) {
                        mtext.setBackgroundResource(R.drawable.button_findreading_left);
                    }
                    else if (i == (childcount - 1)) {
                        mtext.setBackgroundResource(R.drawable.button_findreading_right);
                    } else {
                        mtext.setBackgroundResource(R.drawable.button_findreading_center);
                    }
                    mtext.setTextColor(this.getResources().getColor(R.color.black));
                }
            }
            // A tab with no tag changes the styling but keeps the current fragment.
            if (code != null) {
                setTheFrontFragment(code);//设置前台Fragment
            }
        }
    }


    /**
     * Delegates to onBackPressed; the View argument is not read.
     */
    public void goback(View v) {
        onBackPressed();
    }
}
