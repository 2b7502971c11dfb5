/*
 * Shows ContactFragment, with type 1 in its arguments, as the content of this screen, under a
 * host-name title and a back button. On recreation it reuses the fragment already attached under
 * its class-name tag instead of adding a second one. switchFragment returns an uncommitted
 * transaction, so the caller must commit it.
 */
package com.quanetia.biocloud.business.ui.work.visitor;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.quanetia.biocloud.R;
import com.quanetia.biocloud.business.ui.base.BaseActivity;
import com.quanetia.biocloud.business.ui.contact.ContactFragment;

public class HostNameActivity extends BaseActivity {
    private ImageView ivBack;
    private Fragment currentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_work);
    }

    @Override
    public void initView() {
        // Finding the fragment by its class-name tag keeps a restored instance from being stacked
        // under a new one.
        Fragment restored = getSupportFragmentManager().findFragmentByTag(ContactFragment.class.getName());
        if (restored != null) {
            currentFragment = restored;
        } else {
            ContactFragment contactFragment = new ContactFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("type", 1);
            contactFragment.setArguments(bundle);
            switchFragment(contactFragment).commit();
        }

        ivBack = (ImageView) findViewById(R.id.iv_back);
        TextView tvHeadTitle = (TextView) findViewById(R.id.tv_head_title);

        tvHeadTitle.setText(R.string.visitor_invite_host_name);
    }

    @Override
    public void initData() {
        ivBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

    /**
     * Adds the target on first use and hides the current one if there is one; an already added
     * target is shown while the current one is hidden. Either way the target becomes
     * currentFragment.
     */
    private FragmentTransaction switchFragment(Fragment targetFragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (!targetFragment.isAdded()) { // 第一次使用switchFragment()时currentFragment为null，所以要判断一下
            if (currentFragment != null)
                transaction.hide(currentFragment);
            transaction.add(R.id.xbm_work_content, targetFragment, targetFragment.getClass().getName());
        } else
            transaction.hide(currentFragment).show(targetFragment);
        currentFragment = targetFragment;
        return transaction;
    }
}
