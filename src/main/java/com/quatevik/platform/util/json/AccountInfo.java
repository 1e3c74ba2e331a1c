/*
 * Holds a large set of account, profile, identity-document, work, article and counter values as
 * text fields. It also holds a generic data payload, a form file, a LineDate and two nested
 * user-data objects. Values go in through setters or direct writes to the public fields, and come
 * out through getters or toString. Nothing here validates, converts or derives anything, so a
 * getter returns what was last stored, or null if nothing was. Three public static strings form a
 * separate class-wide state, which setDATA(String) and getDATA act on.
 */
package com.quatevik.platform.util.json;

import com.quatevik.platform.util.FormFile;

public class AccountInfo {
    /**
     * Public, static and not final, so one value is shared by every instance and any code can
     * reassign it at run time. It starts as "data", and setDATA(String) or a direct write replaces
     * it for all readers; the instance field data below is unrelated.
     */
    public static String DATA = "data";
    /**
     * JSONDATA and JSONDATALIST are class-wide mutable strings like DATA, but have no accessors
     * here, so code reads or reassigns them directly through the class name.
     */
    public static String JSONDATA = "JSONDATA";
    public static String JSONDATALIST = "JSONDATALIST";

    /**
     * code and msg hold whatever text was stored, with no check on format or content; like the
     * other instance String fields they stay null until set.
     */
    public String code;
    public String msg;
    public String username;
    public String password;
    /**
     * Static reader of the shared DATA key; it touches no instance, so it never returns the
     * payload held in the data field, which getData returns.
     */
    public static String getDATA() {
        return DATA;
    }

    /**
     * The parameter hides the static field of the same name, so the assignment names the class
     * explicitly; a bare DATA = DATA would only assign the parameter to itself and leave the
     * shared key unchanged.
     */
    public static void setDATA(String DATA) {
        AccountInfo.DATA = DATA;
    }
    /**
     * Written by both setImageFile and setFile; whichever runs last decides the value that
     * getImageFile returns.
     */
    public FormFile imageFile;//this is form file
    public String verify;
    public String type;
    /**
     * Typed Object so any payload fits; getData hands it back as Object, and the caller must cast
     * to the type it stored, getting a ClassCastException on a mismatch.
     */
    public Object data;
    public String address;
    /**
     * token, uid and the openid fields are plain text; no method here checks, trims or links them
     * to each other.
     */
    public String token;
    public String uid;
    public String two_code_url;
    public String nickname;
    public String openid;
    public String reg_type;
    public String signature;
    public String qq_openid;
    public String wx_openid;
    public String sina_openid;
    public String user_pic;

    public void setTwo_code_url(String two_code_url) {
        this.two_code_url = two_code_url;
    }

    public String getTwo_code_url() {
        return two_code_url;
    }

    public String email;

    /**
     * Kept as text rather than a number, so a value such as "12.50" is stored and returned
     * unchanged and any arithmetic or comparison needs parsing by the caller; an empty or
     * non-numeric string is accepted too.
     */
    public String money;
    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getSignature() {
        return signature;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }


