/*
 * Lists money records one per row, showing each record's creation time, remark and amount as text.
 */
package com.quatevik.platform.model.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quatevik.platform.R;
import com.quatevik.platform.util.json.MoneyRecordInfo;

import java.util.List;

public class ExpenditureMoneyRecordAdpter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    
    /**
     * Held by reference rather than copied; getCount and getView read it on each call, so changes
     * show once the list view refreshes.
     */
    public List<MoneyRecordInfo> moneyRecordInfoList ;  
    
    

    /**
     * 构造函数
     */
    public  ExpenditureMoneyRecordAdpter (Context context,List<MoneyRecordInfo> moneyRecordInfoList){
        this.context =context;
        this.moneyRecordInfoList =moneyRecordInfoList;
        // The inflater is fetched once here and reused for every new row.
        inflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    
    @Override
    public int getCount() {
        return moneyRecordInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return  moneyRecordInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        
    	ViewHolder holder = null;  
        if (convertView == null) {  
            holder = new ViewHolder();  
            // A row view is built and its three text fields found only when no recycled view is
            // given; the ViewHolder saved in the tag spares later lookups.
            convertView = inflater.inflate(R.layout.all_money_record_fragment_list_item, null); 
            holder.typeText=(TextView)convertView.findViewById(R.id.all_money_record_fragment_list_item_text);
            holder.money=(TextView)convertView.findViewById(R.id.all_money_record_fragment_list_item_money);
            holder.date=(TextView)convertView.findViewById(R.id.all_money_record_fragment_list_item_date);
            convertView.setTag(holder);  
        } else {  
            holder = (ViewHolder) convertView.getTag();  
        }  
        // The record is read fresh for each position, so a recycled row shows the current record's
        // values.
        MoneyRecordInfo  moneyRecordInfo=( MoneyRecordInfo)moneyRecordInfoList.get(position);
        holder.date.setText(moneyRecordInfo.getCreate_time());
        holder.typeText.setText(moneyRecordInfo.getRemark());
        holder.money.setText(moneyRecordInfo.getAmount());
       
        return convertView;
        
    
        
    }



    /**
     * Holds the three text views of one row.
     */
    public static class ViewHolder {  
    	
        TextView date;
        TextView  typeText;
        TextView money;
        
    }  
}
