/*
 * Vertical index strip with 27 entries (A–Z, then #) that draws each letter in an equal slice of
 * its height and maps the touch's y to a slice. While the finger is down it tints the background,
 * highlights the touched letter, reports each change once to the listener and shows the letter in
 * an optional TextView; lifting or cancelling clears all of that.
 */
package com.quatevik.platform.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 联系人列表右侧的字母索引条（A-Z和#），触摸时回调当前字母
 */
public class SideBar extends View {
	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I",
			"J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V",
			"W", "X", "Y", "Z", "#" };
	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
	private int choose = -1;// 选中的字母
	private Paint paint = new Paint();
	private TextView mTextDialog;// 显示当前字母的提示框

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.onTouchingLetterChangedListener = listener;
	}

	public void setTextView(TextView mTextDialog) {
		this.mTextDialog = mTextDialog;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();
		int width = getWidth();
		// Integer division leaves any leftover pixels empty at the bottom; e.g. a height of 540
		// gives 20 px per letter.
		int singleHeight = height / LETTERS.length;
		float density = getResources().getDisplayMetrics().density;
		for (int i = 0; i < LETTERS.length; i++) {
			paint.reset();
			paint.setColor(i == choose ? Color.parseColor("#3399ff") : Color.parseColor("#666666"));
			paint.setTypeface(i == choose ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
			paint.setAntiAlias(true);
			// Text is 12dp but shrinks to 80% of a slice on short strips.
			paint.setTextSize(Math.min(12 * density, singleHeight * 0.8f));
			float xPos = width / 2 - paint.measureText(LETTERS[i]) / 2;
			// The baseline sits at the slice's bottom edge, so letter i is drawn in the band from
			// i*slice to (i+1)*slice.
			float yPos = singleHeight * i + singleHeight;
			canvas.drawText(LETTERS[i], xPos, yPos, paint);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		final int oldChoose = choose;
		// 点击y坐标所占总高度的比例*字母个数就是触摸到的字母位置
		final int c = (int) (event.getY() / getHeight() * LETTERS.length);
		switch (action) {
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				setBackgroundColor(Color.TRANSPARENT);
				choose = -1;
				invalidate();
				if (mTextDialog != null) {
					mTextDialog.setVisibility(View.INVISIBLE);
				}
				break;
			default:
				setBackgroundColor(Color.parseColor("#20000000"));
				// Drags beyond the strip can give values below 0 or of 27 and more, so they are
				// filtered out, and repeats of the current letter are not reported again; e.g. y
				// 270 on a 540 px strip gives 13, which is N.
				if (oldChoose != c && c >= 0 && c < LETTERS.length) {
					if (onTouchingLetterChangedListener != null) {
						onTouchingLetterChangedListener.onTouchingLetterChanged(LETTERS[c]);
					}
					if (mTextDialog != null) {
						mTextDialog.setText(LETTERS[c]);
						mTextDialog.setVisibility(View.VISIBLE);
					}
					choose = c;
					invalidate();
				}
				break;
		}
		// Consumes every event, so the strip keeps the whole gesture and views beneath it never
		// see it.
		return true;
	}
}
