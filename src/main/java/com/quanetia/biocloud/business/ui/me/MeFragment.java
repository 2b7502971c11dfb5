/*
 * Shows the signed-in employee's profile card and offers routes to the profile, settings and about
 * screens, plus log-out. initView caches the views and initData then reads the employee id from
 * preferences, wires the click handlers and starts two independent GET requests: one fills the
 * profile card (and is repeated on pull-to-refresh), the other checks for a newer app version. The
 * version result is kept in fields and handed to the About screen when it is opened. Log-out asks
 * for confirmation, calls the logout endpoint and only on success drops the push topic, clears the
 * saved password and restarts at the login screen.
 */
package com.quanetia.biocloud.business.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.quanetia.biocloud.R;
import com.quanetia.biocloud.business.bean.EmptyBean;
import com.quanetia.biocloud.business.bean.MeBean;
import com.quanetia.biocloud.business.bean.VersionBean;
import com.quanetia.biocloud.business.ui.base.ActivityStack;
import com.quanetia.biocloud.business.ui.base.BaseFragment;
import com.quanetia.biocloud.business.ui.common.LoginActivity;
import com.quanetia.biocloud.business.ui.work.attendance.MyProfileActivity;
import com.quanetia.biocloud.config.CommonConstants;
import com.quanetia.biocloud.http.CallServer;
import com.quanetia.biocloud.http.CustomHttpListener;
import com.quanetia.biocloud.http.HttpConfig;
import com.quanetia.biocloud.utils.DeviceUtils;
import com.quanetia.biocloud.utils.GlideUtil;
import com.quanetia.biocloud.utils.Log;
import com.quanetia.biocloud.utils.SpUtils;
import com.quanetia.biocloud.utils.UpdateAppHttpUtil;

import de.hdodenhof.circleimageview.CircleImageView;

