/*
 * Shows the access-control work menu, whose four entry rows stay hidden until a permissions
 * request returns the menu IDs the user may see. initView binds the views, and initData wires
 * clicks and pull-to-refresh, then hides everything and calls httpPowers. Every refresh runs the
 * same hide-then-fetch pair. The menu ID list in the response drives updateMenuVisibility, which
 * shows each row whose ID is present and then shows each group container only if at least one of
 * its rows is visible. Tapping a visible row opens that row's screen.
 */
package com.quanetia.biocloud.business.ui.work.access;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.yanzhenjie.nohttp.rest.Response;
import com.quanetia.biocloud.R;
import com.quanetia.biocloud.business.bean.AttPowerBean;
import com.quanetia.biocloud.business.ui.base.BaseActivity;
import com.quanetia.biocloud.config.CommonConstants;
import com.quanetia.biocloud.http.CallServer;
import com.quanetia.biocloud.http.CustomHttpListener;
import com.quanetia.biocloud.http.HttpConfig;
import com.quanetia.biocloud.utils.Log;

import java.util.List;

public class AccessControlMenuActivity extends BaseActivity {

    private ImageView ivBack;
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * llAcc1 wraps only the remote unlock row, and llAcc2 wraps the access level, reports and
     * alert rows. Their visibility is always derived from those rows, never read from the response
     * directly.
     */
    private LinearLayout llAcc1;
    private LinearLayout llAcc2;
    private RelativeLayout rlAccRemote;
    private RelativeLayout rlAccessLevel;
    private RelativeLayout rlReports;
    private RelativeLayout rlAlertSetting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_acc_menu);
    }

    @Override
    public void initView() {
        ivBack = findViewById(R.id.iv_back);
        swipeRefreshLayout = findViewById(R.id.work_refresh_layout);

        llAcc1 = findViewById(R.id.ll_acc_1);
        llAcc2 = findViewById(R.id.ll_acc_2);
        rlAccRemote = findViewById(R.id.rl_acc_remote);
        rlAccessLevel = findViewById(R.id.rl_access_level);
        rlReports = findViewById(R.id.rl_reports);
        rlAlertSetting = findViewById(R.id.rl_alert_setting);

        changeTitle(getResources().getString(R.string.menu_work_access));
    }

    @Override
    public void initData() {
        // Rows get listeners even while hidden, so they only become reachable once
        // updateMenuVisibility shows them.
        ivBack.setOnClickListener(this);

        rlAccRemote.setOnClickListener(this);
        rlAccessLevel.setOnClickListener(this);
        rlReports.setOnClickListener(this);
        rlAlertSetting.setOnClickListener(this);

        swipeRefreshLayout.setColorSchemeResources(R.color.text_green, R.color.text_999, R.color.black);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Hiding first means a menu from an earlier response is not left on screen when
                // the new request fails, because the error callbacks only stop the spinner.
                resetView();
                httpPowers();
            }
        });

        resetView();
        httpPowers();
    }

    /**
     * Puts every row and both groups into GONE, so nothing is shown before a permissions response
     * arrives.
     */
    private void resetView() {
        llAcc1.setVisibility(View.GONE);
        llAcc2.setVisibility(View.GONE);
        rlAccRemote.setVisibility(View.GONE);
        rlAccessLevel.setVisibility(View.GONE);
        rlReports.setVisibility(View.GONE);
        rlAlertSetting.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_acc_remote:
                startActivity(RemoteUnlockActivity.class);
                break;
            case R.id.rl_access_level:
                startActivity(AccessLevelsActivity.class);
                break;
            case R.id.rl_reports:
                startActivity(AccessReportsLatestActivity.class);
                break;
            case R.id.rl_alert_setting:
                startActivity(AlertSettingsActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * 获取权限
     */
    public void httpPowers() {
        // The %s is filled with "app-acc", giving the common IP plus
        // "/api/pfm/app/v2/applications/workspace/app-acc".
        String url = String.format(HttpConfig.getInstance().getCommonIP() + "/api/pfm/app/v2/applications/workspace/%s", "app-acc");
        Log.e("httpPowers", "url: " + url);

        mRequest = HttpConfig.noHttpRequest(url, CommonConstants.GET);
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<AttPowerBean>(true, AttPowerBean.class) {
            @Override
            public void doWork(AttPowerBean tBean, String strResult) {
                // All three outcomes (success, doError and onFailed) stop the refresh spinner, so
                // a pull-to-refresh never stays spinning after the request ends.
                swipeRefreshLayout.setRefreshing(false);

                // Payload and results are dereferenced directly. Only a null or empty menus list
                // is tolerated further on.
                List<String> menus = tBean.getPayload().getResults().getMenus();
                updateMenuVisibility(menus);
            }

            @Override
            public void doError(String code, String strResult) {
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                super.onFailed(what, response);
                swipeRefreshLayout.setRefreshing(false);
            }
        }, true, false);
    }

    /**
     * 更新各菜单的显示状态
     *
     * @param menus 权限菜单ID列表
     */
    private void updateMenuVisibility(List<String> menus) {
        // A null or empty list returns early and leaves everything hidden, as resetView left it.
        // For example, a response with menus [] shows no rows at all.
        if (null == menus || menus.isEmpty()) {
            return;
        }

        if (menus.contains("abiz030201")) {
            rlAccRemote.setVisibility(View.VISIBLE);
        } else {
            rlAccRemote.setVisibility(View.GONE);
        }
        // llAcc1 holds only the remote row, so it simply mirrors that row's visibility.
        if (rlAccRemote.getVisibility() == View.VISIBLE) {
            llAcc1.setVisibility(View.VISIBLE);
        } else {
            llAcc1.setVisibility(View.GONE);
        }

        if (menus.contains("abiz030202")) {
            rlAccessLevel.setVisibility(View.VISIBLE);
        } else {
            rlAccessLevel.setVisibility(View.GONE);
        }
        if (menus.contains("abiz030203")) {
            rlReports.setVisibility(View.VISIBLE);
        } else {
            rlReports.setVisibility(View.GONE);
        }
        if (menus.contains("abiz030204")) {
            rlAlertSetting.setVisibility(View.VISIBLE);
        } else {
            rlAlertSetting.setVisibility(View.GONE);
        }

        // llAcc2 is shown when any of its three rows is visible. For example, menus ["abiz030203"]
        // shows only the reports row, so llAcc2 is visible and llAcc1 stays hidden.
        if (rlAccessLevel.getVisibility() == View.VISIBLE || rlReports.getVisibility() == View.VISIBLE || rlAlertSetting.getVisibility() == View.VISIBLE) {
            llAcc2.setVisibility(View.VISIBLE);
        } else {
            llAcc2.setVisibility(View.GONE);
        }
    }
}
