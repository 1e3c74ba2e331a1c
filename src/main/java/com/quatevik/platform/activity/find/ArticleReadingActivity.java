/*
 * Shows articles grouped by type. It asks the server for the article types with the stored token,
 * then places a list fragment in the content area and builds a row of tab labels, one per type. A
 * reply code of 200 with data shows the fragment and tabs, while code 500 clears the stored uid
 * and token and shows the login prompt. Tapping a tab restyles the row so only that tab looks
 * selected, and swaps in a new fragment when the tab's type value differs from the one shown. Tab
 * view ids equal their positions in the row, which the click handler relies on.
 */
package com.quatevik.platform.activity.find;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quatevik.platform.R;
import com.quatevik.platform.common.BaseActivity;
import com.quatevik.platform.fragment.ArticleReadingOfMarketFragment;
import com.quatevik.platform.model.foundinfo.ArticleTypeDataForArticleTypeReseponse;
import com.quatevik.platform.model.foundinfo.ArticleTypeResponseInfoForReading;
import com.quatevik.platform.util.ImageUtil;
import com.quatevik.platform.util.SPrefUtil;
import com.quatevik.platform.util.ToolUtil;
import com.quatevik.platform.util.UrlUtile;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;

public class ArticleReadingActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout linearLayout_hsv;
    private ProgressBar progressBar;
    /**
     * Type value of the fragment now shown. It starts at "-1" so the first call always installs a
     * fragment, and setTheFrontFragment compares against it to skip repeat swaps.
     */
    public String fragmnetindex = "-1";
    private FragmentManager myManager;
    private ArrayList<ArticleTypeDataForArticleTypeReseponse> mdata;
    /**
     * Id, and so the position, of the last tapped tab; -1 means no tab has been tapped, so the
     * first tap always restyles.
     */
    private int idIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentSubView(R.layout.activity_articlereading, false);
        progressBar = (ProgressBar) findViewById(R.id.article_reading_activity_ProgressBar);
        intData();
    }

    /**
     * 返回
     *
     * @param v
     */
    public void goback(View v) {
        // Back navigation handler that delegates to onBackPressed.
        onBackPressed();
    }

    /**
     * 对页面的数据做一些初始化
     */
    private void intData() {
        ((TextView) findViewById(R.id.title)).setText(getString(R.string.yishuyuedu));
        linearLayout_hsv = (LinearLayout) findViewById(R.id.linearLayout_hsv);
        // The fragment manager is stored before the request, because the success callback uses it
        // to install the fragment.
        myManager = getFragmentManager();
        RequestArticletypeFromNet();
    }

    /**
     * 从网络获取文章的类型
     */
    private void RequestArticletypeFromNet() {
        progressBar.setVisibility(View.VISIBLE);
        RequestParams myParams = new RequestParams();
        // Sends the stored token, or an empty string if none is saved.
        String token = SPrefUtil.getInstance(this).getValue("token", "");
        myParams.addBodyParameter("token", token);
        HttpUtils httpUtils = new HttpUtils(5000);
        httpUtils.send(HttpRequest.HttpMethod.POST, UrlUtile.BASEURL + "Api/Article/articletype", myParams, mArticletypeDataFromNetCallback);
    }

    private RequestCallBack<String> mArticletypeDataFromNetCallback = new RequestCallBack<String>() {
        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            // Hides the bar before parsing so it stops whatever the reply holds.
            progressBar.setVisibility(View.GONE);
            try {
                String result = responseInfo.result;
                Gson gson = new Gson();
                ArticleTypeResponseInfoForReading articletypeDataResponseInfoForFound = gson
                        .fromJson(responseInfo.result,
                                ArticleTypeResponseInfoForReading.class);
                // Any other code, or a null data list, leaves the screen with no fragment and no
                // tabs.
                if (articletypeDataResponseInfoForFound.code == 200) {
                    mdata = articletypeDataResponseInfoForFound.data;
                    if (mdata != null) {
                        // The first fragment is installed under the fixed key "paima"; a tab whose
                        // code_value equals that key does not swap the fragment.
                        setTheFrontFragment("paima");
                        ShowTypeMenu(articletypeDataResponseInfoForFound.data);
                    }
                } else if (500 == articletypeDataResponseInfoForFound.code) {
                    // Code 500 wipes the saved uid and token before prompting for login, so later
                    // requests go out without the old token.
                    SPrefUtil sPrefUtil_shouchang = SPrefUtil.getInstance(ArticleReadingActivity.this);
                    sPrefUtil_shouchang.setValue("uid", "");
                    sPrefUtil_shouchang.setValue("token", "");
                    showLognTips();
                }
            } catch (Exception e) {
                // A null or unparsable reply throws here and is only logged.
                e.printStackTrace();
            }

        }

        @Override
        public void onFailure(HttpException error, String msg) {
            ToolUtil.showTip(ArticleReadingActivity.this, R.string.networkError);
            progressBar.setVisibility(View.GONE);
        }
    };

    /**
     * 显示类型的菜单
     */
    private void ShowTypeMenu(ArrayList<ArticleTypeDataForArticleTypeReseponse> data) {
        // Tabs are built only for two or more types; with one or none the row stays empty and
        // keeps its default background.
        if (data != null && data.size() > 1) {
            linearLayout_hsv.setBackgroundResource(R.drawable.button_findreading_background);
            for (int i = 0; i < data.size(); i++) {
                TextView textView = new TextView(ArticleReadingActivity.this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // The tag carries the type value later passed to setTheFrontFragment. The id is
                // the loop index, which onClick matches against child positions, so the row must
                // hold only these tabs, added in order.
                textView.setTag(data.get(i).code_value);
                textView.setOnClickListener(this);
                textView.setLayoutParams(params);
                textView.setId(i);
                textView.setPadding(ImageUtil.dip2px(ArticleReadingActivity.this, 17.0F), ImageUtil.dip2px(ArticleReadingActivity.this, 5.0F), ImageUtil.dip2px(ArticleReadingActivity.this, 17.0F), ImageUtil.dip2px(ArticleReadingActivity.this, 5.0F));
                textView.setText(data.get(i).code_desc);
                // getDimension already returns pixels, so the size is set in PX units to avoid
                // scaling it twice.
                textView.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.find_reading_titletextsize));
                Bitmap.createBitmap(ImageUtil.dip2px(this, 1.0F), ImageUtil.dip2px(this, 10.0F), Bitmap.Config.ARGB_8888);

                // Initial look: the first tab gets the left shape and the middle tabs the center
                // shape, while the last tab is drawn focused with white text. idIndex is still -1,
                // so the first tap on any tab restyles the whole row.
                if (i == 0) {
                    textView.setBackgroundResource(R.drawable.button_findreading_left);
                    textView.setTextColor(getResources().getColor(R.color.black));
                } else if (i == data.size() - 1) {
                    // (最后一个)是聚焦状态
                    textView.setBackgroundResource(R.drawable.button_findreading_focused_right);
                    textView.setTextColor(getResources().getColor(R.color.white));
                } else {
                    textView.setBackgroundResource(R.drawable.button_findreading_center);
                    textView.setTextColor(getResources().getColor(R.color.black));
                }
                linearLayout_hsv.addView(textView);
            }


        }
    }


    /**
     * 切换到指定类型的文章列表
     */
    private void setTheFrontFragment(String type) {
        // Swaps only when the type differs. Each swap builds a new ArticleReadingOfMarketFragment
        // with no arguments and replaces whatever is in fragment_paper; the type string itself is
        // used only for this comparison.
        if (!fragmnetindex.equals(type)) {//当前没有选择这个
            fragmnetindex = type;
            Fragment mfragment = new ArticleReadingOfMarketFragment();
            FragmentTransaction fragmentTransaction = myManager.beginTransaction();
            fragmentTransaction.replace(R.id.fragment_paper, mfragment);
            fragmentTransaction.commit();

        }
    }

    @Override
    public void onClick(View v) {
        String tag = (String) v.getTag();
        int vId = v.getId();
        // Tapping the already selected tab does nothing.
        if (idIndex != vId) {
            int childCount = linearLayout_hsv.getChildCount();
            idIndex = vId;
            for (int i = 0; i < childCount; i++) {
                TextView mtext = (TextView) linearLayout_hsv.getChildAt(i);
                // The selected tab's shape follows its edge; with 4 tabs, tapping id 3 gives
                // focused_right, id 0 gives focused_left, and ids 1 or 2 give focused_center.
                if (i == vId) {
                    // 选中  聚焦状态
                    if (vId == 0) {
                        mtext.setBackgroundResource(R.drawable.button_findreading_focused_left);
                    } else if (vId == childCount - 1) {
                        mtext.setBackgroundResource(R.drawable.button_findreading_focused_right);
                    } else {
                        mtext.setBackgroundResource(R.drawable.button_findreading_focused_center);
                    }
                    mtext.setTextColor(getResources().getColor(R.color.white));
                } else {
                    if (i == 0) {
                        mtext.setBackgroundResource(R.drawable.button_findreading_left);
                    } else if (i == childCount - 1) {
                        mtext.setBackgroundResource(R.drawable.button_findreading_right);
                    } else {
                        mtext.setBackgroundResource(R.drawable.button_findreading_center);
                    }
                    mtext.setTextColor(getResources().getColor(R.color.black));
                }
            }
            // A view without a tag is only restyled and does not change the fragment.
            if (tag != null)
                setTheFrontFragment(tag);
        }
    }
}
