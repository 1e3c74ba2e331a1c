/*
 * Plain data holder for an organization type: category id and name as strings, plus an int id that
 * its accessors only store and return.
 */
package com.quatevik.platform.util.json;

/**
 * 机构类型
 */
public class OrganizationTypeInfo {

    private int id;//本地行号
    private String cat_id;
    private String cat_name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCat_id() {
        return cat_id;
    }

    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }

    public String getCat_name() {
        return cat_name;
    }

    public void setCat_name(String cat_name) {
        this.cat_name = cat_name;
    }
}
