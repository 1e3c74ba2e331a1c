/*
 * Names the key strings under which login state, account type and profile counters are stored, so
 * every reader and writer uses the same entry.
 */
package com.quatevik.platform.business;

/*
  *登录信息
 */
public class SPrefUtilState {
    //登录信息
    public static final String uid = "uid";//用户uid
    public static final String token = "token";//用户token
    public static final String isLogin = "isLogin";//是否登录
    public static final String organizantionTypeID = "organizantionTypeID";//机构类型ID
    //作品
    public static final String workCount = "workCount";//作品
    public static final String sellingWorkCount = "sellingWorkCount";//上架出售作品数量
    public static final String articleCount = "articleCount";//文章
    //粉丝
    public static final String FansCount = "FansCount";//粉丝
    //点赞
    public static final String zanCount = "count";//点赞

    //作品和 文人文章数量
    public static final String workAndArticleCount = "workAndArticleCount";

    /**
     * Keys are used as written, not as named: fansSize stores under "size" and zanCount under
     * "count", so searching for the constant's name will not find the stored key.
     */
    public static final String fansSize = "size";
    public static final String myWorkSize = "myWorksize";
    //查看验证是否按需要
    public static final String verifyUse = "verifyUse";

    //头像
    public static final String headImage = "headImage";

    //账号类型
    public static final String account_type = "account_type";//账号类型
    public static final String reg_type = "reg_type";//注册类型


}
