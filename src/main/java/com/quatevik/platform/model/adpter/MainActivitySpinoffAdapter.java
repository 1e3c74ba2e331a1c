/*
 * Feeds a ListView with one card per MainIndexForArticleData entry, showing the work picture,
 * category and age, author name and avatar, title, price, and the like and collect counts with
 * their on or off icons. getView inflates or reuses a card and binds the entry at that position
 * through a ViewHolder that also listens for clicks. Clicks on the picture, the avatar, the like
 * area and the collect area become codes 0 to 3 in the shared itemindex field. Each code is passed
 * with the position and the holder to the OnMyListViewItemListener given at construction.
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
import com.quatevik.platform.model.indexinfo.MainIndexForArticleData;
import com.quatevik.platform.model.listener.OnMyListViewItemListener;
import com.quatevik.platform.util.FileUtil;
import com.quatevik.platform.util.ImageUtil;
import com.bumptech.glide.Glide;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class MainActivitySpinoffAdapter extends BaseAdapter {


    private Context context;
    private BitmapUtils mBitemapUtilsPicture;
    /**
     * Loads author avatars, showing the default avatar while loading and on failure; the work
     * picture goes through Glide instead.
     */
    private BitmapUtils mBitemapUtilsHead;
    private LayoutInflater mInflater;
    /**
     * Public and held by reference, and getCount and getView read it directly on each call.
     */
    public List<MainIndexForArticleData> mData;
    private LinearLayout.LayoutParams layoutParams;
    private OnMyListViewItemListener mListner;
    /**
     * Shared by every holder and overwritten on each click before it reaches the listener; a view
     * id that matches no case leaves the previous value.
     */
    private int itemindex;

    public MainActivitySpinoffAdapter(Context context, List<MainIndexForArticleData> mData, OnMyListViewItemListener mListner) {
        this.context = context;
        this.mListner = mListner;

        mBitemapUtilsHead = new BitmapUtils(context, FileUtil.PATH_PICTURE);
        mBitemapUtilsHead.configDefaultLoadingImage(R.mipmap.default_head);// 默认背景图片
        mBitemapUtilsHead.configDefaultLoadFailedImage(R.mipmap.default_head);
        mBitemapUtilsHead.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        mInflater = LayoutInflater.from(context);
        this.mData = mData;
        layoutParams = new LinearLayout.LayoutParams(outMetrics.widthPixels - ImageUtil.dip2px(context, 20), LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(ImageUtil.dip2px(context, 10), ImageUtil.dip2px(context, 10), ImageUtil.dip2px(context, 10), 0);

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
        ViewHolder viewHolder = null;
        // A new row is inflated and wired once; a recycled one gets its holder back from the tag,
        // so every field below is rebound to stop the previous entry from showing.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.layout_mainactivityspinoffadapter, parent, false);
            viewHolder.articleworkimg = (ImageView) convertView.findViewById(R.id.img_articlework);
            viewHolder.img_typeanddata = (TextView) convertView.findViewById(R.id.img_typeanddata);
            viewHolder.img_author = (TextView) convertView.findViewById(R.id.img_author);
            viewHolder.img_authoricon = (ImageView) convertView.findViewById(R.id.img_authoricon);
            viewHolder.img_name = (TextView) convertView.findViewById(R.id.img_name);
            viewHolder.img_price = (TextView) convertView.findViewById(R.id.img_price);
            viewHolder.img_dianzan = (TextView) convertView.findViewById(R.id.img_dianzan);
            viewHolder.tv_shouchang = (TextView) convertView.findViewById(R.id.tv_shouchang);
            viewHolder.iv_dianzan = (ImageView) convertView.findViewById(R.id.iv_dianzan);
            viewHolder.iv_shouchang = (ImageView) convertView.findViewById(R.id.iv_shouchang);
            viewHolder.articleworkimg.setOnClickListener(viewHolder);
            // The like and collect areas are whole layouts, so a tap anywhere inside them counts,
            // and onClick needs only their ids.
            convertView.findViewById(R.id.layout_dianzan).setOnClickListener(viewHolder);
            convertView.findViewById(R.id.layout_shouchang).setOnClickListener(viewHolder);
            viewHolder.img_authoricon.setOnClickListener(viewHolder);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A recycled holder still has its old position, and onClick reports this value.
        viewHolder.setPosition(position);
        MainIndexForArticleData indexData = mData.get(position);
        // Joins category and age with a slash, e.g. category "A" and age "B" give "A/B".
        viewHolder.img_typeanddata.setText(indexData.work_category + "/" + indexData.work_age);//创作时间
        viewHolder.img_author.setText(indexData.uname);
        // The title is wrapped in book-title brackets, and the price is prefixed with a yen sign.
        viewHolder.img_name.setText("《" + indexData.work_name + "》");
        viewHolder.img_price.setText("￥" + indexData.work_price);
        // A null or empty head_url shows the default avatar without a load request.
        if (TextUtils.isEmpty(indexData.head_url)) {
            viewHolder.img_authoricon.setImageResource(R.mipmap.default_head);
        } else {
            mBitemapUtilsHead.display(viewHolder.img_authoricon, indexData.head_url);
        }
        // default_picture shows until Glide finishes, and centerCrop fills the view by cropping
        // the overflow.
        Glide.with(context)
                .load(indexData.work_picture)
                .placeholder(R.mipmap.default_picture)
                .centerCrop()
                .crossFade()
                .into(viewHolder.articleworkimg);
        viewHolder.img_author.setText(indexData.uname);
        // Concatenating with "" makes the count a String, so setText never reads a numeric value
        // as a string resource id.
        viewHolder.img_dianzan.setText("" + indexData.zan_num);
        viewHolder.tv_shouchang.setText("" + indexData.coll_num);
        // Only 0 shows the add icon, and any other value shows the filled icon, for both is_zan
        // and is_coll.
        if (indexData.is_zan == 0) {
            viewHolder.iv_dianzan.setImageResource(R.mipmap.add_dianzan);
        } else {
            viewHolder.iv_dianzan.setImageResource(R.mipmap.added_dianzan);
        }
        if (indexData.is_coll == 0) {
            viewHolder.iv_shouchang.setImageResource(R.mipmap.add_shouchang);
        } else {
            viewHolder.iv_shouchang.setImageResource(R.mipmap.added_shouchang);
        }
        return convertView;
    }

    /**
     * Holds one card's views and handles its clicks; there is one instance per inflated card.
     */
    public class ViewHolder extends BaseViewHolder implements View.OnClickListener {


        public ImageView articleworkimg;
        public TextView img_typeanddata;
        public TextView img_author;
        public TextView img_dianzan;
        public TextView tv_shouchang;
        public TextView img_price;
        public TextView img_name;
        public ImageView img_authoricon;
        public ImageView iv_dianzan;
        public ImageView iv_shouchang;
        private int position;


        private void setPosition(int position) {
            this.position = position;
        }

        public int getPosition() {
            return position;
        }


        @Override
        public void onClick(View v) {
            // Codes are 0 for the picture, 1 for the avatar, 2 for the like area and 3 for the
            // collect area.
            switch (v.getId()) {
                case R.id.img_articlework:
                    itemindex = 0;
                    break;
                case R.id.img_authoricon:
                    itemindex = 1;
                    break;
                case R.id.layout_dianzan:
                    itemindex = 2;
                    break;
                case R.id.layout_shouchang:
                    itemindex = 3;
                    break;
            }
            // Passing this holder lets the listener change this card's icons and counts directly.
            mListner.OnMyListViewItemClicked(getPosition(), itemindex, this);
        }
    }
}
