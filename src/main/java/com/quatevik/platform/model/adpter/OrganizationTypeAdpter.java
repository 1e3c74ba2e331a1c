/*
 * Shows organization types in the platform's single-line list row, one cat_name per row, and
 * inflates each row once before reusing it.
 */
package com.quatevik.platform.model.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quatevik.platform.util.json.OrganizationTypeInfo;

import java.util.List;

/**
 * 机构类型列表
 */
public class OrganizationTypeAdpter extends BaseAdapter {
	/**
	 * Public and read on every getCount and getView, so an outside change needs
	 * notifyDataSetChanged, and a null list throws in getCount.
	 */
	public List<OrganizationTypeInfo> list;
	private LayoutInflater mInflater;

	public OrganizationTypeAdpter(Context context, List<OrganizationTypeInfo> list) {
		this.list = list;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Passing the parent with attachToRoot false gives the row the right layout params
			// without adding it to the parent.
			convertView = mInflater.inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView.findViewById(android.R.id.text1)).setText(list.get(position).getCat_name());
		return convertView;
	}
}
