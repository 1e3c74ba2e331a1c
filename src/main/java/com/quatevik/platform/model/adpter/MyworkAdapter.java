/*
 * Binds MyWorkInfo records to rows showing a work's comment, zan, visit and collection counts, its
 * name, an optional price and its picture, plus edit, open and delete actions. The home string
 * given at construction decides which actions appear: "other" hides edit and delete, and "home"
 * shows edit. Each getView attaches fresh click listeners that capture the row's position. Edit
 * opens PublishWorkActivity and the picture opens ArticleWorkDetailActivity, both with a work_id
 * extra. Delete writes the position to the static BusinessInfo.mPosition and passes uid, the work
 * id and token to businessInfo.deleteWork.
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
import com.quatevik.platform.business.BusinessInfo;
import com.quatevik.platform.util.json.MyWorkInfo;
import com.bumptech.glide.Glide;

import java.util.List;

public class MyworkAdapter extends BaseAdapter {

	public List<MyWorkInfo> myWorkInfosList;

	private Context context;

	private LayoutInflater inflater;

	/**
	 * Read on every getView call and compared only with the strings "other" and "home".
	 */
	public String home;
	private BusinessInfo businessInfo;
	private String uid;
	private String token;

	public static class ViewHolder {
		TextView commonNum;
		TextView zanNum;
		TextView visitNum;
		TextView collNum;

		TextView workName;

		ImageView picture;

		TextView price;
		TextView modification;
		TextView delete;

	}

	/**
	 * Leaves businessInfo, uid and token null; only the six-argument constructor supplies the
	 * values the delete click passes on.
	 */
	public MyworkAdapter(Context context, List<MyWorkInfo> myWorkInfo,
			String home) {
		this.context = context;
		this.myWorkInfosList = myWorkInfo;
		this.home = home;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Supplies the BusinessInfo instance and the uid and token strings that the delete click hands
	 * to deleteWork.
	 */
	public MyworkAdapter(Context context, List<MyWorkInfo> myWorkInfo,
			String home, BusinessInfo businessInfo, String uid, String token) {
		this.context = context;
		this.myWorkInfosList = myWorkInfo;
		this.home = home;
		this.businessInfo = businessInfo;
		this.uid = uid;
		this.token = token;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return myWorkInfosList.size();
	}

	@Override
	public Object getItem(int i) {
		return myWorkInfosList.get(i);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflates and looks up the views only for a new row. A recycled row gets its holder back
		// from the tag set below.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.my_work_item, null);

			holder.commonNum = (TextView) convertView.findViewById(R.id.my_work_common_num);// 评论数量
			holder.zanNum = (TextView) convertView.findViewById(R.id.my_work_zan_num);// 点赞人数量
			holder.visitNum = (TextView) convertView.findViewById(R.id.my_work_visit_num);// 浏览数量
			holder.picture = (ImageView) convertView.findViewById(R.id.my_work_picture);// 作品图片
			holder.price = (TextView) convertView.findViewById(R.id.my_work_price);// 价格

			holder.collNum = (TextView) convertView.findViewById(R.id.my_work_collect_num);// 收藏数量

			holder.workName = (TextView) convertView.findViewById(R.id.my_work_name);
			holder.modification = (TextView) convertView.findViewById(R.id.my_work_modification);// 修改

			holder.delete = (TextView) convertView.findViewById(R.id.my_work_delete);// 删除

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Only "other" and "home" change the edit button. Any other value, null included, keeps
		// the visibility the recycled row had.
		if ("other".equals(home)) {
			holder.modification.setVisibility(View.GONE);
		} else if ("home".equals(home)) {
			holder.modification.setVisibility(View.VISIBLE);
		}

		holder.commonNum.setText(myWorkInfosList.get(position).getCommon_num());
		holder.zanNum.setText(myWorkInfosList.get(position).getZan_num());
		holder.visitNum.setText(myWorkInfosList.get(position).getVisit_num());
		holder.collNum.setText(myWorkInfosList.get(position).getColl_num());
		holder.workName.setText(myWorkInfosList.get(position).getWork_name());
		// 是否出售
		if ("2".equals(myWorkInfosList.get(position).getWork_is_sell())) {
			holder.price.setVisibility(View.VISIBLE);
			holder.price.setText("￥:" + myWorkInfosList.get(position).getWork_price());
		} else {
			holder.price.setVisibility(View.GONE);
		}

		// Unlike edit, delete is shown for every home value except "other", null included.
		if ("other".equals(home)) {
			holder.delete.setVisibility(View.GONE);
		} else {
			holder.delete.setVisibility(View.VISIBLE);
		}

		// centerCrop fills the picture view, and default_picture is shown until the image loads.
		Glide.with(context).load(myWorkInfosList.get(position).getWork_picture()) // 作品
				.placeholder(R.mipmap.default_picture).centerCrop() // 占位符
				.crossFade().into(holder.picture);

		// Listeners are replaced on every bind because each captures position. A listener left
		// over from a recycled row would act on the work that row showed before.
		holder.modification.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 修改按钮
				Intent intent = new Intent(context, PublishWorkActivity.class);
				intent.putExtra("work_id", myWorkInfosList.get(position).getWork_id());
				context.startActivity(intent);
			}
		});

		// Uses the same work_id extra key as the edit button, but opens the detail screen instead
		// of the publish screen.
		holder.picture.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 跳转到作品详情页
				Intent intent = new Intent(context, ArticleWorkDetailActivity.class);
				intent.putExtra("work_id", myWorkInfosList.get(position).getWork_id());

				context.startActivity(intent);
			}

		});

		holder.delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 删除按钮
				BusinessInfo.mPosition = position;
				// The position goes into a static BusinessInfo field before the call, so it is
				// shared across all adapter instances and the latest delete click overwrites it.
				businessInfo.deleteWork(uid, myWorkInfosList.get(position).getWork_id(), token);
			}

		});

		return convertView;
	}

}
