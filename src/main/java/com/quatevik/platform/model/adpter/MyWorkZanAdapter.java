package com.quatevik.platform.model.adpter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatevik.platform.R;
import com.quatevik.platform.activity.ArticleWorkDetailActivity;
import com.quatevik.platform.activity.userinfo.MyHomepageActivity;
import com.quatevik.platform.business.BusinessInfo;
import com.quatevik.platform.util.json.ZanInfo;
import com.bumptech.glide.Glide;

import java.util.List;

public class MyWorkZanAdapter extends BaseAdapter {

    public List<ZanInfo> zanInfoList;
    private LayoutInflater inflater;
    public Context context;
    private String uid;
    private String token;
    private String uid_type;

    private BusinessInfo businessInfo;

    public MyWorkZanAdapter(Context _context,List<ZanInfo> _list,BusinessInfo businessInfo,String token,String uid,String uid_type){
        zanInfoList=_list;
        context=_context;
        this.businessInfo=businessInfo;
        this.token=token;
        this.uid=uid;
        this.uid_type=uid_type;

        inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return zanInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return zanInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public static class ViewHolder{
        /*作品的信息*/
        TextView workName;
        TextView workCategory;
        TextView createAge;
        TextView authorName;
        TextView zanNum;
        TextView collNum;
        TextView workPrice;
        ImageView picture;
        ImageView authorHead;
        ImageView  isColl;
        ImageView cancel;
        LinearLayout zanLinear;
        LinearLayout collectLinear;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        LayoutInflater inf=LayoutInflater.from(context);
        if(convertView==null){
            holder=new ViewHolder();
            convertView=inf.inflate(R.layout.my_work_zan_fragment_item, null);
            holder.workName=(TextView)convertView.findViewById(R.id.my_zan_fragment_work_name);
            holder.workCategory=(TextView)convertView.findViewById(R.id.my_zan_fragment_work_category);
            holder.createAge=(TextView)convertView.findViewById(R.id.my_zan_fragment_work_create_time);

            holder.authorName=(TextView)convertView.findViewById(R.id.my_zan_fragment_work_author_name);
            holder.zanNum=(TextView)convertView.findViewById(R.id.my_zan_fragment_work_zan_num);
            holder.collNum=(TextView)convertView.findViewById(R.id.my_zan_fragment_work_coll_num);
            holder.workPrice=(TextView)convertView.findViewById(R.id.my_zan_fragment_work_price);

            holder.picture=(ImageView)convertView.findViewById(R.id.my_zan_fragment_work_image);
            holder.authorHead =(ImageView)convertView.findViewById(R.id.my_zan_fragment_work_author_head);

            holder.isColl=(ImageView)convertView.findViewById(R.id.my_zan_fragment_work_iscoll);

            holder.cancel=(ImageView)convertView.findViewById(R.id.my_work_zan_fragment_item_cancel);
            holder.zanLinear=(LinearLayout)convertView.findViewById(R.id.my_work_zan_fragment_item_zan);
            holder.collectLinear=(LinearLayout)convertView.findViewById(R.id.my_zan_fragment_work_iscoll_linear);

            convertView.setTag(holder);
        }else{
            holder=(ViewHolder)convertView.getTag();
        }

        ZanInfo zanInfo=zanInfoList.get(position);
        holder.workName.setText(zanInfo.getWork_name());
        holder.workCategory.setText(zanInfo.getWork_category());
        holder.createAge.setText(zanInfo.getWork_age());
        holder.authorName.setText(zanInfo.getNickname());

        if("1".equals(zanInfo.getIs_coll())){
            holder.isColl.setImageResource(R.mipmap.added_shouchang);
        }else{
            holder.isColl.setImageResource(R.mipmap.add_shouchang);
        }

        if(!TextUtils.isEmpty(zanInfo.getZan_num())){
            holder.zanNum.setText(zanInfo.getZan_num());
        }else{
            holder.zanNum.setText("0");
        }
        if(!TextUtils.isEmpty(zanInfo.getColl_num())){
            holder.collNum.setText(zanInfo.getColl_num());
        }else{
            holder.collNum.setText("0");
        }
        holder.workPrice.setText(zanInfo.getWork_price());

        Glide.with(context)
                .load(zanInfo.getWork_picture())
                .placeholder(R.mipmap.default_picture).centerCrop()
                .crossFade()
                .into(holder.picture);

        Glide.with(context)
                .load(zanInfo.getHead_url())
                .placeholder(R.mipmap.default_head).centerCrop()
                .crossFade()
                .into(holder.authorHead);
        holder.authorHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent=new Intent(context,MyHomepageActivity.class);
                intent.putExtra("home","other");
                intent.putExtra("other_uid",zanInfoList.get(position).getUid());
                context.startActivity(intent);

            }
        });

        holder.zanLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BusinessInfo.mPosition=position;
                businessInfo.cancelWorkZan(token,uid_type,uid,zanInfoList.get(position).getWork_id(),1);
            }
        });
        if("1".equals(zanInfoList.get(position).getIs_coll())){
            final ViewHolder itemHolder=holder;
            holder.collectLinear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BusinessInfo.mPosition=position;
                    if(!"1".equals(zanInfoList.get(position).getIs_coll())){
                        businessInfo.Collect(token,"1",uid,zanInfoList.get(position).getWork_id(),2);
                        zanInfoList.get(position).setIs_coll("1");
                        itemHolder.isColl.setImageResource(R.mipmap.added_shouchang);
                        return;
                    }
                    businessInfo.cancelCollect(token,"1",uid,zanInfoList.get(position).getWork_id(),2);
                    zanInfoList.get(position).setIs_coll("0");
                    itemHolder.isColl.setImageResource(R.mipmap.add_shouchang);
                }
            });
        }
        else if("0".equals(zanInfoList.get(position).getIs_coll())){
            final  ViewHolder itemHolder=holder;
            holder.collectLinear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BusinessInfo.mPosition=position;
                    if("1".equals(zanInfoList.get(position).getIs_coll())){
                        businessInfo.cancelCollect(token,"1",uid,zanInfoList.get(position).getWork_id(),2);
                        zanInfoList.get(position).setIs_coll("0");
                        itemHolder.isColl.setImageResource(R.mipmap.add_shouchang);
                        return;
                    }
                    businessInfo.Collect(token,"1",uid,zanInfoList.get(position).getWork_id(),2);
                    zanInfoList.get(position).setIs_coll("1");
                    itemHolder.isColl.setImageResource(R.mipmap.added_shouchang);

                }
            });
        }

        holder.picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle bundle=new Bundle();
                Intent intent=new Intent(context, ArticleWorkDetailActivity.class);

                bundle.putString("work_id", zanInfoList.get(position).getWork_id());
                bundle.putString("author_id", uid);
                bundle.putString("home", "other");
                bundle.putString("other_uid", zanInfoList.get(position).getUid());
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        return convertView;
    }



}
