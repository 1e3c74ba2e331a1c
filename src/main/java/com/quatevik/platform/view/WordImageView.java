/*
 * Draws the button's content description as white, centred text over what ImageButton itself
 * draws, sized to fit the padded width.
 */
package com.quatevik.platform.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.quatevik.platform.util.ImageUtil;

/**
 * 只靠图片表示的按钮：在图片上用白字写出它的 contentDescription（返回、搜索、关注……）。
 * 是 ImageButton，代码里按 ImageView 或 ImageButton 取用都可以；不带按钮的默认背景，也不抢列表行的焦点。
 */
public class WordImageView extends ImageButton {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public WordImageView(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
		setFocusable(false);
		paint.setColor(Color.WHITE);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		CharSequence word = getContentDescription();
		// 没有图片也没有底色时不写字：标题栏没设左边图片时什么也不显示
		if (word == null || word.length() == 0 || getDrawable() == null && getBackground() == null) {
			return;
		}
		// 字放得进图片所在的内容区，两边留白：最大 12dp
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		// Size is the smaller of 12dp and width divided by length plus a half; a 90px width with 4
		// characters gives 90/4.5 = 20px unless 12dp is less.
		paint.setTextSize(Math.min(ImageUtil.dip2px(getContext(), 12), width / (word.length() + 0.5f)));
		// ascent is negative, so subtracting ascent and descent centres the text's vertical extent
		// within the padded height.
		float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - paint.ascent() - paint.descent()) / 2;
		canvas.drawText(word.toString(), getPaddingLeft() + width / 2f, y, paint);
	}
}
