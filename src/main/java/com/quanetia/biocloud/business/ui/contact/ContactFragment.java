/*
 * Hosts the contact book as a stack of ContactContentFragment levels inside one child container.
 * initView adds the top level with tag "0", and each department tap creates a new level through
 * the callback wired in setInterface, adding it to the child back stack while hiding the previous
 * level. The back arrow and the back key pop that stack; at the top level the back key starts a
 * two-press exit. onBackPressed and switchPre use childFragmentManager, which switchFragment
 * assigns, so the first switchFragment call in initView has to run before them.
 */
package com.quanetia.biocloud.business.ui.contact;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.quanetia.biocloud.R;
import com.quanetia.biocloud.business.ui.base.ActivityStack;
import com.quanetia.biocloud.business.ui.base.BaseFragment;
import com.quanetia.biocloud.business.ui.common.OnBackListener;
import com.quanetia.biocloud.utils.ToastUtil;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * @类描述 :通讯录页面
 */

public class ContactFragment extends BaseFragment implements OnBackListener {

    private FragmentManager childFragmentManager;
    private Fragment currentFragment;
    /**
     * Static, so the armed state is shared across instances; a timer clears it 2000 ms after it is
     * set.
     */
    private static Boolean IS_EXIT = false;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_contact_1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //修改软键盘输入模式
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        //显示默认的ContactContentFragment
        ContactContentFragment contactContentFragment = new ContactContentFragment();
        FragmentTransaction fragmentTransaction = switchFragment(contactContentFragment, "0");
        fragmentTransaction.commit();
        //部门下钻接口回调实例
        setInterface(contactContentFragment);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onBackPressed() {
        // More than one child fragment means a drill-down level is on the stack, so back returns
        // to the parent department.
        if (childFragmentManager.getFragments().size() > 1) {
            popLevel();
        } else {
            exitBy2Click();
        }
    }

    private void setInterface(ContactContentFragment contactContentFragment) {
        // Each new level gets its own callback, and switchNext wires the next level the same way,
        // so drilling works to any depth.
        contactContentFragment.setContactFragmentInterface(new ContactFragmentInterface() {
            @Override
            public void switchNext(String depId,String depName) {
                ContactContentFragment nextFragment = new ContactContentFragment();
                Bundle bundle = new Bundle();
                bundle.putString("depId", depId);
                bundle.putString("depName", depName);
                nextFragment.setArguments(bundle);
                // The department id doubles as the fragment tag and the back-stack entry name.
                FragmentTransaction fragmentTransaction = switchFragment(nextFragment, depId);
                fragmentTransaction.commit();
                //部门下钻接口回调实例
                setInterface(nextFragment);
            }

            @Override
            public void switchPre() {
                popLevel();
            }
        });
    }

    /**
     * Pops the shown level; its parent, shown again, becomes the level the next switch hides.
     */
    private void popLevel() {
        List<Fragment> levels = childFragmentManager.getFragments();
        currentFragment = levels.get(levels.size() - 2);
        childFragmentManager.popBackStack();
    }

    private FragmentTransaction switchFragment(Fragment targetFragment, String tag) {
        //初始化FM
        childFragmentManager = getChildFragmentManager();
        //开启处理事件
        FragmentTransaction fragmentTransaction = childFragmentManager.beginTransaction();
        //判断目标Fragment是否已添加
        if (!targetFragment.isAdded()) {
            //判断当前显示的Fragment是否为null
            if (currentFragment != null) {
                //不为null,隐藏当前Fragment
                fragmentTransaction.hide(currentFragment);
            }
            //进行添加
            fragmentTransaction.add(R.id.xbm_contact_content, targetFragment, tag);
            //返回栈
            fragmentTransaction.addToBackStack(tag);
        } else {
            //进行切换
            fragmentTransaction.hide(currentFragment).show(targetFragment);
        }
        //当前为要切换的Fragment
        currentFragment = targetFragment;
        //返回处理事务实例
        return fragmentTransaction;
    }

    private void exitBy2Click() {
        // The first press arms exit and shows a hint, and a second press within 2 s pops every
        // activity and ends the process; e.g. presses at 0 s and 1.5 s exit, while at 0 s and 2.5
        // s the second press only shows the hint again.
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
