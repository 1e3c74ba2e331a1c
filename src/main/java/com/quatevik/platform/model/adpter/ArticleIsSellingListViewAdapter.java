/*
 * Two-column grid on a ListView adapter: each row holds two works for sale, each with an image, an
 * "author《name》" title and a price. Row p shows items 2p and 2p+1, and a trailing odd item sits
 * alone on the left. Cell sizes come from the screen width read once in the constructor. A touch
 * listener records which side was touched so that getItemIndex can report it.
 */
package com.quatevik.platform.model.adpter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatevik.platform.R;
import com.quatevik.platform.model.foundinfo.ArticleListForArticleSellingData;
import com.quatevik.platform.util.FileUtil;
import com.quatevik.platform.util.ImageUtil;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class ArticleIsSellingListViewAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private BitmapUtils mBitemapUtils;
    public List<ArticleListForArticleSellingData> mData;
    private LinearLayout.LayoutParams layoutParams, layoutParamsempty;
    private Context context;
    private int itemIndex;

    public ArticleIsSellingListViewAdapter(Context context,
                                           List<ArticleListForArticleSellingData> mData) {
        this.context = context;
        // The image loader caches under FileUtil.PATH_PICTURE and shows default_head while loading
        // and on failure. RGB_565 stores 2 bytes per pixel instead of 4.
        mBitemapUtils = new BitmapUtils(context, FileUtil.PATH_PICTURE);
        mBitemapUtils.configDefaultLoadingImage(R.mipmap.default_head);
        mBitemapUtils.configDefaultLoadFailedImage(R.mipmap.default_head);
        mBitemapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        // Decoded images are capped at half by a third of the screen width; for example, a 1080 px
        // wide screen gives 540 by 360.
        mBitemapUtils.configDefaultBitmapMaxSize(outMetrics.widthPixels / 2,
                outMetrics.widthPixels / 3);
        mInflater = LayoutInflater.from(context);
        this.mData = mData;
        // Each image cell is half the screen wide minus dip2px(14) and half the screen tall, with
        // a dip2px(5) left margin. On a 1080 px screen the height is 540 px. One params object is
        // shared by every cell.
        layoutParams = new LinearLayout.LayoutParams(outMetrics.widthPixels / 2 - ImageUtil.dip2px(context, 14), outMetrics.widthPixels / 2);
        layoutParams.setMargins(ImageUtil.dip2px(context, 5), 0, 0, 0);
        // Wrap-content params applied to the right image when a row has no second item, so the
        // empty cell takes no fixed space.
        layoutParamsempty = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public int getCount() {
        // Rounds up: 4 items make 2 rows, 5 make 3, and an empty list makes 0.
        if (mData.size() > 0) {
            if (mData.size() % 2 == 0) {
                return mData.size() / 2;
            } else {
                return (mData.size() / 2 + 1);
            }
        } else {
            return 0;
        }
    }
    public int getItemIndex() {
        return itemIndex;
    }
    @Override
    public Object getItem(int position) {
        List<ArticleListForArticleSellingData> mItem = new ArrayList<ArticleListForArticleSellingData>();
        // Only the final row of an odd-sized list has a single item. With 5 items getCount is 3,
        // so position 2 returns just index 4; every other row returns the pair at 2p and 2p+1.
        if (position >= getCount() - 1 && mData.size() % 2 != 0) {
            mItem.add(mData.get(position * 2));
        } else {
            mItem.add(mData.get(position * 2));
            mItem.add(mData.get(position * 2 + 1));
        }
        return mItem;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Shared by both images of every row. It stores 0 for the left cell and 1 for the right, and
     * returns false so the touch is not consumed and normal click handling still runs. itemIndex
     * therefore holds the side last touched, not a row.
     */
    View.OnTouchListener montochlistner = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (v.getId()) {
                case R.id.iv_left:
                    itemIndex = 0;
                    break;
                case R.id.iv_right:
                    itemIndex = 1;
                    break;
            }
            return false;
        }
    };

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater
                    .inflate(R.layout.layout_spinofflistviewadapter, parent,
                            false);
            viewHolder.iv_left = (ImageView) convertView
                    .findViewById(R.id.iv_left);
            viewHolder.iv_right = (ImageView) convertView
                    .findViewById(R.id.iv_right);
            viewHolder.name_left = (TextView) convertView
                    .findViewById(R.id.name_left);
            viewHolder.price_left = (TextView) convertView
                    .findViewById(R.id.price_left);
            viewHolder.name_right = (TextView) convertView
                    .findViewById(R.id.name_right);
            viewHolder.price_right = (TextView) convertView
                    .findViewById(R.id.price_right);
            viewHolder.iv_left.setOnTouchListener(montochlistner);
            viewHolder.iv_right.setOnTouchListener(montochlistner);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        @SuppressWarnings("unchecked")
        List<ArticleListForArticleSellingData> mItem = (List<ArticleListForArticleSellingData>) getItem(position);
        viewHolder.iv_left.setLayoutParams(layoutParams);
        // mItem.get(0) always exists, since every row returned by getItem holds at least one
        // entry.
        mBitemapUtils.display(viewHolder.iv_left, mItem.get(0).work_picture);
        viewHolder.name_left.setText(mItem.get(0).username + "《" + mItem.get(0).work_name + "》");
        viewHolder.price_left.setText(mItem.get(0).work_price);
        if (mItem.size() > 1) {
            // The sized params are set again on every bind, because a recycled row may have had
            // its right image shrunk to wrap content by the single-item branch.
            viewHolder.iv_right.setLayoutParams(layoutParams);
            mBitemapUtils.display(viewHolder.iv_right, mItem.get(1).work_picture);
            viewHolder.name_right.setText(mItem.get(1).username + "《" + mItem.get(1).work_name + "》");
            viewHolder.price_right.setText(mItem.get(1).work_price);
        } else {
            // Clears the right cell so a recycled view does not keep the previous row's image and
            // text.
            viewHolder.iv_right.setLayoutParams(layoutParamsempty);
            viewHolder.iv_right.setImageBitmap(null);
            viewHolder.name_right.setText("");
            viewHolder.price_right.setText("");
        }
        return convertView;
    }

    static class ViewHolder {
        ImageView iv_left, iv_right;
        TextView name_left, price_left, name_right, price_right;
    }

}
