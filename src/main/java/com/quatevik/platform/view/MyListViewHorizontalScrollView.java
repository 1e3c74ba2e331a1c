/*
 * Adds no behaviour to HorizontalScrollView; its three constructors forward to the matching
 * superclass ones so it can be built in code or inflated from XML.
 */
package com.quatevik.platform.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class MyListViewHorizontalScrollView extends HorizontalScrollView {


    public MyListViewHorizontalScrollView(Context context) {
        super(context);
    }

    public MyListViewHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyListViewHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
