/*
 * Builds the JSON text sent over the websocket. Each request is a `WSBean` with a function id and
 * a message id, filled with auth fields or payload parameters and serialised with Gson. The
 * function ids match the serviceIds on the `WSManager` handlers that process the replies.
 */
package com.quanetia.biocloud.ws;

import com.google.gson.Gson;

class WSMessage {

    private static final String TAG = WSMessage.class.getSimpleName();

    private static WSBean buildHead(String funcId) {
        WSBean message = new WSBean();
        message.setFuncId(funcId);
        // The message id is the decimal text of a random double, so ids are unique only with high
        // probability.
        message.setMid(String.valueOf(Math.random()));
        return message;
    }


    static String authRequest(String userId, String cmpId, String token) {
        WSBean params = buildHead("sys.access.audit");
        params.setCmpId(cmpId);
        params.setUsr(userId);
        params.setToken(token);
        return new Gson().toJson(params);
    }

    public static String enrollFingerRequest(String userId, String cmpId, String token,String employeeNo,String deviceSn,String no,String isCover) {
        WSBean params = buildHead("pers.finger.enroll");
        params.setPayloadParam("employeeNo", employeeNo);
        params.setPayloadParam("sn", deviceSn);
        params.setPayloadParam("no", no);
        params.setPayloadParam("isCover", isCover);
        params.setCmpId(cmpId);
        params.setUsr(userId);
        params.setToken(token);
        return new Gson().toJson(params);
    }

    public static String cancelFingerRequest(String cmpId,String deviceSn){
        WSBean params = buildHead("pers.cancel.finger.enroll");
        // Only the device serial and company id are set. No user or token is added.
        params.setPayloadParam("sn", deviceSn);
        params.setCmpId(cmpId);
        return new Gson().toJson(params);
    }

    static String heartBeat() {
        WSBean params = buildHead("heartbeat");
        return new Gson().toJson(params);
    }
}
