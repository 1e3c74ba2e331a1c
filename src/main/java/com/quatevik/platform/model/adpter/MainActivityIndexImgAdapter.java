/*
 * Adapts a list of drawables so each position gets one center-cropped ImageView that fills its
 * parent. A recycled ImageView is reused and only its drawable is replaced.
 */
package com.quatevik.platform.model.adpter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

/**
 * 首页轮播图片，每张图片一个占满宽度的ImageView
 */
public class MainActivityIndexImgAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Kept by reference rather than copied, so changes to the caller's list show up after
	 * notifyDataSetChanged.
	 */
	private List<Drawable> mDatas;

	public MainActivityIndexImgAdapter(Context context, List<Drawable> mDatas) {
		mContext = context;
		this.mDatas = mDatas;
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		// instanceof is also false for a null convertView, so the first call for a row creates a
		// new view.
		if (convertView instanceof ImageView) {
			imageView = (ImageView) convertView;
		} else {
			imageView = new ImageView(mContext);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		imageView.setImageDrawable(mDatas.get(position));
		return imageView;
	}
}
