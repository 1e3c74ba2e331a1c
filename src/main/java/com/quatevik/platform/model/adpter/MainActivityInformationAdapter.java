/*
 * Binds article summaries to a ListView. Each row has a picture, a title, text, an author avatar
 * and name, and like and collect counts whose icons reflect the item's is_zan and is_coll flags.
 * Taps on the picture, title, text, like count, avatar or collect count reach the row's
 * ViewHolder. The holder turns the tapped view into a code in the shared itemindex field, then
 * hands the position, the code and itself to the OnMyListViewItemListener. Avatars load through
 * xUtils BitmapUtils and article pictures through Glide. Rows are reused, so getView rebinds every
 * field and the position on each call.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatevik.platform.R;
import com.quatevik.platform.common.BaseViewHolder;
import com.quatevik.platform.model.indexinfo.InformationDataForInformationResponse;
import com.quatevik.platform.model.listener.OnMyListViewItemListener;
import com.quatevik.platform.util.FileUtil;
import com.quatevik.platform.util.ImageUtil;
import com.bumptech.glide.Glide;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class MainActivityInformationAdapter extends BaseAdapter {
    public List<InformationDataForInformationResponse> mdata;
    private LayoutInflater mInflater;
    private Context context;
    private OnMyListViewItemListener mListner;
    private LinearLayout.LayoutParams layoutParams;
    /**
     * Written by the holder handling a click and read straight after in that same onClick. It
     * holds the code of the last tapped area.
     */
    private int itemindex;
    private BitmapUtils mBitemapUtilsHead;
    private BitmapUtils mBitemapUtilsPicture;

    // 要绑定数据 所以就要有一个context
    public MainActivityInformationAdapter(Context context,
                                          List<InformationDataForInformationResponse> mdata, OnMyListViewItemListener mListner) {
        this.context = context;
        this.mListner = mListner;
        this.mdata = mdata;
        // Images are cached under FileUtil.PATH_PICTURE, and both the loading and the failed
        // states show default_head.
        mBitemapUtilsHead = new BitmapUtils(context, FileUtil.PATH_PICTURE);
        // 加载中显示的图片
        mBitemapUtilsHead.configDefaultLoadingImage(R.mipmap.default_head);
        // 加载失败显示的图片
        mBitemapUtilsHead.configDefaultLoadFailedImage(R.mipmap.default_head);
        // 设置缓存格式
        mBitemapUtilsHead.configDefaultBitmapConfig(Bitmap.Config.RGB_565);


        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);


        mInflater = LayoutInflater.from(context);
        layoutParams = new LinearLayout.LayoutParams(outMetrics.widthPixels - ImageUtil.dip2px(context, 20), LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(ImageUtil.dip2px(context, 10), ImageUtil.dip2px(context, 20), ImageUtil.dip2px(context, 10), ImageUtil.dip2px(context, 12));
    }

    // 获取数据的条数
    @Override
    public int getCount() {
        return mdata.size();
    }

    // 获取item条目的数据
    @Override
    public Object getItem(int position) {
        return mdata.get(position);
    }

    // 获取item条目的id 传的是索引
    @Override
    public long getItemId(int position) {
        return position;
    }

    // ListView最核心的方法 返回我们自定义的条目
    // position参数会遍历获取你的条目
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // 参数一:我们指定作为listview里面item的layout布局
            // 参数二传父容器,参数三传false:让item布局的layout属性生效,但不立即添加到父容器中
            convertView = mInflater.inflate(
                    R.layout.layout_mainactivityinformationadapter, parent,
                    false);
            viewHolder.iv_information = (ImageView) convertView
                    .findViewById(R.id.iv_information);
            viewHolder.title_information = (TextView) convertView
                    .findViewById(R.id.title_information);
            viewHolder.contex_information = (TextView) convertView
                    .findViewById(R.id.contex_information);
            // 作者信息部分
            viewHolder.iv_authoricon = (ImageView) convertView
                    .findViewById(R.id.iv_authoricon);
            viewHolder.author_information = (TextView) convertView
                    .findViewById(R.id.author_information);
            viewHolder.tv_shouchang = (TextView) convertView
                    .findViewById(R.id.tv_shouchang);
            viewHolder.tv_dianzan = (TextView) convertView
                    .findViewById(R.id.tv_dianzan);
            viewHolder.author_infoo = (LinearLayout) convertView
                    .findViewById(R.id.author_infoo);
            // Six views share the holder as their listener, and onClick tells them apart by view
            // id.
            viewHolder.iv_information.setOnClickListener(viewHolder);
            viewHolder.title_information.setOnClickListener(viewHolder);
            viewHolder.contex_information.setOnClickListener(viewHolder);

            viewHolder.tv_shouchang.setOnClickListener(viewHolder);
            viewHolder.tv_dianzan.setOnClickListener(viewHolder);

            viewHolder.iv_authoricon.setOnClickListener(viewHolder);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Refreshed on each bind, so clicks on a recycled row report the current position.
        viewHolder.setPosition(position);
        InformationDataForInformationResponse infodata = mdata.get(position);
        // 绑定数据
        viewHolder.title_information.setText(infodata.article_title);
        viewHolder.contex_information.setText(infodata.article_content);

        // TextUtils.isEmpty covers both null and "", and either case shows default_head directly
        // without calling the loader.
        if (TextUtils.isEmpty(infodata.head_url)) {
            viewHolder.iv_authoricon.setImageResource(R.mipmap.default_head);
        } else {
            mBitemapUtilsHead.display(viewHolder.iv_authoricon, infodata.head_url);
        }
        // Glide shows default_picture while loading, then crops the picture to fill the view and
        // fades it in.
        Glide.with(context)
                .load(infodata.article_pic)
                .placeholder(R.mipmap.default_picture)
                .centerCrop()
                .crossFade()
                .into(viewHolder.iv_information);
        viewHolder.author_information.setText(infodata.username);
        // The "" prefix turns the int into text. A bare int passed to setText would be read as a
        // string resource id.
        viewHolder.tv_dianzan.setText("" + infodata.zan_num);
        Drawable mdrawable;
        // A value of 0 shows add_dianzan, and any other value shows added_dianzan.
        if (infodata.is_zan == 0) {
            mdrawable = context.getResources().getDrawable(
                    R.mipmap.add_dianzan);
            // setCompoundDrawables draws with the drawable's own bounds, so the bounds are set to
            // its minimum size first.
            mdrawable.setBounds(0, 0, mdrawable.getMinimumWidth(),
                    mdrawable.getMinimumHeight());
            viewHolder.tv_dianzan
                    .setCompoundDrawables(mdrawable, null, null, null);
        } else {
            mdrawable = context.getResources().getDrawable(
                    R.mipmap.added_dianzan);
            mdrawable.setBounds(0, 0, mdrawable.getMinimumWidth(),
                    mdrawable.getMinimumHeight());
            viewHolder.tv_dianzan
                    .setCompoundDrawables(mdrawable, null, null, null);
        }
        viewHolder.tv_shouchang.setText("" + infodata.coll_num);
        // The same rule applies to collecting: 0 shows add_shouchang, and anything else shows
        // added_shouchang.
        if (infodata.is_coll == 0) {
            mdrawable = context.getResources().getDrawable(
                    R.mipmap.add_shouchang);
            mdrawable.setBounds(0, 0, mdrawable.getMinimumWidth(),
                    mdrawable.getMinimumHeight());
            viewHolder.tv_shouchang.setCompoundDrawables(mdrawable, null, null,
                    null);
        } else {
            mdrawable = context.getResources().getDrawable(
                    R.mipmap.added_shouchang);
            mdrawable.setBounds(0, 0, mdrawable.getMinimumWidth(),
                    mdrawable.getMinimumHeight());
            viewHolder.tv_shouchang.setCompoundDrawables(mdrawable, null, null,
                    null);
        }
        return convertView;
    }

    /**
     * Inner and non-static, so onClick can write the adapter's itemindex and call its listener.
     */
    public class ViewHolder extends BaseViewHolder implements View.OnClickListener {
        ImageView iv_information;
        TextView title_information;
        TextView contex_information;

        // 作者信息部分
        LinearLayout author_infoo;
        ImageView iv_authoricon;
        TextView author_information;
        public TextView tv_shouchang;
        public TextView tv_dianzan;
        private int position;

        private void setPosition(int mposition) {
            position = mposition;
        }

        /**
         * The holder is passed to the listener, which can read this position and update the public
         * count views in place.
         */
        public int getPosition() {
            return position;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // A tap on the picture, the title or the text falls through to the same code, 0.
                case R.id.iv_information:
                case R.id.title_information:

                case R.id.contex_information:
                    itemindex = 0;
                    break;
                case R.id.tv_dianzan:
                    itemindex = 1;
                    break;
                case R.id.iv_authoricon:
                    itemindex = 2;
                    break;
                case R.id.tv_shouchang:
                    itemindex = 3;
                    break;
            }
            // If the tapped id matches none of the cases, itemindex keeps the value from the
            // previous click.
            mListner.OnMyListViewItemClicked(getPosition(), itemindex, this);
        }
    }

}
