/*
 * Shows access levels fetched from the server in a searchable, pull-to-refresh list, and opens the
 * edit screen to add or change one. fetchAuthorizationRuleListNew is the only loader. It runs at
 * startup, on pull-to-refresh, on the Enter key in the search box, and when an event with code 109
 * arrives. Each successful response replaces the contents of mList. The adapter is built over that
 * same list instance, so the loader fills it and item clicks read from it by position. The
 * empty-state view llNo is updated after every response, whether it succeeds or fails.
 */
package com.quanetia.biocloud.business.ui.work.access;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.yanzhenjie.nohttp.rest.Request;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.quanetia.biocloud.R;
import com.quanetia.biocloud.business.adapter.GeneralPermmisionAdapter;
import com.quanetia.biocloud.business.bean.GeneralPermissionListBean;
import com.quanetia.biocloud.business.bean.MessageEvent;
import com.quanetia.biocloud.business.parameters.AccessLevelsListParam;
import com.quanetia.biocloud.business.ui.base.BaseActivity;
import com.quanetia.biocloud.config.CommonConstants;
import com.quanetia.biocloud.http.CallServer;
import com.quanetia.biocloud.http.CustomHttpListener;
import com.quanetia.biocloud.http.HttpConfig;

import java.util.ArrayList;
import java.util.List;

public class AccessLevelsActivity extends BaseActivity {
    private ImageView ivBack,ivTitleRight;
    private RecyclerView rclView;
    private EditText etSearch;
    /**
     * Shared with the adapter and changed only in the loader's success path, which clears it and
     * then refills it.
     */
    private List<GeneralPermissionListBean.PayloadBean.ResultsBean.ListBean> mList = new ArrayList<>();
    private GeneralPermmisionAdapter generalPermmisionAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout llNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_access_levels);
    }

    @Override
    public void initView() {
        ivBack = findViewById(R.id.iv_back);
        ivTitleRight = findViewById(R.id.iv_title_right);
        rclView = findViewById(R.id.rcl_view);
        swipeRefreshLayout = findViewById(R.id.refresh_layout);
        llNo = findViewById(R.id.ll_no);

        changeTitle(getString(R.string.menu_acc_access_levels));
        ivTitleRight.setImageResource(R.mipmap.device_add);
        etSearch = findViewById(R.id.et_search);
    }

    @Override
    public void initData() {
        ivBack.setOnClickListener(this);
        ivTitleRight.setOnClickListener(this);
        etSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down of Enter starts a search, so one press sends one request.
                // Returning false lets the EditText handle the key as well.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN ){
                    //隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    fetchAuthorizationRuleListNew();
                }
                return false;
            }
        });
        setRclAdapter();

        swipeRefreshLayout.setColorSchemeResources(
                R.color.text_green,
                R.color.text_999,
                R.color.black
        );
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                fetchAuthorizationRuleListNew();
            }
        });

        // The first load uses whatever the search box holds, normally empty, so all levels are
        // requested.
        fetchAuthorizationRuleListNew();
    }

    private void setRclAdapter() {
        rclView.setLayoutManager(new LinearLayoutManager(mContext));
        generalPermmisionAdapter = new GeneralPermmisionAdapter(mContext,R.layout.item_general_permission,mList);
        rclView.setAdapter(generalPermmisionAdapter);
        generalPermmisionAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The position indexes mList directly. This stays correct because the adapter was
                // given mList and setData is passed the same list.
                GeneralPermissionListBean.PayloadBean.ResultsBean.ListBean listBean = mList.get(position);
                if (listBean != null){
                    Bundle bundle = new Bundle();
                    // isEdit true plus the parcelable bean open the edit screen on an existing
                    // level. The title-bar add button starts the same screen with no extras.
                    bundle.putBoolean("isEdit",true);
                    bundle.putParcelable("bean",listBean);
                    startBundleActivity(AccessLevelsEditActivity.class,bundle);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_title_right:
                startActivity(AccessLevelsEditActivity.class);
                break;
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onEventMessageMain(MessageEvent<String> event) {
        super.onEventMessageMain(event);
        // For code 109 the spinner is turned on by hand, because this reload was not started by a
        // pull gesture. Other codes are left to the base class.
        if (event.getCode() == 109){
            swipeRefreshLayout.setRefreshing(true);
            fetchAuthorizationRuleListNew();
        }
    }

    private void fetchAuthorizationRuleListNew(){
        Request request = HttpConfig.noHttpRequest(HttpConfig.getInstance().getCommonIP()+
                "/api/acc/app/v1/accessLevels/list", CommonConstants.POST);
        AccessLevelsListParam accessLevelsListParam = AccessLevelsListParam.newAccessLevelsListParam();
        String nameSearch = etSearch.getText().toString();
        // An empty search box leaves name unset, so no name filter is sent. Any other text,
        // including spaces only, is sent as typed.
        if (!nameSearch.isEmpty()) {
            accessLevelsListParam.getPayload().getParams().setName(nameSearch);
        }
        request.setDefineRequestBodyForJson(new Gson().toJson(accessLevelsListParam));
        CallServer.getRequestInstance().add(mContext, 0, request, new CustomHttpListener<GeneralPermissionListBean>(true,GeneralPermissionListBean.class,false) {

                @Override
                public void doWork(GeneralPermissionListBean generalPermissionListBean, String method) {
                    // The spinner is stopped on both success and error. Otherwise it would keep
                    // spinning after a pull.
                    swipeRefreshLayout.setRefreshing(false);
                    // The list is cleared before addAll so a new search replaces the rows instead
                    // of appending to them. A null or empty result leaves mList empty, which shows
                    // llNo.
                    mList.clear();
                    List<GeneralPermissionListBean.PayloadBean.ResultsBean.ListBean> list = generalPermissionListBean.getPayload().getResults().getList();
                    if (list != null && list.size()>0){
                        mList.addAll(list);
                    }
                    llNo.setVisibility(mList.isEmpty()?View.VISIBLE:View.GONE);

                    generalPermmisionAdapter.setData(mList);
                }

                @Override
                public void doError(String errorMessage, String method) {
                    swipeRefreshLayout.setRefreshing(false);
                    // On error only the empty-state view is shown. mList and the adapter keep the
                    // rows from the last successful load.
                    llNo.setVisibility(View.VISIBLE);
                }
            },true,true);
    }
}
