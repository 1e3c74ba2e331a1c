/*
 * Binds a user's works, one row per MyWorkInfo, showing comment, like and visit counts, price and
 * picture. The home flag passed to the constructor decides whether the edit button is shown. The
 * edit button opens PublishWorkActivity for the row's work, and the picture opens
 * ArticleWorkDetailActivity.
 */
package com.quatevik.platform.model.adpter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatevik.platform.R;
import com.quatevik.platform.activity.ArticleWorkDetailActivity;
import com.quatevik.platform.activity.PublishWorkActivity;
import com.quatevik.platform.util.json.MyWorkInfo;
import com.bumptech.glide.Glide;

import java.util.List;

public class MySellingWorkAdapter extends BaseAdapter {
	public List<MyWorkInfo> myWorkInfosList;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * getView compares this value only with "other" and "home".
	 */
	private String home;

	public MySellingWorkAdapter(Context context, List<MyWorkInfo> myWorkInfo , String home) {
		this.context = context;
		myWorkInfosList = myWorkInfo;
		this.home = home;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return myWorkInfosList.size();
	}

	@Override
	public Object getItem(int position) {
		return myWorkInfosList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		 ViewHolder viewHolder;
		if(convertView ==null){//判断是否有缓存的view，如果有的话用循环使用。
			viewHolder = new ViewHolder();
			// Inflating with a null root skips parent layout params, and the holder is tagged on
			// the view so recycled rows skip the lookups.
			convertView = inflater.inflate(R.layout.my_sellingwork_item, null);
			viewHolder.commonNum =(TextView) convertView.findViewById(R.id.my_sellingwork_common_num);
			viewHolder.zanNum =(TextView) convertView.findViewById(R.id.my_sellingwork_zan_num);
			viewHolder.visitNum =(TextView) convertView.findViewById(R.id.my_sellingwork_visit_num);
			viewHolder.picture =(ImageView) convertView.findViewById(R.id.my_sellingwork_picture);
			viewHolder.price =(TextView) convertView.findViewById(R.id.my_sellingwork_price);
			viewHolder.modification =(TextView) convertView.findViewById(R.id.my_sellingwork_modification);
			convertView.setTag(viewHolder);//将viewHolder保存到view
		}else{
			//取出viewHolder
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Visibility changes only for "other" (hidden) and "home" (shown). Any other value,
		// including null, leaves the button as the layout or the recycled row had it.
		if ("other".equals(home)) {
			viewHolder.modification.setVisibility(View.GONE);
		}else if ("home".equals(home)) {
			viewHolder.modification.setVisibility(View.VISIBLE);
		}
		// Counts and price are set without empty checks, so missing values show as empty text.
		viewHolder.commonNum.setText(myWorkInfosList.get(position).getCommon_num());
		viewHolder.zanNum.setText(myWorkInfosList.get(position).getZan_num());
		viewHolder.visitNum.setText(myWorkInfosList.get(position).getVisit_num());
		viewHolder.price.setText(myWorkInfosList.get(position).getWork_price());
	  Glide.with(context).load(myWorkInfosList.get(position).getWork_picture()).placeholder(R.mipmap.default_picture).centerCrop().crossFade().into(viewHolder.picture);
	  // Listeners are rebound on each call so they capture this position. The edit button and the
	  // picture both send the same work_id extra, to the publish screen and to the detail screen
	  // respectively.
	  viewHolder.modification.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				/*修改作品*/
				Intent intent = new Intent(context, PublishWorkActivity.class);
				intent.putExtra("work_id", myWorkInfosList.get(position).getWork_id());
				context.startActivity(intent);
			}
		});
	  viewHolder.picture.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				String work_id = myWorkInfosList.get(position).getWork_id();
				Intent intent = new Intent(context, ArticleWorkDetailActivity.class);
				intent.putExtra("work_id", work_id);
				context.startActivity(intent);
			}
		});
		
		return convertView;
	}
	/**
	 * One row's child views, looked up once at inflation and reused while the row is recycled.
	 */
	public static class ViewHolder {
		TextView commonNum;
		TextView zanNum;
		TextView visitNum;
		TextView price;
		TextView modification;
		ImageView picture;
	}

}
