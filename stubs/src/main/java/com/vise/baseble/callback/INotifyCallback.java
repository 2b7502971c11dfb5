// Stand-in replacement for ViseBle (com.vise.baseble), written for this project; not the original library.
package com.vise.baseble.callback;

/** Receives the values the device notifies; may be called on a Bluetooth binder thread. */
public interface INotifyCallback {
    void onNotify(byte[] data);
}
