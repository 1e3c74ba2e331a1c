/*
 * Binds message rows from an ArrayList of ResponseDataForMessageIndex: time, sender nickname,
 * content and avatar. Avatars go through an xUtils BitmapUtils cache configured once in the
 * constructor. Touching a row's delete icon stores a marker in itemindex, which the owner reads
 * with getItemindex and clears with removeItemIndex. Tapping an avatar opens the sender's
 * homepage.
 */
package com.quatevik.platform.model.adpter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatevik.platform.R;
import com.quatevik.platform.activity.userinfo.MyHomepageActivity;
import com.quatevik.platform.model.message.ResponseDataForMessageIndex;
import com.quatevik.platform.util.FileUtil;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;

public class MyMessageAdapter extends BaseAdapter{

	private Context mcontext;
	private LayoutInflater mInflater;
	private ArrayList<ResponseDataForMessageIndex> mdata;
	private BitmapUtils mBitemapUtils;
	/**
	 * -1 means no delete-icon touch has been recorded. The touch listener changes it, and
	 * removeItemIndex sets it back to -1.
	 */
	private int itemindex = -1;
	public MyMessageAdapter(Context mcontext ,ArrayList<ResponseDataForMessageIndex> mdata){
		this.mcontext = mcontext;
		this.mdata = mdata;
		this.mInflater = LayoutInflater.from(mcontext);
		// The cache is rooted at FileUtil.PATH_PICTURE, and default_head is shown both while
		// loading and when a load fails.
		mBitemapUtils = new BitmapUtils(mcontext, FileUtil.PATH_PICTURE);
		mBitemapUtils.configDefaultLoadingImage(R.mipmap.default_head);
		mBitemapUtils.configDefaultLoadFailedImage(R.mipmap.default_head);
		// RGB_565 stores two bytes per pixel with no alpha, half the memory of ARGB_8888.
		mBitemapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		WindowManager wm = (WindowManager) mcontext.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();  
		wm.getDefaultDisplay().getMetrics(outMetrics);  
		// Decoded avatars are bounded at half the screen width by 300 pixels. For example, a
		// 1080-pixel-wide screen gives a 540 by 300 bound.
		mBitemapUtils.configDefaultBitmapMaxSize(outMetrics.widthPixels / 2, 300);
	}
	
	@Override
	public int getCount() {
		return mdata.size();
	}
	/**
	 * Any value other than -1 means a delete-icon touch has occurred since the last reset. The
	 * value does not tell which row was touched.
	 */
	public int getItemindex(){
		return itemindex;
	}
	public void removeItemIndex(){
		itemindex = -1;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		if(convertView == null){
			viewHolder = new ViewHolder();
			// Inflating against parent without attaching gives the row its layout params from the
			// parent.
			convertView = mInflater.inflate(R.layout.layout_mymessageadapter, parent, false);
			viewHolder.message_time = (TextView)convertView.findViewById(R.id.message_time);
			viewHolder.message_delete = (ImageView)convertView.findViewById(R.id.message_delete);
			viewHolder.message_headimg = (ImageView)convertView.findViewById(R.id.message_headimg);
			viewHolder.message_content = (TextView)convertView.findViewById(R.id.message_content);
			viewHolder.nackNmae = (TextView)convertView.findViewById(R.id.layout_mymessageadapter_nickName);
			// The touch listener does not depend on the position, so it is attached only once per
			// inflated row.
			viewHolder.message_delete.setOnTouchListener(monclickListener);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		ResponseDataForMessageIndex data = mdata.get(position);
		// Two spaces are prefixed to the time text.
		viewHolder.message_time.setText("  "+data.create_time);
		String nickName = "";
		// A null or empty nickname shows as empty text, so a recycled row never keeps the previous
		// name.
		if(TextUtils.isEmpty(data.nickname)==false){
			nickName = data.nickname;
		}
		viewHolder.nackNmae.setText(nickName);
		viewHolder.message_content.setText(data.content);
		mBitemapUtils.display(viewHolder.message_headimg,data.head_url);
		// This listener is rebound on every call so it captures the current position and opens
		// that sender's homepage.
		viewHolder.message_headimg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(mcontext, MyHomepageActivity.class);
				intent.putExtra("home", "other");
				intent.putExtra("other_uid", mdata.get(position).getUid());
				mcontext.startActivity(intent);
			}
		});
		
		return convertView;
	}
	
	/**
	 * It returns false, so the touch is not consumed and the icon's other handlers still receive
	 * it.
	 */
	View.OnTouchListener monclickListener = new View.OnTouchListener(){

		@Override
		public boolean onTouch(View arg0, MotionEvent arg1) {
			itemindex = 23;//People actively set item index
			return false;
		}

	};
	
	class ViewHolder{
		TextView message_time;
		ImageView message_delete;
		ImageView message_headimg;
		TextView message_content;
		TextView nackNmae;
	}
}
