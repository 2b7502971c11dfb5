/* Stand-in for the device maker's native library ZK3Des (com.quanetia.des3.Des3Jni), which cannot be had. */
/*
 * A plain stand-in: it decrypts nothing. BluetoothGetSNStr hands back the first resultLen bytes of
 * the advertised block as they are, which is how the Bluetooth device stand-in
 * (stubs/device/src/stubdevice/BleDevice.java) advertises its serial and clock. Only the method the
 * app calls is here. Built by the Maven build with gcc into target/native/libZK3Des.so.
 */
#include <jni.h>

/* 0 on success; -1 when an array is missing or shorter than the length given for it. */
JNIEXPORT jint JNICALL Java_com_quanetia_des3_Des3Jni_BluetoothGetSNStr(JNIEnv *env, jclass cls,
        jbyteArray sn, jint snLen, jbyteArray result, jint resultLen)
{
    jbyte *in;
    (void) cls;
    if (sn == NULL || result == NULL || snLen < resultLen || resultLen < 0
            || (*env)->GetArrayLength(env, sn) < snLen || (*env)->GetArrayLength(env, result) < resultLen) {
        return -1;
    }
    in = (*env)->GetByteArrayElements(env, sn, NULL);
    if (in == NULL) {
        return -1;
    }
    (*env)->SetByteArrayRegion(env, result, 0, resultLen, in);
    (*env)->ReleaseByteArrayElements(env, sn, in, JNI_ABORT);
    return 0;
}
