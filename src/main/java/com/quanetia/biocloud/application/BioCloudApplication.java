/*
 * Sets up the process-wide application singleton. On start it stores itself, configures NoHttp
 * with a global interceptor, installs the grid image loader, applies the saved language and starts
 * Flurry. The interceptor copies each request's body and sends the request. It then reads the
 * response's "code" field. For some codes it gets a new token through getRefreshToken or
 * httpLogin, resets the headers and body, and resends once; if no token is obtained it opens the
 * login screen. getRefreshToken and httpLogin make blocking NoHttp calls and write the token and
 * user fields into SpUtils storage, which the retry paths then read back.
 */
package com.quanetia.biocloud.application;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import androidx.multidex.MultiDexApplication;

import com.flurry.android.FlurryAgent;
import com.google.gson.Gson;
import com.lzy.ninegrid.NineGridView;
import com.yanzhenjie.nohttp.InitializationConfig;
import com.yanzhenjie.nohttp.Logger;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.rest.Interceptor;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestHandler;
import com.yanzhenjie.nohttp.rest.Response;
import com.quanetia.biocloud.business.bean.TokenRefreshBean;
import com.quanetia.biocloud.business.bean.UserInfoBean;
import com.quanetia.biocloud.business.parameters.LoginParam;
import com.quanetia.biocloud.business.parameters.TokenRefreshParam;
import com.quanetia.biocloud.business.ui.common.LoginActivity;
import com.quanetia.biocloud.config.CommonConstants;
import com.quanetia.biocloud.http.HttpConfig;
import com.quanetia.biocloud.utils.DateFormatUtils;
import com.quanetia.biocloud.utils.Log;
import com.quanetia.biocloud.utils.SpUtils;
import com.quanetia.biocloud.utils.uuid.DeviceUuidFactory;
import com.quanetia.biocloud.widget.GlideImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class BioCloudApplication extends MultiDexApplication {

    /**
     * TAG is not read by the shown code; all log lines use the literal "HttpTag" instead.
     */
    private final static String TAG = BioCloudApplication.class.getSimpleName();
    private static BioCloudApplication bioCloudApplication;

    /**
     * Maps a request URL to a saved copy of that request's content type and decoded body. An entry
     * is added whenever the interceptor reads a body and is removed only on the default
     * response-code branch, so two requests to the same URL share one key and the later one
     * overwrites the earlier.
     */
    private final Map<String, NoHttpRequestBean> cacheRequestMap = new ConcurrentHashMap<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // Only the first instance is kept. changeAppLanguage and the interceptor reach SpUtils
        // through getInstance(), so this must be set before the calls below.
        if (bioCloudApplication == null) {
            bioCloudApplication = this;
        }
        // NoHttp is initialised first so the interceptor is installed before anything can send a
        // request.
        initNoHttp();
        NineGridView.setImageLoader(new GlideImageLoader());
        // 处理语言切换
        changeAppLanguage(getInstance());
        DateFormatUtils.init(this);
        initFlurry();

    }

    private void initFlurry() {
        // Flurry logging is turned on here whatever BuildConfig.DEBUG or ENABLE_LOG hold.
        new FlurryAgent.Builder()
                .withLogEnabled(true)
                .build(this, "YOUR_FLURRY_API_KEY");
    }

    /**
     * Returns null until onCreate has run.
     */
    public static BioCloudApplication getInstance() {
        return bioCloudApplication;
    }

    /**
     * Reads the saved "language_local" code from the application's storage, defaulting to "en". It
     * builds a Locale from that code and writes it into the given context's resource
     * configuration. For example, a stored "fr" makes later string lookups through mContext's
     * Resources resolve French resources.
     */
    public static void changeAppLanguage(Context mContext) {
        String localLanguage = (String) SpUtils.getData(getInstance(), "language_local", "en");
        Locale locale = new Locale(localLanguage);
        Resources resources = mContext.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, dm);
    }

    private void initNoHttp() {
        // Sets 60 000 ms connect and read timeouts and one automatic retry for every NoHttp
        // request.
        InitializationConfig build = InitializationConfig.newBuilder(this)
                .connectionTimeout(60 * 1000) // 全局连接超时时间，单位毫秒。
                .readTimeout(60 * 1000)       // 全局服务器响应超时时间，单位毫秒。
                .retry(1)                 // 重试1次。
                .interceptor(new Interceptor() {
                    @Override
                    public <T> Response<T> intercept(RequestHandler handler, Request<T> request) {
                        String jsonBody = null;
                        NoHttpRequestBean requestBean = null;
                        Log.i("HttpTag", "intercept: cacheRequestMap.size =" + cacheRequestMap.size());
                        // The custom body is a stream, and reading it uses it up. It is therefore
                        // copied into memory and decoded as UTF-8, so the same text can be put
                        // back for the first send and again for any resend.
                        if (request.getDefineRequestBody() != null) {
                            InputStream inputStream = request.getDefineRequestBody();
                            ByteArrayOutputStream cloneInputStream = cloneInputStream(inputStream);
                            if (cloneInputStream != null) {
                                try {
                                    jsonBody = new String(cloneInputStream.toByteArray(), "utf-8");
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            }
                            Log.i("HttpTag", "intercept: getDefineRequestBody =" + jsonBody);

                            Log.i("HttpTag", "intercept: 不为空啊");
                            // Only a body that was read and decoded gets cached. When no body
                            // exists, requestBean stays null and the retry paths resend without
                            // restoring one.
                            if (jsonBody != null) {
                                NoHttpRequestBean noHttpRequestBean = new NoHttpRequestBean();
                                noHttpRequestBean.setContentType(request.getContentType());
                                noHttpRequestBean.setBody(jsonBody);
                                cacheRequestMap.put(request.url(), noHttpRequestBean);
                                requestBean = noHttpRequestBean;
                            }
                        } else {
                            Log.i("HttpTag", "intercept: 是为空啊");
                        }
                        // Puts the decoded text back on the request, because cloneInputStream has
                        // read the original stream to its end.
                        if (jsonBody != null) {
                            request.setDefineRequestBodyForJson(jsonBody);
                        }
                        Response<T> response = handler.handle(request);
                        String code = "";
                        JSONObject object = null;
                        // A null response body, unparseable JSON or a missing "code" key all end
                        // with the original response being returned. The last case throws from
                        // getString and is caught by the outer catch-all.
                        try {
                            try {
                                if (response.get() != null) {
                                    object = new JSONObject(response.get().toString());
                                }
                            } catch (JSONException e) {
                                Log.i("HttpTag", "onSucceed:JSONException = " + e);
                                return response;
                            }
                            if (object == null) {
                                return response;
                            }
                            code = object.getString("code");
                            switch (code) {
                                // Calls getRefreshToken synchronously. If it returns a non-empty
                                // token, that token goes into the Authorization header, the
                                // time-zone header and the cached body are restored, and the
                                // request is sent one more time. The second response is returned
                                // without being inspected, so a retry can never loop. If no token
                                // comes back, the login screen opens and the first response is
                                // returned.
                                case "E0000008":
                                    // 刷新token后重新发送请求
                                    String refreshToken = getRefreshToken();
                                    if (!TextUtils.isEmpty(refreshToken)) {
                                        Log.i("HttpTag", "intercept:E0000008  request.url()=" + request.url());
                                        NoHttpRequestBean noHttpRequestBean = requestBean;
                                        // The "tz" header carries the device's default zone ID,
                                        // for example "Asia/Tokyo".
                                        request.setHeader("tz", TimeZone.getDefault().getID());
                                        request.setHeader("Authorization", "Bearer " + refreshToken);
                                        if (noHttpRequestBean != null) {
                                            request.setContentType(noHttpRequestBean.getContentType());
                                            request.setDefineRequestBodyForJson(noHttpRequestBean.getBody());
                                        }
                                        return handler.handle(request);
                                    } else {
                                        startLoginActivity();
                                    }
                                    break;
                                // For these three codes the app logs in again with the stored
                                // credentials. On success it rebuilds the lang, tz and
                                // Authorization headers from the newly stored values and resends
                                // once. httpLogin also returns false when the server hands back
                                // the same token, so that case opens the login screen as well.
                                case "E0000002":
                                case "E0000003":
                                case "E0000001":
                                    Log.i("HttpTag", "intercept:url= " + request.url() + ",code=" + object.getString("code"));
                                    if (httpLogin()) {
                                        String lang_json = SpUtils.getString(getInstance(), "language_param", "en_US");
                                        request.setHeader("lang", lang_json);
                                        request.setHeader("tz", TimeZone.getDefault().getID());
                                        request.setHeader("Authorization", "Bearer " + SpUtils.getString(getInstance(), "token", ""));
                                        NoHttpRequestBean noHttpRequestBean = requestBean;
                                        if (noHttpRequestBean != null) {
                                            request.setContentType(noHttpRequestBean.getContentType());
                                            request.setDefineRequestBodyForJson(noHttpRequestBean.getBody());
                                        }
                                        return handler.handle(request);
                                    } else {
                                        startLoginActivity();
                                    }
                                    break;
                                default:
                                    // Any other code drops the cached entry for this URL.
                                    cacheRequestMap.remove(request.url());
                                    break;
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return response;
                    }
                }) // 设置全局拦截器。
                .build();
        NoHttp.initialize(build);
        Logger.setDebug(false); // 关闭NoHttp调试模式。
        Logger.setTag("HttpTag"); // 设置NoHttp打印Log的TAG。
    }

    /**
     * Posts the stored token and userId to the refresh endpoint and blocks until the response
     * arrives. Code "00000000" returns the token from the response and stores it only if it is
     * non-empty. "E1300020", or a failed transport, falls back to httpLogin and returns the stored
     * token if that login succeeds. Any other code returns null, which the interceptor treats as a
     * failure.
     */
    public String getRefreshToken() {
        String url = HttpConfig.getInstance().getCommonIP() + "/api/sso/app/v1/token/refresh";
        Log.i("HttpTag", "httpRefreshToken: url=" + url);
        String token;
        String userId;
        token = SpUtils.getString(this, "token", "");

        userId = SpUtils.getString(this, "userId", "");
        Request<String> request = HttpConfig.noHttpRequest(url, CommonConstants.POST);
        TokenRefreshParam param = new TokenRefreshParam();
        TokenRefreshParam.PayloadBean payloadBean = new TokenRefreshParam.PayloadBean();
        payloadBean.setParams(new TokenRefreshParam.PayloadBean.ParamsBean(token, userId));
        param.setPayload(payloadBean);

        String json = new Gson().toJson(param);
        request.setDefineRequestBodyForJson(json);
        // 开始请求, 提供Request对象，同步返回Response；这里是String的请求对象，所以返回也是String
        Response<String> excuse = NoHttp.startRequestSync(request);
        String jsonString = excuse.get();
        String accToken = null;
        if (excuse.isSucceed()) {
            // Parse errors are not caught in this method. When it is called from the interceptor,
            // they land in that catch-all and the original response is returned.
            TokenRefreshBean tokenRefreshBean = new Gson().fromJson(jsonString, TokenRefreshBean.class);

            Log.i("HttpTag", "getRefreshToken: code=" + tokenRefreshBean.getCode());
            switch (tokenRefreshBean.getCode()) {
                case "00000000":
                    accToken = tokenRefreshBean.getToken();
                    if (!TextUtils.isEmpty(accToken)) {
                        SpUtils.putData(bioCloudApplication, "token", accToken);
                    }
                    break;
                case "E1300020":
                    if (httpLogin()) {
                        accToken = SpUtils.getString(bioCloudApplication, "token", "");
                    }
                    break;
                default:
                    break;
            }
        } else {
            if (httpLogin()) {
                accToken = SpUtils.getString(bioCloudApplication, "token", "");
            }
        }
        return accToken;
    }

    /*
     * 自动登录
     * */
    private boolean httpLogin() {

        // The old token is read before the request so it can be compared with the token the server
        // returns.
        String oldTonkn = SpUtils.getString(getInstance(), "token", "");
        String email = SpUtils.getString(getInstance(), "login_email", "");
        String passwd = SpUtils.getString(getInstance(), "login_password", "");
        if (TextUtils.isEmpty(email)) {
            return false;
        }
        if (TextUtils.isEmpty(passwd)) {
            return false;
        }

        String url = HttpConfig.getInstance().getCommonIP() + "/api/sso/app/v1/login";
        Log.i("HttpTag", "httpLogin: " + url);
        Request<String> request = HttpConfig.noHttpRequestLang(url, CommonConstants.POST);
        LoginParam loginParam = new LoginParam();
        loginParam.setUsr(email);
        loginParam.setPwd(passwd);
        LoginParam.PayloadBean payloadBean = new LoginParam.PayloadBean();
        // The device UUID is sent in the payload params next to the credentials.
        DeviceUuidFactory deviceUuidFactory = new DeviceUuidFactory(this);
        String id = deviceUuidFactory.getUuid().toString();
        Log.e("HttpTag", "uuid: " + id);
        payloadBean.setParams(new LoginParam.PayloadBean.ParamsBean(id));
        loginParam.setPayload(payloadBean);

        String json = new Gson().toJson(loginParam);
        request.setDefineRequestBodyForJson(json);
        // 开始请求, 提供Request对象，同步返回Response；这里是String的请求对象，所以返回也是String
        Response<String> excuse = NoHttp.startRequestSync(request);

        if (excuse.isSucceed()) {
            String response = excuse.get();
            try {
                UserInfoBean userInfoBean = new Gson().fromJson(response, UserInfoBean.class);
                Log.i("HttpTag", "httpLogin:(userInfoBean.getCode() = " + userInfoBean.getCode());
                if ("00000000".equals(userInfoBean.getCode())) {
                    UserInfoBean.PayloadBean.ResultsBean results = userInfoBean.getPayload().getResults();
                    // 表示当前token 和上次token是一致的不进行更新
                    if (userInfoBean.getToken().equals(oldTonkn)) {
                        return false;
                    }
                    // The credentials are written back unchanged together with the fresh token and
                    // profile fields. Later automatic logins read them from the same keys.
                    SpUtils.putData(getInstance(), "token", userInfoBean.getToken());
                    SpUtils.putData(getInstance(), "userId", results.getUserId());
                    SpUtils.putData(getInstance(), "zoinId", results.getZoneId());
                    SpUtils.putData(getInstance(), "employeeId", results.getEmployeeId());
                    SpUtils.putData(getInstance(), "userHead", results.getAvatar());
                    SpUtils.putData(getInstance(), "formattedName", results.getFormattedName());
                    SpUtils.putData(getInstance(), "login_country", userInfoBean.getPayload().getResults().getCountry());
                    SpUtils.putData(getInstance(), "login_email", email);
                    SpUtils.putData(getInstance(), "login_password", passwd);
                    SpUtils.putData(getInstance(), "role", results.getRole());
                    return true;
                } else {
                    return false;
                }
            } catch (Exception e) {
                Log.e("HttpTag", "httpLogin:Exception ");
                return false;
            }


        } else {
            return false;
        }

    }

    /**
     * 打开登录页
     */
    private void startLoginActivity() {
        // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the Application
        // context, not from an Activity.
        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Copies the stream into memory in 1024-byte chunks until read returns -1. For example, a
     * 2500-byte body is read as 1024, 1024 and 452 bytes. It returns null on an IOException, which
     * leaves the interceptor's jsonBody null. The source stream is left at its end and is not
     * closed here.
     */
    private static ByteArrayOutputStream cloneInputStream(InputStream inputStream) {
        ByteArrayOutputStream cloneInputStream = null;
        try {
            cloneInputStream = new ByteArrayOutputStream();
            byte[] buff = new byte[1024];
            int rc;
            // The test is > -1 because read returns -1 only at the end of the stream. A count of 0
            // simply adds nothing to the copy.
            while ((rc = inputStream.read(buff)) > -1) {
                cloneInputStream.write(buff, 0, rc);
            }

            // flush has no effect on a ByteArrayOutputStream; toByteArray already sees every byte
            // written.
            cloneInputStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return cloneInputStream;
    }
}
