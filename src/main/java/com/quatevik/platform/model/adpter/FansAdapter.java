/*
 * Lists a user's fans with avatar, nickname and a follow-state button. getView loads the avatar
 * with Glide and picks the button icon from the fan's getTypt value. It wires the button to call
 * cancelFans or attentionFans on the BusinessInfo given in the constructor, passing the
 * constructor's uid and the fan's uid.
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
import com.quatevik.platform.business.BusinessInfo;
import com.quatevik.platform.util.json.MyFansInfo;
import com.bumptech.glide.Glide;

import java.util.List;

public class FansAdapter extends BaseAdapter {

	public List<MyFansInfo> myFansInfoList;

	private Context context;
	private LayoutInflater inflater;
	private  BusinessInfo businessInfo;
	/**
	 * The current user's uid, sent as the first argument of every follow or unfollow call.
	 */
	private String  uid;



	/**
	 * 构造函数
	 */
	@SuppressWarnings("static-access")
	public FansAdapter(Context context, List<MyFansInfo> myFansInfoList,BusinessInfo businessInfo,String uid) {
		this.context = context;
		this.myFansInfoList = myFansInfoList;
		this.businessInfo=businessInfo;
		this.uid=uid;

		inflater = (LayoutInflater) context
				.getSystemService(context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return myFansInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		return myFansInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if (convertView == null) {

			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.my_fans_activity_item, null);
			holder.heardImageView=(ImageView)convertView.findViewById(R.id.my_fans_activity_litem_image);
			holder.numeText=(TextView)convertView.findViewById(R.id.my_fans_activity_litem_text);
			holder.delsetfocusButton=(ImageView)convertView.findViewById(R.id.my_fans_activity_litem_button);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The default head image shows while loading; crossFade fades the avatar in.
		Glide
				.with(context)
				.load(myFansInfoList.get(position).getHead_url())
				.placeholder(R.mipmap.default_head)
				.crossFade()
				.into(holder.heardImageView);

		holder.numeText.setText(myFansInfoList.get(position).getNickname());

		// Type "1" or "3" shows attention_icon; any other value, including null, shows
		// cancel_attention_icon.
		if("1".equals(myFansInfoList.get(position).getTypt())||"3".equals(myFansInfoList.get(position).getTypt())){
			holder.delsetfocusButton.setImageResource(R.mipmap.attention_icon);

		}else {
			holder.delsetfocusButton.setImageResource(R.mipmap.cancel_attention_icon);
		}


		// A new listener is set on every bind so a recycled row acts on its current position,
		// which is why position is final.
		holder.delsetfocusButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The tapped position goes into a static field on BusinessInfo before the call, so
				// it is stored class-wide rather than per adapter.
				BusinessInfo.mPosition = position;
				if("1".equals(myFansInfoList.get(position).getTypt())||"3".equals(myFansInfoList.get(position).getTypt())){
					businessInfo.cancelFans(uid,myFansInfoList.get(position).getUid());
				}else if("2".equals(myFansInfoList.get(position).getTypt())){
					businessInfo.attentionFans(uid,myFansInfoList.get(position).getUid());
				}
			}
		});

		return convertView;

	}

	public static class ViewHolder {  
    	
        ImageView heardImageView;
        TextView numeText;
        ImageView delsetfocusButton;
    	
        
    }  
}
