/*
 * Shows the attendance menu, with each entry visible only if the server's permission list for the
 * attendance workspace includes its menu code. httpPowers runs on start and on every
 * pull-to-refresh. Before a refresh, resetView hides every entry and group, and the response then
 * turns back on the ones allowed. The first two group containers are shown when at least one of
 * their entries is visible, so each group check must come after its entries are set.
 */
package com.quanetia.biocloud.business.ui.work.attendance;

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

/**
 * Description:attendance的入口页面
 */
public class AttendanceMenuActivity extends BaseActivity {

    private ImageView ivBack;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Group containers; each is hidden when none of its entries is allowed.
     */
    private LinearLayout llAtt1, llAtt2, llAtt3;//我的考勤 申请与审批 团队
    private RelativeLayout rlTimeSheet, rlMyStats, rlMyRequest, rlMyApproval, rlTeamStatistics, rlMyTeam;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_att_menu);
    }

    @Override
    public void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        llAtt1 = (LinearLayout) findViewById(R.id.ll_att_1);
        llAtt2 = (LinearLayout) findViewById(R.id.ll_att_2);
        llAtt3 = (LinearLayout) findViewById(R.id.ll_att_3);
        rlTimeSheet = (RelativeLayout) findViewById(R.id.rl_time_sheet);
        rlMyStats = (RelativeLayout) findViewById(R.id.rl_my_stats);
        rlMyRequest = (RelativeLayout) findViewById(R.id.rl_my_request);
        rlMyApproval = (RelativeLayout) findViewById(R.id.rl_my_approval);
        rlTeamStatistics = (RelativeLayout) findViewById(R.id.rl_team_statistics);
        rlMyTeam = (RelativeLayout) findViewById(R.id.rl_my_team);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.work_refresh_layout);

        changeTitle(getResources().getString(R.string.menu_work_attendance));
    }

    @Override
    public void initData() {
        ivBack.setOnClickListener(this);
        rlTimeSheet.setOnClickListener(this);
        rlMyStats.setOnClickListener(this);
        rlMyRequest.setOnClickListener(this);
        rlMyApproval.setOnClickListener(this);
        rlTeamStatistics.setOnClickListener(this);
        rlMyTeam.setOnClickListener(this);

        swipeRefreshLayout.setColorSchemeResources(R.color.text_green, R.color.text_999, R.color.black);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Hiding everything first makes entries dropped from the permission list
                // disappear; if the request then fails, all stay hidden until a later success.
                resetView();
                httpPowers();
            }
        });
        httpPowers();
    }

    private void resetView() {
        llAtt1.setVisibility(View.GONE);
        llAtt2.setVisibility(View.GONE);
        llAtt3.setVisibility(View.GONE);
        rlTimeSheet.setVisibility(View.GONE);
        rlMyStats.setVisibility(View.GONE);
        rlMyRequest.setVisibility(View.GONE);
        rlMyApproval.setVisibility(View.GONE);
        rlTeamStatistics.setVisibility(View.GONE);
        rlMyTeam.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_time_sheet:
                startActivity(TimeSheetActivity.class);
                break;
            case R.id.rl_my_stats:
                startActivity(MyStatsActivity.class);
                break;
            case R.id.rl_my_request:
                startActivity(MyRequestActivity.class);
                break;
            case R.id.rl_my_approval:
                startActivity(ApprovalsActivity.class);
                break;
            case R.id.rl_team_statistics:
                startActivity(TeamStatisticActivity.class);
                break;
            case R.id.rl_my_team:
                startActivity(MyTeamActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * 获取权限接口
     */
    public void httpPowers() {
        // Asks for the menu codes granted in the workspace whose id is app-att.
        String url = String.format(HttpConfig.getInstance().getCommonIP() + "/api/pfm/app/v2/applications/workspace/%s", "app-att");
        Log.e("httpPowers", "url: " + url);
        mRequest = HttpConfig.noHttpRequest(url, CommonConstants.GET);
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<AttPowerBean>(true, AttPowerBean.class) {
            @Override
            public void doWork(AttPowerBean bean, String json) {
                swipeRefreshLayout.setRefreshing(false);
                // menus holds the granted menu codes; each entry below is set visible or gone by a
                // contains check, so an absent code hides its entry.
                List<String> menus = bean.getPayload().getResults().getMenus();
                //考勤-我的考勤-时间汇总
                if (!menus.contains("abiz030101")) {
                    rlTimeSheet.setVisibility(View.GONE);
                } else {
                    rlTimeSheet.setVisibility(View.VISIBLE);
                }
                //考勤-我的考勤-我的流水
                if (!menus.contains("abiz030102")) {
                    rlMyStats.setVisibility(View.GONE);
                } else {
                    rlMyStats.setVisibility(View.VISIBLE);
                }
                // Reads back the two visibilities just set, so this check must stay after them;
                // the same holds for the second group below.
                if (rlTimeSheet.getVisibility() == View.GONE && rlMyStats.getVisibility() == View.GONE) {
                    llAtt1.setVisibility(View.GONE);
                } else {
                    llAtt1.setVisibility(View.VISIBLE);
                }
                //考勤-申请与审批-我的申请
                if (!menus.contains("abiz030103")) {
                    rlMyRequest.setVisibility(View.GONE);
                } else {
                    rlMyRequest.setVisibility(View.VISIBLE);
                }
                //考勤-申请与审批-我的审批
                if (!menus.contains("abiz030104")) {
                    rlMyApproval.setVisibility(View.GONE);
                } else {
                    rlMyApproval.setVisibility(View.VISIBLE);
                }
                if (rlMyRequest.getVisibility() == View.GONE && rlMyApproval.getVisibility() == View.GONE) {
                    llAtt2.setVisibility(View.GONE);
                } else {
                    llAtt2.setVisibility(View.VISIBLE);
                }

                //考勤-团队-团队统计
                if (!menus.contains("abiz030105")) {
                    llAtt3.setVisibility(View.GONE);
                } else {
                    rlTeamStatistics.setVisibility(View.VISIBLE);
                    rlMyTeam.setVisibility(View.VISIBLE);
                    llAtt3.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void doError(String status, String errMsg) {
                // On either failure path only the spinner stops; the visibilities left by the last
                // success or by resetView stay as they are.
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
