/*
 * Builds recommendation rows, each showing an author's avatar, name, work and fan counts, a follow
 * icon and up to five work thumbnails. Images load through two xUtils BitmapUtils instances capped
 * at a third of the screen width. Each row's ViewHolder is an inner class that also serves as the
 * click listener for its avatar, author info area, follow icon and five thumbnails. getView stores
 * the row position in the holder on every bind. A click turns the clicked view's id into an index
 * and reports the position, the index and the holder to the OnMyListViewItemListener given at
 * construction.
 */
package com.quatevik.platform.model.adpter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatevik.platform.R;
import com.quatevik.platform.common.BaseViewHolder;
import com.quatevik.platform.model.foundinfo.ArticleDataForTuiJian;
import com.quatevik.platform.model.foundinfo.TuiJianDataForRecommend;
import com.quatevik.platform.model.listener.OnMyListViewItemListener;
import com.quatevik.platform.util.FileUtil;
import com.quatevik.platform.util.ImageUtil;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class RecommendDiaozhuanAdapter extends BaseAdapter {

	/**
	 * The head loader shows default_head while loading and on failure and decodes as RGB_565. The
	 * picture loader uses default_picture for both states. Both cache under FileUtil.PATH_PICTURE.
	 */
	private BitmapUtils mBitemapUtilsHead;
	private BitmapUtils mBitemapUtilsPicture;

	public ArrayList<TuiJianDataForRecommend> mdata;
	private LayoutInflater mInflater;
	/**
	 * Shared by every holder because ViewHolder is an inner class. onClick sets it just before
	 * calling the listener, so it only ever holds the index of the latest click.
	 */
	private int itemIndex;
	private Context context;

	private OnMyListViewItemListener mlistner;
	/**
	 * Applied to thumbnail slots without a work so they collapse to wrap content. layoutParams is
	 * the fixed size for filled slots: a third of the screen wide minus 20 dp, a third high, with
	 * 5 dp side margins. Each of these objects is shared by all rows.
	 */
	private LinearLayout.LayoutParams layoutParamsempty;
	private LinearLayout.LayoutParams layoutParams;

	public RecommendDiaozhuanAdapter(Context context, ArrayList<TuiJianDataForRecommend> mdata,
			OnMyListViewItemListener mlistner) {
		super();
		this.mlistner = mlistner;
		this.context = context;
		this.mdata = mdata;

		// 设置图片的缓存地址
		mBitemapUtilsHead = new BitmapUtils(context, FileUtil.PATH_PICTURE);
		mBitemapUtilsHead.configDefaultLoadingImage(R.mipmap.default_head);
		mBitemapUtilsHead.configDefaultLoadFailedImage(R.mipmap.default_head);
		mBitemapUtilsHead.configDefaultBitmapConfig(Bitmap.Config.RGB_565);

		mBitemapUtilsPicture = new BitmapUtils(context, FileUtil.PATH_PICTURE);
		mBitemapUtilsPicture.configDefaultLoadingImage(R.mipmap.default_picture);
		mBitemapUtilsPicture.configDefaultLoadFailedImage(R.mipmap.default_picture);
		// 控制大小
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		// Decoded bitmaps are capped at a third of the screen width on each side; on a screen 1080
		// pixels wide that is 360 by 360.
		mBitemapUtilsHead.configDefaultBitmapMaxSize(outMetrics.widthPixels / 3, outMetrics.widthPixels / 3);
		mBitemapUtilsPicture.configDefaultBitmapMaxSize(outMetrics.widthPixels / 3, outMetrics.widthPixels / 3);

		mInflater = LayoutInflater.from(context);

		// item布局
		layoutParams = new LinearLayout.LayoutParams(outMetrics.widthPixels / 3 - ImageUtil.dip2px(context, 20.0F),
				outMetrics.widthPixels / 3);
		// item间距
		layoutParams.setMargins(ImageUtil.dip2px(context, 5.0F), 0, ImageUtil.dip2px(context, 5.0F), 0);
		layoutParamsempty = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

	}

	@Override
	public int getCount() {

		return mdata.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;

		if (convertView == null) {

			viewHolder = new ViewHolder();

			// Passing parent with false lets the row's layout params resolve against the list
			// without attaching the row yet.
			convertView = mInflater.inflate(R.layout.layout_recommenddiaozhuanapter, parent, false);

			viewHolder.iv_author = (ImageView) convertView.findViewById(R.id.iv_author);// 头像
			viewHolder.tv_authorname = (TextView) convertView.findViewById(R.id.tv_authorname);// 昵称
			viewHolder.count_article = (TextView) convertView.findViewById(R.id.count_article);
			viewHolder.count_fans = (TextView) convertView.findViewById(R.id.count_fans);
			viewHolder.add_attention = (ImageView) convertView.findViewById(R.id.add_attention);

			// The holder itself is the listener, so a click reaches the holder bound to the same
			// row and reads its current position.
			viewHolder.iv_author.setOnClickListener(viewHolder);
			viewHolder.add_attention.setOnClickListener(viewHolder);

			viewHolder.iv_1 = (ImageView) convertView.findViewById(R.id.iv_1);// 作品1
			viewHolder.iv_2 = (ImageView) convertView.findViewById(R.id.iv_2);// 作品2
			viewHolder.iv_3 = (ImageView) convertView.findViewById(R.id.iv_3);// 作品3
			viewHolder.iv_4 = (ImageView) convertView.findViewById(R.id.iv_4);// 作品4
			viewHolder.iv_5 = (ImageView) convertView.findViewById(R.id.iv_5);// 作品5

			viewHolder.iv_1.setOnClickListener(viewHolder);
			viewHolder.iv_2.setOnClickListener(viewHolder);
			viewHolder.iv_3.setOnClickListener(viewHolder);
			viewHolder.iv_4.setOnClickListener(viewHolder);
			viewHolder.iv_5.setOnClickListener(viewHolder);

			// mlist orders the five thumbnails so that slot i matches data_work.get(i) and the
			// index a click on it reports.
			viewHolder.mlist = new ArrayList<ImageView>();
			viewHolder.mlist.add(viewHolder.iv_1);
			viewHolder.mlist.add(viewHolder.iv_2);
			viewHolder.mlist.add(viewHolder.iv_3);
			viewHolder.mlist.add(viewHolder.iv_4);
			viewHolder.mlist.add(viewHolder.iv_5);

			convertView.findViewById(R.id.author_info).setOnClickListener(viewHolder);

			convertView.setTag(viewHolder);// 将Holder存储到convertView中
		} else {

			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Set on every bind, not only on inflation, because a recycled holder would otherwise
		// report the position of the row it last showed.
		viewHolder.setPosition(position);// 设置当前的位置
		final TuiJianDataForRecommend td = mdata.get(position);// 得到数据

		// A null or empty head_url sets the default avatar directly instead of going through the
		// loader.
		if (TextUtils.isEmpty(td.head_url)) {

			viewHolder.iv_author.setImageResource(R.mipmap.default_head);

		} else {
			mBitemapUtilsHead.display(viewHolder.iv_author, td.head_url);// 头像

		}

		viewHolder.tv_authorname.setText(td.username);
		// Each count is concatenated with a string resource, so the number appears before the
		// resource text.
		viewHolder.count_article.setText(td.w_count + context.getString(R.string.producenu));
		viewHolder.count_fans.setText(td.f_count + context.getString(R.string.fennub));

		ArrayList<ArticleDataForTuiJian> data_work = td.data_work;

		int is_attention = td.is_attention;
		// Only 0 and 1 change the follow icon. Any other value keeps the icon the recycled row
		// last showed.
		if (is_attention == 0) {
			viewHolder.add_attention.setImageResource(R.mipmap.add_attention);
		} else if (is_attention == 1) {
			viewHolder.add_attention.setImageResource(R.mipmap.added_attention);
		}

		// Fills at most five slots even when data_work holds more. Each filled slot gets the fixed
		// size and its work_picture.
		for (int i = 0; i < data_work.size() && i < viewHolder.mlist.size(); i++) {
			if (data_work.size() > i) {
				viewHolder.mlist.get(i).setLayoutParams(layoutParams);
				mBitemapUtilsPicture.display((View) viewHolder.mlist.get(i), data_work.get(i).work_picture);// 图片

			}
		}

		// Clears slots from the last one down to data_work.size(). With two works, slots 2, 3 and
		// 4 are collapsed and emptied; with five or more works, the loop does not run.
		for (int i = 4; i >= data_work.size(); i--) {
			viewHolder.mlist.get(i).setLayoutParams(layoutParamsempty);
			viewHolder.mlist.get(i).setImageBitmap(null);
		}
		return convertView;
	}

	public class ViewHolder extends BaseViewHolder implements View.OnClickListener {
		private int position;

		public void setPosition(int position) {
			this.position = position;
		}

		public int getPosition() {
			return position;
		}

		TextView tv_authorname;
		public TextView count_article;
		public TextView count_fans;
		ImageView iv_author;
		public ImageView add_attention;
		public ImageView iv_1;
		public ImageView iv_2;
		public ImageView iv_3;
		public ImageView iv_4;
		public ImageView iv_5;

		public List<ImageView> mlist;

		@Override
		public void onClick(View v) {

			// Thumbnails map to 0 through 4, the follow icon to -2, and both the author info area
			// and the avatar to -1. This lets the listener tell picture, follow and profile clicks
			// apart.
			switch (v.getId()) {
			case R.id.iv_1://点击第一张图片
				itemIndex = 0;
				break;
			case R.id.iv_2://点击第二张图片
				itemIndex = 1;
				break;
			case R.id.iv_3://点击第三张图片
				itemIndex = 2;
				break;
			case R.id.iv_4://点击第四张图片
				itemIndex = 3;
				break;
			case R.id.iv_5://点击第五张图片
				itemIndex = 4;
				break;
			case R.id.add_attention://点击了添加关注

				itemIndex = -2;
				break;
			case R.id.author_info://点击了信息
			case R.id.iv_author:
				itemIndex = -1;
				break;

			}

			// The holder is passed along with the position and index, so the listener can reach
			// this row's views, such as add_attention.
			mlistner.OnMyListViewItemClicked(getPosition(), itemIndex, this);

		}

	}

}
