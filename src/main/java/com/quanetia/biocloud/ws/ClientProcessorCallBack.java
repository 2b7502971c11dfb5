package com.quanetia.biocloud.ws;

/**
 * @desc:   处理回调的类  处理回执消息的class
 */
public interface ClientProcessorCallBack {

    //the callback when the websocket connection is open
	void afterOpen(ClientMessageInteract client);
    //receive websocket message callback
    // 接收websocket后回调消息
	void afterReceiveMsg(WSBean WSBean, String funId);

    //the callback when lost connection
	void afterClose();

    //Callback when an error anomaly occurs
	void onError(String msg);
}
