/*
 * An unchecked exception for WebSocket message errors, built from a message or a cause.
 */
package com.quanetia.biocloud.ws;

/**
 * @desc: websocket exception
 */
public class WSException extends RuntimeException {
    public WSException(String s) {
            super(s);
    }

    public WSException(Exception e) {
        super(e);
    }
}
