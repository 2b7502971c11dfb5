/*
 * Displays one level of the contact book: the departments and employees under a department id,
 * where "0" means the top level. Every load goes through httpContactList, which always sends the
 * current search text and refills the shared mList that both the adapter and the click handler
 * read. Tapping a department asks the ContactFragmentInterface, set by the container, to push a
 * new level. Tapping an employee opens a profile from the main screen or, inside the host picker,
 * returns that employee as an activity result. llView is shown while a request is in flight and
 * hidden when it answers, and llNo appears when the answer is empty.
 */
package com.quanetia.biocloud.business.ui.contact;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cundong.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.yanzhenjie.nohttp.rest.Response;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.quanetia.biocloud.R;
import com.quanetia.biocloud.business.adapter.ContactAdapter;
import com.quanetia.biocloud.business.bean.ContactBean;
import com.quanetia.biocloud.business.ui.base.ActivityStack;
import com.quanetia.biocloud.business.ui.base.BaseFragment;
import com.quanetia.biocloud.business.ui.common.MainContentActivity;
import com.quanetia.biocloud.business.ui.common.OnBackListener;
import com.quanetia.biocloud.business.ui.work.visitor.HostNameActivity;
import com.quanetia.biocloud.config.CommonConstants;
import com.quanetia.biocloud.http.CallServer;
import com.quanetia.biocloud.http.CustomHttpListener;
import com.quanetia.biocloud.http.HttpConfig;
import com.quanetia.biocloud.utils.Log;
import com.quanetia.biocloud.utils.ToastUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * @类描述 :通讯录的部门和人员列表页面业务逻辑处理界面
 */

public class ContactContentFragment extends BaseFragment implements OnBackListener {

