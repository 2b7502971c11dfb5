/*
 * Lists the employee's doors with pull-to-refresh and lets the user open one remotely through a
 * confirm dialog. The shared list mList backs the adapter and is refilled on start, on a swipe and
 * on event code 111. A dialog callback marks the row as status 3 and stamps its check time. It
 * then either polls the door status at once or first posts a remote-open request and polls after
 * that succeeds. Polling repeats the status request until the server reports 0, which sets the row
 * to 0, or until MAX_CHECK_TIME ms have passed since the check time, which sets it to 1. Every
 * reply finds its row by door id.
 */
package com.quanetia.biocloud.business.ui.work.access;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.yanzhenjie.nohttp.rest.Request;
import com.quanetia.biocloud.R;
import com.quanetia.biocloud.business.adapter.RemoteUnlockAdapter;
import com.quanetia.biocloud.business.bean.AccessLevelDoorStatus;
import com.quanetia.biocloud.business.bean.MessageEvent;
import com.quanetia.biocloud.business.bean.RemoteOpenResultBean;
import com.quanetia.biocloud.business.bean.RemoteUnlockListBean;
import com.quanetia.biocloud.business.dialog.RemoteUnlockApplyDialog;
import com.quanetia.biocloud.business.dialog.RemoteUnlockDialog;
import com.quanetia.biocloud.business.parameters.RemoteOpenParam;
import com.quanetia.biocloud.business.parameters.RemoteUnlocksParam;
import com.quanetia.biocloud.business.ui.base.BaseActivity;
import com.quanetia.biocloud.config.CommonConstants;
import com.quanetia.biocloud.http.CallServer;
import com.quanetia.biocloud.http.CustomHttpListener;
import com.quanetia.biocloud.http.HttpConfig;
import com.quanetia.biocloud.utils.SpUtils;
import com.quanetia.biocloud.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 远程开锁
 * 列出门禁设备及状态，点击后确认开门
 */
