/*
 * Holds the recommend-friend response: a message, a status code and the friend list. toString
 * prints the list through each friend's toString.
 */
package com.quatevik.platform.model.foundinfo;

import java.util.ArrayList;

/**
 * 推荐界面好友列表对应的实体类
 */
public class RecommendFriendResponseInfoForFriend {


    /**
     * msg : 200,请求成功
     * code : 200
     */

    public String msg;
    public int code;
    public ArrayList<FriendDataForRecommendFriend> data;

    @Override
    public String toString() {
        return "RecommendFriendResponseInfoForFriend{" +
                "msg='" + msg + '\'' +
                ", code=" + code +
                ", data=" + data +
                '}';
    }
}
