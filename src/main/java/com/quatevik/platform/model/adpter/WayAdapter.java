package com.quatevik.platform.model.adpter;

import android.widget.BaseAdapter;

/**
 * 打赏方式下拉选择的适配器：AwardActivity 只声明了这个类型的字段，没有创建它
 */
public abstract class WayAdapter extends BaseAdapter {
}
