/*
 * Binds a list of ZanInfo records to rows that show an article's title, subtitle and picture, the
 * author's name and head, the like and collect counts, and the collect state. getView reuses rows
 * through a ViewHolder kept as the view tag, fills the views from the record at the given
 * position, then attaches new click listeners. These listeners open the author's homepage or the
 * article detail, or send cancel-like, collect or uncollect requests through the shared
 * BusinessInfo, using the token and ids given at construction. The list is held by reference, so
 * changes the collect listener makes to is_coll show up on later binds.
 */
package com.quatevik.platform.model.adpter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatevik.platform.R;
import com.quatevik.platform.activity.ArticlePaperDetailActivity;
import com.quatevik.platform.activity.userinfo.MyHomepageActivity;
import com.quatevik.platform.business.BusinessInfo;
import com.quatevik.platform.util.json.ZanInfo;
import com.bumptech.glide.Glide;

import java.util.List;

public class MyArticleZanAdapter extends BaseAdapter {
	public List<ZanInfo> zanInfoList;
	public Context context;
	private String token;
	private String uid;
	private String uid_type;
	private BusinessInfo businessInfo;
	private LayoutInflater inflater;

	/**
	 * Every request made from the row listeners receives token, uid and uid_type unchanged. The
	 * list must not be null, because getCount reads its size.
	 */
	public MyArticleZanAdapter(Context _context, List<ZanInfo> _list,
			BusinessInfo businessInfo, String token, String uid, String uid_type) {
		zanInfoList = _list;
		context = _context;
		this.businessInfo = businessInfo;
		this.token = token;
		this.uid = uid;
		this.uid_type = uid_type;
		inflater = (LayoutInflater) context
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
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);
		 ViewHolder viewHolder;
		if (convertView == null) {
			
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.my_article_zan_fragment_item, null);
			
			viewHolder.authorName = (TextView) convertView
					.findViewById(R.id.my_article_zan_fragment_item_author_name);
			viewHolder.zanNum = (TextView) convertView
					.findViewById(R.id.my_article_zan_fragment_item_zan_num);
			viewHolder.collNum = (TextView) convertView
					.findViewById(R.id.my_article_zan_fragment_item_coll_num);
			viewHolder.picture = (ImageView) convertView
					.findViewById(R.id.my_article_zan_fragment_item_image);
			viewHolder.authorHead = (ImageView) convertView
					.findViewById(R.id.my_article_zan_fragment_item_author_head);
			viewHolder.title = (TextView) convertView
					.findViewById(R.id.my_article_zan_fragment_item_title);
			viewHolder.subheading = (TextView) convertView
					.findViewById(R.id.my_article_zan_fragment_item_subheading);
			viewHolder.daySum = (TextView) convertView
					.findViewById(R.id.my_article_zan_fragment_item_daysum);
			viewHolder.cancel = (ImageView) convertView
					.findViewById(R.id.my_article_zan_fragment_item_cancel);
			viewHolder.iscollIamgel = (ImageView) convertView.findViewById(R.id.my_article_zan_fragment_work_iscoll);
			viewHolder.linearLayout= (LinearLayout) convertView.findViewById(R.id.my_article_zan_fragment_linear);
			viewHolder.zanLinear = (LinearLayout) convertView.findViewById(R.id.my_article_zan_fragment_item_zan);
			viewHolder.collectLinear = (LinearLayout) convertView.findViewById(R.id.my_article_zan_fragment_work_iscoll_linear);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Each bind sets every view in one branch or the other, so a recycled row shows nothing
		// left over from the record it held before.
		ZanInfo zanInfo = zanInfoList.get(position);
		viewHolder.authorName.setText(zanInfo.getUsername());
		viewHolder.title.setText(zanInfo.getArticle_title());
		viewHolder.subheading.setText(zanInfo.getArticle_title2());
		// Only the exact string "1" shows the filled collect icon. "0", null or any other value
		// shows the empty one.
		if ("1".equals(zanInfo.getIs_coll())) {
			viewHolder.iscollIamgel.setImageResource(R.mipmap.added_shouchang);
		}else {
			viewHolder.iscollIamgel.setImageResource(R.mipmap.add_shouchang);
		}
		
