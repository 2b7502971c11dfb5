/*
 * Callback that receives a response string plus separate success and failure flags.
 */
package com.quanetia.biocloud.ble.inter;

public interface ResponseInterface {

    void responseResult(String response, boolean resultSuccess, boolean resultFail);

}
