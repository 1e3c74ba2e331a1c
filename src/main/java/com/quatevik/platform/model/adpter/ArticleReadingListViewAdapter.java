/*
 * List adapter for reading articles. Each row shows a title, content, picture, the author's head
 * image and name, and like and collect counts whose icons reflect the viewer's state. Head images
 * load through an xUtils BitmapUtils loader and article pictures through Glide. The row's
 * ViewHolder handles clicks: it maps the tapped view to an action index and hands the position,
 * index and itself to the OnMyListViewItemListener given at construction.
 */
package com.quatevik.platform.model.adpter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatevik.platform.R;
import com.quatevik.platform.common.BaseViewHolder;
import com.quatevik.platform.model.foundinfo.ReadingDataForArticleReading;
import com.quatevik.platform.model.listener.OnMyListViewItemListener;
import com.quatevik.platform.util.FileUtil;
import com.bumptech.glide.Glide;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class ArticleReadingListViewAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    public List<ReadingDataForArticleReading> mData;
    private Context context;
    private OnMyListViewItemListener mListner;
    private BitmapUtils mBitemapUtilsHead;
    private int itemindex;
    private BitmapUtils mBitemapUtilsPicture;

    public ArticleReadingListViewAdapter(Context context, List<ReadingDataForArticleReading> mData, OnMyListViewItemListener mListner) {
        this.context = context;
        this.mListner = mListner;
        // Head images show default_head while loading and on failure, and are decoded as RGB_565.
        mBitemapUtilsHead = new BitmapUtils(context, FileUtil.PATH_PICTURE);
        mBitemapUtilsHead.configDefaultLoadingImage(R.mipmap.default_head);
        mBitemapUtilsHead.configDefaultLoadFailedImage(R.mipmap.default_head);
        mBitemapUtilsHead.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        mInflater = LayoutInflater.from(context);
        this.mData = mData;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.layout_articlereadinglistviewadapter, parent, false);
            viewHolder.article_content = (TextView) convertView.findViewById(R.id.article_content);
            viewHolder.article_pic = (ImageView) convertView.findViewById(R.id.article_pic);
            viewHolder.article_title = (TextView) convertView.findViewById(R.id.article_title);
            viewHolder.head_author = (ImageView) convertView.findViewById(R.id.head_author);
            viewHolder.dianzhan = (TextView) convertView.findViewById(R.id.dianzhan);
            viewHolder.tv_shouchang = (TextView) convertView.findViewById(R.id.tv_shouchang);
            viewHolder.authorname = (TextView) convertView.findViewById(R.id.authorname);
            viewHolder.article_pic.setOnClickListener(viewHolder);
            viewHolder.article_title.setOnClickListener(viewHolder);
            viewHolder.article_content.setOnClickListener(viewHolder);
            viewHolder.head_author.setOnClickListener(viewHolder);
            viewHolder.authorname.setOnClickListener(viewHolder);
            viewHolder.dianzhan.setOnClickListener(viewHolder);
            viewHolder.tv_shouchang.setOnClickListener(viewHolder);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Updated on every bind so a recycled holder reports the row it currently shows, not the
        // one it was created for.
        viewHolder.setPosition(position);
        viewHolder.article_content.setText(mData.get(position).article_content);
        viewHolder.article_title.setText(mData.get(position).article_title);
        // A null or empty head_url skips the loader and shows default_head directly.
        if (TextUtils.isEmpty(mData.get(position).head_url)) {
            viewHolder.head_author.setImageResource(R.mipmap.default_head);
        } else {
            mBitemapUtilsHead.display(viewHolder.head_author, mData.get(position).head_url);
        }
        // Glide shows default_picture until the article picture loads, then crops it to fill the
        // view and fades it in.
        Glide.with(context)
                .load(mData.get(position).article_pic)
                .placeholder(R.mipmap.default_picture)
                .centerCrop()
                .crossFade()
                .into(viewHolder.article_pic);
        viewHolder.authorname.setText(mData.get(position).realname);

      
        // The counts are ints, so concatenating them with "" turns them into text; setText with a
        // bare int would be taken as a resource id.
        viewHolder.dianzhan.setText("" + mData.get(position).zan_num);
        viewHolder.tv_shouchang.setText("" + mData.get(position).coll_num);
        // is_zan picks the like icon: 0 shows add_dianzan and 1 shows added_dianzan. Any other
        // value leaves whatever icon the recycled row already had.
        if (mData.get(position).is_zan == 0) {
            Drawable drawable = context.getResources().getDrawable(R.mipmap.add_dianzan);
            // setCompoundDrawables draws using the drawable's bounds, so these are set to its
            // minimum size first; without bounds the icon would not appear.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            viewHolder.dianzhan.setCompoundDrawables(drawable, null, null, null);
        } else if (mData.get(position).is_zan == 1) {
            Drawable drawable = context.getResources().getDrawable(R.mipmap.added_dianzan);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            viewHolder.dianzhan.setCompoundDrawables(drawable, null, null, null);
        }
        // Unlike is_zan, any is_coll value other than 0 counts as collected and shows
        // added_shouchang.
        if (mData.get(position).is_coll == 0) {
            Drawable drawable = context.getResources().getDrawable(R.mipmap.add_shouchang);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            viewHolder.tv_shouchang.setCompoundDrawables(drawable, null, null, null);
        } else {
            Drawable drawable = context.getResources().getDrawable(R.mipmap.added_shouchang);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            viewHolder.tv_shouchang.setCompoundDrawables(drawable, null, null, null);
        }

        return convertView;
    }

    /**
     * Holds one row's views and serves as the click listener for all seven tappable views of that
     * row.
     */
    public class ViewHolder extends BaseViewHolder implements View.OnClickListener {
        public ImageView article_pic, head_author;
        public TextView article_title, article_content, authorname, dianzhan, tv_shouchang;
        private int position;

        private void setPosition(int position) {
            this.position = position;
        }

        public int getPosition() {
            return position;
        }

        @Override
        public void onClick(View v) {
            // Maps the tapped view to an index: picture, content and title give 0, like gives 1,
            // head image and author name give 2, and collect gives 3. itemindex is an adapter
            // field shared by all rows, so its value is meaningful only for this call.
            switch (v.getId()) {
                case R.id.article_pic:
                case R.id.article_content:
                case R.id.article_title:
                    itemindex = 0;
                    break;
                case R.id.dianzhan:
                    itemindex = 1;
                    break;
                case R.id.head_author:
                case R.id.authorname:
                    itemindex = 2;
                    break;
                case R.id.tv_shouchang:
                    itemindex = 3;
                    break;
            }
            // Passes this holder along so the listener receives the row's views together with the
            // position and index.
            mListner.OnMyListViewItemClicked(getPosition(), itemindex, this);
        }
    }

}
