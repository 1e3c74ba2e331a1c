/*
 * Describes one row of statistics with an int id and fifteen text fields: visit, common and zan
 * counts under several prefixes, plus create_time and the work, work_id and work_name fields.
 * Unlike StatisticsInfo, uid here is a String, so moving a uid between the two types needs a
 * conversion. All fields are private and are reached only through their accessors.
 */
package com.quatevik.platform.util.json;

public class StatisticsWorkAndAritcleInfo {


    public String getC_common() {
        return c_common;
    }

    public void setC_common(String c_common) {
        this.c_common = c_common;
    }

    /**
     * common_num and zan_num sit beside the prefixed c_, o_ and y_ values; no field here is
     * computed from the others.
     */
    public String getCommon_num() {
        return common_num;
    }

    public void setCommon_num(String common_num) {
        this.common_num = common_num;
    }

    public String getC_zan() {
        return c_zan;
    }

    public void setC_zan(String c_zan) {
        this.c_zan = c_zan;
    }

    /**
     * id is an int and is 0 until set; equals is not overridden, so two rows with the same id are
     * still different objects in a list or set.
     */
    public int getId() {

        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    private int id;
    private String c_common;
    private String common_num;
    private String c_zan;

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    private String create_time;

    public String getO_common() {
        return o_common;
    }

    public void setO_common(String o_common) {
        this.o_common = o_common;
    }

    public String getO_zan() {
        return o_zan;
    }

    public void setO_zan(String o_zan) {
        this.o_zan = o_zan;
    }

    /**
     * uid is text here, so a value such as "42" must be parsed before it can be compared with
     * StatisticsInfo's int uid.
     */
    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * today_visit_num and visit_num are stored separately; nothing in this class keeps the first
     * from exceeding the second.
     */
    public String getToday_visit_num() {
        return today_visit_num;
    }

    public void setToday_visit_num(String today_visit_num) {
        this.today_visit_num = today_visit_num;
    }

    public String getVisit_num() {
        return visit_num;
    }

    public void setVisit_num(String visit_num) {
        this.visit_num = visit_num;
    }

    public String getWork() {
        return work;
    }

    public void setWork(String work) {
        this.work = work;
    }

    public String getWork_id() {
        return work_id;
    }

    public void setWork_id(String work_id) {
        this.work_id = work_id;
    }

    public String getWork_name() {
        return work_name;
    }

    public void setWork_name(String work_name) {
        this.work_name = work_name;
    }

    public String getY_zan() {
        return y_zan;
    }

    public void setY_zan(String y_zan) {
        this.y_zan = y_zan;
    }

    public String getY_common() {
        return y_common;
    }

    public void setY_common(String y_common) {
        this.y_common = y_common;
    }

    public String getZan_num() {
        return zan_num;
    }

    public void setZan_num(String zan_num) {
        this.zan_num = zan_num;
    }

    private String o_common;
    private String o_zan;
    private String uid;
    private String today_visit_num;
    private String visit_num;
    private String work;
    private String work_id;
    private String work_name;
    private String y_zan;
    private String y_common;
    private String zan_num;

    /**
     * Covers every field except id, so two rows that differ only in id print the same text; an
     * unset String prints as 'null' inside quotes.
     */
    @Override
    public String toString() {
        return "StatisticsWorkAndAritcleInfo{" +
                "c_common='" + c_common + '\'' +
                ", c_zan='" + c_zan + '\'' +
                ", common_num='" + common_num + '\'' +
                ", create_time='" + create_time + '\'' +
                ", o_common='" + o_common + '\'' +
                ", o_zan='" + o_zan + '\'' +
                ", today_visit_num='" + today_visit_num + '\'' +
                ", uid='" + uid + '\'' +
                ", visit_num='" + visit_num + '\'' +
                ", work='" + work + '\'' +
                ", work_id='" + work_id + '\'' +
                ", work_name='" + work_name + '\'' +
                ", y_common='" + y_common + '\'' +
                ", y_zan='" + y_zan + '\'' +
                ", zan_num='" + zan_num + '\'' +
                '}';
    }
}
