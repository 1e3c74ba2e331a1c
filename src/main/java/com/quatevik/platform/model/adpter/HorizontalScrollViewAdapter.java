/*
 * Shows one image per position, and each row carries four dot indicators, with the dot at the
 * row's own index highlighted like a page marker. getView reuses rows through a ViewHolder whose
 * map links indices 0 to 3 to the four dot views. The dot loop then walks the indices from 0 to
 * getCount minus one, marking the current one.
 */
package com.quatevik.platform.model.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.quatevik.platform.R;

import java.util.HashMap;
import java.util.List;

public class HorizontalScrollViewAdapter extends BaseAdapter
    {
        private LayoutInflater mInflater;
        /**
         * Each Integer is a drawable resource id that is passed straight to setImageResource.
         */
        private List<Integer> mDatas;
        private Context mContext;
        public HorizontalScrollViewAdapter(Context context,List<Integer> mDatas)
        {
        	mContext=context;
            mInflater = LayoutInflater.from(context);
            this.mDatas = mDatas;
        }

        @Override
        public int getCount()
        {
            return mDatas.size();
        }

        @Override
        public Object getItem(int position)
        {
            return mDatas.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            ViewHolder viewHolder = null;
            if (convertView == null)
            {
                viewHolder = new ViewHolder();
                // The map lets the loop below choose a dot by index instead of naming each field.
                viewHolder.mhashmap=new HashMap<>();
                
                convertView = mInflater.inflate(R.layout.layout_horizontalscrollviewadapter, parent,
                        false);
                viewHolder.iv_main = (ImageView) convertView
                        .findViewById(R.id.iv_main);
                viewHolder.iv_dot1 = (ImageView) convertView
                        .findViewById(R.id.iv_dot1);
                viewHolder.iv_dot2 = (ImageView) convertView
                        .findViewById(R.id.iv_dot2);
                viewHolder.iv_dot3=(ImageView) convertView.findViewById(R.id.iv_dot3);
                viewHolder.iv_dot4=(ImageView) convertView.findViewById(R.id.iv_dot4);
                viewHolder.mhashmap.put(0, viewHolder.iv_dot1);
                viewHolder.mhashmap.put(1, viewHolder.iv_dot2);
                viewHolder.mhashmap.put(2, viewHolder.iv_dot3);
                // The keys run from 0 to 3 only, matching the four dot views in the layout.
                viewHolder.mhashmap.put(3, viewHolder.iv_dot4);
                
                convertView.setTag(viewHolder);
            } else
            {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.iv_main.setImageResource(mDatas.get(position));
            // Every dot index below the item count is reset on each bind, the current position to
            // dot and the rest to white_dot. With three images at position 1, dots 0 and 2 get
            // white_dot, dot 1 gets dot, and iv_dot4 is left as it was.
            for(int i=0;i<getCount();i++){
            	if(i==position){
            		 viewHolder.mhashmap.get(i).setImageResource(R.mipmap.dot);
					}else{
					 viewHolder.mhashmap.get(i).setImageResource(R.mipmap.white_dot);	
					}
            }
           
            
            return convertView;
        }

        private class ViewHolder
        {
            ImageView iv_main;
            ImageView iv_dot1;
            ImageView iv_dot2;
            ImageView iv_dot3;
            ImageView iv_dot4;
            HashMap<Integer,ImageView> mhashmap;
        }

	
    }
