/*
 * Binds a list of CollectInfo records to list rows, one row per record, showing author, title,
 * subheading, two counters, a picture and an author head image. getView reuses recycled rows
 * through a ViewHolder stored as the view tag, refills each shown field from the record at the
 * row's position, and attaches fresh click listeners. Clicks on images or the title area start an
 * activity with the record's ids. Clicks on the Zan area or the two cancel controls first write
 * the row position into the static BusinessInfo.mPosition, then hand a request to the shared
 * BusinessInfo.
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
import com.quatevik.platform.util.json.AccountInfo;
import com.quatevik.platform.util.json.CollectInfo;
import com.bumptech.glide.Glide;

import java.util.List;

public class MyArticleCollectAdapter extends BaseAdapter {
	/**
	 * Backing data, read by position in getView and again inside each click listener when it
	 * fires.
	 */
	public List<CollectInfo> collectList;
	public Context context;
	private LayoutInflater inflater;
	private BusinessInfo businessInfo;
	private String uid;

	private AccountInfo accountInfo;
	private String token;
	
	/**
	 * Stores the data and the request values (token, uid, accountInfo) by reference for later
	 * clicks; nothing is validated.
	 */
	public MyArticleCollectAdapter(Context _context, List<CollectInfo> _list, BusinessInfo businessInfo, String token, String uid, AccountInfo accountInfo) {
		this.collectList = _list;
		this.context = _context;
		this.businessInfo = businessInfo;
		this.token=token;
		this.uid=uid;
		this.accountInfo = accountInfo;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// The count comes straight from the held list, so the list must be non-null, and changes
		// to it show only after notifyDataSetChanged is called.
		return collectList.size();
	}

	@Override
	public Object getItem(int position) {
		return collectList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever records are added or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater layoutInflater = LayoutInflater.from(this.context);
		ViewHolder holder;
		// Only a fresh view is inflated and searched for its children.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.my_article_collect_fragment_item,
					null);
			holder.authorName = (TextView) convertView
					.findViewById(R.id.my_article_collect_fragment_item_author_name);
			holder.zanNum = (TextView) convertView.findViewById(R.id.my_article_collect_fragment_item_zan_num);
			holder.collNum = (TextView) convertView.findViewById(R.id.my_article_collect_fragment_item_coll_num);
			holder.picture = (ImageView) convertView.findViewById(R.id.my_article_collect_fragment_item_image);
			holder.authorHead = (ImageView) convertView.findViewById(R.id.my_article_collect_fragment_item_author_head);
			holder.title = (TextView) convertView.findViewById(R.id.my_article_collect_fragment_item_title);
			holder.subheading = (TextView) convertView.findViewById(R.id.my_article_collect_fragment_item_subheading);
			holder.daySum = (TextView) convertView.findViewById(R.id.my_article_collect_fragment_item_daysum);
			holder.Zan = (LinearLayout) convertView.findViewById(R.id.my_article_collect_activity_zan);
			holder.cancel = (ImageView) convertView.findViewById(R.id.my_article_collect_fragment_item_cancel);
			holder.cancelCollect = (LinearLayout) convertView.findViewById(R.id.my_article_collect_activity_collect);
			holder.zanImage = (ImageView) convertView.findViewById(R.id.my_article_collect_activity_zan_image);
			holder.titleLinear = (LinearLayout) convertView.findViewById(R.id.my_article_collect_fragment_item_title_linear);
			// The holder is kept as the tag so the else branch can fetch the same child views from
			// a recycled row without another lookup.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		CollectInfo collectInfo = collectList.get(position);
		holder.authorName.setText(collectInfo.getUsername());
		holder.title.setText(collectInfo.getWork_name());
		holder.subheading.setText(collectInfo.getWork_name_title());
		// Empty or null counts show as "0": for example a zan_num of "" displays 0, while "12"
		// displays as is.
		if (!TextUtils.isEmpty(collectInfo.getZan_num())) {
			holder.zanNum.setText(collectInfo.getZan_num());
		} else {
			holder.zanNum.setText("0");
		}
		if (!TextUtils.isEmpty(collectInfo.getColl_num())) {
			holder.collNum.setText(collectInfo.getColl_num());
		} else {
			holder.collNum.setText("0");
		}
		// With a picture URL, it is loaded center-cropped with the default picture as placeholder;
		// with none, the default picture is loaded into the view explicitly.
		if(!TextUtils.isEmpty(collectInfo.getWork_picture())){
			Glide.with(context).load(collectInfo.getWork_picture()).placeholder(R.mipmap.default_picture).centerCrop().crossFade().into(holder.picture);
		} else {
			Glide.with(context).load(R.mipmap.default_picture).into(holder.picture); // 复用的行不留上一条的图
		}

		// The head is loaded whatever the URL, with the default head shown as placeholder while it
		// loads.
		Glide.with(context).load(collectInfo.getHead_url()).placeholder(R.mipmap.default_head).centerCrop().crossFade().into(holder.authorHead);

		final ViewHolder holder1= holder;
		// The icon follows is_zan: "0" gives add_dianzan, "1" gives added_dianzan, and any other
		// value leaves the icon the view already had.
		if ("0".equals(collectInfo.getIs_zan())) {
			holder.zanImage.setImageResource(R.mipmap.add_dianzan);
		} else if ("1".equals(collectInfo.getIs_zan())) {
			holder.zanImage.setImageResource(R.mipmap.added_dianzan);
		}
		// Listeners are replaced on every bind and each captures this call's position, so a
		// recycled row acts on the record it now shows.
		holder.Zan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The flag is read from the list at click time rather than from collectInfo, so it
				// reflects toggles made by earlier clicks. Each branch sends its request, then
				// flips the stored flag and swaps the icon at once. accountInfo must be non-null
				// here because its account type goes into both requests.
				if ("0".equals(collectList.get(position).getIs_zan())) {
					//调用点赞接口
					BusinessInfo.mPosition=position;
                    businessInfo.zanArticle(uid, collectList.get(position).getWork_id(), token, accountInfo.getAccount_type());
					collectList.get(position).setIs_zan("1");
					holder1.zanImage.setImageResource(R.mipmap.added_dianzan);
				} else if ("1".equals(collectList.get(position).getIs_zan())) {
					//调用取消点赞接口
					BusinessInfo.mPosition=position;
                    businessInfo.cancelAriticleZan(token, accountInfo.getAccount_type(), uid, collectList.get(position).getWork_id(), 2);
					collectList.get(position).setIs_zan("0");
					holder1.zanImage.setImageResource(R.mipmap.add_dianzan);
				}
			}
		});
		// Opens MyHomepageActivity in "other" mode for the uid of the record in this row.
		holder.authorHead.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, MyHomepageActivity.class);
				intent.putExtra("home", "other");
				intent.putExtra("other_uid", collectList.get(position).getUid());
				context.startActivity(intent);
			}
		});
		// The cancel image and the cancelCollect layout send the same cancelCollect request for
		// this row's work id; the list itself is not changed here.
		holder.cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BusinessInfo.mPosition=position;
                businessInfo.cancelCollect(token, "2", uid, collectList.get(position).getWork_id(),1);
			}
		});
		holder.cancelCollect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BusinessInfo.mPosition=position;
                businessInfo.cancelCollect(token, "2", uid, collectList.get(position).getWork_id(),1);
			}
		});
		// Tapping the picture or the title area opens the detail activity with the work id as
		// article_id and the record's uid as both author_id and other_uid.
		holder.picture.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ArticlePaperDetailActivity.class);
				intent.putExtra("article_id", collectList.get(position).getWork_id());
				intent.putExtra("author_id", collectList.get(position).getUid());
				intent.putExtra("home", "other");
				intent.putExtra("other_uid", collectList.get(position).getUid());
				context.startActivity(intent);
			}
		});
		holder.titleLinear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ArticlePaperDetailActivity.class);
				intent.putExtra("article_id", collectList.get(position).getWork_id());
				intent.putExtra("author_id", collectList.get(position).getUid());
				intent.putExtra("home", "other");
				intent.putExtra("other_uid", collectList.get(position).getUid());
				context.startActivity(intent);
			}
		});
		// The same view that came in as convertView, or the newly inflated one, is returned so the
		// list can recycle it later.
		return convertView;
	}

	/**
	 * Caches the child views found for one row; a new holder is created only when a row is
	 * inflated.
	 */
	public static class ViewHolder {
		TextView authorName;
		TextView zanNum;
		TextView collNum;
		ImageView picture;
		ImageView authorHead;
		LinearLayout linear;
		TextView title;
		TextView subheading;
		TextView daySum;
		ImageView cancel;
		LinearLayout Zan;
		LinearLayout cancelCollect;
		ImageView zanImage;
		LinearLayout titleLinear;
	}
}
