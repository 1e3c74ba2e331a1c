/*
 * AQuery-based helper bound to an activity or a view root whose getText returns an empty string
 * instead of null.
 */
package com.quatevik.platform.util;

import android.app.Activity;
import android.view.View;

import com.androidquery.AbstractAQuery;

/**
 * AQuery的封装：按id查找控件并设置文字、显示、点击、背景等
 */
public class MyAqueryUtil extends AbstractAQuery<MyAqueryUtil> {

    public MyAqueryUtil(Activity activity) {
        super(activity);
    }

    public MyAqueryUtil(View root) {
        super(root);
    }

    /**
     * 取控件的文字，控件不存在或不是TextView时返回""
     */
    @Override
    public CharSequence getText() {
        CharSequence text = super.getText();
        // Lets callers call toString or length on the result without a null check.
        return text == null ? "" : text;
    }
}
