/*
 * Spinner adapter over a list of strings that uses the platform's simple item layout when closed
 * and its dropdown layout when open.
 */
package com.quatevik.platform.model.adpter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * 关注/粉丝/好友 下拉选择的适配器
 */
public class FanWayAdapter extends ArrayAdapter<String> {

	public FanWayAdapter(Context context, List<String> data) {
		super(context, android.R.layout.simple_spinner_item, data);
		setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	}
}
