/*
 * Shows a profile header followed by a user's works and articles in one list. Row 0 always shows
 * account details from the AccountInfo given at construction. Every later row reads its list entry
 * and inflates a work layout for type "1" or an article layout for type "2". The home value
 * decides whether edit and delete controls appear. Delete clicks store the row position in the
 * static BusinessInfo.mPosition and call a BusinessInfo delete method with the uid and token given
 * at construction; the edit click opens PublishWorkActivity. Picture and row clicks open the work
 * or article detail screen with the entry's work id.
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
import com.quatevik.platform.activity.ArticleWorkDetailActivity;
import com.quatevik.platform.activity.PublishWorkActivity;
import com.quatevik.platform.business.BusinessInfo;
import com.quatevik.platform.util.json.AccountInfo;
import com.quatevik.platform.util.json.WorkAndAriticleInfo;
import com.bumptech.glide.Glide;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class WorkAndArticleAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Held by reference; getCount returns its full size. Element 0 is counted, but getView shows
	 * the account header in its place without reading it.
	 */
	public List<WorkAndAriticleInfo> workAndAriticleInfoList;
	private LayoutInflater inflater;
	/**
	 * Set by getView for the current row and kept between calls. The binding half of getView tests
	 * this field, not the list entry, to decide whether to bind a work or article row.
	 */
	WorkAndAriticleInfo workAndAriticleInfo;
	private AccountInfo accountInfo;
	/**
	 * Compared with "other" and "home" to hide or show the edit and delete controls; any other
	 * value leaves them as the layout declares.
	 */
	private String home;
	private String uid;
	private String token;
	private BitmapUtils mBitemapUtils;
	private BusinessInfo businessInfo;

	public WorkAndArticleAdapter(Context context,
			List<WorkAndAriticleInfo> workAndAriticleInfoList,
			AccountInfo accountInfo, String home, BusinessInfo businessInfo,
			String uid, String token) {
		this.context = context;
		this.workAndAriticleInfoList = workAndAriticleInfoList;
		this.accountInfo = accountInfo;
		this.home = home;
		this.businessInfo = businessInfo;
		this.uid = uid;
		this.token = token;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return workAndAriticleInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		return workAndAriticleInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new holder is made on every call, and convertView is replaced rather than reused for
		// header, work and article rows. So the holder's fields always belong to the layout
		// inflated in this call, and only the fields of that layout are set.
		ViewHolder holder = new ViewHolder();

		/**
		 * 判断是否是第一个item
		 */
		if (position == 0) {
			convertView = inflater.inflate(R.layout.workandarticle_myinfo_item,
					null);// 关于我的item
			holder.hearImage = (ImageView) convertView
					.findViewById(R.id.homepage_fragment_headImage);
			holder.userName = (TextView) convertView
					.findViewById(R.id.homepage_fragment_usename);

			holder.account_type = (ImageView) convertView
					.findViewById(R.id.homepage_fragment_account_type);
			holder.product_count = (TextView) convertView
					.findViewById(R.id.homepage_fragment_product_count);
			holder.fans_count = (TextView) convertView
					.findViewById(R.id.homepage_fragment_fans_count);

			holder.signature = (TextView) convertView
					.findViewById(R.id.homepage_fragment_signature);

			holder.phone = (TextView) convertView
					.findViewById(R.id.homepage_fragment_phone);
			holder.address = (TextView) convertView
					.findViewById(R.id.homepage_fragment_address);
			holder.type = (TextView) convertView
					.findViewById(R.id.homepage_fragment_type);
		} else {
			if (workAndAriticleInfoList != null) {
				workAndAriticleInfo = workAndAriticleInfoList.get(position);
			}
			if (workAndAriticleInfo != null) {
				// Type "1" marks a work and "2" an article. The literal is on the left of equals,
				// so a null type matches neither.
				if ("1".equals(workAndAriticleInfo.getType())) {

					convertView = inflater.inflate(R.layout.my_work_item, null);
					holder.commonNum = (TextView) convertView
							.findViewById(R.id.my_work_common_num);
					holder.workName = (TextView) convertView
							.findViewById(R.id.my_work_name);
					holder.price = (TextView) convertView
							.findViewById(R.id.my_work_price);
					holder.zanNum = (TextView) convertView
							.findViewById(R.id.my_work_zan_num);
					holder.visitNum = (TextView) convertView
							.findViewById(R.id.my_work_visit_num);
					holder.picture = (ImageView) convertView
							.findViewById(R.id.my_work_picture);
					holder.collNum = (TextView) convertView
							.findViewById(R.id.my_work_collect_num);
					holder.modification = (TextView) convertView
							.findViewById(R.id.my_work_modification);
					holder.workDelete = (TextView) convertView
							.findViewById(R.id.my_work_delete);
					convertView.setTag(holder);

				} else if ("2".equals(workAndAriticleInfo.getType())) {
					convertView = inflater.inflate(R.layout.my_article_item,
							null);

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
					holder.collNum = (TextView) convertView
							.findViewById(R.id.my_article_collect_num);
					holder.linear = (LinearLayout) convertView
							.findViewById(R.id.my_article_linear);
					// The article row's delete control is the view with id
					// my_article_modification.
					holder.articleDelete = (TextView) convertView
							.findViewById(R.id.my_article_modification);
					convertView.setTag(holder);
				}
			}

		}
		/**
		 * 判断是否是第一个item
		 */
		if (position == 0) {
			// The header reads only accountInfo, so that must be non-null. Glide shows
			// default_head until the head image arrives and then fades it in.
			Glide.with(context)
					.load(accountInfo.getHead_url())
					.placeholder(R.mipmap.default_head)
					.crossFade() // glide淡入淡出效果
					.into(holder.hearImage);

			// Null or empty text fields fall back to string resources, while the product and fans
			// counts fall back to "0".
			if (!TextUtils.isEmpty(accountInfo.getNickname()))
			{
				holder.userName.setText(accountInfo.getNickname());
			}else {
				holder.userName.setText(R.string.noUsername);
			}

			if (!TextUtils.isEmpty(accountInfo.getProduct_count()))
			{
				holder.product_count.setText(accountInfo.getProduct_count());
			}else {

				holder.product_count.setText("0");
			}

			if (!TextUtils.isEmpty(accountInfo.getFans_count()))
			{
				holder.fans_count.setText(accountInfo.getFans_count());
			}else {
				holder.fans_count.setText("0");
			}

			if (!TextUtils.isEmpty(accountInfo.getSignature()))
			{
				holder.signature.setText(accountInfo.getSignature());
			}else {
				holder.signature.setText(R.string.noSignature);
			}

			if (!TextUtils.isEmpty(accountInfo.getPhone()))
			{
				holder.phone.setText(accountInfo.getPhone());
			}else {
				holder.phone.setText(R.string.noPhone);


			}

			if (!TextUtils.isEmpty(accountInfo.getAddress()))
			{
				holder.address.setText(accountInfo.getAddress());
			}else {
				holder.address.setText(R.string.noAddress);
			}

			// Account type "1" sets only the label, while "2" and "3" also set a badge image. Any
			// other value leaves the label and badge as inflated.
			if ("1".equals(accountInfo.getAccount_type())) {
					holder.type.setText(R.string.shouchangjia);

			} else if ("2".equals(accountInfo.getAccount_type())) {
				holder.account_type.setImageResource(R.mipmap.author_renzheng);
				holder.type.setText(R.string.yishujia);
			} else if ("3".equals(accountInfo.getAccount_type())) {
				holder.account_type
						.setImageResource(R.mipmap.organization_icon);
				holder.type.setText(R.string.yishujigou);
			}

		} else if (workAndAriticleInfo != null) {
			// Binding reads the entry again from the list at this position rather than from the
			// cached field.
			if ("1".equals(workAndAriticleInfoList.get(position).getType())) {
				holder.commonNum.setText(workAndAriticleInfoList.get(position)
						.getCommon_num());
				holder.zanNum.setText(workAndAriticleInfoList.get(position)
						.getZan_num());
				holder.visitNum.setText(workAndAriticleInfoList.get(position)
						.getVisit_num());
				holder.collNum.setText(workAndAriticleInfoList.get(position)
						.getColl_num());
				holder.workName.setText(workAndAriticleInfoList.get(position)
						.getWork_name());
				// The price becomes visible only when work_is_sell is "2", shown as "￥:" followed
				// by the price. Otherwise its visibility is whatever the freshly inflated layout
				// declares.
				if ("2".equals(workAndAriticleInfoList.get(position)
						.getWork_is_sell())) {
					holder.price.setVisibility(View.VISIBLE);
					holder.price.setText("￥:"
							+ workAndAriticleInfoList.get(position)
									.getWork_price());
				}
				if ("other".equals(home)) {
					holder.modification.setVisibility(View.GONE);
					holder.workDelete.setVisibility(View.GONE);
				} else if ("home".equals(home)) {
					holder.modification.setVisibility(View.VISIBLE);
					holder.workDelete.setVisibility(View.VISIBLE);
				}

				// The work picture is center-cropped, with the launcher icon shown until it loads.
				Glide.with(context)
						.load(workAndAriticleInfoList.get(position)
								.getWork_picture())
						.centerCrop()
						.placeholder(R.mipmap.ic_launcher)
						.into(holder.picture);

				// Each listener captures the final position and reads the list entry only when
				// clicked, so it uses whatever entry sits at that index at click time.
				holder.modification.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						// Opens the work editor with the work's id under the "work_id" extra.
						Intent intent = new Intent(context,
								PublishWorkActivity.class);
						intent.putExtra("work_id",
								workAndAriticleInfoList.get(position)
										.getWork_id());// 获取作品id
						context.startActivity(intent);// 跳转到PublishWorkActivity 页面

					}
				});

				holder.picture.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						String work_id = workAndAriticleInfoList
								.get(position).getWork_id();// 跳转到作品详情页面
						Intent intent = new Intent(context,
								ArticleWorkDetailActivity.class);
						intent.putExtra("work_id", work_id);
						System.out.println("work id=" + work_id);
						context.startActivity(intent);
					}
				});

				holder.workDelete.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Stores the clicked position in the shared static BusinessInfo.mPosition
						// before the delete request, so the field already holds this row when
						// deleteWork runs.
						BusinessInfo.mPosition = position;
						businessInfo.deleteWork(uid, workAndAriticleInfoList
								.get(position).getWork_id(), token);

					}
				});

			} else if ("2".equals(workAndAriticleInfoList.get(position)
					.getType())) {
				holder.commonNum.setText(workAndAriticleInfoList.get(position)
						.getCommon_num());
				holder.zanNum.setText(workAndAriticleInfoList.get(position)
						.getZan_num());
				holder.visitNum.setText(workAndAriticleInfoList.get(position)
						.getVisit_num());
				holder.title.setText(workAndAriticleInfoList.get(position)
						.getWork_name());
				holder.subhead.setText(workAndAriticleInfoList.get(position)
						.getWork_desc());
				holder.collNum.setText(workAndAriticleInfoList.get(position)
						.getColl_num());
				if ("other".equals(home)) {
					holder.articleDelete.setVisibility(View.GONE);
				} else if ("home".equals(home)) {
					holder.articleDelete.setVisibility(View.VISIBLE);
				}

				// With a picture, the image loads and becomes the click target for the article
				// detail. Without one, the image is hidden and the whole linear container takes
				// the click instead. Both paths pass the entry's work id as "article_id".
				if (!TextUtils.isEmpty(workAndAriticleInfoList.get(position)
						.getWork_picture())) {
					holder.picture.setVisibility(View.VISIBLE);
					Glide.with(context)
							.load(workAndAriticleInfoList.get(position)
									.getWork_picture())
							.placeholder(R.mipmap.ic_launcher)
							.centerCrop()
							.crossFade()
							.into(holder.picture);

					holder.picture.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							String work_id = workAndAriticleInfoList.get(
									position).getWork_id();
							Intent intent = new Intent(context,
									ArticlePaperDetailActivity.class);
							intent.putExtra("article_id", work_id);
							System.out.println("article_id id=" + work_id);
							context.startActivity(intent);
						}
					});
				} else {
					holder.picture.setVisibility(View.GONE);
					holder.linear.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							String work_id = workAndAriticleInfoList.get(
									position).getWork_id();
							Intent intent = new Intent(context,
									ArticlePaperDetailActivity.class);
							intent.putExtra("article_id", work_id);
							System.out.println("article_id id=" + work_id);
							context.startActivity(intent);
						}
					});
				}

				holder.articleDelete.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Same order as for works: the position goes into BusinessInfo.mPosition
						// first, then deleteArticle is called with uid, the entry's work id and
						// token.
						BusinessInfo.mPosition = position;
						businessInfo.deleteArticle(uid, workAndAriticleInfoList
								.get(position).getWork_id(), token);

					}
				});

			}
		}

		return convertView;

	}

	/**
	 * Holds view references for all three row kinds; each call fills only those belonging to the
	 * layout it inflated and leaves the rest null.
	 */
	public static class ViewHolder {

		ImageView hearImage;
		TextView userName;
		ImageView account_type;
		TextView product_count;
		TextView fans_count;
		TextView signature;
		TextView phone;
		TextView address;
		TextView type;
		TextView commonNum;
		TextView workName;
		TextView zanNum;
		TextView visitNum;
		ImageView picture;
		TextView collNum;
		TextView price;
		TextView modification;
		TextView workDelete;
		TextView title;
		TextView subhead;
		TextView articleDelete;
		LinearLayout linear;
	}

}
