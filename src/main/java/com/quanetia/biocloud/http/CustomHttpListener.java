/*
 * Receives raw string responses and turns JSON bodies into typed results or error callbacks.
 * onSucceed parses the body. When Gson mode is on and a "code" field is present, the code
 * "00000000" sends the body, deserialized into dataM, to doWork. Any other code goes to doError
 * and may show the server's message as a toast. onFinally runs after every onSucceed path with the
 * parsed object, while onFailed only logs and shows a toast.
 */
package com.quanetia.biocloud.http;

import com.google.gson.Gson;
import com.yanzhenjie.nohttp.rest.Response;
import com.quanetia.biocloud.R;
import com.quanetia.biocloud.application.BioCloudApplication;
import com.quanetia.biocloud.utils.Log;
import com.quanetia.biocloud.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class CustomHttpListener<T> implements HttpListener<String> {

    private static final String TAG = "HttpTagListener";

    private boolean isGson;
    private Class<T> dataM;


    /**
     * Defaults to true, and only the three-argument constructor can turn off the server-message
     * toast.
     */
    private boolean isErrorToast = true;

    public CustomHttpListener(boolean isGson, Class<T> dataM) {
        this.isGson = isGson;
        this.dataM = dataM;
    }

    public CustomHttpListener(boolean isGson, Class<T> dataM, boolean isErrorToast) {
        this.isGson = isGson;
        this.dataM = dataM;
        this.isErrorToast = isErrorToast;
    }

    /**
     * Set only when a body parses and handed to onFinally, which receives null if no body has
     * parsed yet.
     */
    private JSONObject object;

    @Override
    public void onSucceed(int what, Response<String> response) {
        Log.i(TAG, response.get());
        // The outer catch also takes the JSONException that getString throws for a missing "code"
        // or "message" key, and anything thrown by Gson or the subclass callbacks, so onFinally
        // still runs.
        try {
            try {
                object = new JSONObject(response.get());
            } catch (JSONException e) {
                Log.i(TAG, "onSucceed:JSONException = " + e);
                ToastUtil.showToast(BioCloudApplication.getInstance(), BioCloudApplication.getInstance().getResources().getString(R.string.tips_network_url_error));
            }
            // With no target class, even a valid body only produces the network-error toast, and
            // neither doWork nor doError is called.
            if (dataM == null) {
                ToastUtil.showToast(BioCloudApplication.getInstance(), BioCloudApplication.getInstance().getResources().getString(R.string.tip_network_error));
            } else if (isGson) {
                Gson gson = new Gson();
                // Android's getString throws rather than returning null, so in practice only the
                // null test on object leads to the else branch.
                if (object != null && object.getString("code") != null) {
                    String code = object.getString("code");
                    if (code.equals("00000000")) {
                        Log.i(TAG, "onSucceed:doWork() ");
                        // The entire body, not just one field of it, is mapped onto dataM.
                        doWork(gson.fromJson(object.toString(), dataM),code);
                    } else {
                        Log.i(TAG, "onSucceed:doError() ");
                        doError(code, object.getString("message"));
                        // doError has already run, and the listed codes only skip the toast. For
                        // example, "E0000002" calls doError and shows nothing, while "E9999999"
                        // with isErrorToast true also shows the message.
                        if (isErrorToast && !code.equals("E0000008")
                                && !code.equals("E0000002")
                                && !code.equals("E0000003")
                                && !code.equals("E0000001")
                                && !code.equals("E1300020")) {
                            ToastUtil.showToast(BioCloudApplication.getInstance(), object.getString("message")); //接口返回错误信息
                        }
                    }
                } else {
                    ToastUtil.showToast(BioCloudApplication.getInstance(), BioCloudApplication.getInstance().getResources().getString(R.string.tips_network_url_error));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            onFinally(object);
        }
    }

    @Override
    public void onFailed(int what, Response<String> response) {
        // Neither doError nor onFinally is called here, so subclasses get no callback for
        // transport failures.
        Log.e(TAG, "onFailed 请求失败：\n" + response.getException().toString());
        ToastUtil.showToast(BioCloudApplication.getInstance(), BioCloudApplication.getInstance().getResources().getString(R.string.tip_network_error));
    }

    public void onFinally(JSONObject object) {
        Log.i(TAG, "onFinally");
    }

    public abstract void doWork(T t, String code);

    public abstract void doError(String error,String msg);
}
