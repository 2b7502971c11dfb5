package com.quanetia.biocloud.business.bean;

/**
 * Event posted on EventBus. The code tells receivers what happened; data, data2 and otherInfo
 * carry optional values whose meaning depends on the code.
 */
public class MessageEvent<T> {

    private int code;
    private T data;
    private T data2;
    private int otherInfo;

    public MessageEvent(int code) {
        this.code = code;
    }

    public MessageEvent(int code, T data) {
        this.code = code;
        this.data = data;
    }

    public MessageEvent(int code, T data, T data2) {
        this.code = code;
        this.data = data;
        this.data2 = data2;
    }

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public T getData2() {
        return data2;
    }

    public int getOtherInfo() {
        return otherInfo;
    }

    public void setOtherInfo(int otherInfo) {
        this.otherInfo = otherInfo;
    }
}
