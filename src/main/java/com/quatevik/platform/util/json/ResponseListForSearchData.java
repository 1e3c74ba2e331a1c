/*
 * One search hit: type selects user, work or article, sid holds that item's id, nickname the text
 * shown and img its picture.
 */
package com.quatevik.platform.util.json;

/**
 * 搜索结果的一项：type 为 type（用户）、work（作品）、art（文章）
 */
public class ResponseListForSearchData {

    public String sid;//用户uid、作品id或文章id
    public String type;
    public String nickname;//显示的文字
    public String img;
    public String account_type;//用户类型 1 收藏家 2 艺术家 3 艺术机构

    public String getType() {
        return type;
    }

    public String getImg() {
        return img;
    }

    public String getAccount_type() {
        return account_type;
    }
}
