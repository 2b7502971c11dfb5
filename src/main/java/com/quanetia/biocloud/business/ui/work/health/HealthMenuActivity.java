/*
 * Shows a health menu whose employee, visitor and settings rows stay hidden until a workspace
 * request returns the menu codes the user may see. On the first load and on each pull-to-refresh,
 * resetView hides every row, and then httpHealth fetches the list. Its success callback shows a
 * row only when that row's code is in the list. It shows a section container only while at least
 * one of its rows is visible. Tapping the employee or visitor row opens HealthStatisticsActivity
 * with a "healthType" int taken from the two constants, and the settings row opens
 * HealthPlagueSettingActivity.
 */
package com.quanetia.biocloud.business.ui.work.health;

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

import java.util.List;

public class HealthMenuActivity extends BaseActivity {

    /**
     * Stored under the "healthType" key when the employee row opens HealthStatisticsActivity; the
     * visitor row sends 2 instead.
     */
    public static final int HEALTH_STATISTIC_TYPE_EMPLOYEE = 1; //employee
    public static final int HEALTH_STATISTIC_TYPE_VISITOR = 2; //visitor
    private ImageView ivBack;
    private SwipeRefreshLayout refreshLayout;

    /**
     * Container for the employee and visitor rows; it is visible only while at least one of those
     * rows is visible.
     */
    private LinearLayout llHealth;
    private RelativeLayout rlHealthEmployee,rlHealthVisitor;
    /**
     * Container for the settings row, kept visible only while rlHealthSetting is visible.
     */
    private LinearLayout llHealthSetting;
    private RelativeLayout rlHealthSetting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_menu);
    }

    @Override
    public void initView() {
        // Assigns every view field; initData attaches listeners to these fields, so it must not
        // run before this method.
        ivBack = findViewById(R.id.iv_back);
        refreshLayout = findViewById(R.id.refresh_layout);
        llHealth = findViewById(R.id.ll_health);
        rlHealthEmployee = findViewById(R.id.rl_health_employee);
        rlHealthVisitor = findViewById(R.id.rl_health_visitor);

        llHealthSetting = findViewById(R.id.ll_health_setting);
        rlHealthSetting = findViewById(R.id.rl_health_setting);

        changeTitle("Health");
    }

    @Override
    public void initData() {
        // Every listener set here is this activity, so all taps go through onClick, which switches
        // on the view id.
        ivBack.setOnClickListener(HealthMenuActivity.this);
        refreshLayout.setColorSchemeResources(R.color.text_green, R.color.text_999, R.color.black);
        // A pull hides all rows before fetching again, so a row the server no longer lists
        // disappears, and if the request fails the rows stay hidden.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                resetView();
                httpHealth();
            }
        });
        rlHealthVisitor.setOnClickListener(HealthMenuActivity.this);
        rlHealthSetting.setOnClickListener(HealthMenuActivity.this);
        rlHealthEmployee.setOnClickListener(HealthMenuActivity.this);
        // The first load follows the same hide-then-fetch order as a refresh.
        resetView();
        httpHealth();
    }

    /**
     * Hides every row and both containers; only the success callback in httpHealth makes them
     * visible again.
     */
    private void resetView(){
        llHealth.setVisibility(View.GONE);
        llHealthSetting.setVisibility(View.GONE);
        rlHealthEmployee.setVisibility(View.GONE);
        rlHealthVisitor.setVisibility(View.GONE);
        rlHealthSetting.setVisibility(View.GONE);
    }

    private void httpHealth(){
        // Clears the refresh spinner straight away rather than waiting for the response; each
        // callback below clears it again.
        refreshLayout.setRefreshing(false);
        // Fills "app-heal" into the path with String.format, giving <common
        // IP>/api/pfm/app/v2/applications/workspace/app-heal as a GET.
        mRequest = HttpConfig.noHttpRequest(String.format(HttpConfig.getInstance().getCommonIP()+"/api/pfm/app/v2/applications/workspace/%s","app-heal"), CommonConstants.GET);
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<AttPowerBean>(true,AttPowerBean.class) {
            @Override
            public void doWork(AttPowerBean bean, String show_msg) {
                refreshLayout.setRefreshing(false);
                // The menu codes the server permits; each row below is shown only when its code
                // appears in this list.
                List<String> payloadList = bean.getPayload().getResults().getMenus();

                //employee
                if (payloadList.contains("abiz030601")) {
                    rlHealthEmployee.setVisibility(View.VISIBLE);
                } else {
                    rlHealthEmployee.setVisibility(View.GONE);
                }

                //visitor
                if (payloadList.contains("abiz030602")) {
                    rlHealthVisitor.setVisibility(View.VISIBLE);
                } else {
                    rlHealthVisitor.setVisibility(View.GONE);
                }

                // The container follows its two rows. For example, if only the visitor code is
                // present, the employee row is GONE, the visitor row is VISIBLE, and the container
                // is shown.
                if (rlHealthVisitor.getVisibility() == View.GONE && rlHealthEmployee.getVisibility() == View.GONE){
                    llHealth.setVisibility(View.GONE);
                }else {
                    llHealth.setVisibility(View.VISIBLE);
                }

                //setting
                if (payloadList.contains("abiz030603")){
                    rlHealthSetting.setVisibility(View.VISIBLE);
                } else {
                    rlHealthSetting.setVisibility(View.GONE);
                }
                // Same rule for the settings section, which has a single row.
                if (rlHealthSetting.getVisibility() == View.GONE ){
                    llHealthSetting.setVisibility(View.GONE);
                } else {
                    llHealthSetting.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                super.onFailed(what, response);
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void doError(String show_msg, String msg_en) {
                refreshLayout.setRefreshing(false);
            }
        }, true, false);
    }

    @Override
    public void onClick(View v) {
        // Handles only the four ids registered in initData; any other id falls through and nothing
        // happens.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_health_employee:
                // The two statistics rows open the same activity and differ only in the
                // "healthType" value: 1 for employees and 2 for visitors.
                Bundle bundleEmp = new Bundle();
                bundleEmp.putInt("healthType", HEALTH_STATISTIC_TYPE_EMPLOYEE);
                startBundleActivity(HealthStatisticsActivity.class, bundleEmp);
                break;
            case R.id.rl_health_visitor:
                Bundle bundleVisitor = new Bundle();
                bundleVisitor.putInt("healthType", HEALTH_STATISTIC_TYPE_VISITOR);
                startBundleActivity(HealthStatisticsActivity.class, bundleVisitor);
                break;
            case R.id.rl_health_setting:
                startActivity(HealthPlagueSettingActivity.class);
                break;
        }
    }

}
