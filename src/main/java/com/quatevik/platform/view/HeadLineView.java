/*
 * Horizontal header bar built in code: a clickable left WordImageView, a centred title and a right
 * FrameLayout stacking a clickable text and image. initSubView creates and lays out the children
 * in both constructors, and the XML constructor then applies the HeadLineView styleable attributes
 * on top. Clicks go through onClick to the OnHeadLeftRightButtonListener, where clicks on the
 * right image and the right text share RightButtonClick. Setters adjust the title and right-side
 * content afterwards.
 */
package com.quatevik.platform.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.quatevik.platform.R;
import com.quatevik.platform.util.ImageUtil;

public class HeadLineView extends LinearLayout implements View.OnClickListener {
	private HeadLineView instance;
	private Context context;

	private OnHeadLeftRightButtonListener listener;

	public interface OnHeadLeftRightButtonListener {
		public void LeftButtonClick(HeadLineView headLineView, View v);

		public void RightButtonClick(HeadLineView headLineView, View v);
	}

	public OnHeadLeftRightButtonListener getHeadLeftRightListener() {
		return listener;
	}

	public void setHeadLeftRightListener(OnHeadLeftRightButtonListener listener) {
		this.listener = listener;
	}

	public class ViewHolder {
		public ImageView leftImage;
		public ImageView rightImage;
		public FrameLayout rightView;
		public TextView title;
		public TextView rightText;
		public Spinner spinner;
	}

	public ViewHolder viewHolder;

	/**
	 * Matches the clicked view by identity; rightImage and rightText both map to RightButtonClick,
	 * so a listener tells them apart by the View argument. With no listener set, clicks do
	 * nothing.
	 */
	@Override
	public void onClick(View v) {
		if (listener != null) {
			if (viewHolder.leftImage == v) {
				listener.LeftButtonClick(this, viewHolder.leftImage);
			} else if (viewHolder.rightImage == v) {
				listener.RightButtonClick(this, viewHolder.rightImage);
			} else if (viewHolder.rightText == v) {
				listener.RightButtonClick(this, viewHolder.rightText);
			}
		}
	}

	/**
	 * Runs initSubView first so the attribute branches below have views to write to; the title
	 * size set there from dp(8) is replaced here whenever the size attribute is non-zero, which
	 * includes its default of 20.
	 */
	public HeadLineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initSubView(context);

		TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.HeadLineView);
		Drawable leftDrawable = attributes.getDrawable(4);
		if (leftDrawable != null) {
			viewHolder.leftImage.setImageDrawable(leftDrawable);
		}
		Drawable rightDrawable = attributes.getDrawable(5);
		if (rightDrawable != null) {
			viewHolder.rightImage.setImageDrawable(rightDrawable);
		}
		String titleStr = attributes.getString(0);
		if (titleStr != null) {
			viewHolder.title.setText(titleStr);
		}

		int textColor = attributes.getColor(2, 0);
		if (textColor != 0) {
			viewHolder.title.setTextColor(textColor);
			viewHolder.rightText.setTextColor(textColor);
		}
		// Applied after the shared textColor, so a right-text colour wins over it on rightText
		// only.
		int rightTextColor = attributes.getColor(3, 0);
		if (rightTextColor != 0) {
			viewHolder.rightText.setTextColor(rightTextColor);
		}
		// E.g. a size attribute of 18 gives the title 18 sp and the right text 16 sp; an explicit
		// 0 leaves the sizes as initSubView set them.
		int textSize = attributes.getInt(1, 20);
		if (textSize != 0) {
			viewHolder.title.setTextSize(textSize);
			viewHolder.rightText.setTextSize(textSize - 2);
		}

		attributes.recycle();
		this.postInvalidate();
	}

	public HeadLineView(Context context) {
		super(context);
		initSubView(context);
	}

	private void initSubView(Context context) {
		instance = this;
		this.context = context;
		viewHolder = new ViewHolder();

		viewHolder.leftImage = new WordImageView(context, null);
		// Accessibility text for the left button; it is fixed here and not read from attributes.
		viewHolder.leftImage.setContentDescription("返回");
		viewHolder.rightImage = new ImageView(context);
		viewHolder.title = new TextView(context);
		viewHolder.rightView = new FrameLayout(context);
		viewHolder.rightText = new TextView(context);

		instance.setOrientation(LinearLayout.HORIZONTAL);

		// With weights 1, 5.2 and 1 on leftImage, title and rightView, leftover width splits so
		// the title gets 5.2/7.2 of it, about 72%.
		viewHolder.leftImage.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		viewHolder.leftImage.setPadding(dp(0), dp(12), dp(10), dp(12));
		viewHolder.leftImage.setOnClickListener(this);

		viewHolder.title.setGravity(Gravity.CENTER);
		viewHolder.title.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT, 5.2f));

		// Passes the pixel count returned by dp(8) as a text size, which
		// TextView.setTextSize(float) treats as sp; the XML constructor replaces it as described
		// there.
		viewHolder.title.setTextSize(dp(8));
		viewHolder.rightView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT, 1));
		
		viewHolder.rightText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		viewHolder.rightText.setGravity(Gravity.CENTER);

		
		viewHolder.rightImage.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		viewHolder.rightImage.setPadding(dp(10), dp(10), dp(10), dp(10));

		// rightImage is added after rightText, so inside the FrameLayout it is drawn above the
		// text, which fills the whole right area.
		viewHolder.rightView.addView(viewHolder.rightText);
		viewHolder.rightView.addView(viewHolder.rightImage);

		viewHolder.rightImage.setOnClickListener(this);
		viewHolder.rightText.setOnClickListener(this);

		instance.addView(viewHolder.leftImage);
		instance.addView(viewHolder.title);
		instance.addView(viewHolder.rightView);
	}

	private int dp(float f) {
		return ImageUtil.dip2px(context, f);
	}

	public void setText(String text) {
		if (viewHolder.title != null) {
			viewHolder.title.setText(text);
		}
	}

	public void setText(int stringId) {
		if (viewHolder.title != null) {
			viewHolder.title.setText(stringId);
		}
	}

	/**
	 * 修改标题字体大小
	 */
	public void setTextSize(float size) {
		// Sizes of zero or less are ignored rather than applied.
		if (viewHolder.title != null && size > 0) {
			viewHolder.title.setTextSize(size);
		}
	}

	public String getText() {
		return (viewHolder.title != null) ? viewHolder.title.getText().toString() : null;
	}

	public void setLeftImage(int resourceId) {
		if (viewHolder.leftImage != null) {
			viewHolder.leftImage.setImageResource(resourceId);
		}
	}

	public void setRightImage(int resourceId) {
		if (viewHolder.rightImage != null) {
			viewHolder.rightImage.setImageResource(resourceId);
		}
	}

	public void setRightText(int stringId) {
		if (viewHolder.rightText != null) {
			viewHolder.rightText.setText(stringId);
		}
	}

	public void setRightColor(int color) {
		// A value of -1 means leave the colour unchanged; -1 is also the int value of opaque white
		// (0xFFFFFFFF), so white cannot be set through this method.
		if (viewHolder.rightText != null && color != -1) {
			viewHolder.rightText.setTextColor(color);
		}
	}

	public void setRightSize(float size) {
		if (viewHolder.rightText != null && size > 0) {
			viewHolder.rightText.setTextSize(size);
		}
	}

	/**
	 * setCompoundDrawables needs explicit bounds, hence the minimum-size bounds below; the call
	 * also clears any left, top and bottom drawables on rightText, and the padding of 10 is in
	 * pixels.
	 */
	public void setRightDrawableRight(int resourceId) {
		if (viewHolder.rightText != null) {
			Drawable drawable = getResources().getDrawable(resourceId);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight()); // sets the image size
			viewHolder.rightText.setCompoundDrawablePadding(10);
			viewHolder.rightText.setCompoundDrawables(null, null, drawable, null);

		}
	}

	public void setRightText(String str) {
		if (viewHolder.rightText != null) {
			viewHolder.rightText.setText(str);
		}
	}

	/**
	 * Empties the text but keeps the view and any compound drawable set by setRightDrawableRight.
	 */
	public void removeRightText() {
		if (viewHolder.rightText != null) {
			viewHolder.rightText.setText("");
		}
	}
}
