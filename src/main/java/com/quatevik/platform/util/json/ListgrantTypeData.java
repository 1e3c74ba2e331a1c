/*
 * Exposes the parent's inherited code and data fields through getters for the grant-type list
 * response.
 */
package com.quatevik.platform.util.json;

import com.quatevik.platform.model.createworkinfo.MyResponseInfoforCreatWork;

/**
 * 授权类别列表（Api/Work/listgrant），与创作模块的返回数据同一结构
 */
public class ListgrantTypeData extends MyResponseInfoforCreatWork {

    public int getCode() {
        return code;
    }

    public String[] getData() {
        return data;
    }
}
