/*
 * Binds the user's collected works, one row per CollectInfo: name, category, creation time,
 * author, like and collect counts, price, work picture and author avatar. Rows are recycled
 * through a ViewHolder stored as the view's tag, and the adapter attaches no click handling.
 */
package com.quatevik.platform.model.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatevik.platform.R;
import com.quatevik.platform.util.json.CollectInfo;
import com.bumptech.glide.Glide;

import java.util.List;

public class MyCollectAdapter extends BaseAdapter{
	/**
	 * The list is used as passed, not copied, so getCount and getView follow whatever the owner
	 * puts in it.
	 */
	public List<CollectInfo> collectList;
	public Context context;
	private LayoutInflater inflater;
	public MyCollectAdapter(Context _context,List<CollectInfo> _list) {
		collectList = _list;
		context = _context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	@Override
	public int getCount() {
		return collectList.size();
	}
	@Override
	public Object getItem(int position) {
		return collectList.get(position);
	}
	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id follows the row's place rather than the item it
		// shows.
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);
		ViewHolder viewHolder;
		if(convertView ==null){//判断是否有缓存的view，如果有的话用循环使用。
			viewHolder = new ViewHolder();
			// Inflating with a null root means the root layout params declared in the item layout
			// are not applied from a parent.
			convertView = inflater.inflate(R.layout.my_work_collect_fragment_item, null);
			viewHolder.workName =(TextView) convertView.findViewById(R.id.my_collect_activity_work_name);
			viewHolder.workCategory =(TextView) convertView.findViewById(R.id.my_collect_activity_work_category);
			viewHolder.createTime =(TextView) convertView.findViewById(R.id.my_collect_activity_create_time);
			viewHolder.authorName =(TextView) convertView.findViewById(R.id.my_collect_activity_author_name);
			viewHolder.zanNum =(TextView) convertView.findViewById(R.id.my_collect_activity_zan_num);
			viewHolder.collNum =(TextView) convertView.findViewById(R.id.my_collect_activity_coll_num);
			viewHolder.workPrice =(TextView) convertView.findViewById(R.id.my_collect_activity_work_price);
			viewHolder.picture =(ImageView) convertView.findViewById(R.id.my_collect_activity_work);
			viewHolder.authorHead =(ImageView) convertView.findViewById(R.id.my_collect_activity_author_head);
			convertView.setTag(viewHolder);//将viewHolder保存到view
		}else{
			//取出viewHolder
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Each text is set on every bind, so recycled rows keep no stale text. Values are not
		// checked, so a null or empty field shows as empty text.
		CollectInfo collectInfo = collectList.get(position);
		viewHolder.workName.setText(collectInfo.getWork_name());
		viewHolder.workCategory.setText(collectInfo.getWork_category());
		viewHolder.createTime.setText(collectInfo.getCreate_time());
		viewHolder.authorName.setText(collectInfo.getUsername());
	    viewHolder.zanNum.setText(collectInfo.getZan_num());
	    viewHolder.collNum.setText(collectInfo.getColl_num());
	    viewHolder.workPrice.setText(collectInfo.getWork_price());
      // Both images load through Glide bound to the adapter's context, showing default_picture or
      // default_head until the load completes. No centerCrop is applied here.
      Glide.with(context).load(collectInfo.getWork_picture()).placeholder(R.mipmap.default_picture).crossFade().into(viewHolder.picture);
      Glide.with(context).load(collectInfo.getHead_url()).placeholder(R.mipmap.default_head).crossFade().into(viewHolder.authorHead);
		return convertView;
	}
	/**
	 * One row's cached child views, filled once when the row is inflated.
	 */
	public static class ViewHolder {
	 TextView workName;
	 TextView workCategory;
	 TextView createTime;
	 TextView authorName;
	 TextView zanNum;
	 TextView collNum;
	 TextView workPrice;
	 ImageView picture;
	 ImageView authorHead;
	}
	
}
