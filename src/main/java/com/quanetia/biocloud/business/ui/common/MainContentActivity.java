package com.quanetia.biocloud.business.ui.common;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.quanetia.biocloud.R;
import com.quanetia.biocloud.business.bean.MessageEvent;
import com.quanetia.biocloud.business.ui.base.BaseActivity;
import com.quanetia.biocloud.business.ui.contact.ContactFragment;
import com.quanetia.biocloud.business.ui.home.HomeFragment;
import com.quanetia.biocloud.business.ui.me.MeFragment;
import com.quanetia.biocloud.business.ui.message.MessageFragment;
import com.quanetia.biocloud.business.ui.work.WorkFragment;
import com.quanetia.biocloud.config.CommonConstants;
import com.quanetia.biocloud.config.EventCode;
import com.quanetia.biocloud.http.CallServer;
import com.quanetia.biocloud.http.HttpConfig;
import com.quanetia.biocloud.http.HttpListener;
import com.quanetia.biocloud.utils.Log;
import com.quanetia.biocloud.utils.SpUtils;
import com.yanzhenjie.nohttp.rest.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The main screen: a bottom bar of the tabs Home, Work, Contacts, Messages and Me, each showing its
 * fragment above the bar. Back goes first to the shown fragment when it handles back itself.
 */
public class MainContentActivity extends BaseActivity {

    private final int[] tabIds = {R.id.tv_tab_home, R.id.tv_tab_work, R.id.tv_tab_contact,
            R.id.tv_tab_message, R.id.tv_tab_me};
    private final Fragment[] fragments = new Fragment[tabIds.length];
    private int current = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_content);
    }

    @Override
    public void initView() {
        for (int id : tabIds) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void initData() {
        selectTab(0);
    }

    /**
     * The fragment of a tab.
     */
    private Fragment newFragment(int index) {
        switch (index) {
            case 0:
                return new HomeFragment();
            case 1:
                return new WorkFragment();
            case 2:
                return new ContactFragment();
            case 3:
                return new MessageFragment();
            case 4:
                return new MeFragment();
            default:
                return null;
        }
    }

    private void selectTab(int index) {
        if (fragments[index] == null) {
            // A tab restored with a recreated screen is found by its tag, not added again.
            fragments[index] = getSupportFragmentManager().findFragmentByTag(String.valueOf(index));
        }
        if (fragments[index] == null) {
            fragments[index] = newFragment(index);
        }
        Fragment fragment = fragments[index];
        if (fragment == null || index == current) return;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment shown : getSupportFragmentManager().getFragments()) {
            if (shown != fragment) transaction.hide(shown);
        }
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.fl_main_content, fragment, String.valueOf(index));
        }
        transaction.commitAllowingStateLoss();
        current = index;
        for (int i = 0; i < tabIds.length; i++) {
            findViewById(tabIds[i]).setSelected(i == index);
        }
        httpUnreadNumber();
    }

    @Override
    public void onClick(View view) {
        for (int i = 0; i < tabIds.length; i++) {
            if (view.getId() == tabIds[i]) selectTab(i);
        }
    }

    /**
     * Asks for the unread notices and requests and tells the shown tab their counts.
     */
    private void httpUnreadNumber() {
        String url = HttpConfig.getInstance().getCommonIP() + String.format(HttpConfig.MESSAGE_NUMBER_PATH,
                SpUtils.getString(this, "employeeId", ""));
        CallServer.getRequestInstance().add(this, 0, HttpConfig.noHttpRequest(url, CommonConstants.GET),
                new HttpListener<String>() {
                    @Override
                    public void onSucceed(int what, Response<String> response) {
                        try {
                            JSONObject results = new JSONObject(response.get()).getJSONObject("payload").getJSONObject("results");
                            EventBus.getDefault().post(new MessageEvent<>(EventCode.EVENT_NOTIFICATION,
                                    results.getString("noticeNumber"), results.getString("requestNumber")));
                        } catch (JSONException e) {
                            Log.e("MainContentActivity", "httpUnreadNumber: " + e);
                        }
                    }

                    @Override
                    public void onFailed(int what, Response<String> response) {
                    }
                }, true, false);
    }

    @Override
    public void onEventMessageMain(MessageEvent<String> msgEvent) {
        if (msgEvent.getCode() == EventCode.EVENT_UPDATE_MESSAGE_COUNT) httpUnreadNumber();
    }

    @Override
    public void onBackPressed() {
        if (current >= 0 && fragments[current] instanceof OnBackListener) {
            ((OnBackListener) fragments[current]).onBackPressed();
        } else {
            super.onBackPressed();
        }
    }
}
