/*
 * Converts dp to pixels using the display density.
 */
package com.quatevik.platform.util;

import android.content.Context;

/**
 * 图片与尺寸工具
 */
public class ImageUtil {

    /**
     * dp转换成px
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5
        // + 0.5 → 5.
        return (int) (dpValue * scale + 0.5f);
    }
}
