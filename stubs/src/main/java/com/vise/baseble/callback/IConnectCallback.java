// Stand-in replacement for ViseBle (com.vise.baseble), written for this project; not the original library.
package com.vise.baseble.callback;

import com.vise.baseble.core.DeviceMirror;

/** Outcome of a connection; may be called on a Bluetooth binder thread. */
public interface IConnectCallback {
    /** Connected and services discovered. */
    void onConnectSuccess(DeviceMirror deviceMirror);

    void onConnectFailure();

    /** A working connection was lost (not called when the app disconnects itself). */
    void onDisconnect();
}
