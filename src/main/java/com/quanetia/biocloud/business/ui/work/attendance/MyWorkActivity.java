/*
 * Hosts a single HomeFragment in a content container, with a back button and a fixed title.
 * initView reuses a HomeFragment the fragment manager already holds under its class-name tag, as
 * after the activity is recreated, and otherwise adds a new one through switchFragment. When the
 * activity is destroyed while that fragment is current, it posts an EventBus MessageEvent with
 * code 102.
 */
package com.quanetia.biocloud.business.ui.work.attendance;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.quanetia.biocloud.R;
import com.quanetia.biocloud.business.bean.MessageEvent;
import com.quanetia.biocloud.business.ui.base.BaseActivity;
import com.quanetia.biocloud.business.ui.home.HomeFragment;

import org.greenrobot.eventbus.EventBus;

public class MyWorkActivity extends BaseActivity {

    private ImageView ivBack;

    private HomeFragment homeFragment;
    private Fragment currentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_work);
    }

    @Override
    public void initView() {
        // Looking the fragment up by the same class-name tag that switchFragment uses stops a
        // restored fragment from being added a second time.
        homeFragment = (HomeFragment) getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getName());
        if (homeFragment == null) {
            homeFragment = new HomeFragment();
            FragmentTransaction ft = switchFragment(homeFragment);
            ft.commit();
        } else {
            currentFragment = homeFragment;
        }
        ivBack = findViewById(R.id.iv_back);
        TextView tvTitle = findViewById(R.id.tv_head_title);
        tvTitle.setText(R.string.menu_attendance_my_work);
    }

    @Override
    public void initData() {
        ivBack.setOnClickListener(this);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * Hides the current fragment, then either adds the target under its class name or shows it if
     * it is already added, and records it as current. The caller must commit the returned
     * transaction.
     */
    private FragmentTransaction switchFragment(Fragment targetFragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (!targetFragment.isAdded()) {
            // 首先需要判断有没有被添加
            // 第一步：隐藏当前Fragment
            if (currentFragment != null) {
                ft.hide(currentFragment);
            }
            // 第二步：添加目标Fragment
            ft.add(R.id.xbm_work_content, targetFragment, targetFragment.getClass().getName());
        } else {
            ft.hide(currentFragment).show(targetFragment);
        }
        currentFragment = targetFragment;
        return ft;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The event is posted only when homeFragment is the fragment on display.
        if (currentFragment==homeFragment){
            EventBus.getDefault().post(new MessageEvent<>(102));
        }
    }
}
