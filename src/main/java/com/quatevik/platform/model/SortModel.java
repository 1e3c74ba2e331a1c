/*
 * Contact-style list entry whose public fields, including the counts kept as Strings, are read
 * directly; only sortLetters is private and goes through its getter and setter.
 */
package com.quatevik.platform.model;

public class SortModel {

    public String account_type;//公开类：0 推荐类：1
    public String fans_count;//粉丝数
    public String head_url;//头像地址
    public String nickname;//昵称
    public String product_count;//作品数
    public String uid;//uid
    public String username;//群聊用户名字字段

    private String sortLetters;  //显示数据拼音的首字母

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

}
