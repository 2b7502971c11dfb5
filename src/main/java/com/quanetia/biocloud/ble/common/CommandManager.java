/*
 * Sends Bluetooth commands to one device and waits for their text replies. Each send method writes
 * a MessageManager-built command through BleManager, then starts a polling thread tagged with a
 * type code. Incoming bytes reach the shared buffer through setData. Each polling thread checks
 * that buffer once a second against the reply Constant.TypeResponse gives for its type and reports
 * the outcome to the ResponseInterface listener. A generation counter lets a timed-out thread
 * leave the buffer alone once a newer command has started.
 */
package com.quanetia.biocloud.ble.common;

import com.vise.baseble.model.BluetoothLeDevice;
import com.vise.xsnow.event.BusManager;
import com.quanetia.biocloud.ble.inter.ResponseInterface;
import com.quanetia.biocloud.ble.protocol.Constant;
import com.quanetia.biocloud.ble.protocol.MessageManager;
import com.quanetia.biocloud.utils.HexUtils;
import com.quanetia.biocloud.utils.Log;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 蓝牙指令管理--用于发送并检测反馈
 */
public class CommandManager {

    /**
     * Number of one-second polls before a command counts as failed, giving a timeout of about 20
     * seconds.
     */
    private static final int MAX_WAIT_TIME = 20;

    /**
     * 当前类的Tag
     */
    private static final String TAG = CommandManager.getInstance().toString();
    /**
     * 当前类的实例
     */
    private static CommandManager instance;

    /**
     * 反馈监听
     */
    private ResponseInterface responseInterface;

    /**
     * 蓝牙连接器
     */
    private BluetoothLeDevice bleDevice;

    /**
     * Reply bytes received so far, shared by every polling thread; volatile so each thread reads
     * the latest array reference written under the lock.
     */
    private volatile byte[] data = new byte[]{};

    //当前指令序号
    private final AtomicInteger generation = new AtomicInteger();

    /**
     * Combines the buffered bytes with the new ones, so a reply split over several notifications
     * is compared as a whole. Nothing is dropped until a match, a clear or a timeout.
     */
    public synchronized void setData(byte[] data) {
        this.data = HexUtils.byteMergerAll(this.data, data);
    }

    public synchronized void clear() {
        this.data = new byte[]{};
    }

    /**
     * Resets the buffer only when gen is still the latest generation. For example, if command 3
     * times out after command 4 was sent, generation is 4, so command 4's partial reply is kept.
     */
    private synchronized void clearIfCurrent(int gen) {
        if (gen == generation.get()) {
            this.data = new byte[]{};
        }
    }

    public void setResponseInterface(ResponseInterface responseInterface) {
        this.responseInterface = responseInterface;
    }

    public void setBleDevice(BluetoothLeDevice bleDevice) {
        this.bleDevice = bleDevice;
    }

    /**
     * Registering here means the bus registration happens once, when the single instance is built.
     */
    private CommandManager() {
        BusManager.getBus().register(this);
    }

    /**
     * Double-checked lazy creation, locked on BleManager.class. The static TAG initializer also
     * calls this, so the instance is built as soon as the class is initialised.
     */
    public static CommandManager getInstance() {
        if (instance == null) {
            synchronized (BleManager.class) {
                if (instance == null) {
                    instance = new CommandManager();
                }
            }
        }
        return instance;
    }

    /**
     * 发送连接成功通知
     */
    public void sendConnectOkCmd() {
        BleManager.getInstance().write(bleDevice, MessageManager.connectDeviceResult());
        // The type code chooses which expected reply the polling thread waits for.
        startReadResponseThread("1");
    }

    /**
     * 同步设备时间指令
     *
     * @param time 时间
     */
    public void sendTimeSync(String time) {
        byte[] cmd = MessageManager.setATTDeviceTime(time);
        // If MessageManager returns an empty command, nothing is written, and no polling thread or
        // timeout callback follows.
        if (cmd.length == 0) return;
        BleManager.getInstance().write(bleDevice, cmd);
        startReadResponseThread("2");
    }

    /**
     * 获取考勤机绑定情况
     */
    public void getBindStatus() {
        BleManager.getInstance().write(bleDevice, MessageManager.getBindStatus());
        // Type "10" is the only type with two accepted replies, handled separately in the polling
        // loop.
        startReadResponseThread("10");
    }

    /**
     * 更新考勤机绑定信息至绑定状态
     */
    public void sendUpdateBindStatus() {
        BleManager.getInstance().write(bleDevice, MessageManager.updateBindStatus());
        startReadResponseThread("11");
    }

