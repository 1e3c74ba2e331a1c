/*
 * Shows seven recommendation fragments in a swipeable ViewPager, with a row of tab labels in a
 * HorizontalScrollView above it and one underline view per tab. Tab index 0 to 6 matches the order
 * of the fragment list and of line_1 to line_7. Swiping reaches setAnimation through
 * MyOnPageChangeListener, and tapping a label reaches mclickListener. Both paths set that tab's
 * first-show flag once, select the page, and call setClickItemLine. setClickItemLine restyles the
 * underlines and then scrolls the tab strip through hsvScrollType. init must assign hsv_main
 * before the first setClickItemLine call, because hsvScrollType reads it.
 */
package com.quatevik.platform.activity.find;

import android.app.FragmentManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quatevik.platform.R;
import com.quatevik.platform.common.BaseFragmentActivity;
import com.quatevik.platform.fragment.RecommendDiaozhuanFragment;
import com.quatevik.platform.fragment.RecommendHuazuoFragment;
import com.quatevik.platform.fragment.RecommendJinRiTuiJianFragment;
import com.quatevik.platform.fragment.RecommendNew30Fragment;
import com.quatevik.platform.fragment.RecommendTop60Fragment;
import com.quatevik.platform.fragment.RecommendYinxiangFragment;
import com.quatevik.platform.fragment.RecommendYishepingFragment;
import com.quatevik.platform.model.adpter.MainPageAdapter;
import com.quatevik.platform.util.ImageUtil;
import com.quatevik.platform.view.HeadLineView;

import java.util.ArrayList;
import java.util.List;

