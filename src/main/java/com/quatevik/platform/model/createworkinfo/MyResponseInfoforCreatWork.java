/*
 * Holds the creation module's server reply. toString prints only code and msg, not the data array.
 */
package com.quatevik.platform.model.createworkinfo;

/**
 * 创作模块，请求服务端返回的数据实体类
 */
public class MyResponseInfoforCreatWork {
    public int code;
    public String msg;
    public String[] data;

    @Override
    public String toString() {
        return "MyResponseInfo{" +
                "code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                '}';
    }
}
