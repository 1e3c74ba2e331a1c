/*
 * One user in the recommend-friend list, with avatar URL, signature, id and name. toString prints
 * all four quoted.
 */
package com.quatevik.platform.model.foundinfo;

/**
 * 推荐好友界面好友列表的实体类
 */
public class FriendDataForRecommendFriend {
    public String head_url;
    public String signature;
    public String uid;
    public String username;

    @Override
    public String toString() {
        return "FriendDataForRecommendFriend{" +
                "head_url='" + head_url + '\'' +
                ", signature='" + signature + '\'' +
                ", uid='" + uid + '\'' +
                ", username='" + username + '\'' +
                '}';
    }
}
