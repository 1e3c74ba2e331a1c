/*
 * Adapter for a list of article type names in which each row reports its click through
 * OnMyListViewItmePositionClickListener with the row position. The row's ViewHolder is the click
 * listener and is attached to the mspinneritem view once, when the row is inflated.
 */
package com.quatevik.platform.model.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quatevik.platform.R;
import com.quatevik.platform.model.listener.OnMyListViewItmePositionClickListener;

import java.util.ArrayList;

public class ArticleTypeSpinnerAdapter extends BaseAdapter {

    private OnMyListViewItmePositionClickListener mlistner;
    private ArrayList<String> data;
    private Context mcontext;
    public ArticleTypeSpinnerAdapter(Context context, ArrayList<String> data, OnMyListViewItmePositionClickListener listener) {
        this.mcontext = context;
        this.data = data;
        this.mlistner = listener;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mviewholder;
        if (convertView == null) {
            // Inflated with a null parent, so the layout's root layout_ attributes are not
            // applied.
            convertView = LayoutInflater.from(mcontext).inflate(R.layout.layout_articletypespinneritem, null);
            mviewholder = new ViewHolder();
            mviewholder.mtv = (TextView) convertView.findViewById(R.id.tv);
            convertView.findViewById(R.id.mspinneritem).setOnClickListener(mviewholder);
            convertView.setTag(mviewholder);
        } else
            mviewholder = (ViewHolder) convertView.getTag();
        // Refreshed on every bind; without it a recycled row would report the position it was
        // first created for.
        mviewholder.setPosition(position);
        mviewholder.mtv.setText(data.get(position));
        return convertView;
    }

    public class ViewHolder implements View.OnClickListener {
        TextView mtv;
        int position ;
        private void setPosition(int mposition){
        	position = mposition ;
        }
        @Override
        public void onClick(View v) {
        	// Only the position is passed, not the text, so the listener needs its own access to
        	// the list to resolve which type was picked.
        	mlistner.OnMyListViewItemClicked(position);
        }
    }

}