public class MeFragment extends BaseFragment {
    private static final String TAG = MeFragment.class.getSimpleName();
    private RelativeLayout rlMeSetting, rlMeAbout, rlMeCompany;
    private SwipeRefreshLayout meRefreshLayout;
    private TextView tvLoginOut, tvEmployeeName, tvEmployeeDepartment, tvEmployeeId, tvEmployeeCompany;
    private CircleImageView ivEmployeeHead;
    /**
     * Read once in initData from the "employeeId" preference (empty string if absent) and used
     * only to build the profile-detail URL.
     */
    private String employeeID;
    private LinearLayout llEmployeeDetail;
    /**
     * Changed only by a version-check response whose version is non-null, so it keeps its previous
     * value otherwise; forwarded to the About screen.
     */
    private boolean hasNewVersion = false;
    /**
     * Stays null until a version check returns results; onClick adds version extras to the About
     * bundle only when it is set.
     */
    private VersionBean.PayloadBean.ResultsBean versionBeanResults;
    private FrameLayout flNewVersion;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_me;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        TextView tvMeTitle = (TextView) view.findViewById(R.id.tv_me_title);
        tvMeTitle.setText(R.string.bar_title_me);
        tvEmployeeCompany = (TextView) view.findViewById(R.id.tv_employee_company);
        meRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.me_refresh_layout);
        ivEmployeeHead = (CircleImageView) view.findViewById(R.id.iv_employee_head);
        tvEmployeeName = (TextView) view.findViewById(R.id.tv_employee_name);
        tvEmployeeDepartment = (TextView) view.findViewById(R.id.tv_employee_department);
        tvEmployeeId = (TextView) view.findViewById(R.id.tv_employee_id);
        llEmployeeDetail = (LinearLayout) view.findViewById(R.id.ll_employee_detail);
        rlMeAbout = (RelativeLayout) view.findViewById(R.id.rl_employee_about);
        rlMeCompany = (RelativeLayout) view.findViewById(R.id.rl_employee_company);
        rlMeSetting = (RelativeLayout) view.findViewById(R.id.rl_employee_setting);
        tvLoginOut = (TextView) view.findViewById(R.id.tv_login_out);
        flNewVersion = (FrameLayout) view.findViewById(R.id.fl_new_version);
    }

    @Override
    public void initData() {
        // With the empty default, httpMeDetail builds a URL ending in "/employees/my/" with no id.
        employeeID = SpUtils.getString(getContext(), "employeeId", "");
        llEmployeeDetail.setOnClickListener(this);
        rlMeAbout.setOnClickListener(this);
        rlMeCompany.setOnClickListener(this);
        rlMeSetting.setOnClickListener(this);
        tvLoginOut.setOnClickListener(this);
        // Each http method reassigns the shared mRequest field, so after initData it refers to the
        // version-check request started last.
        httpMeDetail();
        meRefreshLayout.setColorSchemeResources(R.color.text_green, R.color.text_999, R.color.black);
        meRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                httpMeDetail();
            }
        });
        httpCheckVersion();
    }

    @Override
    public void onClick(View view) {
        Bundle bundle;
        switch (view.getId()) {
            case R.id.ll_employee_detail:
                bundle = new Bundle();
                // The profile screen is opened with type 0 from this entry point.
                bundle.putInt("type", 0);
                startBundleActivity(MyProfileActivity.class,bundle);
                break;
            case R.id.rl_employee_setting:
                startActivity(SettingActivity.class);
                break;
            case R.id.rl_employee_about:
                bundle = new Bundle();
                // If no version result has arrived yet, About is started with an empty bundle and
                // gets none of these keys.
                if (versionBeanResults != null) {
                    bundle.putInt("isForceUpdate", versionBeanResults.getIsForceUpdate());
                    bundle.putString("version", versionBeanResults.getVersion());
                    bundle.putString("url", versionBeanResults.getUrl());
                    bundle.putBoolean("hasNewVersion", hasNewVersion);
                }
                startBundleActivity(AboutActivity.class, bundle);
                break;
            case R.id.tv_login_out:
                loginOut();
                break;
            default:
                break;
        }
    }

    private void loginOut() {
        // Cancel is the dedicated cancel button and OK is the only entry in the others array, so
        // the listener takes position 0 as confirmation.
        AlertView loginOutAlertView = new AlertView(getResources().getString(R.string.log_out), null,
                getResources().getString(R.string.btn_cancel),
                new String[]{getResources().getString(R.string.btn_ok)}, null, mContext, null,
                new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                if (position == 0) {
                    httpLoginOut();
                }
            }
        });
        loginOutAlertView.show();
    }

    private void httpLoginOut() {
        // Plain GET with no body; the device-side clean-up below runs only from doWork, so a
        // failed call leaves the user signed in.
        final String url = HttpConfig.getInstance().getCommonIP() + "/api/sso/app/v1/logout";
        mRequest = HttpConfig.noHttpRequest(url, CommonConstants.GET);
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>(true, EmptyBean.class) {
            @Override
            public void doWork(EmptyBean response, String msg) {
                // Reads the id again from preferences instead of the cached field; for an id "E42"
                // the topic is "subscribe.E42".
                String topic = "subscribe." + SpUtils.getData(mContext, "employeeId", "");
                // The unsubscribe runs asynchronously and its callback only logs the outcome; the
                // navigation below does not wait for it.
                FirebaseMessaging.getInstance().unsubscribeFromTopic(topic)
                        .addOnCompleteListener(new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(Task<Void> task) {
                                String msg = "订阅成功";
                                if (!task.isSuccessful()) {
                                    msg = "订阅失败";
                                }
                                Log.d(TAG, msg);
                            }
                        });
                // Overwrites the stored password with an empty string so it cannot be reused for
                // the next sign-in.
                SpUtils.putData(mContext, "login_password", "");
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                // NEW_TASK starts login in its own task, and popAllActivitys then closes the
                // tracked activities so Back does not return to signed-in screens.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                ActivityStack.getScreenManager().popAllActivitys();
            }

            @Override
            public void doError(String msg, String code) {

            }
        }, true, true);
    }

    private void httpMeDetail() {
        String url = HttpConfig.getInstance().getCommonIP() + "/api/pers/app/v1/employees/my/%s";
        // The employee id replaces %s, e.g. "E42" gives ".../api/pers/app/v1/employees/my/E42".
        url = String.format(url, employeeID);
        Log.i(TAG, "httpMeDetail: url =" + url);
        mRequest = HttpConfig.noHttpRequest(url, CommonConstants.GET);
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<MeBean>(true, MeBean.class) {
            @Override
            public void doWork(MeBean response, String msg) {
                // The refresh spinner is stopped on both success and error, so a failed pull does
                // not leave it spinning.
                meRefreshLayout.setRefreshing(false);
                // Assumes payload, results and vo are all present in a successful response.
                MeBean.PayloadBean.ResultsBean.VoBean vo = response.getPayload().getResults().getVo();
                GlideUtil.loadImageViewUser(getContext(), vo.getAvatar(), ivEmployeeHead);
                tvEmployeeCompany.setText(vo.getCompanyName());
                tvEmployeeName.setText(vo.getFormattedName());
                tvEmployeeDepartment.setText(vo.getDeptName());
                tvEmployeeId.setText(vo.getEmployeeNo());
            }

            @Override
            public void doError(String msg, String code) {
                meRefreshLayout.setRefreshing(false);
            }
        }, true, false);
    }

    public void httpCheckVersion() {
        String url = HttpConfig.getInstance().getCommonIP() + "/api/att/app/v1/settings/version/check" +
                "?type=1&productId=me-app-android";
        Log.i("AboutActivity", "httpCheckVersion: url =" + url);
        mRequest = HttpConfig.noHttpRequest(url, CommonConstants.GET);
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<VersionBean>(true, VersionBean.class) {
            @Override
            public void doWork(VersionBean response, String msg) {
                // Stored before the null check, so a response without results clears any earlier
                // value and About then gets no version extras.
                versionBeanResults = response.getPayload().getResults();
                if (versionBeanResults == null)
                    return;
                String version = versionBeanResults.getVersion();
                if (version != null) {
                    // The code treats a positive compareVersion result as the server version being
                    // newer than the installed versionName, which sets the flag and shows the
                    // badge; zero or a negative result hides it.
                    if (UpdateAppHttpUtil.compareVersion(version, DeviceUtils.getVersionName(mContext)) > 0) {
                        hasNewVersion = true;
                        flNewVersion.setVisibility(View.VISIBLE);
                    } else {
                        hasNewVersion = false;
                        flNewVersion.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void doError(String msg, String code) {

            }
        }, true, true);
    }
}
