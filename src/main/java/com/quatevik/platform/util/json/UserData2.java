/*
 * Holds eight text values, the common and zan entries under the c_, o_, y_ and total_ prefixes,
 * each behind a getter and setter; StatisticsData nests one as user_data2.
 */
package com.quatevik.platform.util.json;

public class UserData2 {
    private String c_common;
    private String c_zan;
    private String o_common;
    private String o_zan;
    /**
     * The totals are stored, not derived: nothing here adds up the prefixed values, so if a caller
     * sets c_common to "3" and o_common to "4", total_common stays whatever was last assigned to
     * it.
     */
    private String total_common;
    private String total_zan;
    private String y_common;
    private String y_zan;

    public String getC_zan() {
        return c_zan;
    }

    public void setC_zan(String c_zan) {
        this.c_zan = c_zan;
    }

    public String getC_common() {
        return c_common;
    }

    public void setC_common(String c_common) {
        this.c_common = c_common;
    }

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

    public String getTotal_common() {
        return total_common;
    }

    public void setTotal_common(String total_common) {
        this.total_common = total_common;
    }

    public String getTotal_zan() {
        return total_zan;
    }

    public void setTotal_zan(String total_zan) {
        this.total_zan = total_zan;
    }

    public String getY_common() {
        return y_common;
    }

    public void setY_common(String y_common) {
        this.y_common = y_common;
    }

    public String getY_zan() {
        return y_zan;
    }

    public void setY_zan(String y_zan) {
        this.y_zan = y_zan;
    }

    /**
     * Output follows field declaration order, not the order the accessors are written in; unset
     * values print as 'null' in quotes.
     */
    @Override
    public String toString() {
        return "UserData2{" +
                "c_common='" + c_common + '\'' +
                ", c_zan='" + c_zan + '\'' +
                ", o_common='" + o_common + '\'' +
                ", o_zan='" + o_zan + '\'' +
                ", total_common='" + total_common + '\'' +
                ", total_zan='" + total_zan + '\'' +
                ", y_common='" + y_common + '\'' +
                ", y_zan='" + y_zan + '\'' +
                '}';
    }
}
