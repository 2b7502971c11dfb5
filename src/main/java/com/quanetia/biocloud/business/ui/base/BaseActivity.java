/*
 * Provides a base screen that hosts each subclass layout inside the shared activity_base frame.
 * onCreate installs that frame, registers with EventBus and ActivityStack, styles the status bar,
 * and sets up Firebase analytics and a per-employee messaging topic. Layouts passed to
 * setContentView are added into root_layout, and then initView and initData run. On
 * MainContentActivity, a stored first_in_app value of 1 triggers a version check, and dismissing
 * the resulting update dialog resets that value to 0. onDestroy undoes the registrations, cancels
 * the latest request and drops pending handler work.
 */
package com.quanetia.biocloud.business.ui.base;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.yanzhenjie.nohttp.rest.Request;
import com.quanetia.biocloud.R;
import com.quanetia.biocloud.business.bean.MessageEvent;
import com.quanetia.biocloud.business.bean.VersionBean;
import com.quanetia.biocloud.business.dialog.UpdateAppDialog;
import com.quanetia.biocloud.business.ui.common.LoginActivity;
import com.quanetia.biocloud.business.ui.common.MainContentActivity;
import com.quanetia.biocloud.business.ui.common.QrScanActivity;
import com.quanetia.biocloud.config.CommonConstants;
import com.quanetia.biocloud.http.CallServer;
import com.quanetia.biocloud.http.CustomHttpListener;
import com.quanetia.biocloud.http.HttpConfig;
import com.quanetia.biocloud.utils.DeviceUtils;
import com.quanetia.biocloud.utils.Log;
import com.quanetia.biocloud.utils.MyContextWrapper;
import com.quanetia.biocloud.utils.SpUtils;
import com.quanetia.biocloud.utils.StatusBarUtil;
import com.quanetia.biocloud.utils.ToastUtil;
import com.quanetia.biocloud.utils.UpdateAppHttpUtil;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import static android.os.Build.VERSION.SDK_INT;
import static android.os.Build.VERSION_CODES.KITKAT;
import static android.os.Build.VERSION_CODES.M;

