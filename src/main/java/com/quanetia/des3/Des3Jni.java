/*
 * Loads the ZK3Des native library when the class is first initialised, and declares two native
 * functions.
 */
package com.quanetia.des3;

public class Des3Jni {
    static {
        System.loadLibrary("ZK3Des");
    }

    public static native int encryptDes(byte[] data, byte[] out, long loutlen, byte[] loutLen, int len, int rule);

    public static native int BluetoothGetSNStr(byte[] sn, int snLen, byte[] result, int resultLen);
}
