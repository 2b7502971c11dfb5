/*
 * Shows the workspace menu as a grid built from permission codes returned by the server, keeping
 * only codes that MainMenu knows, and opens the matching module screen when a tile is tapped. The
 * same request runs on first display and on pull-to-refresh. Success refills menusList in place
 * and notifies the adapter, which holds that same list, while an error empties the grid. The
 * header's right icon opens the QR scanner with QrType 1.
 */
package com.quanetia.biocloud.business.ui.work;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quanetia.biocloud.R;
import com.quanetia.biocloud.business.adapter.MenuAdapter;
import com.quanetia.biocloud.business.bean.WorkMainPowerBean;
import com.quanetia.biocloud.business.ui.base.BaseFragment;
import com.quanetia.biocloud.business.ui.common.QrScanActivity;
import com.quanetia.biocloud.business.ui.work.access.AccessControlMenuActivity;
import com.quanetia.biocloud.business.ui.work.attendance.AttendanceMenuActivity;
import com.quanetia.biocloud.business.ui.work.device.DeviceMainActivity;
import com.quanetia.biocloud.business.ui.work.health.HealthMenuActivity;
import com.quanetia.biocloud.business.ui.work.visitor.VisitorMenuActivity;
import com.quanetia.biocloud.config.CommonConstants;
import com.quanetia.biocloud.config.MainMenu;
import com.quanetia.biocloud.http.CallServer;
import com.quanetia.biocloud.http.CustomHttpListener;
import com.quanetia.biocloud.http.HttpConfig;
import com.quanetia.biocloud.utils.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment：工作台首页，getLayoutId() 获取，基类BaseFragment
 */
public class WorkFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private GridView menuGridView;
    /**
     * The adapter is built on this exact list, so it is only cleared and refilled, never
     * reassigned, for the grid to see changes.
     */
    private List<String> menusList = new ArrayList<>();
    private MenuAdapter menuAdapter;
    private TextView tvHeadTitle;
    private ImageView tvRightCode;
    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        menuGridView = (GridView) rootView.findViewById(R.id.gv_menu);
        tvHeadTitle = rootView.findViewById(R.id.tv_title);
        tvRightCode = rootView.findViewById(R.id.iv_right);
        swipeRefreshLayout = rootView.findViewById(R.id.work_refresh_layout);
    }

    @Override
    public void initData() {
        tvHeadTitle.setText(R.string.bar_title_work);
        tvRightCode.setOnClickListener(this);

        menuAdapter = new MenuAdapter(mContext, menusList);
        menuGridView.setAdapter(menuAdapter);
        menuGridView.setOnItemClickListener(this);
        // A transparent selector removes the default highlight on tapped tiles.
        menuGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // The first load runs before the refresh listener is set; both use the same request.
        httpWorkMainPowers();

        //设置进度变化颜色
        swipeRefreshLayout.setColorSchemeResources(R.color.text_green, R.color.text_999, R.color.black);
        //下拉刷新事件监听
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                httpWorkMainPowers();
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_right: //二维码扫描
                Bundle bundle = new Bundle();
                // QrType 1 is passed to the scanner in a Bundle.
                bundle.putInt("QrType", 1);
                startBundleActivity(QrScanActivity.class, bundle);
                break;
        }
    }

    //获取工作台权限列表
    private void httpWorkMainPowers() {
        String workMainPowers = HttpConfig.getInstance().getCommonIP() + "/api/pfm/app/v1/applications/workspace";
        Log.e("HttpTag", "url: " + workMainPowers);
        mRequest = HttpConfig.noHttpRequest(workMainPowers, CommonConstants.GET);
        CallServer.getRequestInstance().add(mContext, 0, mRequest,
                new CustomHttpListener<WorkMainPowerBean>(true, WorkMainPowerBean.class) {

                    @Override
                    public void doWork(WorkMainPowerBean dto, String des) {
                        // The spinner is stopped on both success and error, whether the load came
                        // from a pull or from the first display.
                        swipeRefreshLayout.setRefreshing(false);

                        menusList.clear();
                        // The server list is filtered before display, so codes with no MainMenu
                        // entry never become tiles.
                        menusList.addAll(deleteUndefinedMenu(dto.getPayload().getResults().getList()));
                        menuAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void doError(String des, String responseCode) {
                        swipeRefreshLayout.setRefreshing(false);

                        // On error the grid is emptied rather than keeping the previous menu.
                        menusList.clear();
                        menuAdapter.notifyDataSetChanged();
                    }
                }, true, false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes menusList directly, because the adapter shows that list in the same
        // order.
        String powerCode = menusList.get(position);
        // Stays -1 for any code not listed below, so no screen opens.
        int powerType = -1;
        switch (powerCode) {
            case "app-acc": //门禁管理权限
                powerType = 1;
                break;
            case "app-att": //考勤管理权限
                powerType = 0;
                break;
            case "app-dev": //设备管理权限
                powerType = 2;
                break;
            case "app-vid":
                powerType = 3;
                break;
            case "app-vis": //智能访客权限
                powerType = 4;
                break;
            case "app-heal": //健康打卡权限
                powerType = 5;
                break;
        }
        // Only types 0, 1, 2, 4 and 5 start a screen; 3 ("app-vid") and -1 match no case and
        // nothing happens.
        switch (powerType) {
            case 0:
                startActivity(AttendanceMenuActivity.class);
                break;
            case 1:
                startActivity(AccessControlMenuActivity.class);
                break;
            case 2:
                startActivity(DeviceMainActivity.class);
                break;
            case 4:
                startActivity(VisitorMenuActivity.class);
                break;
            case 5:
                startActivity(HealthMenuActivity.class);
                break;
        }
    }


    /**
     * 删除MainMenu中不存在的权限
     */
    private List<String> deleteUndefinedMenu(List<String> list){
        // Keeps server order and any duplicates, and drops each code that is not a key of
        // MainMenu.getMap(mContext); for example, ["app-att", "x"] becomes ["app-att"] when only
        // "app-att" is a key.
        List<String> newList = new ArrayList<>();
        for (String powerCode : list) {
            if(MainMenu.getMap(mContext).containsKey(powerCode)) {
                newList.add(powerCode);
            }
        }
        return newList;
    }

    @Override
    public int getLayoutId() {
        // The fragment's layout resource, holding the grid, header views and refresh layout looked
        // up in initView.
        return R.layout.fragment_work;
    }
}
