package com.quatevik.platform.model.adpter;

import android.content.Context;
import android.content.Intent;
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
import com.quatevik.platform.util.json.AccountInfo;
import com.quatevik.platform.util.json.CollectInfo;
import com.bumptech.glide.Glide;

import java.util.List;

public class MyWorkCollectAdapter extends BaseAdapter {

    public List<CollectInfo> collectList;
    public Context context;
    private LayoutInflater inflater;

    private String uid;
    private String token;

    private BusinessInfo businessInfo;
    private AccountInfo accountInfo;
    public MyWorkCollectAdapter(Context _context,List<CollectInfo> _list,BusinessInfo businessInfo,String token,String uid,AccountInfo accountInfo){
        collectList=_list;
        context=_context;
        this.businessInfo=businessInfo;
        this.accountInfo= accountInfo;
        this.token=token;
        this.uid=uid;

        inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return collectList.size();
    }

    @Override
    public Object getItem(int position) {
        return collectList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public static class ViewHolder{
        /*作品的信息*/
        TextView workName;
        TextView workCategory;
        TextView zanNum;
        TextView collNum;

        TextView createAge;
        TextView workPrice;
        ImageView picture;

        TextView authorName;
        ImageView authorHead;

        ImageView cancel;
        LinearLayout  cancelCollect;
       LinearLayout  Zan;
       ImageView zanImage;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        LayoutInflater inf=LayoutInflater.from(context);
        if(convertView==null){
            holder=new ViewHolder();
            convertView=inf.inflate(R.layout.my_work_collect_fragment_item, null);
            holder.workName=(TextView)convertView.findViewById(R.id.my_collect_activity_work_name);
            holder.workCategory=(TextView)convertView.findViewById(R.id.my_collect_activity_work_category);
            holder.createAge=(TextView)convertView.findViewById(R.id.my_collect_activity_create_time);

            holder.authorName=(TextView)convertView.findViewById(R.id.my_collect_activity_author_name);
            holder.zanNum=(TextView)convertView.findViewById(R.id.my_collect_activity_zan_num);
            holder.collNum=(TextView)convertView.findViewById(R.id.my_collect_activity_coll_num);

            holder.workPrice=(TextView)convertView.findViewById(R.id.my_collect_activity_work_price);

            holder.picture=(ImageView)convertView.findViewById(R.id.my_collect_activity_work);
            holder.authorHead =(ImageView)convertView.findViewById(R.id.my_collect_activity_author_head);
            holder.cancel=(ImageView)convertView.findViewById(R.id.my_work_collect_fragment_item_cancel);

            holder.cancelCollect=(LinearLayout)convertView.findViewById(R.id.my_collect_activity_collect);
            holder.Zan=(LinearLayout)convertView.findViewById(R.id.my_collect_activity_zan);
            holder.zanImage=(ImageView)convertView.findViewById(R.id.my_collect_activity_zan_image);
            convertView.setTag(holder);
        }else{
            holder=(ViewHolder)convertView.getTag();
        }

        CollectInfo collectInfo=collectList.get(position);
        holder.workName.setText(collectInfo.getWork_name());
        holder.workCategory.setText(collectInfo.getWork_category());
        holder.createAge.setText(collectInfo.getWork_age());
        holder.authorName.setText(collectInfo.getUsername());

        if(!TextUtils.isEmpty(collectInfo.getZan_num())){
            holder.zanNum.setText(collectInfo.getZan_num());
        }else{
            holder.zanNum.setText("0");
        }
        if(!TextUtils.isEmpty(collectInfo.getColl_num())){
            holder.collNum.setText(collectInfo.getColl_num());
        }else{
            holder.collNum.setText("0");
        }
        if ("1".equals(collectInfo.getWork_is_sell())) {
            holder.workPrice.setText(R.string.isSell);
        }else if("2".equals(collectInfo.getWork_is_sell())){
            holder.workPrice.setText(collectInfo.getWork_price());
        }

        if ("0".equals(collectInfo.getIs_zan())) {
            holder.zanImage.setImageResource(R.mipmap.add_dianzan);
        }
        else if("1".equals(collectInfo.getIs_zan())){
            holder.zanImage.setImageResource(R.mipmap.added_dianzan);
        }
        final ViewHolder itemHolder=holder;
        holder.Zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("0".equals(collectList.get(position).getIs_zan())) {
                    BusinessInfo.mPosition=position;
                    businessInfo.zanWork(uid,collectList.get(position).getWork_id(),token,accountInfo.getAccount_type());
                    collectList.get(position).setIs_zan("1");
                    itemHolder.zanImage.setImageResource(R.mipmap.added_dianzan);
                } else if ("1".equals(collectList.get(position).getIs_zan())) {
                    BusinessInfo.mPosition=position;
                    businessInfo.cancelWorkZan(token,accountInfo.getAccount_type(),uid,collectList.get(position).getWork_id(),2);
                    collectList.get(position).setIs_zan("0");
                    itemHolder.zanImage.setImageResource(R.mipmap.add_dianzan);
                }
            }
        });

        Glide.with(context)
                .load(collectInfo.getWork_picture())
                .placeholder(R.mipmap.default_picture).centerCrop()
                .crossFade()
                .into(holder.picture);

        Glide.with(context)
                .load(collectInfo.getHead_url())
                .placeholder(R.mipmap.default_head).centerCrop()
                .crossFade()
                .into(holder.authorHead);
        holder.authorHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent=new Intent(context,MyHomepageActivity.class);
                intent.putExtra("home","other");
                intent.putExtra("other_uid",collectList.get(position).getUid());
                context.startActivity(intent);

            }
        });
        holder.cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BusinessInfo.mPosition=position;
                businessInfo.cancelCollect(token,"1",uid,collectList.get(position).getWork_id(),1);
            }
        });
        holder.cancelCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BusinessInfo.mPosition=position;
                businessInfo.cancelCollect(token,"1",uid,collectList.get(position).getWork_id(),1);
            }
        });
        holder.picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context, ArticleWorkDetailActivity.class);
                intent.putExtra("work_id", collectList.get(position).getWork_id());
                intent.putExtra("author_id", collectList.get(position).getUid());
                intent.putExtra("home","other");
                intent.putExtra("other_uid", collectList.get(position).getUid());
                context.startActivity(intent);
            }
        });
        return convertView;
    }
}
