/*
 * Lets the user choose which doors belong to an access level and hands the choice back through
 * EventBus. The level ID and any preselected door IDs arrive as intent extras. initData seeds
 * mSelectedDoorIdList, builds the adapter over mDoorsList, and requests the door list for that
 * level. All changes to the two lists end in updateSelectedList, which pushes both lists to the
 * adapter and refreshes the select-all box and the selected/total counters. Confirming posts the
 * selected IDs with the door count and closes the screen.
 */
package com.quanetia.biocloud.business.ui.work.access;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cundong.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.google.gson.Gson;
import com.yanzhenjie.nohttp.rest.Request;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.quanetia.biocloud.R;
import com.quanetia.biocloud.business.adapter.AccessLevelAssignDoorAdapter;
import com.quanetia.biocloud.business.bean.MessageEvent;
import com.quanetia.biocloud.business.bean.RemoteUnlockListBean;
import com.quanetia.biocloud.business.parameters.RemoteUnlocksParam;
import com.quanetia.biocloud.business.ui.base.BaseActivity;
import com.quanetia.biocloud.config.CommonConstants;
import com.quanetia.biocloud.http.CallServer;
import com.quanetia.biocloud.http.CustomHttpListener;
import com.quanetia.biocloud.http.HttpConfig;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 用于为门禁权限设置中关联门禁设备界面
 */
