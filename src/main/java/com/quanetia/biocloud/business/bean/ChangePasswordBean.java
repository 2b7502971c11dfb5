/*
 * Pairs a boolean status flag with a name. Both are set at construction, replaceable through
 * setters, and read through isStatuesOk and getName.
 */
package com.quanetia.biocloud.business.bean;

public class ChangePasswordBean {
    boolean isStatuesOk;
    String name;

    public ChangePasswordBean(boolean isStatuesOk, String name) {
        this.isStatuesOk = isStatuesOk;
        this.name = name;
    }

    public boolean isStatuesOk() {
        return isStatuesOk;
    }

    public void setStatuesOk(boolean statuesOk) {
        isStatuesOk = statuesOk;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
