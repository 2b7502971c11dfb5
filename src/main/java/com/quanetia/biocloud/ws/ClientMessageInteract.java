package com.quanetia.biocloud.ws;

import com.google.gson.Gson;
import com.quanetia.biocloud.utils.Log;

import java.net.URI;
import java.nio.channels.NotYetConnectedException;
import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.SSLContext;

import org.java_websocket.WebSocket;
import org.java_websocket.client.DefaultSSLWebSocketClientFactory;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.framing.Framedata;
import org.java_websocket.handshake.ServerHandshake;

/**
 * @desc:  the websocket message receive class..
 * 				processing class for receive message
 *         constructor and binding
 */
public class ClientMessageInteract extends WebSocketClient {

	// the Java debugging code needs to fill the TAG according to the 
	// specific class
	private static final String TAG = ClientMessageInteract.class.getSimpleName();

	// The function name corresponding to the message, stored on each send
	// and looked up when the reply arrives
	// the binding mid and function ID
	private Map<String, String> dispatchMidMap = new ConcurrentHashMap<>();

	// websocket Callback after receiving the message
	private ClientProcessorCallBack clientProcessorCallBack;

	// remove the funcId bound to the given mid
	public void removeMid(String mid) {
		// Needed for replies that are never removed automatically, such as finger enrollment, or
		// the entry stays for the whole connection.
		dispatchMidMap.remove(mid);
	}

	// save ClientProcessorCallBack object
	public void setClientProcessorCallBack(ClientProcessorCallBack clientProcessorCallBack) {
		this.clientProcessorCallBack = clientProcessorCallBack;
	}

	/**
	 * Constructor: the constructor used for ClientMessageInteract 
	 * Initialization
	 * 
	 * @param serverURI
	 */
	public ClientMessageInteract(URI serverURI) {
		super(serverURI);
		String ws_host = serverURI.toString();
		if (ws_host.contains("wss://")) {
			trustAllHosts(this);
		}
	}

	@Override
	public void onOpen(ServerHandshake serverHandshake) {
		Log.d(TAG, "onOpen：WebSocket connection is open");

		// notify the callback once the connection is open
		clientProcessorCallBack.afterOpen(ClientMessageInteract.this);
	}

	@Override
	public void onMessage(String json) {
		Log.d(TAG, "onMessage：WebSocket receive message " + json);

		// Convert returned JSON to WSBean
		WSBean WSBean = new Gson().fromJson(json, com.quanetia.biocloud.ws.WSBean.class);

		// find the function id bound to the message id, and pass both to the callback
		String funcId = dispatchMidMap.get(WSBean.getMid());
		// funcId is null when the mid was never sent from this client or was already removed.
		clientProcessorCallBack.afterReceiveMsg(WSBean, funcId);

		// finger enrollment keeps its function ID mapping, the others are removed
		if (!WSConstant.FUN_ID_ENROLL_FINGER.equals(funcId)) {
			dispatchMidMap.remove(WSBean.getMid());
		}
	}

	@Override
	public void onClose(int code, String s, boolean b) {
		Log.d(TAG, "onClose: WebSocket is close:" + s + "," + b);

		clientProcessorCallBack.afterClose();
	}

	@Override
	public void onError(Exception e) {
		Log.i(TAG, "onError: " + e.getMessage());

		clientProcessorCallBack.onError(e.getMessage());
	}

	/**
	 * Send a message
	 * 
	 * @param text
	 * @throws NotYetConnectedException
	 */
	@Override
	public void send(String text) throws NotYetConnectedException {
		// Parsing happens before sending, so text without mid or funcId throws WSException and is
		// never sent.
		Log.i(TAG, "发送的消息：" + text);

		// Insert the message id and function id into the map for query each time a message is received.
		WSBean bean = new Gson().fromJson(text, com.quanetia.biocloud.ws.WSBean.class);

		// put mid and funcid into dispatchMidMap to distinguish
		// the client for each send and receive operation
		dispatchMidMap.put(bean.getMid(), bean.getFuncId());

		super.send(text);

	}

	@Override
	public void onWebsocketPong(WebSocket conn, Framedata f) {
		super.onWebsocketPong(conn, f);
		Log.i(TAG, "onWebSocketPong:" + f.getOpcode());
	}

	/**
	 * @param client
	 *            void Sets up TLS for wss connections with the default
	 *            certificate validation
	 */
	static void trustAllHosts(ClientMessageInteract client) {
		try {
			// Passing null key and trust managers makes the context use the platform's default
			// certificate validation. Any setup failure is only printed, and the client keeps its
			// previous factory.
			SSLContext sc = SSLContext.getInstance("TLS");
			sc.init(null, null, new SecureRandom());
			client.setWebSocketFactory(new DefaultSSLWebSocketClientFactory(sc));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