    private ImageView ivBack;
    private TextView tvContactMidTitle;
    /**
     * Set by ContactFragment right after creation; the back arrow and department taps call it
     * directly, so they depend on it being set.
     */
    private ContactFragmentInterface contactFragmentInterface;
    private SwipeRefreshLayout refreshLayout;
    private EditText etSearch;
    private RecyclerView rclView;
    private FragmentManager supportFragmentManager;
    /**
     * The same list instance is handed to ContactAdapter and indexed by click positions, so it is
     * cleared and refilled in place rather than replaced.
     */
    private List<ContactBean.PayloadBean.ResultsBean.ListBean> mList = new ArrayList<>();
    private ContactAdapter contactAdapter;
    private String currentDepartmentName;
    private LinearLayout llView;
    private LinearLayout llNo;
    private ImageView ivSearchEmpty;
    private TextView tvContactHeadTitle;
    /**
     * Sent as deptId on every request; "0" marks the top level and is used when no arguments or no
     * depId are given.
     */
    private String currentDepartmentKey;
    private static Boolean IS_EXIT = false;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_contact;
    }

    void setContactFragmentInterface(ContactFragmentInterface contactFragmentInterface) {
        this.contactFragmentInterface = contactFragmentInterface;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //修改软键盘输入模式
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        //得到depId
        Bundle arguments = getArguments();
        if (arguments != null) {
            currentDepartmentKey = arguments.getString("depId", "0");
            //得到当前Fragment的根部门名称
            currentDepartmentName = arguments.getString("depName");
        } else {
            currentDepartmentKey = "0";
        }

        ivBack = (ImageView) rootView.findViewById(R.id.iv_back);
        RelativeLayout rlTitle = (RelativeLayout) rootView.findViewById(R.id.rl_title);
        tvContactMidTitle = (TextView) rootView.findViewById(R.id.tv_contact_mid_title);
        tvContactHeadTitle = (TextView) rootView.findViewById(R.id.tv_contact_title);
        ivSearchEmpty = (ImageView) rootView.findViewById(R.id.iv_search_empty);

        // In the host picker the whole title bar is hidden; elsewhere the top level shows the
        // contact book title without a back arrow, and deeper levels show the department name with
        // a back arrow.
        if (getActivity().getClass().equals(HostNameActivity.class)) {//选择被访人时不显示标题栏
            rlTitle.setVisibility(View.GONE);
        } else {
            if (currentDepartmentKey.equals("0")) {//首层
                ivBack.setVisibility(View.GONE);
                tvContactHeadTitle.setText(R.string.bar_title_contact);
                tvContactMidTitle.setText("");
            } else {
                ivBack.setVisibility(View.VISIBLE);
                tvContactHeadTitle.setText("");
                tvContactMidTitle.setText(currentDepartmentName);
            }
        }

        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.refresh_layout);
        etSearch = (EditText) rootView.findViewById(R.id.et_search);
        rclView = (RecyclerView) rootView.findViewById(R.id.rcl_view);
        llView = (LinearLayout) rootView.findViewById(R.id.ll_view);
        llNo = (LinearLayout) rootView.findViewById(R.id.ll_no);

        etSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter hides the keyboard and runs a search with the typed text, flagged as a
                // search so the clear icon appears in the response.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // 关闭输入法
                    InputMethodManager inputMethodManager = (InputMethodManager) getActivity()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(
                            getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    //搜索列表
                    llNo.setVisibility(View.GONE);
                    llView.setVisibility(View.VISIBLE);
                    httpContactList(currentDepartmentKey, true);
                } else if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (TextUtils.isEmpty(etSearch.getText().toString())) {
                        // 关闭输入法
                        InputMethodManager inputMethodManager = (InputMethodManager) getActivity()
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputMethodManager.hideSoftInputFromWindow(
                                getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        //搜索列表
                        llNo.setVisibility(View.GONE);
                        llView.setVisibility(View.VISIBLE);
                        httpContactList(currentDepartmentKey, false);
                    }
                }
                // Returning false lets the EditText still handle the key itself after this
                // listener.
                return false;
            }
        });

    }

    @Override
    public void initData() {
        //下拉刷新
        refreshLayout.setColorSchemeResources(R.color.text_green, R.color.text_999, R.color.black);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                llView.setVisibility(View.GONE);
                // The swipe spinner replaces the llView indicator here, and the search flag
                // follows whether the box currently holds text.
                httpContactList(currentDepartmentKey, !TextUtils.isEmpty(etSearch.getText().toString()));
            }
        });

        setRclAdapter();

        ivSearchEmpty.setOnClickListener(this);
        ivBack.setOnClickListener(this);

        llNo.setVisibility(View.GONE);
        llView.setVisibility(View.VISIBLE);
        Log.i("TAG", "initData:currentDepartmentKey = " + currentDepartmentKey);
        // First load for this level, shown with the llView indicator while the empty view stays
        // hidden.
        httpContactList(currentDepartmentKey, !TextUtils.isEmpty(etSearch.getText().toString()));

    }


    private void setRclAdapter() {
        rclView.setLayoutManager(new LinearLayoutManager(mContext));

        contactAdapter = new ContactAdapter(mContext, R.layout.item_contact, mList);
        // The RecyclerView gets the header/footer wrapper, while data updates go to contactAdapter
        // underneath it.
        HeaderAndFooterRecyclerViewAdapter headerAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(contactAdapter);
        rclView.setAdapter(headerAndFooterRecyclerViewAdapter);
        contactAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // recordType 1 rows drill into their department and recordType 2 rows are
                // employees; any other value does nothing.
                switch (mList.get(position).getRecordType()) {
                    case 1:
                        contactFragmentInterface.switchNext(mList.get(position).getDeptId(), mList.get(position).getDeptName());
                        break;
                    case 2:
                        // The result depends on the hosting activity: from the main screen a
                        // profile opens by employeeId; in the host picker the employee's name,
                        // department, phone and id are returned with result code 2 and the picker
                        // closes.
                        if (getActivity().getClass().equals(MainContentActivity.class)) {
                            Bundle bundle = new Bundle();
                            bundle.putString("employeeId", mList.get(position).getEmployeeId());
                            startBundleActivity(PersonalProfileActivity.class, bundle);
                        } else if (getActivity().getClass().equals(HostNameActivity.class)) {
                            Intent intent = new Intent();
                            intent.putExtra("hostName", mList.get(position).getEmployeeName());
                            intent.putExtra("hostDepartment", mList.get(position).getDeptName());
                            intent.putExtra("hostPhone", mList.get(position).getPhone());
                            intent.putExtra("employeeId", mList.get(position).getEmployeeId());
                            getActivity().setResult(2, intent);
                            getActivity().finish();
                        }
                        break;
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                contactFragmentInterface.switchPre();
                break;
            case R.id.iv_search_empty:
                // The text is cleared before the request because httpContactList reads the box,
                // which makes this reload unfiltered.
                etSearch.setText("");
                httpContactList(currentDepartmentKey, false);
                break;
        }
    }

    @Override
    public void onBackPressed() {
    }

    //网络请求
    private void httpContactList(String depId, final boolean isSearch) {
        // isSearch does not decide whether a filter is sent: the trimmed box text is always sent,
        // and isSearch only controls the clear icon once the response arrives.
        String searchContent = etSearch.getText().toString().trim();
        try {
            // UTF-8 URL encoding lets Chinese text and spaces pass in the query, e.g. "a b"
            // becomes "a+b"; if encoding throws, the raw trimmed text is sent.
            searchContent = URLEncoder.encode(searchContent, "utf-8");//中文参数需编码
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String url = String.format(HttpConfig.getInstance().getCommonIP() + "/api/pers/app/v1/contactBook/contacts?deptId=%s&mixedField=%s", depId, searchContent);
        Log.e("httpContactList", "url: " + url);
        mRequest = HttpConfig.noHttpRequest(url, CommonConstants.GET);
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<ContactBean>(true, ContactBean.class) {
            @Override
            public void doWork(ContactBean contactBean, String msg) {
                // The clear icon appears only for search results and gives a way back to the plain
                // list.
                if (isSearch) {
                    ivSearchEmpty.setVisibility(View.VISIBLE);
                } else {
                    ivSearchEmpty.setVisibility(View.GONE);
                }
                llView.setVisibility(View.GONE);
                refreshLayout.setRefreshing(false);
                List<ContactBean.PayloadBean.ResultsBean.ListBean> list = contactBean.getPayload().getResults().getList();
                // On an empty result only llNo is shown; mList and the adapter keep their previous
                // rows.
                if (list.size() > 0) {
                    llNo.setVisibility(View.GONE);
                    mList.clear();
                    mList.addAll(list);
                    // mList is refilled for click lookups, the adapter is given the new list, and
                    // then the whole list is redrawn.
                    contactAdapter.setData(list);
                    contactAdapter.notifyDataSetChanged();
                } else {
                    llNo.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void doError(String what, String msg) {
                refreshError();
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                super.onFailed(what, response);
                refreshError();
            }
        }, true, false);
    }

    /**
     * Server-reported errors and transport failures both end here: the indicators stop and the
     * rows already shown stay as they are.
     */
    private void refreshError() {
        llView.setVisibility(View.GONE);
        refreshLayout.setRefreshing(false);
    }

    private void exitBy2Click() {
        if (!IS_EXIT) {
            IS_EXIT = true; // 准备退出
            ToastUtil.showToast(mContext, getResources().getString(R.string.exit_press_again)); // 显示提醒
            // 2秒后重置退出标记
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    IS_EXIT = false; // 取消退出
                }
            }, 2000); // 如果2秒钟内没有按下返回键，则启动定时器取消掉刚才执行的任务
        } else {
            ActivityStack.getScreenManager().popAllActivitys();
            System.exit(0);
        }
    }
}
