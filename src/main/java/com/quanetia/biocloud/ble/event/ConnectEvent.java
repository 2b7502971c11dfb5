/*
 * A mutable IEvent payload that reports a connection outcome: whether it succeeded, whether the
 * link dropped, and the DeviceMirror involved. Each setter returns this, so an event can be built
 * in one chained expression. Nothing keeps the two flags consistent with each other.
 */
package com.quanetia.biocloud.ble.event;

import com.vise.baseble.core.DeviceMirror;
import com.vise.xsnow.event.IEvent;

public class ConnectEvent implements IEvent {
    private boolean isSuccess;
    private boolean isDisconnected;
    private DeviceMirror deviceMirror;

    public boolean isSuccess() {
        return isSuccess;
    }

    public ConnectEvent setSuccess(boolean success) {
        isSuccess = success;
        return this;
    }

    public boolean isDisconnected() {
        return isDisconnected;
    }

    public ConnectEvent setDisconnected(boolean disconnected) {
        isDisconnected = disconnected;
        return this;
    }

    public DeviceMirror getDeviceMirror() {
        return deviceMirror;
    }

    public ConnectEvent setDeviceMirror(DeviceMirror deviceMirror) {
        this.deviceMirror = deviceMirror;
        return this;
    }
}
