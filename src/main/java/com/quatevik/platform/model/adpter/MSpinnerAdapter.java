/*
 * Shows a list of strings as spinner rows and reports the tapped row's index to the
 * OnMyListViewItmePositionClickListener passed in. Each row's ViewHolder doubles as the click
 * listener. getView refreshes the holder's position on every bind, so a reused row reports the
 * index it shows now.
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

public class MSpinnerAdapter extends BaseAdapter{
	private Context mcontext;
	private ArrayList<String> data;
	private OnMyListViewItmePositionClickListener mlistner;
	public MSpinnerAdapter(Context mcontext,ArrayList<String> data,OnMyListViewItmePositionClickListener mlistener){
		this.mcontext=mcontext;
		this.data=data;
		mlistner=mlistener;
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
		ViewHolder mviewholder=null;
		if(convertView==null){
			convertView=LayoutInflater.from(mcontext).inflate(R.layout.layout_spinneritem, null);
			mviewholder=new ViewHolder();
			mviewholder.mtv=(TextView) convertView.findViewById(R.id.tv);
			// The holder is attached once, at inflation, to the view with id mspinneritem, and a
			// recycled row keeps it.
			convertView.findViewById(R.id.mspinneritem).setOnClickListener(mviewholder);
			convertView.setTag(mviewholder);
		}else{
			mviewholder=(ViewHolder) convertView.getTag();
			}
		// Must run on every bind, not only on inflation, or a recycled row would report the index
		// it first showed.
		mviewholder.setPosition(position);
		mviewholder.mtv.setText(data.get(position));
		return convertView;
	}
	public class ViewHolder implements View.OnClickListener{
		TextView mtv;
		int position;
		private void setPosition(int mposition){
			position=mposition;
		}
		@Override
		public void onClick(View v) {
			// Only the index is passed, so the caller looks up the string in its own data.
			mlistner.OnMyListViewItemClicked(position);
		}
		
	}

}
