/*
 * Binds a list of recommended authors to a list widget, one row per author with an avatar, a name,
 * work and fan counts, a follow icon and up to five work thumbnails. getView inflates each row
 * once, caches its views in a ViewHolder stored as the row's tag, and refills them on every call.
 * Images come from two xUtils BitmapUtils loaders set up in the constructor. The ViewHolder also
 * listens for clicks on the row's views, turns the clicked view into an index and passes it with
 * the row position to the supplied OnMyListViewItemListener.
 */
package com.quatevik.platform.model.adpter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatevik.platform.R;
import com.quatevik.platform.common.BaseViewHolder;
import com.quatevik.platform.model.foundinfo.ArticleDataForTuiJian;
import com.quatevik.platform.model.foundinfo.TuiJianDataForRecommend;
import com.quatevik.platform.model.listener.OnMyListViewItemListener;
import com.quatevik.platform.util.FileUtil;
import com.quatevik.platform.util.ImageUtil;
import com.quatevik.platform.util.LogUtil;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class RecommendHuazuoAdapter extends BaseAdapter {
	/**
	 * Assigned straight from the constructor argument, so getCount and getView always read the
	 * caller's current list.
	 */
	public ArrayList<TuiJianDataForRecommend> mdata;
	private Context context;
	private LayoutInflater mInflater;
	private BitmapUtils mBitemapUtilsPicture,mBitemapUtilsHead;
	private OnMyListViewItemListener mlistner;
	/**
	 * Written by ViewHolder.onClick just before the listener is notified; all holders of this
	 * adapter share it because they are inner instances.
	 */
	private int itemIndex;
	/**
	 * layoutParams gives a filled thumbnail slot its fixed size; layoutParamsempty lets an unused
	 * slot wrap its cleared content.
	 */
	private LinearLayout.LayoutParams layoutParams,layoutParamsempty;

	public RecommendHuazuoAdapter(Context context,
			ArrayList<TuiJianDataForRecommend> data,
			OnMyListViewItemListener mlistner) {
		this.mlistner = mlistner;
		this.context = context;
		this.mdata = data;
		// Avatar loader: default_head appears while loading and on failure, and RGB_565 decoding
		// uses two bytes per pixel with no alpha.
		mBitemapUtilsHead = new BitmapUtils(context, FileUtil.PATH_PICTURE);
		mBitemapUtilsHead.configDefaultLoadingImage(R.mipmap.default_head);
		mBitemapUtilsHead.configDefaultLoadFailedImage(R.mipmap.default_head);
		mBitemapUtilsHead.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		// Thumbnail loader on the same cache directory, with default_picture as its placeholder
		// instead.
		mBitemapUtilsPicture = new BitmapUtils(context, FileUtil.PATH_PICTURE);
		mBitemapUtilsPicture.configDefaultLoadingImage(R.mipmap.default_picture);
		mBitemapUtilsPicture.configDefaultLoadFailedImage(R.mipmap.default_picture);
		mBitemapUtilsPicture.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		//根据有有然后产幕来计算图片的大小
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		// Caps decoded bitmaps at a third of the screen width on both sides; a 1080-pixel-wide
		// screen gives 360 by 360.
		mBitemapUtilsHead.configDefaultBitmapMaxSize(outMetrics.widthPixels / 3,outMetrics.widthPixels / 3);
		mBitemapUtilsPicture.configDefaultBitmapMaxSize(outMetrics.widthPixels / 3,
				outMetrics.widthPixels / 3);
		
		mInflater = LayoutInflater.from(context);

		// A filled thumbnail is a third of the screen width tall and that third minus the pixel
		// value of 20 dp wide, with 5 dp on left and right; at 1080 px the height is 360.
		layoutParams = new LinearLayout.LayoutParams(
				outMetrics.widthPixels / 3 - ImageUtil.dip2px(context, 20),
				outMetrics.widthPixels / 3);
		layoutParams.setMargins(
				ImageUtil.dip2px(context, 5), 0, 
				ImageUtil.dip2px(context, 5), 0);
		layoutParamsempty = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	}

	@Override
	public int getCount() {
		return mdata.size();
	}

	@Override
	public Object getItem(int position) {
		return mdata.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// First use of a row view: inflate it, look up each child once and register the holder as
		// their listener, so recycled calls skip findViewById.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.layout_recommendhuazuoapter, parent, false);
			viewHolder.iv_author = (ImageView) convertView
					.findViewById(R.id.iv_author);
			viewHolder.tv_authorname = (TextView) convertView
					.findViewById(R.id.tv_authorname);
			viewHolder.count_article = (TextView) convertView
					.findViewById(R.id.count_article);
			viewHolder.count_fans = (TextView) convertView
					.findViewById(R.id.count_fans);
			viewHolder.add_attention = (ImageView) convertView
					.findViewById(R.id.add_attention);
			viewHolder.iv_author.setOnClickListener(viewHolder);
			viewHolder.add_attention.setOnClickListener(viewHolder);
			viewHolder.iv_1 = (ImageView) convertView.findViewById(R.id.iv_1);
			viewHolder.iv_2 = (ImageView) convertView.findViewById(R.id.iv_2);
			viewHolder.iv_3 = (ImageView) convertView.findViewById(R.id.iv_3);
			viewHolder.iv_4 = (ImageView) convertView.findViewById(R.id.iv_4);
			viewHolder.iv_5 = (ImageView) convertView.findViewById(R.id.iv_5);
			viewHolder.iv_1.setOnClickListener(viewHolder);
			viewHolder.iv_2.setOnClickListener(viewHolder);
			viewHolder.iv_3.setOnClickListener(viewHolder);
			viewHolder.iv_4.setOnClickListener(viewHolder);
			viewHolder.iv_5.setOnClickListener(viewHolder);
			// Order matters: slot i here matches work i in data_work and the index onClick reports
			// for that view.
			viewHolder.mlist = new ArrayList<ImageView>();
			viewHolder.mlist.add(viewHolder.iv_1);
			viewHolder.mlist.add(viewHolder.iv_2);
			viewHolder.mlist.add(viewHolder.iv_3);
			viewHolder.mlist.add(viewHolder.iv_4);
			viewHolder.mlist.add(viewHolder.iv_5);		
			// The author_info block reports the same code, -1, as the avatar.
			convertView.findViewById(R.id.author_info).setOnClickListener(viewHolder);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Recycled views keep their old holder, so the position is refreshed on every bind;
		// otherwise clicks would report the row the view showed before.
		viewHolder.setPosition(position);
		TuiJianDataForRecommend data = mdata.get(position);
		// Null or empty URL skips the loader and sets the default avatar directly.
		if (TextUtils.isEmpty(data.head_url)) {
			viewHolder.iv_author.setImageResource(R.mipmap.default_head);
		} else {
			mBitemapUtilsHead.display(viewHolder.iv_author, data.head_url);
		}
		viewHolder.tv_authorname.setText(data.username);
		viewHolder.count_article.setText(data.w_count
				+ context.getString(R.string.producenu));
		viewHolder.count_fans.setText(data.f_count
				+ context.getString(R.string.fennub));
		ArrayList<ArticleDataForTuiJian> list = data.data_work;
		int is_attention = data.is_attention;
		// Any value other than 0 or 1 leaves the icon the recycled view last showed.
		if (is_attention == 0) {
			viewHolder.add_attention.setImageResource(R.mipmap.add_attention);
		} else if (is_attention == 1) {
			viewHolder.add_attention.setImageResource(R.mipmap.added_attention);
		}
		// Fills the first min(works, 5) slots; with 3 works, slots 0 to 2 get the fixed size and
		// their pictures, and works past the fifth are not shown.
		for (int i = 0; i < list.size() && i < viewHolder.mlist.size(); i++) {
			if(list.size()>i){
				viewHolder.mlist.get(i).setLayoutParams(layoutParams);
				mBitemapUtilsPicture.display(viewHolder.mlist.get(i),list.get(i).work_picture);				
			}
		}
		// Walks down from slot 4 and clears each slot with no work: with 3 works it resets slots 4
		// and 3, with 0 works all five, with 5 or more none. The null bitmap removes a picture
		// left over from a recycled row.
		for (int i = 4; i >= list.size(); i--) {
			viewHolder.mlist.get(i).setLayoutParams(layoutParamsempty);
			viewHolder.mlist.get(i).setImageBitmap(null);
		}
		return convertView;
	}

	/**
	 * Caches one row's views and handles their clicks; being an inner class, it writes the
	 * adapter's itemIndex and calls its listener.
	 */
	public class ViewHolder extends BaseViewHolder implements View.OnClickListener {
		private int position;
		ImageView iv_author;
		TextView tv_authorname;
		public TextView count_article;
		public TextView count_fans;
		public ImageView add_attention;
		public ImageView iv_1, iv_2, iv_3, iv_4, iv_5;
		public List<ImageView> mlist;

		public void setPosition(int position) {
			this.position = position;
		}

		public int getPosition() {
			return position;
		}

		@Override
		public void onClick(View v) {
			// Maps the clicked view to a code: -1 for avatar or author block, 0 to 4 for thumbnail
			// slots, -2 for the follow icon.
			switch (v.getId()) {
			case R.id.iv_author:
			case R.id.author_info:
				itemIndex = -1;
				break;
			case R.id.iv_1:
				itemIndex = 0;
				break;
			case R.id.iv_2:
				itemIndex = 1;
				break;
			case R.id.iv_3:
				itemIndex = 2;
				break;
			case R.id.iv_4:
				itemIndex = 3;
				break;
			case R.id.iv_5:
				itemIndex = 4;
				break;
			case R.id.add_attention:
				itemIndex = -2;
				break;
			default:
				break;
			}
			// Passes the position from the last bind, the code, and the holder itself, whose count
			// and follow views are public.
			mlistner.OnMyListViewItemClicked(getPosition(), itemIndex, this);
			LogUtil.e("ble", "position:"+getPosition()+",itemIndex:"+itemIndex);
		}
	}

}