      // An empty or null count is shown as "0" rather than as a blank field.
      if(!TextUtils.isEmpty(zanInfo.getZan_num())){
    	  viewHolder.zanNum.setText(zanInfo.getZan_num());
      }else {
    	  viewHolder.zanNum.setText("0");
      }
      if(!TextUtils.isEmpty(zanInfo.getColl_num())){
    	  viewHolder.collNum.setText(zanInfo.getColl_num());
      }else {
    	  viewHolder.collNum.setText("0");
  	}
      if (!TextUtils.isEmpty(zanInfo.getArticle_pic())) {
    	  Glide.with(context).load(zanInfo.getArticle_pic()).placeholder(R.mipmap.default_picture).centerCrop().crossFade().into(viewHolder.picture);
		} else {
    	  Glide.with(context).load(R.mipmap.default_picture).into(viewHolder.picture); // 复用的行不留上一条的图
		}
      Glide.with(context).load(zanInfo.getHead_url()).placeholder(R.mipmap.default_head).centerCrop().crossFade().into(viewHolder.authorHead);
      // Each bind sets the listeners again and replaces the ones from the row's previous position,
      // so a click always acts on the record at the current position.
      viewHolder.authorHead.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context, MyHomepageActivity.class);
				intent.putExtra("home", "other");
				intent.putExtra("other_uid", zanInfoList.get(position).getUid());
				context.startActivity(intent);
			}
		});
    
    viewHolder.zanLinear.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			
			// Before the request is sent, the clicked row index is stored in the static
			// BusinessInfo.mPosition, which every user of that class shares.
			BusinessInfo.mPosition= position;
			businessInfo.cancelAriticleZan(token, uid_type,uid, zanInfoList.get(position).getArticle_id(), 1);
			
		}
	});
    	viewHolder.collectLinear.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The record's is_coll and the icon flip as soon as the request is sent, without
				// waiting for its result. A record whose is_coll is neither "0" nor "1" ignores
				// the click. For example, with null the row shows the empty icon but a click
				// toggles nothing.
				if ("1".equals(zanInfoList.get(position).getIs_coll())) {
					BusinessInfo.mPosition= position;
					businessInfo.cancelCollect(token, "2", uid, zanInfoList.get(position).getArticle_id(), 2);
					zanInfoList.get(position).setIs_coll("0");
					viewHolder.iscollIamgel.setImageResource(R.mipmap.add_shouchang);
				} else if ("0".equals(zanInfoList.get(position).getIs_coll())) {
					BusinessInfo.mPosition= position;
					businessInfo.Collect(token, "2", uid, zanInfoList.get(position).getArticle_id(), 2);
					zanInfoList.get(position).setIs_coll("1");
					viewHolder.iscollIamgel.setImageResource(R.mipmap.added_shouchang);
				}
			}
		});
	
    viewHolder.picture.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			// The picture and the row's body both open the same detail screen with the same
			// extras. author_id carries the adapter's uid, and other_uid carries the record's work
			// id.
			Intent intent = new Intent(context, ArticlePaperDetailActivity.class);
			intent.putExtra("article_id", zanInfoList.get(position).getArticle_id());
			intent.putExtra("author_id", uid);
			intent.putExtra("home", "other");
			intent.putExtra("other_uid", zanInfoList.get(position).getWork_id());
			context.startActivity(intent);
		}
	});
    viewHolder.linearLayout.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			Intent intent = new Intent(context, ArticlePaperDetailActivity.class);
			intent.putExtra("article_id", zanInfoList.get(position).getArticle_id());
			intent.putExtra("author_id", uid);
			intent.putExtra("home", "other");
			intent.putExtra("other_uid", zanInfoList.get(position).getWork_id());
			context.startActivity(intent);
		}
	});
		return convertView;
	}

	/**
	 * Holds the child views that are looked up when a row is first inflated, and is reused on
	 * every later bind of that row.
	 */
	public static class ViewHolder {
		TextView authorName;
		TextView zanNum;
		TextView collNum;
		ImageView picture;
		ImageView authorHead;
		TextView title;
		TextView subheading;
		TextView daySum;
		TextView city;
		LinearLayout linear;
		ImageView cancel;
		ImageView iscollIamgel;
		LinearLayout zanLinear;
		LinearLayout collectLinear;
		LinearLayout linearLayout;
	}

}
