/*
 * Lays out a flat list of items two per row, one on the left and one on the right. getCount halves
 * the item count, rounding up. getItem returns a new list with the one or two items of a row, and
 * getView reads that list to fill the left half and then either fills or hides the right half.
 * Images are loaded by a BitmapUtils instance that caches into FileUtil.PATH_PICTURE. It shows the
 * default head image while loading and when loading fails.
 */
package com.quatevik.platform.model.adpter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatevik.platform.R;
import com.quatevik.platform.model.foundinfo.SpinOffDataForSpinOff;
import com.quatevik.platform.util.FileUtil;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * listView每行左右两个条目的适配器
 * 
 */
public class SpinOffListViewAdapter extends BaseAdapter {

	private List<SpinOffDataForSpinOff> mData;
	private LayoutInflater mInflater;
	private BitmapUtils mBitemapUtils;// bitmap工具类

	private Context context;

	public SpinOffListViewAdapter(Context context,
			List<SpinOffDataForSpinOff> data) {
		this.context = context;
		mBitemapUtils = new BitmapUtils(context, FileUtil.PATH_PICTURE);
		mBitemapUtils.configDefaultLoadingImage(R.mipmap.default_head);// 默认显示的图片
		mBitemapUtils.configDefaultLoadFailedImage(R.mipmap.default_head);// 加载失败显示的图片
		mBitemapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		// Decoded images are capped at the full screen width and 500 pixels high; RGB_565 above
		// uses two bytes per pixel.
		mBitemapUtils.configDefaultBitmapMaxSize(outMetrics.widthPixels, 500);
		mInflater = LayoutInflater.from(context);// 布局膨胀器
		mInflater = LayoutInflater.from(context);// 构造Inflater
		this.mData = data;
	}

	@Override
	public int getCount() {
		// Example: 5 items give 5 / 2 + 1 = 3 rows, 4 items give 4 / 2 = 2 rows, and an empty list
		// gives 0.
		if (mData.size() > 0) {
			if (mData.size() % 2 == 0) {
				return mData.size() / 2;// 一行两个（数据传进来的时以偶数为准，每行正好填满）
			} else {
				return mData.size() / 2 + 1;// 一行两个（数据传进来的时以奇数为准，最后一行可能只有一个）
			}
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		List<SpinOffDataForSpinOff> mItem = new ArrayList<SpinOffDataForSpinOff>();
		// Only the last row of an odd-sized list holds a single item. With 5 items getCount is 3,
		// so position 2 takes index 4 alone, while position 1 takes indices 2 and 3. Position must
		// be below getCount.
		if (position >= getCount() - 1 && mData.size() % 2 != 0) {
			// 位于最后一行并且为奇数时则填充一行（传进来的mData在每行两个时为偶数，因此如果position处于最后一行且mData.size()除以2不能整除，则表明该行只有一个）
			mItem.add(mData.get(position * 2));// 对于最后一行（单独的一个）左边填充数据，右边不填充
		} else {
			mItem.add(mData.get(position * 2));
			mItem.add(mData.get(position * 2 + 1));
		}

		return mItem;// 返回数据列表
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.layout_spinofflistviewadapter, parent,
					false);
			viewHolder.iv_left = (ImageView) convertView
					.findViewById(R.id.iv_left);
			viewHolder.iv_right = (ImageView) convertView
					.findViewById(R.id.iv_right);

			viewHolder.name_left = (TextView) convertView
					.findViewById(R.id.name_left);
			viewHolder.price_left = (TextView) convertView
					.findViewById(R.id.price_left);
			viewHolder.name_right = (TextView) convertView
					.findViewById(R.id.name_right);
			viewHolder.price_right = (TextView) convertView
					.findViewById(R.id.price_right);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		@SuppressWarnings("unchecked")
		List<SpinOffDataForSpinOff> mItem = (List<SpinOffDataForSpinOff>) getItem(position);
		mBitemapUtils.display(viewHolder.iv_left, mItem.get(0).work_picture);
		viewHolder.name_left.setText(mItem.get(0).work_name);
		viewHolder.price_left.setText(mItem.get(0).work_price);
		if (mItem.size() > 1) {
			// Visibility is restored here because a recycled view may come from a last row whose
			// right side was hidden.
			viewHolder.iv_right.setVisibility(View.VISIBLE);
			viewHolder.name_right.setVisibility(View.VISIBLE);
			viewHolder.price_right.setVisibility(View.VISIBLE);
			mBitemapUtils.display(viewHolder.iv_right, mItem.get(1).work_picture);
			viewHolder.name_right.setText(mItem.get(1).work_name);
			viewHolder.price_right.setText(mItem.get(1).work_price);
		} else {
			// INVISIBLE hides the right-hand views but keeps the space they occupy in the row's
			// layout.
			viewHolder.iv_right.setVisibility(View.INVISIBLE);
			viewHolder.name_right.setVisibility(View.INVISIBLE);
			viewHolder.price_right.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}

	/**
	 * Caches the six child views so findViewById runs only when a row is first inflated.
	 */
	static class ViewHolder {
		ImageView iv_left;
		ImageView iv_right;
		TextView name_left;
		TextView name_right;
		TextView price_left;
		TextView price_right;
	}
}
