/*
 * Wraps one list of OrganizationTypeInfo behind a getter and setter; toString renders it through
 * List.toString and prints list=null when unset.
 */
package com.quatevik.platform.util.json;

import java.util.List;

public class OrganizationTypeData {
    private List<OrganizationTypeInfo> list;

    public List<OrganizationTypeInfo> getList() {
        return list;
    }

    public void setList(List<OrganizationTypeInfo> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "OrganizationTypeData{" +
                "list=" + list +
                '}';
    }
}