public class RecommendArticleActivity extends BaseFragmentActivity {
    private LinearLayout.LayoutParams params1;
    private LinearLayout.LayoutParams params2;
    private List<View> mLineView;
    private HorizontalScrollView hsv_main;
    private ViewPager viewPager;
    private List<Fragment> fragments;
    private MainPageAdapter adapter;
    private android.app.Fragment mfragment;
    private FragmentManager myManager;
    private ProgressBar progressBar;
    /**
     * Public per-tab flags that start false; the swipe and tap paths each flip one to true on the
     * first visit to its tab and refresh the adapter only then.
     */
    public boolean isFirstShowJinRiTuiJianFragment = false;
    public boolean isFirstShoNew30Fragment = false;
    public boolean isFirstTop60Fragment = false;
    public boolean isFirstHuazuoFragment = false;
    public boolean  isFirstShowYishepingFragment = false;
    public boolean isFirstShowDiaozhuanFragment = false;
    public boolean isFirstShowYinxiangFragment = false;
    /**
     * Previous tab index used by hsvScrollType to pick a scroll direction; it starts at -1, below
     * every tab index, so it is read as a move to the right.
     */
    private int fragmentindex = -1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentSubView(R.layout.activity_recommendarticleactivity, false);
        init();

    }

    private void init() {
        hsv_main = (HorizontalScrollView) findViewById(R.id.hsv_recommend);
        // Highlights tab 0 before the pager exists; this step only needs the underline views and
        // hsv_main, not viewPager.
        setClickItemLine(0);
        initPager();
        initHorizontalView();
    }

    private void initPager() {
        // 每个页面的Fragment数据集合
        fragments = new ArrayList<Fragment>();
        fragments.add(new RecommendJinRiTuiJianFragment());
        fragments.add(new RecommendNew30Fragment());
        fragments.add(new RecommendTop60Fragment());
        fragments.add(new RecommendHuazuoFragment());
        fragments.add(new RecommendYishepingFragment());
        fragments.add(new RecommendDiaozhuanFragment());
        fragments.add(new RecommendYinxiangFragment());
        viewPager = (ViewPager) findViewById(R.id.fragment_recommend);
        adapter = new MainPageAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        // A limit of size-1 (6 here) keeps every page alive once created, so switching tabs never
        // destroys and rebuilds a fragment.
        viewPager.setOffscreenPageLimit(fragments.size()-1);
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());

    }

    //左右滑动切换触发
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Runs after a swipe settles on a new page and routes it through the same flag, select
            // and underline steps as a tap.
            setAnimation(position);
        }

    }

    /**
     * Applies the same per-tab handling as the click listener, keyed by page position instead of
     * view id; positions outside 0 to 6 match no case and only reach setClickItemLine.
     */
    private void setAnimation(int position) {
        switch (position) {
            case 0:
                // Position 0 goes straight to selection and does not touch any first-show flag.
                viewPager.setCurrentItem(0);
                break;
            case 1:
                if(!isFirstShoNew30Fragment)
                {
                    isFirstShoNew30Fragment = true;
                    // notifyDataSetChanged is called only on the first visit, because the flag was
                    // false; later visits skip the refresh.
                    adapter.notifyDataSetChanged();
                }
                // The pager is already on this position when called from onPageSelected, so this
                // call re-selects the same page.
                viewPager.setCurrentItem(1);
                break;
            case 2:
                if(!isFirstTop60Fragment)
                {
                    isFirstTop60Fragment = true;
                    adapter.notifyDataSetChanged();
                }
                viewPager.setCurrentItem(2);
                break;
            case 3:
                if(!isFirstHuazuoFragment)
                {
                    isFirstHuazuoFragment = true;
                    adapter.notifyDataSetChanged();
                }
                viewPager.setCurrentItem(3);
                break;
            case 4:
                if(!isFirstShowYishepingFragment)
                {
                    isFirstShowYishepingFragment = true;
                    adapter.notifyDataSetChanged();
                }
                viewPager.setCurrentItem(4);
                break;
            case 5:
                if(!isFirstShowDiaozhuanFragment)
                {
                    isFirstShowDiaozhuanFragment = true;
                    adapter.notifyDataSetChanged();
                }
                viewPager.setCurrentItem(5);
                break;
            case 6:
                if(!isFirstShowYinxiangFragment)
                {
                    isFirstShowYinxiangFragment = true;
                    adapter.notifyDataSetChanged();
                }
                viewPager.setCurrentItem(6);
                break;

        }
        setClickItemLine(position);
    }

    /**
     * Marks the tab at index item as current: its underline gets params1 and the focus colour and
     * is made visible, and every other underline gets params2 and the normal colour and is hidden.
     */
    private void setClickItemLine(int item) {
        // The underline views and both LayoutParams are built lazily on the first call and reused
        // on every later call.
        if (mLineView == null){
            mLineView = new ArrayList<View>();
            // The selected underline is 1 dp tall and the others are 0.5 dp; dip2px converts these
            // to pixels for this screen.
            params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ImageUtil.dip2px(this,1));
            params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ImageUtil.dip2px(this,0.5f));
            mLineView.add(findViewById(R.id.line_1));
            mLineView.add(findViewById(R.id.line_2));
            mLineView.add(findViewById(R.id.line_3));
            mLineView.add(findViewById(R.id.line_4));
            mLineView.add(findViewById(R.id.line_5));
            mLineView.add(findViewById(R.id.line_6));
            mLineView.add(findViewById(R.id.line_7));
        }
        // Each index is compared with item, so exactly one view is highlighted when item is 0 to 6
        // and none otherwise.
        for (int i = 0;i<mLineView.size();i++){
            View view = mLineView.get(i);
            if (i == item){
                view.setLayoutParams(params1);
                view.setBackgroundColor(getResources().getColor(R.color.home_menu_line_foucouce));
                view.setVisibility(View.VISIBLE);
            }else {
                view.setLayoutParams(params2);
                view.setBackgroundColor(getResources().getColor(R.color.home_menu_line));
                view.setVisibility(View.INVISIBLE);
            }
        }
        hsvScrollType(item);
    }

    /**
     * Scrolls the tab strip so the chosen tab comes into view, treating the strip content as seven
     * equal-width slots.
     */
    private void hsvScrollType(int item) {
        // The width of the strip's content, not of the visible viewport; one seventh of it
        // approximates one tab's width.
        int size = hsv_main.getChildAt(0).getWidth();
        if (fragmentindex < item) {//right
            // Tabs 0 to 2 fit at the start, so the strip returns to offset 0.
            if (item < 3) {
                hsv_main.smoothScrollTo(0, 0);
            } else {
                // Puts the chosen tab two slots from the left edge, e.g. width 1400 px and item 4
                // gives (4-2)*1400/7 = 400 px.
                hsv_main.smoothScrollTo((item - 2) * size / 7, 0);
            }

        } else {
            // Tabs 5 and 6 sit at the end, so the strip jumps to its right edge instead of
            // computing an offset.
            if (item > 4) {
                hsv_main.fullScroll(View.FOCUS_RIGHT);
            } else {
                hsv_main.smoothScrollTo((item - 2) * size / 7, 0);
            }

        }
    }

    /**
     * Handles taps on the seven tab labels and the back view; each tab case sets its flag,
     * restyles the underline, then selects the page.
     */
    private View.OnClickListener mclickListener = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.jinrituijian:
                    setClickItemLine(0);
                    viewPager.setCurrentItem(0);
                    break;
                case R.id.new30:
                    if (!isFirstShoNew30Fragment) {
                        isFirstShoNew30Fragment = true;
                        adapter.notifyDataSetChanged();
                    }
                    setClickItemLine(1);
                    // If the page changes here, onPageSelected also fires and repeats
                    // setClickItemLine for the same index.
                    viewPager.setCurrentItem(1);
                    break;
                case R.id.top60:
                    if (!isFirstTop60Fragment) {
                        isFirstTop60Fragment = true;
                        adapter.notifyDataSetChanged();
                    }
                    setClickItemLine(2);
                    viewPager.setCurrentItem(2);
                    break;
                case R.id.huazuo:
                    if (!isFirstHuazuoFragment) {
                        isFirstHuazuoFragment = true;
                        adapter.notifyDataSetChanged();
                    }
                    setClickItemLine(3);
                    viewPager.setCurrentItem(3);
                    break;
                case R.id.yanshengpintuijian:
                    if (!isFirstShowYishepingFragment) {
                        isFirstShowYishepingFragment = true;
                        adapter.notifyDataSetChanged();
                    }
                    setClickItemLine(4);
                    viewPager.setCurrentItem(4);
                    break;
                case R.id.diaoshuzhuangzhi:
                    if (!isFirstShowDiaozhuanFragment) {
                        isFirstShowDiaozhuanFragment = true;
                        adapter.notifyDataSetChanged();
                    }
                    setClickItemLine(5);
                    viewPager.setCurrentItem(5);
                    break;
                case R.id.yingxiang:
                    if (!isFirstShowYinxiangFragment) {
                        isFirstShowYinxiangFragment = true;
                        adapter.notifyDataSetChanged();
                    }
                    setClickItemLine(6);
                    viewPager.setCurrentItem(6);
                    break;
                case R.id.back:
                    onBackPressed();
                default:
                    break;
            }


        }

    };

    /**
     * Connects every tab label and the back view to the one shared listener, which tells them
     * apart by view id.
     */
    private void initHorizontalView() {
        ((TextView) findViewById(R.id.jinrituijian)).setOnClickListener(mclickListener);
        ((TextView) findViewById(R.id.new30)).setOnClickListener(mclickListener);
        ((TextView) findViewById(R.id.top60)).setOnClickListener(mclickListener);
        ((TextView) findViewById(R.id.huazuo)).setOnClickListener(mclickListener);
        ((TextView) findViewById(R.id.yanshengpintuijian)).setOnClickListener(mclickListener);
        ((TextView) findViewById(R.id.diaoshuzhuangzhi)).setOnClickListener(mclickListener);
        ((TextView) findViewById(R.id.yingxiang)).setOnClickListener(mclickListener);
        ((View) findViewById(R.id.back)).setOnClickListener(mclickListener);
    }

    @Override
    public void LeftButtonClick(HeadLineView parent, View leftImage) {
        // The header's left button behaves like the system back key.
        onBackPressed();
    }

    /**
     * Holds one field per recommendation fragment in a single lazily created instance.
     */
    static class FragmentHolder {


        RecommendJinRiTuiJianFragment recommendJinRiTuiJianFragment;
        RecommendNew30Fragment recommendNew30Fragment;
        RecommendTop60Fragment recommendTop60Fragment;
        RecommendHuazuoFragment recommendHuazuoFragment;
        RecommendYishepingFragment recommendYishepingFragment;
        RecommendDiaozhuanFragment recommendDiaozhuanFragment;
        RecommendYinxiangFragment recommendYinxiangFragment;


        private FragmentHolder() {
        }

        private static FragmentHolder instance;

        /**
         * Creates the instance on the first call and returns that same object on every later call.
         */
        public static FragmentHolder getInstance() {
            if (instance == null) {
                instance = new FragmentHolder();
            }
            return instance;
        }
    }

}
