/*
 * Shows hot and new professional articles as two pages of a ViewPager under two text labels,
 * keeping labels and page in step in both directions. A label tap calls isShowLine and
 * setCurrentItem directly, while a swipe reaches the same pair through
 * MyOnPageChangeListener.onPageSelected and setAnimation. Page 0 is the hot fragment and page 1
 * the new one, the order in which initPager adds them.
 */
package com.quatevik.platform.activity.find;

import android.app.FragmentManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.quatevik.platform.R;
import com.quatevik.platform.common.BaseFragmentActivity;
import com.quatevik.platform.fragment.ArticleWorkOnHotFragment;
import com.quatevik.platform.fragment.ArticleWorkOnNewFragment;
import com.quatevik.platform.model.adpter.MainPageAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 专业文章
 */
public class ArticleWorkActivity extends BaseFragmentActivity implements View.OnClickListener {
    private FragmentManager myManager;///碎片管理
    private int fragmnetindex = -1;
    private TextView onhot;
    private TextView onnew;
    private ViewPager viewPager;
    private MainPageAdapter adapter;
    private List<Fragment> fragments;
    private boolean isNew=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentSubView(R.layout.activity_articlework, false);
        // intData runs first so onhot and onnew exist before any page callback styles them.
        intData();
        initPager();
    }

    private void intData() {

        onhot = (TextView) findViewById(R.id.onhot);
        onnew = (TextView) findViewById(R.id.onnew);
        onhot.setOnClickListener(this);
        onnew.setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);

    }

    private void initPager() {
        fragments = new ArrayList();
        ArticleWorkOnHotFragment mArticleWorkOnHotFragment = new ArticleWorkOnHotFragment();
        ArticleWorkOnNewFragment mArticleWorkOnNewFragment = new ArticleWorkOnNewFragment();

        // List order fixes page positions, 0 for hot and 1 for new, matching the cases in
        // setAnimation, onClick and isShowLine.
        fragments.add(mArticleWorkOnHotFragment);
        fragments.add(mArticleWorkOnNewFragment);
        viewPager = (ViewPager) findViewById(R.id.activity_articlework_viewpager);
        adapter = new MainPageAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        // With two fragments the limit is 1, so the page not on screen stays alive and keeps its
        // state when switching.
        viewPager.setOffscreenPageLimit(fragments.size() - 1);
        //滑动切换页面时同步标签状态
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());

    }

    /**
     * Only onPageSelected acts; scroll progress and scroll state changes are ignored.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) { //状态改变
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) { //滑动过程中
        }

        @Override
        public void onPageSelected(final int position) { //选中页
            setAnimation(position);
        }
    }

    private void setAnimation(int position) {
        // Positions other than 0 and 1 are ignored. Calling setCurrentItem for the page already
        // shown does not raise onPageSelected again, so calling it from the listener does not
        // loop.
        switch (position) {
            case 0:
                isShowLine(0);
                viewPager.setCurrentItem(0);
                break;
            case 1:
                isShowLine(1);
                viewPager.setCurrentItem(1);
                break;
        }
    }


    @Override
    public void onClick(View v) {
        // Handles the back view and both labels; the label cases repeat the same steps as
        // setAnimation.
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.onhot:
                isShowLine(0);
                viewPager.setCurrentItem(0);
                break;
            case R.id.onnew:
                isShowLine(1);
                viewPager.setCurrentItem(1);
                break;
        }
    }

    private void isShowLine(int postion) {
        // Styles the chosen label white on its focused background and the other black on its plain
        // one; any value other than 0 or 1 leaves both labels unchanged.
        if (postion == 0) {
            onnew.setTextColor(getResources().getColor(R.color.black));
            onnew.setBackgroundResource(R.drawable.button_findarticle_right);
            onhot.setTextColor(getResources().getColor(R.color.white));
            onhot.setBackgroundResource(R.drawable.button_findarticle_focused_left);
        }
        else if(postion==1){
            onnew.setTextColor(getResources().getColor(R.color.white));
            onnew.setBackgroundResource(R.drawable.button_findarticle_focused_right);
            onhot.setTextColor(getResources().getColor(R.color.black));
            onhot.setBackgroundResource(R.drawable.button_findarticle_left);
        }

    }

}
