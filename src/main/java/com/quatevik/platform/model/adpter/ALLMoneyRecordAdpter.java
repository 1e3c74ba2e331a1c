/*
 * List adapter for the wallet's income and expense records. Each row shows a record's remark,
 * amount and create time. Rows are recycled through a ViewHolder kept in the view's tag. The first
 * character of the amount decides whether the remark or a fixed income label is shown.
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

/**
 * 类描述：钱包 所有的收支记录列表适配器
 */
public class ALLMoneyRecordAdpter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    /**
     * Public and read on every getCount and getView call, so callers can change it and then call
     * notifyDataSetChanged to refresh the list.
     */
    public List<MoneyRecordInfo> moneyRecordInfoList;

    public ALLMoneyRecordAdpter(Context context ,List<MoneyRecordInfo> moneyRecordInfoList) {
        this.context = context;
        this.moneyRecordInfoList = moneyRecordInfoList;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return moneyRecordInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return moneyRecordInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // The layout is inflated and its views looked up only for a new row; recycled rows reuse
        // the holder from the tag.
        if (convertView == null ) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.all_money_record_fragment_list_item,null);

            //资金类型描述
            viewHolder.typeText = (TextView) convertView.findViewById(R.id.all_money_record_fragment_list_item_text);
            //收支金额
            viewHolder.money = (TextView) convertView.findViewById(R.id.all_money_record_fragment_list_item_money);
            //日期时间
            viewHolder.date = (TextView) convertView.findViewById(R.id.all_money_record_fragment_list_item_date);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

      MoneyRecordInfo moneyRecordInfo = moneyRecordInfoList.get(position);

        //时间文字
        String dateString = moneyRecordInfo.getCreate_time();
        viewHolder.date.setText(dateString);

        //收支金额
       String moneyString = moneyRecordInfo.getAmount();
        //截取收支符号
        String moneySign = moneyString.substring(0, 1);

        viewHolder.typeText.setText(moneyRecordInfo.getRemark());
        if ("-".equals(moneySign)){
            viewHolder.money.setText(moneyRecordInfo.getAmount());
        } else if ("+".equals(moneySign)){
            viewHolder.money.setText(moneyRecordInfo.getAmount());
        }else {
            // This overwrites the remark set just above, for unsigned amounts only.
            viewHolder.typeText.setText(R.string.momeyIncomeText);
            viewHolder.money.setText("+" + moneyRecordInfo.getAmount());
        }

        return convertView;
    }




    public static class ViewHolder {
        TextView typeText;
        TextView info;
        TextView money;
        TextView date;
    }






}
