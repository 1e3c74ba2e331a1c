/*
 * Screen whose header shows the artshangdian string and a back icon. Tapping the left header
 * button goes back, and the right header button does nothing.
 */
package com.quatevik.platform.activity.find;

import android.os.Bundle;
import android.view.View;

import com.quatevik.platform.R;
import com.quatevik.platform.common.BaseActivity;
import com.quatevik.platform.view.HeadLineView;

public class ArtShopActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentSubView(R.layout.activity_artshopactivity, getString(R.string.artshangdian),
                R.mipmap.back, -1, false,false);
    }

    @Override
    public void LeftButtonClick(HeadLineView parent, View leftImage) {
        onBackPressed();
    }

    @Override
    public void RightButtonClick(HeadLineView parent, View rightImage) {
    }
}
