/*
 * Shows a flat list of artworks as rows of three picture cells, each captioned with the work's
 * category. getCount and getItem regroup the list into rows of three. getView then fills, shrinks
 * or clears the three cells to match the one to three works of a row. One touch listener shared by
 * all cells records the last touched column in itemIndex, which callers read with getItemIndex and
 * reset with removeItemIndex.
 */
package com.quatevik.platform.model.adpter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatevik.platform.R;
import com.quatevik.platform.model.foundinfo.ArticleWorkDataForArtworkData;
import com.quatevik.platform.util.FileUtil;
import com.quatevik.platform.util.ImageUtil;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示画作适配器  ---最热排行
 */
public class ArticleWorkOnHotAdapter extends BaseAdapter {
	private Context mcontext;
	/**
	 * Held by reference, not copied, so row counts follow later changes to this list.
	 */
	public List<ArticleWorkDataForArtworkData> mdata;
	private BitmapUtils mBitemapUtils;
	private LayoutInflater mInflater;
	private FrameLayout.LayoutParams layoutParams;
	/**
	 * Wrap-content size for unused cells in a short last row, so an empty cell takes no visible
	 * space.
	 */
	private FrameLayout.LayoutParams layoutParamsempty;
	/**
	 * 0, 1 or 2 for the last touched column; -1 before any touch or after removeItemIndex.
	 */
	private int itemIndex=-1;
	public ArticleWorkOnHotAdapter(Context context,List<ArticleWorkDataForArtworkData> data) {
		this.mcontext=context;
		this.mdata=data;
		mBitemapUtils=new BitmapUtils(context, FileUtil.PATH_PICTURE);
		mBitemapUtils.configDefaultLoadingImage(R.mipmap.default_picture);
		mBitemapUtils.configDefaultLoadFailedImage(R.mipmap.default_picture);
		// RGB_565 uses two bytes per pixel instead of four, halving bitmap memory but dropping
		// alpha.
		mBitemapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		WindowManager wm = (WindowManager)mcontext.getSystemService(Context.WINDOW_SERVICE);
	    DisplayMetrics outMetrics = new DisplayMetrics();
	    wm.getDefaultDisplay().getMetrics(outMetrics);
		// Bitmaps are decoded to at most a third of the screen width by 400 pixels, e.g. 360 by
		// 400 on a 1080-pixel screen.
		mBitemapUtils.configDefaultBitmapMaxSize(outMetrics.widthPixels/3, 400);
		mInflater=LayoutInflater.from(context);
		// Cells are a third of the screen tall, and a third of the screen wide less the dip2px(2)
		// left margin, so three cells fit a row.
		layoutParams = new FrameLayout.LayoutParams(outMetrics.widthPixels/3-ImageUtil.dip2px(mcontext, 2)
				, outMetrics.widthPixels/3);
		layoutParams.setMargins(ImageUtil.dip2px(mcontext, 2), ImageUtil.dip2px(mcontext, 2), 0, 0);

		layoutParamsempty = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT
				, FrameLayout.LayoutParams.WRAP_CONTENT);
	}

	@Override
	public int getCount() {
		// Rows, rounded up: 7 works give 2 full rows plus 1, so 3; 6 give 2; none give 0.
		return mdata.size()>0?(mdata.size()%3==0?mdata.size()/3:(mdata.size()/3+1)):0;
	}
	/**
	 * 获取item 的点击事件  
	 * @return
	 */
	public int getItemIndex() {
		return itemIndex;
	}
	/**
	 * 清除数据点击事件
	 */
	public void removeItemIndex(){
		itemIndex=-1;
	}
	@Override
	public Object getItem(int position) {
		List<ArticleWorkDataForArtworkData> mItem=new ArrayList<ArticleWorkDataForArtworkData>();
		// Only the last row can be short, and only when the count is not a multiple of three: with
		// 7 works row 2 holds index 6 alone, with 8 it holds 6 and 7.
		if(position>=getCount()-1&&mdata.size()%3!=0){
			if(mdata.size()%3==1){
				mItem.add(mdata.get(position*3));
			}else{
				mItem.add(mdata.get(position*3));
				mItem.add(mdata.get(position*3+1));
			}
		}else{
			// A full row p takes indexes 3p to 3p+2, so row 1 holds works 3, 4 and 5.
			mItem.add(mdata.get(position*3));
			mItem.add(mdata.get(position*3+1));
			mItem.add(mdata.get(position*3+2));
		}
		return mItem;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Views are looked up once per inflated row and kept in the tag; the shared touch listener
		// is attached only then.
		if(convertView==null){
			viewHolder=new ViewHolder();
			convertView=mInflater.inflate(R.layout.layout_articleworkonnewadapter, parent,false);
			viewHolder.workiv_1= (ImageView) convertView.findViewById(R.id.workiv_1);
			viewHolder.workiv_2= (ImageView) convertView.findViewById(R.id.workiv_2);
			viewHolder.workiv_3= (ImageView) convertView.findViewById(R.id.workiv_3);
			viewHolder.title_workiv_1= (TextView) convertView.findViewById(R.id.title_workiv_1);
			viewHolder.title_workiv_2= (TextView) convertView.findViewById(R.id.title_workiv_2);
			viewHolder.title_workiv_3= (TextView) convertView.findViewById(R.id.title_workiv_3);
			viewHolder.workiv_1.setOnTouchListener(montochlistner);
			viewHolder.workiv_2.setOnTouchListener(montochlistner);
			viewHolder.workiv_3.setOnTouchListener(montochlistner);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) convertView.getTag();
		}
		List<ArticleWorkDataForArtworkData> mitemData=(List<ArticleWorkDataForArtworkData>) getItem(position);
		int size=mitemData.size();
		if(size>0){
			// One work: the other two cells get the wrap-content size, a null bitmap and an empty
			// caption, so a recycled full row shows no stale pictures.
			if(size<2){
				mBitemapUtils.display(viewHolder.workiv_1, mitemData.get(0).work_picture);
                viewHolder.workiv_1.setLayoutParams(layoutParams);
                viewHolder.workiv_2.setLayoutParams(layoutParamsempty);
                viewHolder.workiv_3.setLayoutParams(layoutParamsempty);
                viewHolder.workiv_2.setImageBitmap(null);
                viewHolder.workiv_3.setImageBitmap(null);
                viewHolder.title_workiv_1.setText(mitemData.get(0).work_category);
                viewHolder.title_workiv_2.setText("");
                viewHolder.title_workiv_3.setText("");
			}else if(size<3){
                viewHolder.workiv_1.setLayoutParams(layoutParams);
                viewHolder.workiv_2.setLayoutParams(layoutParams);
                viewHolder.workiv_3.setLayoutParams(layoutParamsempty);
				mBitemapUtils.display(viewHolder.workiv_1, mitemData.get(0).work_picture);
				mBitemapUtils.display(viewHolder.workiv_2, mitemData.get(1).work_picture);
                viewHolder.workiv_3.setImageBitmap(null);
                viewHolder.title_workiv_1.setText(mitemData.get(0).work_category);
                viewHolder.title_workiv_2.setText(mitemData.get(1).work_category);
                viewHolder.title_workiv_3.setText("");
			}else{
                viewHolder.workiv_1.setLayoutParams(layoutParams);
                viewHolder.workiv_2.setLayoutParams(layoutParams);
                viewHolder.workiv_3.setLayoutParams(layoutParams);
				mBitemapUtils.display(viewHolder.workiv_1, mitemData.get(0).work_picture);
				mBitemapUtils.display(viewHolder.workiv_2, mitemData.get(1).work_picture);
				mBitemapUtils.display(viewHolder.workiv_3, mitemData.get(2).work_picture);
                viewHolder.title_workiv_1.setText(mitemData.get(0).work_category);
                viewHolder.title_workiv_2.setText(mitemData.get(1).work_category);
                viewHolder.title_workiv_3.setText(mitemData.get(2).work_category);
			}
		}


		return convertView;
	}
	static class ViewHolder{
		ImageView workiv_1;
		ImageView workiv_2;
		ImageView workiv_3;
		TextView title_workiv_1;
		TextView title_workiv_2;
		TextView title_workiv_3;
	}

	/**
	 * Maps the touched cell's id to its column; other ids leave itemIndex as it was.
	 */
	View.OnTouchListener montochlistner=new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (v.getId()) {
				case R.id.workiv_1:
					itemIndex=0;
					break;
				case R.id.workiv_2:
					itemIndex=1;
					break;
				case R.id.workiv_3:
					itemIndex=2;
					break;
			}
			// Not consuming the event lets the view and the list still handle the touch as usual
			// after the column is noted.
			return false;
		}
	};
}
