/*
 * Serves as a menu that opens the search screen or one of eight article and discovery screens.
 * initData attaches one shared listener to nine views, and the listener picks the target by view
 * id. Search is started with a plain Intent, while every other entry goes through
 * mactivityManager.startNextActivity.
 */
package com.quatevik.platform.activity.find;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.quatevik.platform.R;
import com.quatevik.platform.activity.SearchActivity;
import com.quatevik.platform.common.BaseFragmentActivity;

/**
 * 发现页：搜索及各文章入口
 */
public class FindArtistActivity extends BaseFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentSubView(R.layout.activity_findartist, true);
        // Called after setContentSubView so findViewById can find the entry views.
        initData();
    }

    private void initData() {
        // Every view registered here needs a matching case in the listener; one without a case
        // would be clickable but do nothing.
        findViewById(R.id.torecommendarticle).setOnClickListener(mClickLisetner);
        findViewById(R.id.hezuoziyuan).setOnClickListener(mClickLisetner);
        findViewById(R.id.articleworkfound).setOnClickListener(mClickLisetner);
        findViewById(R.id.articleworksell).setOnClickListener(mClickLisetner);
        findViewById(R.id.articlereading).setOnClickListener(mClickLisetner);
        findViewById(R.id.search_inpute).setOnClickListener(mClickLisetner);
        findViewById(R.id.friendrecommend).setOnClickListener(mClickLisetner);
        findViewById(R.id.spinoff).setOnClickListener(mClickLisetner);
        findViewById(R.id.artshop).setOnClickListener(mClickLisetner);
    }

    private View.OnClickListener mClickLisetner=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent;
            // Only ids registered in initData reach this switch, and each of them has a case.
            switch (v.getId()) {
                case R.id.search_inpute:
                    // Search alone bypasses mactivityManager and is started directly from this
                    // activity.
                    intent=new Intent(FindArtistActivity.this,SearchActivity.class);
                    FindArtistActivity.this.startActivity(intent);
                    break;
                case R.id.torecommendarticle:
                    mactivityManager.startNextActivity(RecommendArticleActivity.class);
                    break;
                case R.id.articleworkfound:
                    mactivityManager.startNextActivity(ArticleWorkActivity.class);
                    break;
                case R.id.articleworksell:
                    mactivityManager.startNextActivity(ArticleIsSellingActivity.class);
                    break;
                case R.id.hezuoziyuan:
                    mactivityManager.startNextActivity(ArticleReadingHeZuoZiYuanActivity.class);
                    break;
                case R.id.articlereading:
                    mactivityManager.startNextActivity(ArticleReadingActivity.class);
                    break;
                case R.id.friendrecommend:
                    mactivityManager.startNextActivity(FriendRecommendActivity.class);
                    break;
                case R.id.spinoff:
                    mactivityManager.startNextActivity(SpinOffActivity.class);
                    break;
                case R.id.artshop:
                    mactivityManager.startNextActivity(ArtShopActivity.class);
                    break;
            }
        }
    };
}
