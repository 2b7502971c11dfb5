/*
 * Builds the visitor menu and shows each entry only when the server's menu list includes its code.
 * initData wires every tile and the back button to onClick, then requests the workspace menus for
 * app code app-vis. Pull-to-refresh first hides every tile and group row with resetView and then
 * repeats that request. On success each tile's visibility comes from a code check, and the first
 * two group rows are then shown only if one of their tiles is visible, so the tile checks must
 * come before the row checks.
 */
package com.quanetia.biocloud.business.ui.work.visitor;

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
import com.quanetia.biocloud.business.ui.common.QrScanActivity;
import com.quanetia.biocloud.config.CommonConstants;
import com.quanetia.biocloud.http.CallServer;
import com.quanetia.biocloud.http.CustomHttpListener;
import com.quanetia.biocloud.http.HttpConfig;
import com.quanetia.biocloud.utils.Log;

import java.util.List;

public class VisitorMenuActivity extends BaseActivity {
    // 头部
    private ImageView ivBack;
    private SwipeRefreshLayout swipeRefreshLayout;
    //上
    private LinearLayout llVis1;//1
    private RelativeLayout rlInvite;
    private RelativeLayout rlHistory;
    private RelativeLayout rlUpComing;
    //中上
    private LinearLayout llVis2;//2
    private RelativeLayout rlLogbook;
    private RelativeLayout rlCheckIn;
    private RelativeLayout rlScanQr;
    //中下
    private LinearLayout llVis3;//3
    private RelativeLayout rlHealthSetting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_att_visitor_menu);
    }

    @Override
    public void initView(){
        ivBack = (ImageView) findViewById(R.id.iv_back);
        swipeRefreshLayout = findViewById(R.id.work_refresh_layout);
        // 上
        llVis1 = findViewById(R.id.ll_vis_1);
        rlInvite = findViewById(R.id.rl_invite);
        rlHistory = findViewById(R.id.rl_history);
        rlUpComing = findViewById(R.id.rl_up_coming);
        // 中上
        llVis2 = findViewById(R.id.ll_vis_2);
        rlLogbook = findViewById(R.id.rl_logbook);
        rlCheckIn = findViewById(R.id.rl_check_in);
        rlScanQr = findViewById(R.id.rl_scan_qr);
        // 中下
        llVis3 = findViewById(R.id.ll_vis_3);
        rlHealthSetting = findViewById(R.id.rl_health_setting);

        changeTitle(getResources().getString(R.string.menu_work_visitor));
    }

    @Override
    public void initData() {
        ivBack.setOnClickListener(this);
        rlInvite.setOnClickListener(this);
        rlHistory.setOnClickListener(this);
        rlUpComing.setOnClickListener(this);
        rlLogbook.setOnClickListener(this);
        rlCheckIn.setOnClickListener(this);
        rlScanQr.setOnClickListener(this);
        rlHealthSetting.setOnClickListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.text_green, R.color.text_999, R.color.black);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                resetView();
                httpPowers();
            }
        });

        httpPowers();
    }

    /**
     * Hides every row and tile before a refreshed request. After this, only views that the success
     * handler explicitly sets to VISIBLE appear again.
     */
    private void resetView(){
        llVis1.setVisibility(View.GONE);
        llVis2.setVisibility(View.GONE);
        llVis3.setVisibility(View.GONE);
        rlInvite.setVisibility(View.GONE);
        rlHistory.setVisibility(View.GONE);
        rlUpComing.setVisibility(View.GONE);
        rlLogbook.setVisibility(View.GONE);
        rlCheckIn.setVisibility(View.GONE);
        rlScanQr.setVisibility(View.GONE);
        rlHealthSetting.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            //上
            case R.id.rl_invite:
                //邀请/签入访客
                Bundle bundle = new Bundle();
                // rl_invite and rl_check_in both open InviteCheckInVisitorActivity and differ only
                // in the type extra they pass, 0 here and 1 below.
                bundle.putInt("type", 0);
                startBundleActivity(InviteCheckInVisitorActivity.class, bundle);
                break;
            case R.id.rl_history:
                //历史
                startActivity(HistoryActivity.class);
                break;
            case R.id.rl_up_coming:
                //即将到来
                startActivity(VisitorUpComingActivity.class);
                break;

            //中上
            case R.id.rl_logbook:
                startActivity(LogBookActivity.class);
                break;
            case R.id.rl_check_in:
                Bundle bundle2 = new Bundle();
                bundle2.putInt("type", 1);
                startBundleActivity(InviteCheckInVisitorActivity.class, bundle2);
                break;
            case R.id.rl_scan_qr:
                Bundle bundle3 = new Bundle();
                // The scanner receives a QrType extra of 3.
                bundle3.putInt("QrType", 3);
                startBundleActivity(QrScanActivity.class, bundle3);
                break;
            //中下
            case R.id.rl_health_setting:
                startActivity(HealthSettingActivity.class);
                break;

            default:
                break;
        }
    }

    public void httpPowers() {
        final String appCode = "app-vis";

        // The app code fills the %s, giving a URL that ends in /workspace/app-vis.
        String url = String.format(HttpConfig.getInstance().getCommonIP() + "/api/pfm/app/v2/applications/workspace/%s", appCode);

        Log.e("httpPowers", "url: " + url);

        mRequest = HttpConfig.noHttpRequest(url, CommonConstants.GET);

        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<AttPowerBean>(true, AttPowerBean.class) {
            @Override
            public void doWork(AttPowerBean object, String response) {
                // Refreshing stops first, whatever the list contains.
                swipeRefreshLayout.setRefreshing(false);
                // Each check below is an exact string match against this list, which is read with
                // no null check.
                List<String> mList = object.getPayload().getResults().getMenus();
                if (mList.contains("abiz030301")) {
                    //邀请/签入访客
                    rlInvite.setVisibility(View.VISIBLE);
                } else {
                    rlInvite.setVisibility(View.GONE);
                }
                if (mList.contains("abiz030302")) {
                    //历史
                    rlHistory.setVisibility(View.VISIBLE);
                } else {
                    rlHistory.setVisibility(View.GONE);
                }
                if (mList.contains("abiz030303")) {
                    //即将到来
                    rlUpComing.setVisibility(View.VISIBLE);
                } else {
                    rlUpComing.setVisibility(View.GONE);
                }
                // Row 1 is hidden only when all three of its tiles are hidden. For example, if
                // only abiz030302 is returned, the history tile is visible, so row 1 is shown.
                if (rlInvite.getVisibility() == View.GONE &&
                        rlHistory.getVisibility() == View.GONE &&
                        rlUpComing.getVisibility() == View.GONE) {
                    llVis1.setVisibility(View.GONE);
                } else {
                    llVis1.setVisibility(View.VISIBLE);
                }

                if (mList.contains("abiz030304")) {
                    //logbook
                    rlLogbook.setVisibility(View.VISIBLE);
                } else {
                    rlLogbook.setVisibility(View.GONE);
                }

                // This also checks rlCheckIn and rlScanQr, whose visibility this handler never
                // sets. They keep whatever state they had before, either from the layout or from
                // resetView after a refresh.
                if (rlLogbook.getVisibility() == View.GONE &&
                        rlCheckIn.getVisibility() == View.GONE &&
                        rlScanQr.getVisibility() == View.GONE) {
                    llVis2.setVisibility(View.GONE);
                } else {
                    llVis2.setVisibility(View.VISIBLE);
                }

                // Row 3 follows the health-setting code directly instead of checking its tile.
                if (mList.contains("abiz030307")) {
                    //健康设置
                    rlHealthSetting.setVisibility(View.VISIBLE);
                    llVis3.setVisibility(View.VISIBLE);
                } else {
                    llVis3.setVisibility(View.GONE);
                }
            }

            @Override
            public void doError(String errorCode, String msg) {
                // On an error only refreshing stops. Tiles keep their current visibility, which
                // after a refresh means everything stays hidden from resetView.
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                super.onFailed(what, response);
                swipeRefreshLayout.setRefreshing(false);
            }

        }, true, false);
    }
}