    /**
     * birthday, head_url and height are strings with no parsing, so their date and size formats
     * are whatever the producer wrote.
     */
    public String birthday;
    public String head_url;
    public String height;
    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }



    public void setHead_url(String head_url) {
        this.head_url = head_url;
    }

    public String getHead_url() {
        return head_url;
    }



    public void setHeight(String height) {
        this.height = height;
    }

    public String getHeight() {
        return height;
    }


    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    /**
     * other_uid is a separate field from uid; setting one never changes the other, and toString
     * prints both.
     */
    public String other_uid;

    public void setCard_front(String card_front) {
        this.card_front = card_front;
    }

    public String getCard_front() {
        return card_front;
    }
    public String card_front;

    public void setCard_reverse(String card_reverse) {
        this.card_reverse = card_reverse;
    }

    public String getCard_reverse() {
        return card_reverse;
    }

    public String card_reverse;


    /**
     * getQq_openid/setQq_openid and getQQ_openid/setQQ_openid further down read and write the same
     * qq_openid field, so a value set under one spelling is returned by the other.
     */
    public String getQq_openid() {
        return qq_openid;
    }

    public void setQq_openid(String qq_openid) {
        this.qq_openid = qq_openid;
    }

    public String business_license;

    public String getBusiness_license() {
        return business_license;
    }

    public void setBusiness_license(String business_license) {
        this.business_license = business_license;
    }

    /**
     * setData and the instance overload setDATA(Object) both assign data; for a String payload
     * setData is the one that reaches this field, because a String argument to setDATA binds to
     * the static overload instead.
     */
    public void setData(Object data) {
        this.data = data;
    }


    public void setImageFile(FormFile imageFile) {
        this.imageFile = imageFile;
    }

    public String business_license_reverse;

    public String getBusiness_license_reverse() {
        return business_license_reverse;
    }

    public void setBusiness_license_reverse(String business_license_reverse) {
        this.business_license_reverse = business_license_reverse;
    }

    public String introduction;

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getIntroduction() {
        return introduction;
    }


    public String realname;

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getRealname() {
        return realname;
    }

    public String gender;

    public String city;
    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getGender() {
        return gender;
    }

    /**
     * Instance overload that stores into data. Java overload resolution prefers the more specific
     * static setDATA(String) for a String argument, so setDATA("x") changes the class-wide DATA
     * key and leaves data as it was. Only non-String arguments, or a String cast to Object, reach
     * this method.
     */
    public void setDATA(Object code) {
        this.data = code;
    }

    public Object getData() {
        return data;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPassword() {
        return password;
    }

    /**
     * Same effect as setImageFile: both replace imageFile.
     */
    public void setFile(FormFile imageFile) {
        this.imageFile = imageFile;
    }

    public FormFile getImageFile() {
        return imageFile;
    }

    public void setVerify(String verify) {
        this.verify = verify;
    }

    public String getVerify() {
        return verify;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }


    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }


    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getReg_type() {
        return reg_type;
    }

    public void setReg_type(String reg_type) {
        this.reg_type = reg_type;
    }

    /**
     * Alias of getQq_openid over the same field, differing only in the capitalisation of the
     * accessor name.
     */
    public String getQQ_openid() {
        return qq_openid;
    }

    public void setQQ_openid(String qq_openid) {
        this.qq_openid = qq_openid;
    }

    public String getWx_openid() {
        return wx_openid;
    }

    public void setWx_openid(String wx_openid) {
        this.wx_openid = wx_openid;
    }


    public String getSina_openid() {
        return sina_openid;
    }

    public void setSina_openid(String sina_openid) {
        this.sina_openid = sina_openid;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String phone;






    /**
     * Counters such as zan_num, common_num and visit_num are strings; as text "10" sorts before
     * "9", so callers parse them before comparing or summing.
     */
    public String zan_num;

    public String getZan_num() {
        return zan_num;
    }

    public void setZan_num(String zan_num) {
        this.zan_num = zan_num;
    }

    public String work_price;

    public String getWork_price() {
        return work_price;
    }

    public void setWork_price(String work_price) {
        this.work_price = work_price;
    }

    public String work_picture;

    public String getWork_picture() {
        return work_picture;
    }

    public void setWork_picture(String work_picture) {
        this.work_picture = work_picture;
    }

    public String work_name;

    public String getWork_name() {
        return work_name;
    }

    public void setWork_name(String work_name) {
        this.work_name = work_name;
    }
    public String work_id;
    public String getWork_id() {
        return work_id;
    }


    public void setWork_id(String work_id) {
        this.work_id = work_id;
    }

    public String work_category;

    public String getWork_category() {
        return work_category;
    }

    public void setWork_category(String work_category) {
        this.work_category = work_category;
    }

    public String work_age;
    public String getWork_age() {
        return work_age;
    }

    public void setWork_age(String work_age) {
        this.work_age = work_age;
    }



    public String common_num;

    public String getCommon_num() {
        return common_num;
    }

    public void setCommon_num(String common_num) {
        this.common_num = common_num;
    }
    /**
     * is_collect holds a flag as text; no set of allowed values is enforced here, so any string,
     * including an empty one, is kept.
     */
    public String is_collect;
    public String getIs_collect() {
        return is_collect;
    }


    public void setIs_collect(String is_collect) {
        this.is_collect = is_collect;
    }

    public String update_time;
    public String getUpdate_time() {
        return update_time;
    }


    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }
    /**
     * account_type is independent of the similarly spelled accout_type further down. Each has its
     * own accessors, a value stored in one is not visible through the other, and toString prints
     * both.
     */
    public String account_type;

    public String getAccount_type() {
        return account_type;
    }

    public void setAccount_type(String account_type) {
        this.account_type = account_type;
    }


    public String visit_num;

    public String getVisit_num() {
        return visit_num;
    }

    public void setVisit_num(String visit_num) {
        this.visit_num = visit_num;
    }


    /**
     * Work height and width as text, stored without units or range checks.
     */
    public String work_hight;

    public String getWork_hight() {
        return work_hight;
    }

    public void setWork_hight(String work_hight) {
        this.work_hight = work_hight;
    }


    public String work_width;

    public String getWork_width() {
        return work_width;
    }

    public void setWork_width(String work_width) {
        this.work_width = work_width;
    }


    public String work_is_sell;

    public String getWork_is_sell() {
        return work_is_sell;
    }

    public void setWork_is_sell(String work_is_sell) {
        this.work_is_sell = work_is_sell;
    }

    public String author_name;

    public String getAuthor_name() {
        return author_name;
    }

    public void setAuthor_name(String author_name) {
        this.author_name = author_name;
    }

    public String article_id;

    public String getArticle_id() {
        return article_id;
    }

    public void setArticle_id(String article_id) {
        this.article_id = article_id;
    }


    public String article_pic;

    public String getArticle_pic() {
        return article_pic;
    }

    public void setArticle_pic(String article_pic) {
        this.article_pic = article_pic;
    }


    public String article_title;

    public String getArticle_title() {
        return article_title;
    }

    public void setArticle_title(String article_title) {
        this.article_title = article_title;
    }


    /**
     * article_title2 is a separate field from article_title; nothing here fills one from the
     * other.
     */
    public String article_title2;

    public String getArticle_title2() {
        return article_title2;
    }

    public void setArticle_title2(String article_title2) {
        this.article_title2 = article_title2;
    }

    public String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Holds a LineDate by reference; toString prints it through LineDate's own toString, which
     * lists its arrays.
     */
    public LineDate line_data;

    public LineDate getLine_data() {
        return line_data;
    }

    public void setLine_data(LineDate line_data) {
        this.line_data = line_data;
    }

    /**
     * Nested user-data objects, stored by reference and null until set; toString prints each
     * through its own toString.
     */
    public UserData2 user_data2;
    public UserData1 user_data1;


    public UserData1 getUser_data1() {
        return user_data1;
    }

    public void setUser_data1(UserData1 user_data1) {
        this.user_data1 = user_data1;
    }

     public UserData2 getUser_data2() {
        return user_data2;
    }

    public void setUser_data2(UserData2 user_data2) {
        this.user_data2 = user_data2;
    }


    /**
     * Separate from account_type: setAccout_type leaves getAccount_type unchanged.
     */
    public String accout_type;

     public String getAccout_type() {
        return accout_type;
    }


    public void setAccout_type(String accout_type) {
        this.accout_type = accout_type;
    }






    /**
     * domain, fans_count and product_count are free text; the counts are not parsed here.
     */
    public String domain;

     public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }


    public String fans_count;

    public String getFans_count() {
        return fans_count;
    }

    public void setFans_count(String fans_count) {
        this.fans_count = fans_count;
    }

    public String product_count;

    public String getProduct_count() {
        return product_count;
    }

    public void setProduct_count(String product_count) {
        this.product_count = product_count;
    }

    public String getUser_pic() {
        return user_pic;
    }

    public void setUser_pic(String user_pic) {
        this.user_pic = user_pic;
    }


    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getOther_uid() {
        return other_uid;
    }


    public void setOther_uid(String other_uid) {
        this.other_uid = other_uid;
    }

    /**
     * The only private instance field of this class, so outside code reaches it solely through
     * getIs_attention and setIs_attention; every other instance field can also be written
     * directly.
     */
    private String is_attention;

    public String getIs_attention() {
        return is_attention;
    }

    public void setIs_attention(String is_attention) {
        this.is_attention = is_attention;
    }


    /**
     * Builds a single line by concatenation. Text fields are wrapped in single quotes, while
     * imageFile, data and the three nested objects are printed through their own toString without
     * quotes. A null string appears as 'null', so a null uid and the text "null" both print as
     * uid='null'. The static keys are not part of the output.
     */
    @Override
    public String toString() {
        return "AccountInfo{" +
                "code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                ", username='" + username + '\'' +
                ", password='" + password + '\'' +
                ", imageFile=" + imageFile +
                ", verify='" + verify + '\'' +
                ", type='" + type + '\'' +
                ", data=" + data +
                ", address='" + address + '\'' +
                ", token='" + token + '\'' +
                ", birthday='" + birthday + '\'' +
                ", gender='" + gender + '\'' +
                ", head_url='" + head_url + '\'' +
                ", height='" + height + '\'' +
                ", uid='" + uid + '\'' +
                ", other_uid='" + other_uid + '\'' +
                ", card_front='" + card_front + '\'' +
                ", card_reverse='" + card_reverse + '\'' +
                ", business_license='" + business_license + '\'' +
                ", business_license_reverse='" + business_license_reverse + '\'' +
                ", introduction='" + introduction + '\'' +
                ", realname='" + realname + '\'' +
                ", city='" + city + '\'' +
                ", two_code_url='" + two_code_url + '\'' +
                ", nickname='" + nickname + '\'' +
                ", openid='" + openid + '\'' +
                ", reg_type='" + reg_type + '\'' +
                ", signature='" + signature + '\'' +
                ", qq_openid='" + qq_openid + '\'' +
                ", wx_openid='" + wx_openid + '\'' +
                ", sina_openid='" + sina_openid + '\'' +
                ", email='" + email + '\'' +
                ", phone='" + phone + '\'' +
                ", accout_type='" + accout_type + '\'' +
                ", domain='" + domain + '\'' +
                ", fans_count='" + fans_count + '\'' +
                ", product_count='" + product_count + '\'' +
                ", user_pic='" + user_pic + '\'' +
                ", money='" + money + '\'' +
                ", is_attention='" + is_attention + '\'' +
                ", account_type='" + account_type + '\'' +
                ", common_num='" + common_num + '\'' +
                ", is_collect='" + is_collect + '\'' +
                ", update_time='" + update_time + '\'' +
                ", author_name='" + author_name + '\'' +
                ", visit_num='" + visit_num + '\'' +
                ", work_age='" + work_age + '\'' +
                ", work_category='" + work_category + '\'' +
                ", work_hight='" + work_hight + '\'' +
                ", work_width='" + work_width + '\'' +
                ", work_is_sell='" + work_is_sell + '\'' +
                ", work_id='" + work_id + '\'' +
                ", work_name='" + work_name + '\'' +
                ", work_picture='" + work_picture + '\'' +
                ", work_price='" + work_price + '\'' +
                ", zan_num='" + zan_num + '\'' +
                ", article_id='" + article_id + '\'' +
                ", article_pic='" + article_pic + '\'' +
                ", article_title='" + article_title + '\'' +
                ", article_title2='" + article_title2 + '\'' +
                ", url='" + url + '\'' +
                ", line_data=" + line_data +
                ", user_data2=" + user_data2 +
                ", user_data1=" + user_data1 +
                '}';
    }



}
