/*
 * Backs a contact list grouped by first letter. Each row shows a nickname and an avatar that Glide
 * loads with a default-head placeholder. A letter header appears only on the first row of each
 * letter group. getView finds that row by mapping its position to the first letter's char code and
 * back to the first index holding that code. Rows with the same letter must be next to each other
 * for each group to get a single header.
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
import com.quatevik.platform.model.SortModel;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 联系人列表（按首字母A-Z分组）
 */
public class SortAdapter extends BaseAdapter {
	private List<SortModel> list;
	private Context mContext;

	public SortAdapter(Context mContext, List<SortModel> list) {
		this.mContext = mContext;
		this.list = list;
	}

	/**
	 * 当ListView数据发生变化时,调用此方法来更新ListView
	 */
	public void updateListView(List<SortModel> list) {
		// Replaces the list reference and redraws, so the adapter does not keep a copy of the old
		// data.
		this.list = list;
		notifyDataSetChanged();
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
		// Holds the child views cached in the row's tag, so findViewById runs only when a row is
		// first inflated.
		ViewHolder viewHolder;
		SortModel mContent = list.get(position);
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_sort_adapter, parent, false);
			viewHolder.tvLetter = (TextView) convertView.findViewById(R.id.item_sort_adapter_catalog);
			viewHolder.tvNickname = (TextView) convertView.findViewById(R.id.item_sort_adapter_nickname);
			viewHolder.ivHead = (ImageView) convertView.findViewById(R.id.item_sort_adapter_head);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// 该分组第一次出现的位置显示首字母
		if (position == getPositionForSection(getSectionForPosition(position))) {
			viewHolder.tvLetter.setVisibility(View.VISIBLE);
			viewHolder.tvLetter.setText(mContent.getSortLetters());
		} else {
			viewHolder.tvLetter.setVisibility(View.GONE);
		}
		viewHolder.tvNickname.setText(mContent.nickname);
		Glide.with(mContext)
				.load(mContent.head_url)
				.placeholder(R.mipmap.default_head)
				.into(viewHolder.ivHead);
		return convertView;
	}

	/**
	 * 根据ListView的当前位置获取分类的首字母的char ascii值
	 */
	private int getSectionForPosition(int position) {
		// Returns the raw first char as an int, for example 'B' → 66, and requires non-empty sort
		// letters, otherwise charAt throws.
		return list.get(position).getSortLetters().charAt(0);
	}

	/**
	 * 根据分类的首字母的char ascii值获取其第一次出现该首字母的位置，没有时返回-1
	 */
	public int getPositionForSection(int section) {
		// Linear scan from the top on every call, so for letters A, A, B and section 66 it returns
		// index 2, and the cost grows with the list size for each row drawn.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = list.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		// No row starts with the given char code.
		return -1;
	}

	private static class ViewHolder {
		TextView tvLetter;
		ImageView ivHead;
		TextView tvNickname;
	}
}