public class RemoteUnlockActivity extends BaseActivity {
    private ImageView ivBack;
    private RecyclerView rclView;
    private RemoteUnlockAdapter remoteUnlockAdapter;
    /**
     * Given to the adapter at construction and again through setData after each reload; rows are
     * changed in place and followed by notifyDataSetChanged.
     */
    private List<RemoteUnlockListBean.PayloadBean.ResultsBean.ListBean> mList = new ArrayList<>();
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout llNo;
    /**
     * Created lazily on the first row tap and then reused, so its listener is attached only once.
     */
    private RemoteUnlockDialog remoteUnlockDialog;
    private RemoteUnlockApplyDialog remoteUnlockApplyDialog;
    /**
     * A window in milliseconds: 3000 ms after a row's check time, polling stops and the row is
     * marked 1.
     */
    public static final int MAX_CHECK_TIME = 3000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remote_unlock);
    }

    @Override
    public void initView() {
        ivBack = findViewById(R.id.iv_back);
        rclView = findViewById(R.id.rcl_view);
        swipeRefreshLayout = findViewById(R.id.refresh_layout);
        llNo = findViewById(R.id.ll_no);
        changeTitle(getString(R.string.menu_acc_remote_unlock));
    }

    @Override
    public void initData() {
        ivBack.setOnClickListener(this);
        setRclAdapter();
        swipeRefreshLayout.setColorSchemeResources(R.color.text_green,R.color.text_999,R.color.black);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                httpRemoteUnlocksList();
            }
        });
        httpRemoteUnlocksList();
    }

    @Override
    public void onEventMessageMain(MessageEvent<String> event) {
        super.onEventMessageMain(event);
        // Code 111 triggers a reload of the door list; every other code is only handled by the
        // base class.
        if(event.getCode() == 111){
            httpRemoteUnlocksList();
        }
    }

    private void setRclAdapter(){
        rclView.setLayoutManager( new LinearLayoutManager(mContext));
        remoteUnlockAdapter = new RemoteUnlockAdapter(mContext,R.layout.item_remote_unlock,mList);
        rclView.setAdapter(remoteUnlockAdapter);
        remoteUnlockAdapter.setStatusListener(new RemoteUnlockAdapter.StatusListener() {
            @Override
            public void onClick(int position) {
                // The adapter's position indexes mList directly, so a row tap opens the dialog for
                // that list entry.
                RemoteUnlockListBean.PayloadBean.ResultsBean.ListBean listBean = mList.get(position);
                if(null != listBean){
                    showUnlockDialog(listBean,position);
                }
            }
        });
    }

    /**
     * Because the listener is built once, its callbacks use the position the dialog passes back,
     * not this method's parameter; setDoor hands the current door and position to the reused
     * dialog on every call.
     */
    private void showUnlockDialog(RemoteUnlockListBean.PayloadBean.ResultsBean.ListBean listBean,int position){
        if(null == remoteUnlockDialog){
            remoteUnlockDialog = new RemoteUnlockDialog(mContext,R.style.custom_dialog2);
            remoteUnlockDialog.setDialogViewListener(new RemoteUnlockDialog.DialogViewListener() {
                @Override
                public void onSendUnlockSuccess(int position) {
                    RemoteUnlockListBean.PayloadBean.ResultsBean.ListBean mBean = mList.get(position);
                    // The row is marked 3 and given the current time as its check time before
                    // polling starts; that time opens the 3000 ms polling window.
                    mList.get(position).setStatus(3);
                    mList.get(position).setCheckTime(System.currentTimeMillis());
                    httpCheckDoorStatus(mBean.getId(),position);
                    remoteUnlockAdapter.notifyDataSetChanged();
                }

                @Override
                public void onSendUnlock(int position) {
                    // The check time is stamped before the open request is sent, so the time that
                    // request takes counts toward the 3000 ms window.
                    mList.get(position).setStatus(3);
                    mList.get(position).setCheckTime(System.currentTimeMillis());
                    remoteUnlockAdapter.notifyDataSetChanged();
                    httpSendRemoteOpen(position);
                }
            });
        }
        remoteUnlockDialog.showDialog();
        remoteUnlockDialog.setDoor(listBean,position);
    }

    private void showUnlockApplyDialog(){
        if(null == remoteUnlockApplyDialog){
            remoteUnlockApplyDialog = new RemoteUnlockApplyDialog(mContext,R.style.custom_dialog2);
        }
        remoteUnlockApplyDialog.showDialog();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:{
                finish();break;
            }
            default:break;
        }
    }

    private void httpCheckDoorStatus(final String id,final int position){
        // A GET with the door id appended to the path; no body is sent.
        Request<String> r = HttpConfig.noHttpRequest(HttpConfig.getInstance().getCommonIP() + "/api/acc/app/v1/doors/status/" + id, CommonConstants.GET);
        CallServer.getRequestInstance().add(mContext, 0, r, new CustomHttpListener<AccessLevelDoorStatus>(true,AccessLevelDoorStatus.class,false) {
            @Override
            public void doWork(AccessLevelDoorStatus status, String msg) {
                // The row is looked up again on every reply; if a reload has removed this door,
                // polling stops without any change.
                RemoteUnlockListBean.PayloadBean.ResultsBean.ListBean door = findDoor(id);
                if(null == door){
                    return;
                }
                // 是否执行成功
                if(status.getPayload().getResults().getVo().getStatus() == 0){
                    // A server status of 0 ends polling and shows the row as 0.
                    door.setStatus(0);
                    remoteUnlockAdapter.notifyDataSetChanged();
                }else{
                    //当状态没有变时，重新请求状态，不能超过3s
                    long mTime = door.getCheckTime();
                    // The row is looked up by door id, so a list reload during polling cannot
                    // redirect the update to another row.
                    if(mTime > 0 && System.currentTimeMillis() - mTime < MAX_CHECK_TIME){
                        // The next poll is sent as soon as a reply arrives, with no pause; e.g.
                        // check time 10000, a reply at 12500 gives 2500 < 3000 and polls again,
                        // and a reply at 13200 gives 3200, so the row becomes 1. A row with no
                        // check time (0) goes straight to 1.
                        httpCheckDoorStatus(id,position);
                    }else{
                        door.setStatus(1);
                        remoteUnlockAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void doError(String error, String msg) {
                RemoteUnlockListBean.PayloadBean.ResultsBean.ListBean door = findDoor(id);
                if(null == door){
                    return;
                }
                // A failed status request follows the same rule as an unchanged status: it retries
                // inside the window and marks the row 1 after it.
                long mTime = door.getCheckTime();
                if(mTime > 0 && System.currentTimeMillis() - mTime < MAX_CHECK_TIME){
                    httpCheckDoorStatus(id,position);
                }else{
                    door.setStatus(1);
                    remoteUnlockAdapter.notifyDataSetChanged();
                }
            }
        },true, false);
    }

    /**
     * Linear scan that returns the first row whose id equals the given id; null rows are skipped,
     * and a null id or no match returns null.
     */
    private RemoteUnlockListBean.PayloadBean.ResultsBean.ListBean findDoor(String id){
        for(RemoteUnlockListBean.PayloadBean.ResultsBean.ListBean bean : mList){
            if(null != bean && null != id && id.equals(bean.getId())){
                return bean;
            }
        }
        return null;
    }


    private void httpRemoteUnlocksList() {
        Request<String> r = HttpConfig.noHttpRequest(HttpConfig.getInstance().getCommonIP() + "/api/acc/app/v1/doors/list", CommonConstants.POST);
        // 添加请求参数
        RemoteUnlocksParam remoteUnlocksParam = RemoteUnlocksParam.newRemoteUnlocksParam();
        String employeeId = SpUtils.getString(this, "employeeId","");
        remoteUnlocksParam.getPayload().getParams().setEmployeeId(employeeId);

        String paramJson = new Gson().toJson(remoteUnlocksParam);
        r.setDefineRequestBodyForJson(paramJson);//添加到请求body

        CallServer.getRequestInstance().add(mContext, 0, r, new CustomHttpListener<RemoteUnlockListBean>(true,RemoteUnlockListBean.class,false) {
            @Override
            public void doWork(RemoteUnlockListBean remoteUnlockListBean, String msg) {
                // The spinner stops on success and on error.
                swipeRefreshLayout.setRefreshing(false);
                // The old beans are dropped and replaced by the server's, so any status or check
                // time set locally is lost; a poll still running then reads the new bean with the
                // same id. A null or empty result leaves the list empty and shows the no-data
                // view.
                mList.clear();
                List<RemoteUnlockListBean.PayloadBean.ResultsBean.ListBean> list = remoteUnlockListBean.getPayload().getResults().getList();
                if(null != list && list.size() > 0){
                    mList.addAll(list);
                }
                remoteUnlockAdapter.setData(mList);
                llNo.setVisibility(mList.isEmpty()?View.VISIBLE:View.GONE);
            }

            @Override
            public void doError(String error, String msg) {
                // On error mList is left as it was, and the no-data view shows only if it is empty.
                swipeRefreshLayout.setRefreshing(false);
                llNo.setVisibility(mList.isEmpty()?View.VISIBLE:View.GONE);
            }
        },true, true);
    }

    private void httpSendRemoteOpen(final int position){
        Request<String> r = HttpConfig.noHttpRequest(HttpConfig.getInstance().getCommonIP() + "/api/acc/app/v1/doors/remoteOpen", CommonConstants.POST);
        String employeeId = SpUtils.getString(mContext,"employeeId","");

        // 添加请求参数
        RemoteOpenParam remoteOpenParam = RemoteOpenParam.newRemoteOpenParam();
        remoteOpenParam.getPayload().getParams().setEmployeeId(employeeId);
        // The door id is read from the list when the request is built; the replies find the row by
        // that id.
        final String id = mList.get(position).getId();
        remoteOpenParam.getPayload().getParams().setId(id);
        String paramJson = new Gson().toJson(remoteOpenParam);
        r.setDefineRequestBodyForJson(paramJson);
        CallServer.getRequestInstance().add(mContext, 0, r, new CustomHttpListener<RemoteOpenResultBean>(true,RemoteOpenResultBean.class,false) {
            @Override
            public void doWork(RemoteOpenResultBean remoteOpenResultBean, String msg) {
                // The row already has status 3 and a check time from onSendUnlock, so polling
                // starts inside its window.
                httpCheckDoorStatus(id,position);
                remoteUnlockAdapter.notifyDataSetChanged();
            }

            @Override
            public void doError(String error, String msg) {
                // A failed open request does no polling; the row is marked 1 if it is still in the
                // list.
                ToastUtil.showToast(mContext,msg);
                RemoteUnlockListBean.PayloadBean.ResultsBean.ListBean door = findDoor(id);
                if(null != door){
                    door.setStatus(1);
                }
                remoteUnlockAdapter.notifyDataSetChanged();
            }
        },false, false);
    }
}
