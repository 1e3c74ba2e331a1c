/*
 * Feeds a ListView with one row per MainIndexForArticleData entry, showing an avatar, a name, work
 * and fan counts, a follow button and up to five work thumbnails. The constructor sizes everything
 * once from the screen width. getView inflates or reuses a row and binds it through a ViewHolder,
 * and each ViewHolder is also the click listener for its own row. A click becomes a code in the
 * shared itemIndex field, which is passed with the row position and the holder to the
 * OnMyListViewItemListener given at construction.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quatevik.platform.R;
import com.quatevik.platform.common.BaseViewHolder;
import com.quatevik.platform.model.indexinfo.AuthorWorkData;
import com.quatevik.platform.model.indexinfo.MainIndexForArticleData;
import com.quatevik.platform.model.listener.OnMyListViewItemListener;
import com.quatevik.platform.util.FileUtil;
import com.quatevik.platform.util.ImageUtil;
import com.quatevik.platform.util.LogUtil;
import com.bumptech.glide.Glide;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class MainActivityOrganizationAdapter extends BaseAdapter {

    private Context context;
    /**
     * Loads avatars only, since thumbnails go through Glide; it is configured once here and shared
     * by all rows.
     */
    private BitmapUtils mBitemapUtilsHead;
    private LayoutInflater mInflater;
    /**
     * Size for a thumbnail slot that holds a work; slots with no work switch to layoutParamsempty
     * and have their bitmap cleared, so they shrink to their empty content.
     */
    private LinearLayout.LayoutParams layoutParams;
    private LinearLayout.LayoutParams layoutParamsempty;
    /**
     * Public and held by reference, and getCount and getView read it on every call, so changes
     * made through it show on the next bind.
     */
    public List<MainIndexForArticleData> authorList;
    /**
     * Shared by every holder of this adapter and overwritten on each click just before it goes to
     * the listener; if the clicked view matches no case, it keeps its last value.
     */
    private int itemIndex;
    private OnMyListViewItemListener mlistner;

    public MainActivityOrganizationAdapter(Context context, List<MainIndexForArticleData> authorList, OnMyListViewItemListener mlistner) {
        this.mlistner = mlistner;
        this.context = context;
        this.authorList = authorList;
        // The default avatar covers both the loading and failed states, and RGB_565 stores two
        // bytes per pixel with no alpha.
        mBitemapUtilsHead = new BitmapUtils(context, FileUtil.PATH_PICTURE);
        mBitemapUtilsHead.configDefaultLoadingImage(R.mipmap.default_head);// 默认背景图片
        mBitemapUtilsHead.configDefaultLoadFailedImage(R.mipmap.default_head);
        mBitemapUtilsHead.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        // Caps decoded avatars at a third of the screen width in both directions, e.g. 360 by 360
        // on a 1080-pixel-wide screen.
        mBitemapUtilsHead.configDefaultBitmapMaxSize(outMetrics.widthPixels / 3, outMetrics.widthPixels / 3);
        mInflater = LayoutInflater.from(context);
        // On a 1080-pixel-wide screen each thumbnail is 360 pixels tall and 360 minus
        // ImageUtil.dip2px(context, 20) wide, with dip2px(context, 5) as its left and right
        // margins.
        layoutParams = new LinearLayout.LayoutParams(outMetrics.widthPixels / 3 - ImageUtil.dip2px(context, 20), outMetrics.widthPixels / 3);
        layoutParams.setMargins(ImageUtil.dip2px(context, 5), 0, ImageUtil.dip2px(context, 5), 0);
        layoutParamsempty = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public int getCount() {
        return authorList.size();
    }

    @Override
    public Object getItem(int position) {
        return authorList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A null convertView means a new row, so it is inflated, its children are looked up once,
        // the holder becomes their listener and is stored as the tag; a recycled row gets its
        // holder back from the tag, so every field below must be rebound.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.layout_mainactivityorganization, parent, false);
            viewHolder.author_img = (ImageView) convertView.findViewById(R.id.author_img);
            viewHolder.head_authoradapter = (RelativeLayout) convertView.findViewById(R.id.head_authoradapter);
            viewHolder.author = (TextView) convertView.findViewById(R.id.author);
            viewHolder.count_article = (TextView) convertView.findViewById(R.id.count_article);
            viewHolder.count_fans = (TextView) convertView.findViewById(R.id.count_fans);
            viewHolder.addfriend_img = (ImageView) convertView.findViewById(R.id.addfriend_img);
            viewHolder.addfriend_img.setOnClickListener(viewHolder);
            viewHolder.iv_1 = (ImageView) convertView.findViewById(R.id.iv_1);
            viewHolder.iv_2 = (ImageView) convertView.findViewById(R.id.iv_2);
            viewHolder.iv_3 = (ImageView) convertView.findViewById(R.id.iv_3);
            viewHolder.iv_4 = (ImageView) convertView.findViewById(R.id.iv_4);
            viewHolder.iv_5 = (ImageView) convertView.findViewById(R.id.iv_5);
            viewHolder.head_authoradapter.setOnClickListener(viewHolder);
            viewHolder.iv_1.setOnClickListener(viewHolder);
            viewHolder.iv_2.setOnClickListener(viewHolder);
            viewHolder.iv_3.setOnClickListener(viewHolder);
            viewHolder.iv_4.setOnClickListener(viewHolder);
            viewHolder.iv_5.setOnClickListener(viewHolder);
            // Keeps the five slots in order so that work i goes into slot i; its size of five
            // bounds the fill loop below.
            viewHolder.mlist = new ArrayList<>();
            viewHolder.mlist.add(viewHolder.iv_1);
            viewHolder.mlist.add(viewHolder.iv_2);
            viewHolder.mlist.add(viewHolder.iv_3);
            viewHolder.mlist.add(viewHolder.iv_4);
            viewHolder.mlist.add(viewHolder.iv_5);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A recycled holder still carries the old row's position, and onClick reports whatever is
        // set here.
        viewHolder.setPosition(position);
        MainIndexForArticleData authorData = authorList.get(position);

        // A null or empty head_url shows the default avatar directly, without a load request.
        if (TextUtils.isEmpty(authorData.head_url)) {
            viewHolder.author_img.setImageResource(R.mipmap.default_head);
        } else {
            mBitemapUtilsHead.display(viewHolder.author_img, authorData.head_url);
        }

        viewHolder.author.setText(authorData.username);
        viewHolder.count_article.setText(authorData.w_count + context.getString(R.string.producenu));
        viewHolder.count_fans.setText(authorData.f_count + context.getString(R.string.fennub));
        String city = authorData.city;

        // The follow state is mirrored into imgstate. When uid is null or is_attention is neither
        // 0 nor 1, neither branch runs, and a recycled row keeps its previous button image and
        // imgstate.
        if (authorData.uid != null && authorData.is_attention == 0) {
            viewHolder.imgstate = 0;
            viewHolder.addfriend_img.setImageResource(R.mipmap.add_attention);
        } else if (authorData.uid != null && authorData.is_attention == 1) {
            viewHolder.imgstate = 1;
            viewHolder.addfriend_img.setImageResource(R.mipmap.added_attention);
        }

        ArrayList<AuthorWorkData> data;
        // work_date must not be null, because size() is called on it below.
        data = authorData.work_date;

        // Fills as many slots as the smaller of the work count and five; e.g. three works fill
        // slots 0 to 2, each showing default_picture until Glide loads it.
        for (int i = 0; i < data.size() && i < viewHolder.mlist.size(); i++) {
            if (data.size() > i) {
                viewHolder.mlist.get(i).setLayoutParams(layoutParams);
                Glide.with(context)
                        .load(data.get(i).work_picture)
                        .placeholder(R.mipmap.default_picture)
                        .centerCrop()
                        .crossFade()
                        .into(viewHolder.mlist.get(i));
            }
        }

        // Clears slots from index 4 down to the first slot without a work, so a recycled row keeps
        // no pictures from its previous position; e.g. two works clear slots 4, 3 and 2, and five
        // or more works skip the loop entirely.
        for (int i = 4; i >= data.size(); i--) {
            viewHolder.mlist.get(i).setLayoutParams(layoutParamsempty);
            viewHolder.mlist.get(i).setImageBitmap(null);
        }

        return convertView;
    }

    /**
     * There is one instance per inflated row, reused while that row is recycled.
     */
    public class ViewHolder extends BaseViewHolder implements View.OnClickListener {


        public ImageView author_img;
        public RelativeLayout head_authoradapter;
        public TextView author;
        public TextView count_article;
        public TextView count_fans;
        public ImageView addfriend_img;
        public ImageView iv_1;
        public ImageView iv_2;
        public ImageView iv_3;
        public ImageView iv_4;
        public ImageView iv_5;
        public List<ImageView> mlist;
        private int position;
        /**
         * 0 while the follow button shows add_attention and 1 while it shows added_attention; it
         * is set during binding and flipped by setAddChanged.
         */
        private int imgstate;

        public void setPosition(int position) {
            this.position = position;
        }

        public int getPosition() {
            return position;
        }

        @Override
        public void onClick(View v) {
            // Codes are -1 for the header area, -2 for the follow button, and 0 to 4 for the
            // thumbnail slots, matching indices into the row's work_date list.
            switch (v.getId()) {
                case R.id.head_authoradapter:
                    itemIndex = -1;
                    break;
                case R.id.addfriend_img:
                    itemIndex = -2;
                    break;
                case R.id.iv_1:
                    itemIndex = 0;
                    break;
                case R.id.iv_2:
                    itemIndex = 1;
                    break;
                case R.id.iv_3:
                    itemIndex = 2;
                    break;
                case R.id.iv_4:
                    itemIndex = 3;
                    break;
                case R.id.iv_5:
                    itemIndex = 4;
                    break;
            }
            // Passing this holder lets the listener reach the row's views, e.g. to change the
            // follow button.
            mlistner.OnMyListViewItemClicked(getPosition(), itemIndex, this);
        }

        /**
         * Flips the image and imgstate together, so two calls restore the starting image; any
         * imgstate other than 0 counts as followed and becomes 0.
         */
        private void setAddChanged() {
            if (addfriend_img != null) {
                LogUtil.e("ble", "imgstate:" + imgstate);
                if (imgstate == 0) {
                    addfriend_img.setImageResource(R.mipmap.added_attention);
                    imgstate = 1;
                } else {
                    addfriend_img.setImageResource(R.mipmap.add_attention);
                    imgstate = 0;
                }
            }
        }
    }
}
