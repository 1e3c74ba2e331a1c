/*
 * Lists a user's articles, with comment, like and visit counts, title, subtitle, an optional
 * picture and a delete control. When the article has a picture, only the picture opens
 * ArticlePaperDetailActivity with its article_id; when it has none, the text area does. The delete
 * control stores the row position in the static BusinessInfo.mPosition and then calls
 * businessInfo.deleteArticle with the uid and token given to the constructor. When home is
 * "other", the delete control is hidden.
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
import com.quatevik.platform.business.BusinessInfo;
import com.quatevik.platform.util.json.MyAritcleInfo;
import com.bumptech.glide.Glide;

import java.util.List;

public class MyArticleAdapter extends BaseAdapter {

	public List<MyAritcleInfo> myAritcleInfoList;
	private Context context;

	/**
	 * Keeps the list by reference, along with home, which decides whether delete shows, and the
	 * uid and token sent with each delete request.
	 */
	public MyArticleAdapter(Context c, List<MyAritcleInfo> infolist,String home,BusinessInfo businessInfo,String uid,String token) {
		this.context = c;
		this.myAritcleInfoList = infolist;
		this.home=home;
		this.businessInfo=businessInfo;
		this.uid=uid;
		this.token=token;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	private String token;
	private String uid;
	private  String home;
	private BusinessInfo businessInfo;
	private LayoutInflater inflater;

	@Override
	public int getCount() {
		return myAritcleInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		return myAritcleInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (null == convertView) { // 缓存中如果没有布局信息，就创建并初始化布局
			holder = new ViewHolder();
			// Inflated with no parent, so layout params on the item layout's root are not resolved
			// against the list.
			convertView = this.inflater.inflate(R.layout.my_article_item, null);
			holder.commonNum = (TextView) convertView
					.findViewById(R.id.my_article_common_num);
			holder.zanNum = (TextView) convertView
					.findViewById(R.id.my_article_zan_num);
			holder.visitNum = (TextView) convertView
					.findViewById(R.id.my_article_visit_num);
			holder.picture = (ImageView) convertView
					.findViewById(R.id.my_article_picture);
			holder.title = (TextView) convertView
					.findViewById(R.id.my_article_title);
			holder.subhead = (TextView) convertView
					.findViewById(R.id.my_article_subhead);
			holder.linear = (LinearLayout) convertView
					.findViewById(R.id.my_article_linear);
			holder.delete = (TextView) convertView
					.findViewById(R.id.my_article_modification);
			convertView.setTag(holder); // 添加缓存
		} else {
			holder = (ViewHolder) convertView.getTag(); 
		}
		

		
		holder.commonNum.setText(myAritcleInfoList.get(position).getCommon_num());
		holder.zanNum.setText(myAritcleInfoList.get(position).getZan_num());
		holder.visitNum.setText(myAritcleInfoList.get(position).getVisit_num());
		holder.title.setText(myAritcleInfoList.get(position).getArticle_title());
		holder.subhead.setText(myAritcleInfoList.get(position).getArticle_title2());

		// Only "other" hides delete; null or any other value shows it.
		if("other".equals(home)){
			holder.delete.setVisibility(View.GONE);
		}else{
			holder.delete.setVisibility(View.VISIBLE);
		}
		// With a picture, the text area's listener is removed and it is made non-clickable,
		// because a reused row may still carry the listener set by the no-picture branch.
		if(!TextUtils.isEmpty(myAritcleInfoList.get(position).getArticle_pic())){
			holder.picture.setVisibility(View.VISIBLE);
			holder.linear.setOnClickListener(null);
			holder.linear.setClickable(false);
			Glide.with(context).load(myAritcleInfoList.get(position).getArticle_pic()).placeholder(R.mipmap.default_picture).centerCrop().crossFade().into(holder.picture);
			holder.picture.setOnClickListener(new android.view.View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Reads the article id when tapped, using the position captured when the row
					// was bound.
					String work_id = myAritcleInfoList.get(position).getArticle_id();

					Intent intent = new Intent(context, ArticlePaperDetailActivity.class);
					intent.putExtra("article_id", work_id);
					System.out.println("article_id id=" + work_id);
					context.startActivity(intent);
				}
			});
		}
		else{
			// With no picture, the image is hidden and the text area is made the tap target for
			// opening the article.
			holder.picture.setVisibility(View.GONE);
			holder.linear.setOnClickListener(new android.view.View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String work_id = myAritcleInfoList.get(position).getArticle_id();

					Intent intent = new Intent(context, ArticlePaperDetailActivity.class);
					intent.putExtra("article_id", work_id);
					System.out.println("article_id id=" + work_id);
					context.startActivity(intent);
				}
			});
		}
		holder.delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stores the row position in the static BusinessInfo.mPosition before the request;
				// the field is shared, so it holds the most recent tap from any writer.
				BusinessInfo.mPosition=position;
				businessInfo.deleteArticle(uid, myAritcleInfoList.get(position).getArticle_id(), token);
			}
		});

		return convertView;
	}

	/**
	 * Static so it holds no reference to the adapter; one instance per inflated row, kept in the
	 * row's tag.
	 */
	public static class ViewHolder {
		TextView commonNum;
		TextView zanNum;
		TextView visitNum;
		ImageView picture; // 文章配图
		TextView title; // 文章标题
		TextView subhead; // 文章副标题
		LinearLayout linear;
		TextView delete;
	}
}
