/*
 * Launch screen that decides where to go and shows adverts first when it can. It reads the saved
 * token to choose between the main screen and login, fetches the advert list from the stored
 * server, and passes any image URLs on. Every path, including errors, ends in open, which starts
 * the next screen and finishes this one.
 */
package com.quanetia.biocloud.business.ui.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.quanetia.biocloud.config.CommonConstants;
import com.quanetia.biocloud.http.CallServer;
import com.quanetia.biocloud.http.HttpConfig;
import com.quanetia.biocloud.http.HttpListener;
import com.quanetia.biocloud.utils.SpUtils;
import com.yanzhenjie.nohttp.rest.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The launcher: asks the user's server for the advert images and shows them in
 * SplashAdvertActivity, which then opens the main screen when a session is saved, else login.
 * With no server known yet, no images or a failed request, it opens that screen directly.
 */
public class SplashActivity extends Activity {

    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A saved, non-empty token counts as logged in; the token is not checked with the server
        // here.
        type = TextUtils.isEmpty(SpUtils.getString(this, "token", ""))
                ? CommonConstants.TYPE_LOGIN_NOT_YET : CommonConstants.TYPE_LOGIN_ALREADY;
        String commonIp = HttpConfig.getInstance().getCommonIP();
        // Before any server has been chosen there is nowhere to ask, so the adverts are skipped.
        if (TextUtils.isEmpty(commonIp)) {
            open(new String[0]);
            return;
        }
        CallServer.getRequestInstance().add(this, 0,
                HttpConfig.noHttpRequestLang(commonIp + HttpConfig.AD_PATH, CommonConstants.GET),
                new HttpListener<String>() {
                    @Override
                    public void onSucceed(int what, Response<String> response) {
                        // Stays empty unless the response code matches exactly, so any other code
                        // skips the adverts.
                        String[] urls = new String[0];
                        try {
                            JSONObject object = new JSONObject(response.get());
                            if ("00000000".equals(object.getString("code"))) {
                                JSONArray results = object.getJSONObject("payload").getJSONArray("results");
                                // Each result must have a "url"; one missing entry throws and
                                // drops the whole list in the catch below.
                                urls = new String[results.length()];
                                for (int i = 0; i < urls.length; i++) {
                                    urls[i] = results.getJSONObject(i).getString("url");
                                }
                            }
                        } catch (Exception e) {
                            // Any parse failure counts as no adverts, so the app still moves on.
                            urls = new String[0];
                        }
                        open(urls);
                    }

                    @Override
                    public void onFailed(int what, Response<String> response) {
                        // A failed request also moves on, so the app never stays on this screen.
                        open(new String[0]);
                    }
                }, true, false);
    }

    private void open(String[] urls) {
        Intent intent;
        // The type is passed on so that SplashAdvertActivity can make the same main-or-login
        // choice after the adverts.
        if (urls.length > 0) {
            intent = new Intent(this, SplashAdvertActivity.class);
            intent.putExtra("type", type);
            intent.putExtra("urls", urls);
        } else {
            intent = new Intent(this, type == CommonConstants.TYPE_LOGIN_ALREADY
                    ? MainContentActivity.class : LoginActivity.class);
        }
        startActivity(intent);
        // Finished so that back from the next screen does not return here.
        finish();
    }
}
