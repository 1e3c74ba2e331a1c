/*
 * One work category from the type list, with its label and value. Both fields are strings, so a
 * numeric value such as 1 arrives as text.
 */
package com.quatevik.platform.model.createworkinfo;

/**
 * 作品类别对应的JavaBean
 */
public class MyResponseTypeData {

    /**
     * code_desc : 国画
     * code_value : 1
     */
    public String code_desc;
    public String code_value;

    @Override
    public String toString() {
        return "MyResponseTypeData{" +
                "code_desc='" + code_desc + '\'' +
                ", code_value='" + code_value + '\'' +
                '}';
    }
}
