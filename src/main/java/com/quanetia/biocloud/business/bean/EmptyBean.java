/*
 * Carries only a private code field, which has no accessors.
 */
package com.quanetia.biocloud.business.bean;

public class EmptyBean {

    private String code;
}
