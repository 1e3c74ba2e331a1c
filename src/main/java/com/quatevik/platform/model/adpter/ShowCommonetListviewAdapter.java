/*
 * Binds a list of comment records to rows of a two-sided message layout, one record per row. The
 * constructor sizes images and text from the screen width and sets up a BitmapUtils loader that
 * caches into FileUtil.PATH_PICTURE and shows default_head while loading. getView puts each record
 * on the left or right side by comparing its uid with the uid given at construction. It then shows
 * a progress or failure marker from the record's sendstate. Rows are recycled through a ViewHolder
 * kept in the view's tag.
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quatevik.platform.R;
import com.quatevik.platform.model.message.ResponseDataForArticleCommen;
import com.quatevik.platform.util.FileUtil;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;

public class ShowCommonetListviewAdapter extends BaseAdapter {
	private Context mcontext;
	/**
	 * Held by reference, not copied; count, items and rows are read from it on every call, so
	 * callers change the shown rows by changing this list.
	 */
	public ArrayList<ResponseDataForArticleCommen> mdata;
	private LayoutInflater mInflater;
	private DisplayMetrics outMetrics;
	private BitmapUtils mBitemapUtils;
	/**
	 * Uid of the viewing user; getView calls equals on it for every row, so it must not be null.
	 */
	private String uid;
	public ShowCommonetListviewAdapter(Context context,
			ArrayList<ResponseDataForArticleCommen> datas, String userid) {
		mcontext = context;
		mdata = datas;
		uid = userid;
		mInflater = LayoutInflater.from(context);
		mBitemapUtils = new BitmapUtils(context, FileUtil.PATH_PICTURE);
		mBitemapUtils.configDefaultLoadingImage(R.mipmap.default_head);
		mBitemapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		// Caps decoded head images at a third of the screen width in both directions, e.g. 360 by
		// 360 pixels on a 1080-pixel-wide screen; RGB_565 above uses two bytes per pixel.
		mBitemapUtils.configDefaultBitmapMaxSize(outMetrics.widthPixels / 3,
				outMetrics.widthPixels / 3);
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
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.layout_historymessagelistviewadapter, parent,
					false);
			viewHolder.messagetime = (TextView) convertView
					.findViewById(R.id.messagetime);

			viewHolder.othermessage = (RelativeLayout) convertView
					.findViewById(R.id.othermessage);
			viewHolder.headimg_left = (ImageView) convertView
					.findViewById(R.id.headimg_left);
			viewHolder.content_message_left = (TextView) convertView
					.findViewById(R.id.content_message_left);

			viewHolder.selfmessage = (RelativeLayout) convertView
					.findViewById(R.id.selfmessage);
			viewHolder.headimg_right = (ImageView) convertView
					.findViewById(R.id.headimg_right);
			viewHolder.content_message_right = (TextView) convertView
					.findViewById(R.id.content_message_right);
			// The right-hand text wraps at two thirds of the screen width, e.g. 720 pixels on a
			// 1080-pixel screen; this is set only when a row is inflated, so a recycled view keeps
			// it.
			viewHolder.content_message_right.setMaxWidth(outMetrics.widthPixels
					* 2 / 3);
			viewHolder.progress_sendmessage = (ProgressBar) convertView
					.findViewById(R.id.progress_sendmessage);
			viewHolder.sendfailed = (ImageView) convertView
					.findViewById(R.id.sendfailed);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		ResponseDataForArticleCommen responsedata = mdata.get(position);
		viewHolder.messagetime.setText(responsedata.create_time);
		// A record whose uid differs from the viewer's goes on the left, a matching one on the
		// right. Both containers are set on every call because a recycled view keeps the
		// visibility of the row it last showed.
		if (!uid.equals(responsedata.uid)) {
			viewHolder.othermessage.setVisibility(View.VISIBLE);
			viewHolder.selfmessage.setVisibility(View.GONE);
			mBitemapUtils.display(viewHolder.headimg_left,
					responsedata.head_url);
			viewHolder.content_message_left.setText(responsedata.content);

		} else {
			viewHolder.othermessage.setVisibility(View.GONE);
			viewHolder.selfmessage.setVisibility(View.VISIBLE);
			mBitemapUtils.display(viewHolder.headimg_right,
					responsedata.head_url);
			viewHolder.content_message_right.setText(responsedata.content);
		}
		// sendstate 0 hides both markers, 1 shows the progress bar, and any other value shows the
		// failure icon.
		if (responsedata.sendstate == 0) {
			viewHolder.progress_sendmessage.setVisibility(View.GONE);
			viewHolder.sendfailed.setVisibility(View.GONE);
		} else if (responsedata.sendstate == 1) {
			viewHolder.progress_sendmessage.setVisibility(View.VISIBLE);
			viewHolder.sendfailed.setVisibility(View.GONE);
		} else {
			viewHolder.progress_sendmessage.setVisibility(View.GONE);
			viewHolder.sendfailed.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	/**
	 * Caches a row's child views so findViewById runs only when the row is first inflated.
	 */
	class ViewHolder {
		TextView messagetime;
		RelativeLayout othermessage;
		ImageView headimg_left;
		TextView content_message_left;
		RelativeLayout selfmessage;
		ImageView headimg_right;
		TextView content_message_right;
		ProgressBar progress_sendmessage;
		ImageView sendfailed;
	}
}
