/*
 * Runs one websocket session for fingerprint enrolment. Callers set the connection and employee
 * fields, then `init` connects. Once the socket opens, an auth request is sent. Each incoming
 * message is routed by its function id to a `@WsAPI` handler that was found by reflection. A
 * successful auth starts the heartbeat chain and sends the enrol request. Enrol progress and
 * failures are reported to the `FingerEnrollInterface`.
 */
package com.quanetia.biocloud.ws;

import com.quanetia.biocloud.utils.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class WSManager implements ClientProcessorCallBack {

    private static final String TAG = WSManager.class.getSimpleName();

    /**
     * Delay in milliseconds between a heartbeat reply and the next heartbeat send, so 20000 is 20
     * seconds.
     */
    private static final int SEND_HEARTBEAT_INTERVAL = 20000;

    private String deviceSn;

    /**
     * Set true in `afterOpen` and false in `afterClose`. `sendRegisterFinger` uses it to choose
     * between sending directly and calling `init`.
     */
    private boolean isConnect;

    private String wsUrl;
    private String userId;
    private String token;
    private String cmpId;

    private String employeeNo;
    private String isCover;

    /**
     * True from `init` until the first `afterOpen`. If the socket closes while this is still true,
     * it never opened, and enrolment is reported failed with -2.
     */
    private boolean isFirstTimeConnect = false;

    private static WSManager instance;

    private ClientMessageInteract messageClient;

    private FingerEnrollInterface fingerEnrollInterface;

    private Timer timer;

    /**
     * Static map from serviceId to handler, filled by `loadMethods`. A later put for the same id
     * replaces the earlier method.
     */
    private static final Map<String, Method> SID_MAPPER = new HashMap<>();

    private WSManager() {
    }

    public void setIsCover(String isCover) {
        this.isCover = isCover;
    }

    public void setEmployeeNo(String employeeNo) {
        this.employeeNo = employeeNo;
    }


    public void setDeviceSn(String deviceSn) {
        this.deviceSn = deviceSn;
    }

    /**
     * Creates the shared instance lazily, checking again under the class lock so two threads
     * cannot both construct one.
     */
    public static WSManager getInstance() {
        if (instance == null) {
            synchronized (WSManager.class) {
                if (instance == null) {
                    instance = new WSManager();
                }
            }

        }
        return instance;
    }

    public void setFingerEnrollInterface(FingerEnrollInterface fingerEnrollInterface) {
        this.fingerEnrollInterface = fingerEnrollInterface;
    }

    public void setWsUrl(String wsUrl) {
        this.wsUrl = wsUrl;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setCmpId(String cmpId) {
        this.cmpId = cmpId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * `connect` and the requests sent after auth read the URL, user, company, token, employee
     * number, device serial and cover flag. Set them before calling this.
     */
    public void init() {
        loadMethods();
        Log.i(TAG, "UpgradeManager is running");
        isFirstTimeConnect = true;
        connect(wsUrl);
    }

    private void loadMethods() {
        // `getDeclaredMethods` includes private methods such as `authSucceed`, so private handlers
        // are registered too. Inherited methods are not.
        Method[] methods = this.getClass().getDeclaredMethods();
        for (Method method : methods) {
            WsAPI wsAPI = method.getAnnotation(WsAPI.class);
            if (wsAPI != null) {
                SID_MAPPER.put(wsAPI.serviceId(), method);
            }
        }
    }

    @Override
    public void afterOpen(ClientMessageInteract clientMessageInteract) {
        Log.v(TAG, "afterOpen");
        isFirstTimeConnect = false;
        isConnect = true;
        // Authentication goes first. Its reply, with function id `sys.access.audit`, triggers
        // `authSucceed`.
        clientMessageInteract.send(WSMessage.authRequest(userId, cmpId, token));
    }

    @Override
    public void afterReceiveMsg(WSBean wsBean, String s) {
        // The function id is taken from `s`, replacing whatever the bean carried, and selects the
        // handler in `dispatchMessage`.
        wsBean.setFuncId(s);

        Log.i(TAG, "接受到的消息：" + s + "," + wsBean.toString());

        dispatchMessage(wsBean);
    }

    @Override
    public void afterClose() {
        Log.i(TAG, "afterClose");
        isConnect = false;
        // Stops any scheduled heartbeat once the connection has closed.
        cancelTimer();
        if (isFirstTimeConnect) {
            fingerEnrollInterface.fingerEnrollProgress(false, true, -2);
        }
    }

    private void reconnect() {
        try {
            Thread.sleep(1000 * 30);
            connect(wsUrl);
        } catch (InterruptedException e) {
            Log.i(TAG, "reconnect: InterruptedException ");
            reconnect();
            Log.e(TAG, Log.getStackTraceString(e));
        }
    }

    @Override
    public void onError(String s) {
        Log.i(TAG, "onError: " + s);
    }

    private void dispatchMessage(WSBean b) {
        // A message whose function id has no registered handler is ignored.
        Method method = SID_MAPPER.get(b.getFuncId());
        if (method != null) {
            try {
                method.invoke(this, b);
            } catch (InvocationTargetException e) {
                Log.e(TAG, Log.getStackTraceString(e));
                // An exception thrown inside a handler is logged and rethrown as a `WSException`
                // carrying the wrapper's message.
                throw new WSException(e.getMessage());
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    private void connect(String url) {
        try {
            Log.i(TAG, "connect start: " + url);
            // Any previous client is closed first, so each manager holds at most one connection.
            if (messageClient != null) {
                messageClient.close();
                messageClient = null;
            }
            URI uri = new URI(url);
            messageClient = new ClientMessageInteract(uri);
            messageClient.setClientProcessorCallBack(this);
            messageClient.connect();
            Log.i(TAG, "connect finish: ");
        } catch (Exception e) {
            Log.e(TAG, "connect exception fail：" + e);
            // A null or malformed URL would fail the same way again, so there is no retry. Other
            // failures wait 30 seconds and retry by recursion on the calling thread, with no
            // limit.
            if (url == null || e instanceof URISyntaxException) {
                return;
            }
            try {
                Thread.sleep(1000 * 30);
            } catch (InterruptedException interruptedException) {
                interruptedException.printStackTrace();
            }
            connect(url);
        }
    }


    @WsAPI(serviceId = "sys.access.audit")
    private void authSucceed(WSBean wsBean) {
        Log.i(TAG, "authSucceed: 授权成功");
        // First heartbeat. Its reply calls `heartBeatSuccess`, which keeps the chain going.
        messageClient.send(WSMessage.heartBeat());
        // The enrol request is sent right after auth, with the `no` parameter set to "1".
        messageClient.send(WSMessage.enrollFingerRequest(userId, cmpId, token, employeeNo, deviceSn, "1",isCover));
    }

    @WsAPI(serviceId = "pers.finger.enroll")
    private void enrollFingerResult(WSBean wsBean) {
        // A payload means a progress report. No payload means the reply to the request itself.
        if (wsBean.getPayload() != null) {
            int num = Integer.parseInt((String) wsBean.getPayloadResultKeyMap("num"));
            boolean isEnd;
            // `end` equal to 1 marks the last report, and any other number means more will follow.
            // Both `num` and `end` arrive as strings, and `parseInt` throws on non-numeric text.
            if (Integer.parseInt((String) wsBean.getPayloadResultKeyMap("end")) == 1) {
                isEnd = true;
            } else {
                isEnd = false;
            }

            // Code 00000000 means success. For example, `num` 2 with `end` 0 gives
            // `fingerEnrollProgress(true, false, 2)`. Any other code reports -1 in place of the
            // count.
            if (wsBean.getCode().equals("00000000")) {
                fingerEnrollInterface.fingerEnrollProgress(true, isEnd, num);
            } else {
                fingerEnrollInterface.fingerEnrollProgress(false, isEnd, -1);
                Log.i(TAG, "enrollFingerResult: 指纹登记失败" + wsBean.getCode());
            }
            // After the final report, the message id is passed to `removeMid` on the client.
            if (isEnd) {
                messageClient.removeMid(wsBean.getMid());
            }
        } else {
            if (wsBean.getCode().equals("00000000")) {
                Log.i(TAG, "enrollFingerResult: 请求登记指纹命令成功");
            } else if (!wsBean.getCode().equals("00000000")) {
                Log.i(TAG, "enrollFingerResult: 请求指纹登记失败" + wsBean.getCode());
                // A rejected request ends enrolment at once, reported as -3.
                fingerEnrollInterface.fingerEnrollProgress(false, true, -3);
                messageClient.removeMid(wsBean.getMid());
            }
        }
    }

    @WsAPI(serviceId = "heartbeat")
    public void heartBeatSuccess(WSBean wsBean) {
        Log.i(TAG, "heart beat success");
        // Each reply cancels the old timer and schedules one send 20 seconds later. Heartbeats
        // therefore continue only while replies keep arriving.
        cancelTimer();
        sendHeartBeat();
    }

    @WsAPI(serviceId = "pers.cancel.finger.enroll")
    public void cancelEnrollFP(WSBean b) {
        Log.i(TAG, "cancel Enroll FP success");
        Log.i(TAG, "cancelEnrollFP: " + b.getCode());
    }

    public void sendCancelEnrollFP() {
        messageClient.send(WSMessage.cancelFingerRequest(cmpId, deviceSn));
    }

    private void sendHeartBeat() {
        // A new `Timer` is made per heartbeat. `schedule` with a delay runs the task once.
        timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                messageClient.send(WSMessage.heartBeat());
            }
        };
        timer.schedule(timerTask, SEND_HEARTBEAT_INTERVAL);
    }

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public void sendRegisterFinger() {
        // When not connected, `init` reconnects, and `authSucceed` sends the enrol request after
        // auth.
        if (isConnect) {
            messageClient.send(WSMessage.enrollFingerRequest(userId, cmpId, token, employeeNo, deviceSn, "1",isCover));
        } else {
            init();
        }
    }

    /**
     * Closes and drops the client and stops the heartbeat. The static handler map and the set
     * fields are kept.
     */
    public void disconnect() {
        if (messageClient != null) {
            messageClient.close();
            messageClient = null;
        }
        cancelTimer();
    }

}