/**
 * Subclasses must call setContentView after super.onCreate, because root_layout only exists once
 * onCreate has installed the base frame.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "BaseActivity";

    private LinearLayout rootLayout;
    public Bundle bundle = new Bundle();
    /**
     * Holds the same object as this and is set in onCreate, so it is null if read before that
     * point.
     */
    public Activity mContext;
    /**
     * Holds only the most recent request: httpCheckVersion overwrites it, and onDestroy cancels
     * just that one.
     */
    public Request<String> mRequest;
    /**
     * Bound to the looper of the thread that builds the activity, which is the main thread.
     * onDestroy removes every pending callback so nothing runs after the screen is gone.
     */
    public Handler handler = new Handler();

    /**
     * Fetched lazily in hideSoftKeyBoard and reset to null after each successful hide, so the next
     * call looks it up again.
     */
    private InputMethodManager imm;
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * 主界面检测是否有版本更新的bean
     */
    private VersionBean.PayloadBean.ResultsBean versionBeanResults;
    /**
     * Built on the first showUpdateDialog call and reused afterwards.
     */
    private UpdateAppDialog updateAppDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Calls super instead of the overridden setContentView, which would return early here
        // because rootLayout is still null.
        super.setContentView(R.layout.activity_base);
        // EventBus requires at least one @Subscribe method on the class; onEventMessageMain
        // supplies it for subclasses that declare none.
        EventBus.getDefault().register(this);
        mContext = this;
        // Tracking every instance lets toLoginActivity close all open screens at once.
        ActivityStack.getScreenManager().pushActivity(this);
        // Uses exact class equality, so a subclass of QrScanActivity would get the white status
        // bar instead of the translucent one.
        if (this.getClass().equals(QrScanActivity.class)) {
            initSystemBar();
        } else {
            StatusBarUtil.setStatusBarMode(this, true, R.color.white);
        }
        initBaseView();
        // The stored value must be an Integer, because the cast would fail on any other type. The
        // default of 0 means no version check is made.
        int isFirstIn = (int) SpUtils.getData(mContext, "first_in_app", 0);
        if (isFirstIn == 1 && this.getClass().equals(MainContentActivity.class))
            httpCheckVersion(0);
    }

    private void initBaseView() {
        // Must succeed before any setContentView call, because setContentView silently ignores
        // layouts while rootLayout is null.
        rootLayout = (LinearLayout) findViewById(R.id.root_layout);

        // When Play services are missing, mFirebaseAnalytics stays null and the topic subscription
        // below is skipped.
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this)
                == ConnectionResult.SUCCESS) {
            //启用Google分析数据收集
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
            FirebaseMessaging.getInstance().setAutoInitEnabled(true);
        }
        if (mFirebaseAnalytics != null && GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(mContext)
                == ConnectionResult.SUCCESS) {
            // The topic is built from the stored employee id; for example, an id of 42 gives the
            // topic "subscribe.42".
            String subscribe = "subscribe." + SpUtils.getData(mContext, "employeeId", "");
            FirebaseMessaging.getInstance().subscribeToTopic(subscribe)
                    .addOnCompleteListener(task -> {
                        String msg = "订阅成功";
                        if (!task.isSuccessful())
                            msg = "订阅失败";
                        Log.d(TAG, msg);
                    });
        }
    }

    /**
     * 初始化视图
     */
    public abstract void initView();

    /**
     * 初始化数据
     */
    public abstract void initData();

    @Override
    public void setContentView(int layoutResID) {
        // Inflates with no parent and hands the view to the View overload, which attaches it with
        // match_parent sizing.
        this.setContentView(View.inflate(this, layoutResID, null));
    }


    @Override
    public void setContentView(View view) {
        if (rootLayout == null) return;
        rootLayout.addView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // initView and initData run synchronously here, so the subclass views already exist when
        // initView runs.
        initView();
        initData();
    }

    /**
     * 设置系统栏
     */
    public void initSystemBar() {
        // Called only for QrScanActivity in this class; all other screens use StatusBarUtil
        // instead.
        if (SDK_INT >= KITKAT) {
            setTranslucentStatus();
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        // 打开通知栏状态
        tintManager.setStatusBarTintEnabled(true);

    }

    @TargetApi(19)
    private void setTranslucentStatus() {
        // On API 23 and later, the status bar is made fully transparent and content is drawn
        // beneath it. On API 19 to 22, only the translucent flag is available.
        if (SDK_INT >= M) {
            Window window = getWindow();
// 清除透明状态栏
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
// 让内容布局延伸到状态栏下方
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
// 需要设置这个才能设置状态栏颜色
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
// 设置透明状态栏
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (SDK_INT >= KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    public void changeTitle(String title) {
        // Requires the current layout to contain tv_head_title; otherwise findViewById returns
        // null and setText throws.
        TextView headTitle = (TextView) findViewById(R.id.tv_head_title);
        headTitle.setText(title);
    }

    public void changeTitleRight(String right) {
        TextView rightTitle = (TextView) findViewById(R.id.tv_title_right);
        rightTitle.setText(right);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Runs before onCreate, so every resource lookup uses the stored language. For example, a
        // stored value of "zh" gives Locale("zh"), and an empty store falls back to "en".
        String inputLocal = (String) SpUtils.getData(newBase, "language_local", "en");
        Locale locale = new Locale(inputLocal);
        super.attachBaseContext(MyContextWrapper.wrap(newBase, locale));
    }

    public void startActivity(Class<?> clazz) {
        startActivity(new Intent(this, clazz));
    }

    public void startBundleActivity(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(this, clazz);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    public void hideSoftKeyBoard() {
        // Does nothing when no view has focus, because there is then no window token to hide the
        // keyboard from.
        View localView = getCurrentFocus();
        if (this.imm == null) {
            this.imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        if ((localView != null) && (this.imm != null)) {
            this.imm.hideSoftInputFromWindow(localView.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
            this.imm = null;
        }
    }

    /**
     * 跳转至登录界面并退出其余所有活动
     */
    public void toLoginActivity() {
        Intent intent = new Intent(BaseActivity.this, LoginActivity.class);
        // The login screen is started before the stack is cleared, so the app always has a screen
        // to show.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        //退出所有活动
        ActivityStack.getScreenManager().popAllActivitys();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this instance from the stack so popAllActivitys no longer reaches it.
        ActivityStack.getScreenManager().popActivity(this);
        EventBus.getDefault().unregister(this);
        if (mRequest != null) mRequest.cancel();
        hideSoftKeyBoard();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Empty hook that subclasses override to receive String events on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessageMain(MessageEvent<String> msgEvent) {
    }

    /**
     * 检查更新接口
     *
     * @param flag 若为1则是手动检查更新，在没有新版本时提示用户已经在最新版本
     */
    public void httpCheckVersion(int flag) {
        // A flag of 0 checks silently and reacts only to a newer version; a flag of 1 also toasts
        // when the app is already current.
        String httpCommonIP = HttpConfig.getInstance().getCommonIP();
        String url = httpCommonIP + "/api/att/app/v1/settings/version/check?" +
                "type=1&productId=me-app-android";
        Log.i(TAG, "httpCheckVersion: url =" + url);
        mRequest = HttpConfig.noHttpRequest(url, CommonConstants.GET);
        CallServer.getRequestInstance().add(mContext,
                0,
                mRequest,
                new CustomHttpListener<VersionBean>(true, VersionBean.class) {
                    @Override
                    public void doWork(VersionBean versionBean, String response) {
                        versionBeanResults = versionBean.getPayload().getResults();
                        // A missing result or version ends the check without any message, even
                        // when the check was started manually.
                        if (versionBeanResults == null || versionBeanResults.getVersion() == null)
                            return;
                        String localVersion = DeviceUtils.getVersionName(mContext);
                        // The server version comes first, so a positive result means the server
                        // offers a newer version and the update dialog is shown. Zero or negative
                        // shows the toast only when flag is 1; an automatic check with no update
                        // shows nothing.
                        int compareResult = UpdateAppHttpUtil.compareVersion(
                                versionBeanResults.getVersion(), localVersion);
                        if (compareResult > 0) {
                            showUpdateDialog();
                        } else if (flag == 1) {
                            ToastUtil.showToast(mContext,
                                    getResources().getString(R.string.is_new_version));
                        }
                    }

                    @Override
                    public void doError(String result, String code) {

                    }
                },
                true,
                true);
    }

    private void showUpdateDialog() {
        // The dialog keeps the force-update flag and version from its first construction; later
        // checks reuse it with those values.
        if (versionBeanResults == null) return;
        if (updateAppDialog == null) {
            updateAppDialog = new UpdateAppDialog(mContext,
                    R.style.custom_dialog2,
                    versionBeanResults.getIsForceUpdate(),
                    versionBeanResults.getVersion());
        }
        updateAppDialog.show();
        // Tries the store page for this package first, then the download URL from the server, and
        // shows a failure toast if neither intent can be resolved.
        updateAppDialog.setDialogViewListener(new UpdateAppDialog.DialogViewListener() {
            @Override
            public void onListSureClick() {
                Intent packageURI = new Intent(Intent.ACTION_VIEW);
                packageURI.setData(Uri.parse("market://details?id=" + getApplicationContext().getPackageName()));
                if (packageURI.resolveActivity(getPackageManager()) != null) {
                    startActivity(packageURI);
                } else {
                    packageURI.setData(Uri.parse(versionBeanResults.getUrl()));
                    if (packageURI.resolveActivity(getPackageManager()) != null)
                        startActivity(packageURI);
                    else
                        ToastUtil.showToast(BaseActivity.this, getResources().getString(R.string.app_update_fail));
                }
            }
        });
        updateAppDialog.setOnDismissListener(dialog -> {
            // Resetting first_in_app to 0 stops onCreate from checking again until something
            // stores 1 once more.
            SpUtils.putData(mContext, "first_in_app", 0);
        });
    }


}