    /**
     * 请求wifi列表
     */
    public void requestWifiListCmd(){
        BleManager.getInstance().write(bleDevice, MessageManager.requestATTDeviceWifiInfo());
        startReadResponseThread("4");
    }

    /**
     * 设置wifi
     * @param ssid 所选ssid
     * @param pwd  wifi密码
     * @param type 类型
     */
    public void setWifiCmd(String ssid,String pwd,String type){
        BleManager.getInstance().write(bleDevice,
                MessageManager.setATTDeviceWifi(ssid, pwd, type));
        startReadResponseThread("5");
    }

    /**
     * 断开发送通知
     */
    public void sendDisconnectCmd() {
        BleManager.getInstance().write(bleDevice, MessageManager.disconnectDevice());
        startReadResponseThread("6");
    }

    /*********
     * 开启子线程---不断读去接口数据 ,最大等待次数20次
     */
    private void startReadResponseThread(final String type) {
        // data is shared by every polling thread; each thread keeps its own count.
        final int gen = generation.incrementAndGet();

        // Each command gets its own thread named after its type. Several threads may poll the same
        // buffer at once, so one command's reply can satisfy another or be cleared by it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                //记录次数
                int waitTimes = 0;
                // At most 20 passes run. Each pass without a match sleeps one second and
                // increments waitTimes, so with no reply the counter reaches 20 after about 20
                // seconds and the timeout branch ends the thread.
                while (waitTimes < MAX_WAIT_TIME) {
                    Log.i(TAG, "startReadResponseThread:waitTimes= " + waitTimes);

                    if (data != null && data.length > 0) {

                        // Bytes are decoded with the platform default charset and trimmed. The
                        // whole buffer must therefore match, so leftover bytes from an earlier
                        // reply make the comparison fail until the buffer is cleared.
                        String resultStr = new String(data).trim();

                        Log.i(TAG, "startReadResponseThread type = " + type);
                        Log.i(TAG, "startReadResponseThread need result =" + Constant.TypeResponse.getResponse(type));
                        Log.i(TAG, "startReadResponseThread reality result = " + resultStr);
                        if (type.equals("10")) {
                            // The expected reply reports success with the third argument false,
                            // while RESP=BIND-NORMAL; reports success with true, letting the
                            // listener tell the two bind states apart.
                            if (resultStr.equals(Constant.TypeResponse.getResponse(type))) {
                                //反馈成功
                                Log.i(TAG, "run: result=" + resultStr);
                                waitTimes = 0;
                                // This clear ignores the generation, so any bytes buffered for a
                                // newer command are discarded too.
                                clear();
                                // The listener is called on this background thread, not on the
                                // thread that sent the command.
                                responseInterface.responseResult(type, true, false);
                                break;
                            }
                            if (resultStr.equals("RESP=BIND-NORMAL;")){
                                Log.i(TAG, "run: result=" + resultStr);
                                waitTimes = 0;
                                clear();
                                responseInterface.responseResult(type, true, true);
                                break;
                            }
                            if (waitTimes == MAX_WAIT_TIME) {
                                data = new byte[]{};
                                break;
                            }
                            try {
                                //等待1秒
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            waitTimes++;

                        } else {
                            // Every type other than "10" succeeds only on an exact match with its
                            // expected reply.
                            if (resultStr.equals(Constant.TypeResponse.getResponse(type))) {
                                //反馈成功
                                Log.i(TAG, "run: result=" + resultStr);
                                waitTimes = 0;
                                clear();
                                responseInterface.responseResult(type, true, true);
                                break;
                            }
                            if (waitTimes == MAX_WAIT_TIME) {
                                data = new byte[]{};
                                break;
                            }
                            try {
                                //等待1秒
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            waitTimes++;
                        }

                    } else {
                        // With an empty buffer, the thread just waits one second and counts one
                        // poll.
                        try {
                            //等待1秒
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        waitTimes++;
                    }

                    //反馈失败
                    if (waitTimes == MAX_WAIT_TIME) {
                        // On timeout the listener gets success = false, and the buffer is reset
                        // unless a newer command has started.
                        responseInterface.responseResult(type, false, true);
                        // The generation check keeps a late timeout from erasing a reply that a
                        // newer command is still collecting.
                        clearIfCurrent(gen);
                        waitTimes = 0;
                        break;
                    }
                }
            }
        }, "startReadResponseThread" + type).start();
    }
}
