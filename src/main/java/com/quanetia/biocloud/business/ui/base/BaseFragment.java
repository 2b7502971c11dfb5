/*
 * Provides a base fragment that inflates getLayoutId(), registers with EventBus, and calls
 * initView then initData inside onCreateView before returning the view. It combines three flags
 * (view ready, visible to user, data loaded) in prepareFetchData to report the one moment lazy
 * loading should happen. onSaveInstanceState records whether the fragment is hidden, and onCreate
 * re-hides it when the fragment is recreated. onDestroy cancels the latest request and unregisters
 * from EventBus.
 */
package com.quanetia.biocloud.business.ui.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.yanzhenjie.nohttp.rest.Request;
import com.quanetia.biocloud.business.bean.MessageEvent;
import com.quanetia.biocloud.utils.Log;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    public Activity mContext;
    public Request<String> mRequest;
    private boolean isViewInitiated;
    private boolean isVisibleToUser;
    private boolean isDataInitiated;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Switches the whole host window to adjust-pan; this is not limited to this fragment's
        // view.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        mContext = getActivity();
        // Without re-hiding, fragments that were hidden before recreation would all show on top of
        // each other after a restore.
        if (null != savedInstanceState) {//恢复保存的隐藏状态
            boolean isSupportHidden = savedInstanceState.getBoolean(STATE_SAVE_IS_HIDDEN);
            FragmentManager fragmentManager = getParentFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            if (isSupportHidden) {
                ft.hide(this);
                ft.commit();
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Marks the view as ready, so a visibility hint that arrived earlier can now trigger the
        // first load.
        isViewInitiated = true;
        prepareFetchData();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // onCreateView runs again whenever the view is rebuilt while the fragment instance lives
        // on, and EventBus rejects a second registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        int layout = getLayoutId();
        View view = inflater.inflate(layout, container, false);
        // initView and initData run on every view creation and are not gated by prepareFetchData.
        initView(view, savedInstanceState);
        initData();
        return view;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before the view exists; prepareFetchData then returns false until
        // onActivityCreated runs.
        this.isVisibleToUser = isVisibleToUser;
        prepareFetchData();
    }

    public boolean prepareFetchData() {
        return prepareFetchData(false);
    }

    /**
     * Returns true at most once, unless forceUpdate is set. For example, a hint of true before the
     * view exists gives false, and onActivityCreated then gives true and sets isDataInitiated.
     * Later hints give false, while a call with forceUpdate true while visible gives true again.
     */
    public boolean prepareFetchData(boolean forceUpdate) {
        if (isVisibleToUser && isViewInitiated && (!isDataInitiated || forceUpdate)) {
            isDataInitiated = true;
            return true;
        }
        return false;
    }

    /**
     * 初始化视图
     */
    public abstract void initView(View view, @Nullable Bundle savedInstanceState);

    /**
     * 初始化数据
     */
    public abstract void initData();

    /**
     * 布局文件
     */
    public abstract int getLayoutId();

    public void startActivity(Class<?> clsActivity) {
        startActivity(new Intent(getActivity(), clsActivity));
    }

    public void startBundleActivity(Class<?> clsActivity, Bundle bundle) {
        Intent it = new Intent(getActivity(), clsActivity);
        it.putExtras(bundle);
        startActivity(it);
    }


    /**
     * EventBus注册标志，基类中未使用
     *
     * @return boolean
     */
    protected boolean isRegisterEventBus() {
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mRequest != null) mRequest.cancel();
        // Unregistering in onDestroy rather than in onDestroyView matches the isRegistered guard,
        // so rebuilt views never double-register.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessageMain(MessageEvent<String> msgEvent) {
        Log.i("BaseFragment", "onEventMessageMain: " + msgEvent.getCode());
    }

    private static final String STATE_SAVE_IS_HIDDEN = "STATE_SAVE_IS_HIDDEN";

    /**
     * 保存当前的隐藏状态
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Written before super so it is stored in the same bundle onCreate reads back after
        // recreation.
        outState.putBoolean(STATE_SAVE_IS_HIDDEN, isHidden());
        super.onSaveInstanceState(outState);
    }
}
