/*
 * Builds every server endpoint by appending a fixed path to one base address, read when the class
 * loads from the platform.url system property, with a default used when the property is unset.
 * Inside this class the name URL in these expressions means the static field, not the class,
 * because Java prefers a variable to a type of the same name. The endpoints are static finals
 * computed once, so changing the URL field later does not move them; the URL field must stay
 * declared above them, because static initializers run in textual order.
 */
package com.quatevik.platform.business;

public class URL {

    /**
     * Evaluates to 30 * 1000 = 30000.
     */
    public static final int TTPTIMEOUT = 30 * 1000;
    //服务器地址
    public static String URL = System.getProperty("platform.url", "https://www.platform.example");

    // 登录请求地址
    public static final String LoginUrl = URL + "/Api/User/login";
    //邮箱获取验证码地址
    public static final String getEmailVerify = URL + "/Api/User/sendMail";

    //手机号码获取验证码地址
    public static final String getYzm = URL + "/Api/User/sendSms";

    //注册请求地址
    public static final String registerUrl = URL + "/Api/User/register";

    //第三方登录地址
    public static final String otherLoginUrl = URL + "/Api/User/three";

    //更改用户資料
    public static final String changeInfoUrl = URL + "/Api/User/UserSet";

    //获取用户信息
    public static final String getUserInfoUrl = URL + "/Api/User/userInfo";

    //更改密码
    public static final String changePasswrd = URL + "/Api/User/updatePwd";

    //重置密码
    public static final String forgetPassword = URL + "/Api/User/forgetPassword";
    //绑定第三方
    public static final String bindOther = URL + "/Api/User/bindThree";

    //解除绑定第三方
    public static final String unbindOther = URL + "/Api/User/unBindThree";


    //退出登录
    public static final String exitLogin = URL + "/Api/User/logout";

    //用户作品请求地址
    public static final String getWork = URL + "/Api/Usercenter/work";

    //用户文章请求地址
    public static final String getArticle = URL + "/Api/Usercenter/article";

    //作品文章
    public static final String getWorkAndArticle = URL + "/Api/Usercenter/work_and_article";

    // 首页概要请求地址
    public static final String getTotal = URL + "/Api/Total/total";
    //作品文章

    public static final String workarticle = URL + "/Api/Total/workarticle";

    /**
     * Fans list endpoint; like every other one it is fixed at class load from the base address, so
     * pointing the app at another server means setting platform.url before this class is first
     * used.
     */
    public static final String getFans = URL + "/Api/Fans/index";

    //取消关注的请求地址
    public static final String cancelFans = URL + "/Api/Discover/delattention";

    //加关注的请求地址
    public static final String attentionFans = URL + "/Api/Discover/attention";

    //收藏的请求地址
    public static final String getCollect = URL + "/Api/Collect/index";



    //点赞地址
    public static final String getZanUrl = URL + "/Api/Discover/mypraise";

    // 收藏画家的地址
    public static final String getArtistUrl = URL + "/Api/User/apply";


    //打赏付款的请求地址
    public static final String awardPayUrl = URL + "/Api/Reward/wallet_pay";


    //查询钱包的请求地址
    public static final String queryMoneyUrl = URL + "/Api/User/money";


    //发布开放图片的  请求地址
    public static final String sendHomePageUrl = URL + "/Api/User/upload_user_pic";
    //支付宝请求接口
    public static final String AlipayUrl = URL + "/Api/Alipayapp/pay";

    //微信请求接口
    public static final String RequestPrepayUrl = URL + "/Api/Order/orderReq";


    //收藏取消地址
    public static final String cancelCollect = URL + "/Api/Total/delColl";
    //上传收藏地址
    public static final String CollectUrl = URL + "/Api/Total/userColl";



    //取消作品喜欢
    public static final String cancelWorkZan = URL + "/Api/Work/delworkzan";

    //取消文章喜欢
    public static final String cancelArticleZan = URL + "/Api/Article/delarticlezan";


    //反馈地址
    public static final String sendSuggest = URL + "/Api/Feedback/create";
    //版本更新地址
    public static final String updateURL = URL + "/Api/Version/upgrade";





    //提现
    public static final String getMoneyUrl = URL + "/Api/Useraccount/withdraw";
    //上传图片
    public static final String sendImageUrl = URL + "/Api/User/uploadImg";

    /**
     * Second image-upload endpoint, under /Api/Uploadsimg, a different server route from the
     * /Api/User path used by sendImageUrl.
     */
    public static final String sendImageUrl2 = URL + "/Api/Uploadsimg/uploadimg";
    //获取注册机构类型
    public static final String getOrganizationTypeURL = URL + "/Api/User/get_mechanism_type";

    //绑定手机号码
    public static final String bindPhoneURL = URL + "/Api/User/bindMobile";

    //解绑手机号码
    public static final String unBindPhoneURL = URL + "/Api/User/unBindMobile";

    //绑定邮箱
    public static final String bindEmailURL = URL + "/Api/User/bindEmail";

    //解绑邮箱
    public static final String unBindEmailURL = URL + "/Api/User/unBindEmail";
    //提现记录
    public static final String getRecordURL = URL + "/Api/User/transaction";

    //删除作品
    public static final String deleteWorkURL = URL + "/Api/Work/delwork";
    //删除文章
    public static final String deleteArticleURL = URL + "/Api/Article/delarticle";
    //发布文章
    public static final String commitArticle = URL + "/Api/Article/addarticle";
    //授权查询操作
    public static final String getListgrant = URL + "/Api/Work/listgrant";

    //声明
    public static final String agreementUrl = URL + "/Index/User/agreement";

    //注册时常问问题声明
    public static final String artquestionUrl = URL + "/Api/User/artquestion";

    //作品点赞
    public static final String zanWoekUrl = URL + "/Api/Work/addworkzan";
    //文章点赞
    public static final String zanArticleUrl = URL + "/Api/Article/articlezan";



}
