/*
 * Binds a list of ZanInfo records to rows inflated from my_zan_activity_item for a list view.
 * getView inflates a row only when no recycled view is passed, caches its child views in a
 * ViewHolder stored as the view's tag, and then fills the row from the record at that position.
 * Every row gets like and collection counts, user name and a head image loaded with Glide. Records
 * of type "work" show name, category, age, price and work picture, while "article" records hide
 * the price and category row and show title, content and article picture instead.
 */
package com.quatevik.platform.model.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatevik.platform.R;
import com.quatevik.platform.util.json.ZanInfo;
import com.bumptech.glide.Glide;

import java.util.List;

public class MyZanAdapter extends BaseAdapter {
	/**
	 * Held by reference and read on each call, so a null list makes getCount throw a
	 * NullPointerException.
	 */
	public List<ZanInfo> zanInfoList;
	public Context context;
	private LayoutInflater inflater;

	/**
	 * Caches the child views so findViewById runs once per inflated row, not on every bind.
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
		TextView articleContent;
		LinearLayout linear;

	}

	public MyZanAdapter(Context context, List<ZanInfo> goods) {
		this.zanInfoList = goods;
		this.context = context;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return zanInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		return zanInfoList.get(position);
	}

	@Override
	public long getItemId(int positon) {
		return positon;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// No recycled row is available, so inflate one without a parent and look up its views
		// once.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.my_zan_activity_item, null);
			holder.workName = (TextView) convertView // 作品名称
					.findViewById(R.id.my_zan_activity_work_name);
			holder.workCategory = (TextView) convertView// 作品类别
					.findViewById(R.id.my_zan_activity_work_category);
			holder.createTime = (TextView) convertView// 作品的年代
					.findViewById(R.id.my_zan_activity_create_time);
			holder.authorName = (TextView) convertView// 作品的作者姓名
					.findViewById(R.id.my_zan_activity_author_name);
			holder.zanNum = (TextView) convertView// 点赞
					.findViewById(R.id.my_zan_activity_zan_num);
			holder.collNum = (TextView) convertView// 收藏数量
					.findViewById(R.id.my_zan_activity_coll_num);
			holder.workPrice = (TextView) convertView// 作品价格
					.findViewById(R.id.my_zan_activity_work_price);

			holder.picture = (ImageView) convertView// 作品的图片
					.findViewById(R.id.my_zan_activity_work);
			holder.authorHead = (ImageView) convertView// 作者的头像
					.findViewById(R.id.my_zan_activity_author_head);
			
			holder.articleContent = (TextView) convertView// article content
			.findViewById(R.id.my_zan_activity_article_content);
			
			holder.linear  = (LinearLayout) convertView
			.findViewById(R.id.my_zan_activity_work_category_linear);

			
			convertView.setTag(holder);
		} else {
			// A recycled row carries the holder stored by setTag when it was first inflated.
			holder = (ViewHolder) convertView.getTag();
		}

		ZanInfo zanInfo = zanInfoList.get(position);
		holder.zanNum.setText(zanInfo.getZan_num());
		holder.collNum.setText(zanInfo.getColl_num());
		holder.authorName.setText(zanInfo.getUsername());
		
		//zan head
		Glide.with(context).load(zanInfo.getHead_url())
				.placeholder(R.mipmap.default_head) // 占位符
				.crossFade().into(holder.authorHead);//头像
		
		// Each branch sets visibility both ways because a recycled row may last have shown the
		// other type, e.g. a row first bound to an article has price GONE, so a work must make it
		// VISIBLE again. For any other type the work and article views keep what the recycled row
		// last held.
		if ("work".equals(zanInfo.getType())) {
			holder.workPrice.setVisibility(View.VISIBLE);
			holder.linear.setVisibility(View.VISIBLE);
			holder.workName.setText(zanInfo.getWork_name());
			holder.workCategory.setText(zanInfo.getWork_category());
			holder.createTime.setText(zanInfo.getWork_age());
			holder.workPrice.setText(zanInfo.getWork_price());

			Glide.with(context).load(zanInfo.getWork_picture()) // 作品
					.placeholder(R.mipmap.open) // 占位符
					.crossFade().into(holder.picture);

			holder.articleContent.setVisibility(View.GONE);
		} else if ("article".equals(zanInfo.getType())) {
			holder.articleContent.setVisibility(View.VISIBLE);
			holder.workPrice.setVisibility(View.GONE);
			holder.linear.setVisibility(View.GONE);
			
			System.out.println("zanInfo 66666="+zanInfo.toString());
			// The article title reuses the work name view.
			holder.workName.setText(zanInfo.getArticle_title());
			holder.articleContent.setText(zanInfo.getArticle_content());
			//article picture
			Glide.with(context).load(zanInfo.getArticle_pic())
			.placeholder(R.mipmap.ic_launcher) // 占位符
			.crossFade().into(holder.picture);
		}

		
		// The same view is handed back so the list can recycle it later.
		return convertView;
	}

}
