package com.quanetia.biocloud.business.bean;

/**
 * One name and value row of a profile list (MyProfileListAdapter).
 */
public class MyProfilebean {

    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
