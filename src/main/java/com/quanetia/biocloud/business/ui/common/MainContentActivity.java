package com.quanetia.biocloud.business.ui.common;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.quanetia.biocloud.R;
import com.quanetia.biocloud.business.ui.base.BaseActivity;
import com.quanetia.biocloud.business.ui.home.HomeFragment;

/**
 * The main screen: a bottom bar of the tabs Home, Work, Contacts, Messages and Me, each showing its
 * fragment above the bar. Back goes first to the shown fragment when it handles back itself.
 */
public class MainContentActivity extends BaseActivity {

    private final int[] tabIds = {R.id.tv_tab_home, R.id.tv_tab_work, R.id.tv_tab_contact,
            R.id.tv_tab_message, R.id.tv_tab_me};
    private final Fragment[] fragments = new Fragment[tabIds.length];
    private int current = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_content);
    }

    @Override
    public void initView() {
        for (int id : tabIds) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void initData() {
        selectTab(0);
    }

    /**
     * The fragment of a tab; a tab whose fragment is not part of the app yet has none.
     */
    private Fragment newFragment(int index) {
        switch (index) {
            case 0:
                return new HomeFragment();
            default:
                return null;
        }
    }

    private void selectTab(int index) {
        if (fragments[index] == null) {
            fragments[index] = newFragment(index);
        }
        Fragment fragment = fragments[index];
        if (fragment == null || index == current) return;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current >= 0) transaction.hide(fragments[current]);
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.fl_main_content, fragment, String.valueOf(index));
        }
        transaction.commitAllowingStateLoss();
        current = index;
        for (int i = 0; i < tabIds.length; i++) {
            findViewById(tabIds[i]).setSelected(i == index);
        }
    }

    @Override
    public void onClick(View view) {
        for (int i = 0; i < tabIds.length; i++) {
            if (view.getId() == tabIds[i]) selectTab(i);
        }
    }

    @Override
    public void onBackPressed() {
        if (current >= 0 && fragments[current] instanceof OnBackListener) {
            ((OnBackListener) fragments[current]).onBackPressed();
        } else {
            super.onBackPressed();
        }
    }
}
