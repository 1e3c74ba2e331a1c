/*
 * Binds a list of recommended friends to a ListView, one row per FriendDataForRecommendFriend with
 * an avatar, a username and a signature line. The constructor sets up one BitmapUtils image
 * loader, and every row shares it. getView reuses row views through a ViewHolder stored as the
 * view's tag, so the three findViewById lookups run only when a row is first inflated.
 */
package com.quatevik.platform.model.adpter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatevik.platform.R;
import com.quatevik.platform.model.foundinfo.FriendDataForRecommendFriend;
import com.quatevik.platform.util.FileUtil;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class FriendRecommendListViewAdapter extends BaseAdapter {
	//要绑定数据 所以就要有一个context
	private List<FriendDataForRecommendFriend> mdata;
	private LayoutInflater mInflater;
	private Context mcontext;
	private BitmapUtils mBitemapUtils;
	public FriendRecommendListViewAdapter(Context mcontext,List<FriendDataForRecommendFriend> mdata){
		this.mcontext=mcontext;
		// Images are cached under FileUtil.PATH_PICTURE. Both the loading state and the failed
		// state show default_head.
		mBitemapUtils = new BitmapUtils(mcontext, FileUtil.PATH_PICTURE);
        //加载中显示的图片
        mBitemapUtils.configDefaultLoadingImage(R.mipmap.default_head);
        //加载失败显示的图片
        mBitemapUtils.configDefaultLoadFailedImage(R.mipmap.default_head);
        //设置缓存格式
        mBitemapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
        //设置缓存图片最大大小
        WindowManager wm = (WindowManager)mcontext
                .getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        // Decoded avatars are capped at the screen width by 500 pixels, for example 1080 by 500 on
        // a 1080-pixel-wide screen. RGB_565, set above, stores 2 bytes per pixel instead of 4.
        mBitemapUtils.configDefaultBitmapMaxSize(outMetrics.widthPixels,500);
		mInflater=LayoutInflater.from(mcontext);
		mInflater=LayoutInflater.from(mcontext);
		// The caller's list is held by reference, so later edits to it show up after
		// notifyDataSetChanged.
		this.mdata=mdata;
	}
	//获取数据的条数
	@Override
	public int getCount() {
		return mdata.size();
	}

	//获取item条目的数据
	@Override
	public Object getItem(int position) {
		return mdata.get(position);
	}

	//获取item条目的id 传的是索引
	@Override
	public long getItemId(int position) {
		// The row id is just the index, so ids change if the list is reordered.
		return position;
	}

	//ListView最核心的方法 返回我们自定义的条目
	//position参数会遍历获取你的条目
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder=null;
		 if(convertView==null){
			 viewHolder=new ViewHolder();
			//参数一:我们指定作为listview里面item的layout布局
			//参数二传父容器,参数三传false:让item布局的layout属性生效,但不立即添加到父容器中
			convertView=mInflater.inflate(R.layout.layout_friendrecommendlistviewadapter, parent, false);
			
			viewHolder.iv_friendhead=(ImageView) convertView.findViewById(R.id.iv_friendhead);
			viewHolder.tv_friendname=(TextView) convertView.findViewById(R.id.tv_friendname);
			viewHolder.tv_friendsign=(TextView) convertView.findViewById(R.id.tv_friendsign);
			convertView.setTag(viewHolder);
		 }else{
			// A recycled row still carries the holder attached on its first inflation, so every
			// field below must be rebound on each call or the previous friend's data would stay
			// visible.
			viewHolder=(ViewHolder) convertView.getTag(); 
		 }
		//绑定
		 mBitemapUtils.display(viewHolder.iv_friendhead, mdata.get(position).head_url);
		viewHolder.tv_friendname.setText(mdata.get(position).username);
		// The localized mysign text is prepended to the signature, and a null signature is
		// concatenated as the text "null".
		viewHolder.tv_friendsign.setText(mcontext.getString(R.string.mysign)+mdata.get(position).signature);
		return convertView;
	}
		//这个类的作用就是起到缓存作用的 本质是static
		static class ViewHolder{
			ImageView iv_friendhead;
			TextView tv_friendname;
			TextView tv_friendsign;	
			}
}