public class AccessLevelAssignDoorsActivity extends BaseActivity {
    private ImageView ivBack;
    private RecyclerView rclView;
    private LinearLayout llNo;
    private RelativeLayout rlCheckAll;
    private TextView tvSelectOk;
    private CheckBox ckChooseAllDevice;
    private TextView tvSelectedNumber;
    private TextView tvTotalNumber;
    /**
     * All doors returned for the level. The list is cleared and refilled in place on each response
     * rather than replaced.
     */
    private List<RemoteUnlockListBean.PayloadBean.ResultsBean.ListBean> mDoorsList = new ArrayList<>();
    /**
     * Selected door IDs, in the order they were chosen. It can hold IDs from the intent that are
     * not present in mDoorsList.
     */
    private ArrayList<String> mSelectedDoorIdList = new ArrayList<>();
    private SwipeRefreshLayout refreshLayout;
    private AccessLevelAssignDoorAdapter doorAdapter;
    private String mLevelId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_access_level_doors_list);
    }

    @Override
    public void initView() {
        ivBack = findViewById(R.id.iv_back);
        refreshLayout = findViewById(R.id.refresh_layout);
        rclView = findViewById(R.id.rcl_view);
        llNo = findViewById(R.id.ll_no);

        ckChooseAllDevice = findViewById(R.id.ck_choose_all_device);
        tvSelectedNumber = findViewById(R.id.tv_selected_number);
        tvTotalNumber = findViewById(R.id.tv_total_number);
        tvSelectOk = findViewById(R.id.tv_select_ok);
        rlCheckAll = findViewById(R.id.rl_check_all);

        changeTitle(getResources().getString(R.string.access_level_assign_doors));
    }

    @Override
    public void initData() {
        // Both extras are optional. A missing levelId leaves mLevelId null for the request, and a
        // missing doorIds list starts with nothing selected.
        mLevelId = getIntent().getStringExtra("levelId");
        ArrayList<String> doorIds = getIntent().getStringArrayListExtra("doorIds");
        if (null != doorIds) {
            mSelectedDoorIdList.addAll(doorIds);
        }

        ivBack.setOnClickListener(this);
        tvSelectOk.setOnClickListener(this);
        rlCheckAll.setOnClickListener(this);

        // The adapter must exist before the request returns, because the response handler calls
        // updateSelectedList, which uses doorAdapter.
        setRclAdapter();
        refreshLayout.setColorSchemeResources(R.color.text_green, R.color.text_999, R.color.black);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                httpAccessLevelDoorsList();
            }
        });
        httpAccessLevelDoorsList();
    }

    private void setRclAdapter() {
        rclView.setLayoutManager(new LinearLayoutManager(mContext));
        doorAdapter = new AccessLevelAssignDoorAdapter(mContext, R.layout.item_assign_door, mDoorsList);
        HeaderAndFooterRecyclerViewAdapter headerAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(doorAdapter);
        rclView.setAdapter(headerAndFooterRecyclerViewAdapter);
        doorAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                toogleSelected(position);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_check_all:
                toogleSelectAll();
                break;
            case R.id.tv_select_ok:
                // Subscribers receive the selected ID list as data and the total number of listed
                // doors as otherInfo, under event code 111.
                MessageEvent<ArrayList<String>> messageEvent = new MessageEvent<ArrayList<String>>(111);
                messageEvent.setData(mSelectedDoorIdList);
                messageEvent.setOtherInfo(mDoorsList.size());

                EventBus.getDefault().post(messageEvent);
                finish();
                break;
        }
    }

    private void toogleSelectAll() {
        // The click lands on the rl_check_all row rather than on the checkbox, so the box is
        // flipped by hand. Its new state then decides between select all and select none.
        ckChooseAllDevice.setChecked(!ckChooseAllDevice.isChecked());
        boolean bSelectedAll = ckChooseAllDevice.isChecked();
        // Clearing first means select-all yields exactly the listed doors and drops preselected
        // IDs that are not in the list. Deselecting leaves the list empty.
        mSelectedDoorIdList.clear();
        if (bSelectedAll) {
            for(RemoteUnlockListBean.PayloadBean.ResultsBean.ListBean devBean : mDoorsList) {
                mSelectedDoorIdList.add(devBean.getId());
            }
        }
        updateSelectedList();
    }

    private void toogleSelected(int position) {
        // position indexes mDoorsList directly, so it must stay in step with the list the adapter
        // is showing.
        RemoteUnlockListBean.PayloadBean.ResultsBean.ListBean deviceBean = mDoorsList.get(position);
        if (null == deviceBean) {
            return;
        }

        // Selection is matched by door ID and toggles. For example, with selected [a, b], tapping
        // b leaves [a], and tapping c appends it to give [a, c].
        int index = mSelectedDoorIdList.indexOf(deviceBean.getId());
        if (-1 == index) {
            mSelectedDoorIdList.add(deviceBean.getId());
        } else {
            mSelectedDoorIdList.remove(index);
        }

        updateSelectedList();
    }

    private void updateSelectedList() {
        doorAdapter.setData(mDoorsList, mSelectedDoorIdList);

        // The select-all box is checked only when every listed door's ID is selected, and with an
        // empty door list it is never checked.
        if (mDoorsList.size() > 0 && isAllDoorsSelected()) {
            ckChooseAllDevice.setChecked(true);
        } else {
            ckChooseAllDevice.setChecked(false);
        }

        // The counters show the selected count against the total, for example "2" of "5".
        tvSelectedNumber.setText(String.valueOf(mSelectedDoorIdList.size()));
        tvTotalNumber.setText(String.valueOf(mDoorsList.size()));
    }

    private boolean isAllDoorsSelected() {
        for (RemoteUnlockListBean.PayloadBean.ResultsBean.ListBean door : mDoorsList) {
            if (!mSelectedDoorIdList.contains(door.getId())) {
                return false;
            }
        }
        return true;
    }

    /**
     * http访问门禁权限关联的门禁列表数据
     */
    private void httpAccessLevelDoorsList() {
        // POST request whose JSON body is a RemoteUnlocksParam; this screen sets only the levelId
        // in its params.
        String url = HttpConfig.getInstance().getCommonIP() + "/api/acc/app/v1/doors/list";
        Request<String> request = HttpConfig.noHttpRequest(url, CommonConstants.POST);

        Gson gson = new Gson();
        RemoteUnlocksParam param = RemoteUnlocksParam.newRemoteUnlocksParam();
        param.getPayload().getParams().setLevelId(mLevelId);
        request.setDefineRequestBodyForJson(gson.toJson(param));

        CallServer.getRequestInstance().add(mContext, 0, request,
                new CustomHttpListener<RemoteUnlockListBean>(true, RemoteUnlockListBean.class, false) {
                    @Override
                    public void doWork(RemoteUnlockListBean tBean, String strResult) {
                        refreshLayout.setRefreshing(false);

                        // Clearing before addAll makes a repeated request replace the list instead
                        // of appending to it.
                        mDoorsList.clear();
                        List<RemoteUnlockListBean.PayloadBean.ResultsBean.ListBean> list = tBean.getPayload().getResults().getList();
                        if (null != list && list.size() > 0) {
                            mDoorsList.addAll(list);
                        }
                        // Runs even when no doors came back, so the counters read 0 of 0 and the
                        // select-all box ends unchecked.
                        updateSelectedList();

                        if (mDoorsList.isEmpty()) {
                            llNo.setVisibility(View.VISIBLE);
                        } else {
                            llNo.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void doError(String code, String strResult) {
                        // On a server error mDoorsList keeps whatever it already held, and the empty
                        // placeholder shows only if that is nothing.
                        refreshLayout.setRefreshing(false);
                        llNo.setVisibility(mDoorsList.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                }, false, true);
    }
}
