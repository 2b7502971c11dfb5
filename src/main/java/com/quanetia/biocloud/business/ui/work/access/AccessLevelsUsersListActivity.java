/*
 * Lets the user pick which employees belong to one access level and hands the picked ids back to
 * the screen that opened it. The level, an edit flag and the ids already picked arrive in the
 * launching intent. The employee rows are fetched from the server using the search text. Each tap,
 * select-all or clear changes mSelectedUserIdList, and updateSelectedNumber then pushes the rows
 * and the selection to the adapter and redraws the counters and the all box. Confirming posts the
 * selection as MessageEvent 114 on the default EventBus and closes the screen.
 */
package com.quanetia.biocloud.business.ui.work.access;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.yanzhenjie.nohttp.rest.Request;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.quanetia.biocloud.R;
import com.quanetia.biocloud.business.adapter.AccessLevelUserAdapter;
import com.quanetia.biocloud.business.bean.AccessLevelUserListBean;
import com.quanetia.biocloud.business.bean.GeneralPermissionListBean;
import com.quanetia.biocloud.business.bean.MessageEvent;
import com.quanetia.biocloud.business.parameters.AccessLevelEmployeeListParam;
import com.quanetia.biocloud.business.ui.base.BaseActivity;
import com.quanetia.biocloud.config.CommonConstants;
import com.quanetia.biocloud.http.CallServer;
import com.quanetia.biocloud.http.CustomHttpListener;
import com.quanetia.biocloud.http.HttpConfig;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AccessLevelsUsersListActivity extends BaseActivity {
    private ImageView ivBack;
    private RecyclerView rclView;
    private CheckBox ckChooseAllPerson;
    private TextView tvSelectedNumber,tvTotalNumber;
    private TextView tvSelectOk;
    private SwipeRefreshLayout refreshLayout ;
    private EditText etSearch;
    private LinearLayout llNo;
    private RelativeLayout rlCheckAll;

    private AccessLevelUserAdapter levelUserAdapter;
    /**
     * Rows of the latest server reply. This same list object is handed to the adapter, so it is
     * cleared and refilled rather than replaced.
     */
    private List<AccessLevelUserListBean.PayloadBean.ResultsBean.ListBean> mList = new ArrayList<>();
    private GeneralPermissionListBean.PayloadBean.ResultsBean.ListBean mBean;
    /**
     * Selected employee ids, kept across searches and refreshes, so it can hold ids that the
     * current filtered rows do not show. initData replaces it with the list from the intent.
     */
    private ArrayList<String> mSelectedUserIdList = new ArrayList<>();
    private boolean isEdit = false;//是否编辑
    /**
     * Only ever set to true, and never reset while this screen lives.
     */
    private boolean isMemberLoaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_operate_user_list);
    }

    @Override
    public void initView() {
        ivBack = findViewById(R.id.iv_back);
        rclView = findViewById(R.id.rcl_view);
        ckChooseAllPerson = findViewById(R.id.ck_choose_all_person);
        tvSelectedNumber = findViewById(R.id.tv_selected_number);
        tvTotalNumber = findViewById(R.id.tv_total_number);
        tvSelectOk = findViewById(R.id.tv_select_ok);
        llNo = findViewById(R.id.ll_no);
        refreshLayout = findViewById(R.id.refresh_layout);
        etSearch = findViewById(R.id.et_search);
        rlCheckAll = findViewById(R.id.rl_check_all);

        changeTitle(getString(R.string.access_level_assign_personel));
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        mBean = intent.getParcelableExtra("bean");
        isEdit = intent.getBooleanExtra("isEdit",false);
        mSelectedUserIdList = intent.getStringArrayListExtra("userIds");

        ivBack.setOnClickListener(this);
        tvSelectOk.setOnClickListener(this);
        rlCheckAll.setOnClickListener(this);
        // The adapter must exist before the first updateSelectedNumber call below, because that
        // method calls levelUserAdapter.setData.
        setRclAdapter();
        etSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // An Enter key press starts a new search with the current text. Returning false
                // does not consume the event, so default key handling still runs.
                if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                    //关闭软键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    httpAccessLevelUserList();
                }
                return false;
            }
        });
        refreshLayout.setColorSchemeResources(R.color.text_green,R.color.text_999, R.color.black);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                httpAccessLevelUserList();
            }
        });
        updateSelectedNumber();
        httpAccessLevelUserList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_check_all:
                // Tapping the row toggles the box itself, and the new state decides the action.
                // Checked adds every listed id; unchecked clears the whole selection, including
                // ids picked under an earlier search that are not listed now.
                ckChooseAllPerson.setChecked(!ckChooseAllPerson.isChecked());
                if(ckChooseAllPerson.isChecked()){
                    selectAll();
                }else {
                    clearAll();
                }
                break;
            case R.id.tv_select_ok:
                // Posts the selection list object itself as the event data, then closes the
                // screen.
                MessageEvent messageEvent = new MessageEvent(114);
                messageEvent.setData(mSelectedUserIdList);
                EventBus.getDefault().post(messageEvent);
                finish();
                break;
        }
    }

    private void setRclAdapter() {
        rclView.setLayoutManager(new LinearLayoutManager(mContext));
        levelUserAdapter = new AccessLevelUserAdapter(mContext, R.layout.item_device_person, mList);
        levelUserAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Toggles the tapped row's id, then redraws so that the row, the counters and the
                // all box agree.
                toogleSelected(position);
                updateSelectedNumber();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        rclView.setAdapter(levelUserAdapter);
    }

    private void selectAll(){
        // Only ids not already held are added, so earlier picks stay and ids remain unique.
        for (AccessLevelUserListBean.PayloadBean.ResultsBean.ListBean listBean : mList) {
            if(!mSelectedUserIdList.contains(listBean.getId())){
                mSelectedUserIdList.add(listBean.getId());
            }
        }
        updateSelectedNumber();
    }

    private void clearAll(){
        mSelectedUserIdList.clear();
        updateSelectedNumber();
    }

    /**
     * Adds the row's id when it is absent and removes it when it is present. With selection [a,
     * b], tapping the row whose id is b finds index 1 and leaves [a]; tapping it again appends b,
     * giving [a, b].
     */
    private void toogleSelected(int index){
        AccessLevelUserListBean.PayloadBean.ResultsBean.ListBean levelUserBean = mList.get(index);
        if(levelUserBean == null) return;

        int existIndex = mSelectedUserIdList.indexOf(levelUserBean.getId());

        if(existIndex == -1){
            mSelectedUserIdList.add(levelUserBean.getId());
        }else {
            mSelectedUserIdList.remove(existIndex);
        }

    }

    /**
     * Pushes the rows and the selection to the adapter, then redraws the counters. The selected
     * counter is the size of the whole selection, not only of the rows shown: with 3 ids picked
     * and a search listing 2 rows, the counters read 3 and 2.
     */
    private void updateSelectedNumber(){
        levelUserAdapter.setData(mList,mSelectedUserIdList);
        // Each row's id is looked up in the selection, so the all box turns on only when every row is
        // selected. An empty list never counts as all selected.
        boolean allSelected = !mList.isEmpty();
        for (AccessLevelUserListBean.PayloadBean.ResultsBean.ListBean listBean : mList) {
            if(!mSelectedUserIdList.contains(listBean.getId())){
                allSelected = false;
                break;
            }
        }
        if(allSelected){
            ckChooseAllPerson.setChecked(true);
        }else {
            ckChooseAllPerson.setChecked(false);
        }
        tvSelectedNumber.setText(String.valueOf(mSelectedUserIdList.size()));
        tvTotalNumber.setText(String.valueOf(mList.size()));
    }

    /**
     * Rebuilds the selection from the server's membership flags. The selection is emptied first,
     * so a null or empty list leaves nothing selected.
     */
    private void countAccessLevelUsers(List<AccessLevelUserListBean.PayloadBean.ResultsBean.ListBean> list){
        mSelectedUserIdList.clear();
        if(list == null || list.isEmpty()) return;
        for (AccessLevelUserListBean.PayloadBean.ResultsBean.ListBean bean : list) {
            if(bean.isInAccessLevel()){
                mSelectedUserIdList.add(bean.getId());
            }
        }
    }

    //获取权限下用户
    private void httpAccessLevelUserList(){
        // Posts the level's id and the search text; an empty search field is sent as an empty
        // string.
        Request request = HttpConfig.noHttpRequest(HttpConfig.getInstance().getCommonIP() + "/api/acc/app/v1/accessLevels/employeeList", CommonConstants.POST);
        AccessLevelEmployeeListParam levelEmployeeListParam = AccessLevelEmployeeListParam.newParam();
        levelEmployeeListParam.getPayload().getParams().setId(mBean.getId());
        String searchStr = etSearch.getText().toString();
        levelEmployeeListParam.getPayload().getParams().setEmpNoOrName(searchStr);
        String json = new Gson().toJson(levelEmployeeListParam);
        request.setDefineRequestBodyForJson(json);
        CallServer.getRequestInstance().add(mContext, 0, request, new CustomHttpListener<AccessLevelUserListBean>(true, AccessLevelUserListBean.class,false) {
            @Override
            public void doWork(AccessLevelUserListBean bean, String allResponse) {
                // Replaces the rows with the reply's list but keeps the selection, then shows the
                // empty view when no rows came back.
                refreshLayout.setRefreshing(false);
                mList.clear();
                List<AccessLevelUserListBean.PayloadBean.ResultsBean.ListBean> list = bean.getPayload().getResults().getList();
                mList.addAll(list);
                // Only in edit mode does the server's membership replace the selection, and only
                // on the first load, so picks made before a search are kept.
                if(isEdit && !isMemberLoaded){//更新已选人员
                    countAccessLevelUsers(mList);
                    isMemberLoaded = true;
                }
                updateSelectedNumber();
                if(mList.isEmpty()){
                    llNo.setVisibility(View.VISIBLE);
                }else {
                    llNo.setVisibility(View.GONE);
                }
            }

            @Override
            public void doError(String error, String allResponse) {
                // The current rows and selection are left as they were; only the refresh spinner
                // stops and the empty view is made visible.
                refreshLayout.setRefreshing(false);
                llNo.setVisibility(View.VISIBLE);
            }
        },false,true);
    }
}
