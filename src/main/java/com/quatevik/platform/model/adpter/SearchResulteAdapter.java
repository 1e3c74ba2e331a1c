/*
 * Binds search results to list rows, each showing a nickname, an image loaded with Glide and a
 * label picked from the result's type. getView inflates a row once, caches its three views in a
 * ViewHolder in the view's tag, and rebinds them on reuse.
 */
package com.quatevik.platform.model.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatevik.platform.R;
import com.quatevik.platform.util.json.ResponseListForSearchData;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class SearchResulteAdapter extends BaseAdapter {
    
    /**
     * Results read by getCount, getItem and getView; the adapter keeps the list reference it was
     * given.
     */
    private ArrayList<ResponseListForSearchData> mdata;
    private Context mcontext;
    private LayoutInflater mlayoutinflater;
    
    public SearchResulteAdapter(Context mcontext, ArrayList<ResponseListForSearchData> mdata) {
        this.mcontext = mcontext;
        this.mdata = mdata;
        mlayoutinflater = LayoutInflater.from(mcontext);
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
        ViewHolder mviewHolder = null;
        // Views are looked up only for a newly inflated row; recycled rows reuse the cached
        // holder.
        if (convertView == null) {
            mviewHolder = new ViewHolder();
            convertView = mlayoutinflater.inflate(R.layout.layout_searchresulte, parent, false);
            mviewHolder.imageView = (ImageView) convertView.findViewById(R.id.searchresulte_img);
            mviewHolder.searchresulte_item = (TextView) convertView.findViewById(R.id.searchresulte_item);
            mviewHolder.type = (TextView) convertView.findViewById(R.id.searchresulte_item_type);
            convertView.setTag(mviewHolder);
        } else {
            mviewHolder = (ViewHolder) convertView.getTag();
        }
        ResponseListForSearchData res = mdata.get(position);
        mviewHolder.searchresulte_item.setText(res.nickname);
        // Glide shows default_head while loading and fades the image in once it arrives.
        Glide.with(mcontext).load(res.getImg()).placeholder(R.mipmap.default_head).crossFade().into(mviewHolder.imageView);
        // A result of type "type" is labelled by account_type: "1", "2" and "3" map to the
        // shouchangjia, yishujia and yishujigou strings.
        if ("type".equals(res.getType())) {
            if ("1".equals(res.getAccount_type())) {
                mviewHolder.type.setText(R.string.shouchangjia);
            } else if ("2".equals(res.getAccount_type())) {
                mviewHolder.type.setText(R.string.yishujia);
            } else if ("3".equals(res.getAccount_type())) {
                mviewHolder.type.setText(R.string.yishujigou);
            }
        } else if ("work".equals(res.getType())) {
            mviewHolder.type.setText(R.string.workShareText);
        } else if ("art".equals(res.getType())) {
            mviewHolder.type.setText(R.string.articleShareText);
        } else {
            // An empty label for unknown types stops a recycled row from keeping its previous
            // label.
            mviewHolder.type.setText("");
        }
        return convertView;
    }
    
    /**
     * Holds one row's views so that getView skips findViewById on reuse.
     */
    class ViewHolder {
        ImageView imageView;
        TextView searchresulte_item;
        TextView type;
    }
}
