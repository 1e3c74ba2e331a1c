/*
 * Groups one set of statistics: three text fields plus nested UserData1, UserData2 and LineDate
 * objects. Each is a public field and also has a getter and setter, so a write by either route
 * changes the same value.
 */
package com.quatevik.platform.util.json;

public class StatisticsData {
    public LineDate getLine_data() {
        return line_data;
    }

    public void setLine_data(LineDate line_data) {
        this.line_data = line_data;
    }

    /**
     * The accessor names keep the underscore, so under JavaBeans naming getVisit_count maps to the
     * property visit_count and getLine_data to line_data.
     */
    public String timed;
    public String visit_count;
    public String create_time;
    public UserData1 user_data1;

    public UserData2 getUser_data2() {
        return user_data2;
    }

    public void setUser_data2(UserData2 user_data2) {
        this.user_data2 = user_data2;
    }

    public LineDate line_data;

    public UserData1 getUser_data1() {
        return user_data1;
    }

    public void setUser_data1(UserData1 user_data1) {
        this.user_data1 = user_data1;
    }
    public UserData2 user_data2;



    public String getTimed() {
        return timed;
    }

    public void setTimed(String timed) {
        this.timed = timed;
    }

    public String getVisit_count() {
        return visit_count;
    }

    public void setVisit_count(String visit_count) {
        this.visit_count = visit_count;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    /**
     * Nested objects print through their own toString, so a set user_data2 expands to its eight
     * fields inline; an unset member prints as null.
     */
    @Override
    public String toString() {
        return "StatisticsData{" +
                "line_data=" + line_data +
                ", user_data2=" + user_data2 +
                ", user_data1=" + user_data1 +
                ", timed='" + timed + '\'' +
                ", visit_count='" + visit_count + '\'' +
                ", create_time='" + create_time + '\'' +
                '}';
    }
}
