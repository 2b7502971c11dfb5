/*
 * Provides a lighter base screen that hosts subclass layouts inside activity_base_normal. It keeps
 * the same root_layout hosting, title helpers, per-language context wrapping and ActivityStack
 * tracking as BaseActivity, but has no EventBus, Firebase or version check. LoginActivity gets a
 * background-coloured status bar, and every other screen gets a white one. Subclasses must call
 * setContentView after super.onCreate so their layout lands in root_layout, after which initView
 * and then initData run.
 */
package com.quanetia.biocloud.business.ui.base;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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

import com.yanzhenjie.nohttp.rest.Request;
import com.quanetia.biocloud.R;
import com.quanetia.biocloud.business.ui.common.LoginActivity;
import com.quanetia.biocloud.utils.MyContextWrapper;
import com.quanetia.biocloud.utils.SpUtils;
import com.quanetia.biocloud.utils.StatusBarUtil;

import java.util.Locale;

import static android.os.Build.VERSION.SDK_INT;
import static android.os.Build.VERSION_CODES.KITKAT;
import static android.os.Build.VERSION_CODES.M;

public abstract class BaseNormalActivity extends AppCompatActivity implements View.OnClickListener {

    private LinearLayout rootLayout;
    public Bundle bundle = new Bundle();
    /**
     * Holds the same object as this and is set in onCreate, so it is null if read before that
     * point.
     */
    public Activity mContext;
    /**
     * onDestroy cancels only the request most recently stored here.
     */
    public Request<String> mRequest;
    /**
     * Bound to the main thread's looper, because the activity is constructed there. onDestroy
     * clears everything posted to it.
     */
    public Handler handler = new Handler();

    private InputMethodManager imm;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Calls super because the overridden setContentView would ignore the layout while
        // rootLayout is still null.
        super.setContentView(R.layout.activity_base_normal);
        mContext = this;
        // Registering here lets toLoginActivity in BaseActivity close these screens too, since
        // both classes share the same ActivityStack.
        ActivityStack.getScreenManager().pushActivity(this);
        // Uses exact class equality, so only LoginActivity itself gets the background colour.
        if (this.getClass().equals(LoginActivity.class)){
            StatusBarUtil.setStatusBarMode(this, true, R.color.background);
        } else {
            StatusBarUtil.setStatusBarMode( this, true, R.color.white);
        }
        initBaseView();
    }

    private void initBaseView(){
        // Until this lookup succeeds, setContentView drops layouts silently and never calls
        // initView or initData.
        rootLayout = (LinearLayout) findViewById(R.id.root_layout);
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
        // Inflates with no parent and forwards the view, which is then attached with match_parent
        // sizing.
        this.setContentView(View.inflate(this, layoutResID, null));
    }


    @Override
    public void setContentView(View view) {
        if (rootLayout == null) return;
        rootLayout.addView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Views from the subclass layout already exist when initView runs, and initData always
        // runs after it.
        initView();
        initData();
    }

    /**
     * 设置系统栏
     */
    public void initSystemBar() {
        // Not called from onCreate here; a subclass must invoke it to get a translucent status
        // bar.
        if (SDK_INT >= KITKAT) {
            setTranslucentStatus();
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        // 打开通知栏状态
        tintManager.setStatusBarTintEnabled(true);

    }
    @TargetApi(19)
    private void setTranslucentStatus() {
        // On API 23 and later, the status bar is transparent with content laid out beneath it. On
        // API 19 to 22, only the translucent flag is set.
        if(SDK_INT >= M) {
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
        }
        else if(SDK_INT >= KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    public void changeTitle(String title){
        // Requires tv_head_title in the current layout; otherwise findViewById returns null and
        // setText throws.
        TextView headTitle = (TextView)findViewById(R.id.tv_head_title);
        headTitle.setText(title);
    }

    public void changeTitleRight(String right){
        TextView rightTitle = (TextView)findViewById(R.id.tv_title_right);
        rightTitle.setText(right);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Runs before onCreate, so all resources resolve in the stored language; for example, "de"
        // becomes Locale("de"), and "en" is used when nothing is stored.
        String inputLocal = (String) SpUtils.getData(newBase,
                "language_local",
                "en");
        Locale locale = new Locale(inputLocal);
        super.attachBaseContext(MyContextWrapper.wrap(newBase, locale));
    }

    public void startActivity(Class<?> clazz) {
        startActivity(new Intent(this, clazz));
    }

    public void startBundleActivity(Class<?> clazz,Bundle bundle){
        Intent intent = new Intent(this, clazz);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    public void hideSoftKeyBoard()
    {
        // Nothing is hidden when no view has focus. imm is cleared after a hide, so the next call
        // fetches the service again.
        View localView = getCurrentFocus();
        if (this.imm == null)
        {
            this.imm = ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE));
        }
        if ((localView != null) && (this.imm != null))
        {
            this.imm.hideSoftInputFromWindow(localView.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
            this.imm = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing this instance keeps the shared stack from holding a destroyed screen.
        ActivityStack.getScreenManager().popActivity(this);
        if (mRequest !=null)mRequest.cancel();
        hideSoftKeyBoard();
        handler.removeCallbacksAndMessages(null);
    }

}
