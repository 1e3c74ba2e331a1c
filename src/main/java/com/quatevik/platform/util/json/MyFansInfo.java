/*
 * Plain bean for one user in a follow, fan or friend list, with string fields and an int id.
 */
package com.quatevik.platform.util.json;

/**
 * 我的关注、粉丝、好友
 */
public class MyFansInfo {

    private int id;//本地行号
    private String uid;
    private String account_type;
    private String head_url;
    private String nickname;
    /**
     * Compare it with equals against "1", "2" or "3", since it is not an int.
     */
    private String typt;//请求的类型：1 关注 2 粉丝 3 好友

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAccount_type() {
        return account_type;
    }

    public void setAccount_type(String account_type) {
        this.account_type = account_type;
    }

    public String getHead_url() {
        return head_url;
    }

    public void setHead_url(String head_url) {
        this.head_url = head_url;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getTypt() {
        return typt;
    }

    public void setTypt(String typt) {
        this.typt = typt;
    }
}
