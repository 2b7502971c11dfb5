package com.quanetia.biocloud.business.bean;

/**
 * The answer to a door command (remote open, rename): only its code is read, by
 * CustomHttpListener.
 */
public class RemoteOpenResultBean {

    private String code;
    private String message;
}
