/*
 * Edits one access level: its name, the whole-day switch and time window, unlock days, assigned
 * personnel, assigned doors and the default flag. Every value lives in mBean plus the two
 * selection id lists, and each sub-screen is started with a Bundle and reports back through an
 * EventBus MessageEvent whose numeric code picks the handler. In add mode changes stay local until
 * the save button sends them all in one POST. In edit mode each change is sent at once through its
 * own request. initData must fill mBean before the views are drawn and before the door and
 * employee list requests, whose responses refill the selection lists.
 */
package com.quanetia.biocloud.business.ui.work.access;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.yanzhenjie.nohttp.rest.Request;
import com.quanetia.biocloud.R;
import com.quanetia.biocloud.business.bean.AccessLevelUserListBean;
import com.quanetia.biocloud.business.bean.GeneralPermissionListBean;
import com.quanetia.biocloud.business.bean.MessageEvent;
import com.quanetia.biocloud.business.bean.RemoteUnlockListBean;
import com.quanetia.biocloud.business.dialog.AccessLevelAlertDialog;
import com.quanetia.biocloud.business.parameters.AccessLevelDaysconfigParam;
import com.quanetia.biocloud.business.parameters.AccessLevelDefaultParam;
import com.quanetia.biocloud.business.parameters.AccessLevelDoorParam;
import com.quanetia.biocloud.business.parameters.AccessLevelEmployeeListParam;
import com.quanetia.biocloud.business.parameters.AccessLevelEmployeeParam;
import com.quanetia.biocloud.business.parameters.AccessLevelNameParam;
import com.quanetia.biocloud.business.parameters.AccessLevelSaveParam;
import com.quanetia.biocloud.business.parameters.AccessLevelTimeParam;
import com.quanetia.biocloud.business.parameters.RemoteUnlocksParam;
import com.quanetia.biocloud.business.ui.base.BaseActivity;
import com.quanetia.biocloud.config.CommonConstants;
import com.quanetia.biocloud.http.CallServer;
import com.quanetia.biocloud.http.CustomHttpListener;
import com.quanetia.biocloud.http.HttpConfig;
import com.quanetia.biocloud.utils.DateFormatUtils;
import com.quanetia.biocloud.utils.Log;
import com.quanetia.biocloud.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AccessLevelsEditActivity extends BaseActivity {

    private ImageView ivWholeDaySwitch, ivAllPersonnelSwitch, ivDefaultSwitch, ivBack;
    private RelativeLayout rlAccessLevelName, rlAvailableTime, rlAssignPersonnel, rlUnlockDays, rlAssignDoors;
    private RelativeLayout rlSave, rlDelete;
    private TextView tvAccessLevelName, tvAssignPersonnel, tvUnlockDays, tvAvailableTime, tvUnlockDaysEvery, tvAssignDoors;
    /**
     * Copy of the bean's whole-day state, read from mBean in initAddOrEditView.
     * updateDaysConfigListBean writes it into every day entry as allDayStatus 0 for true and 1 for
     * false.
     */
    private boolean isWholeDay = true;
    /**
     * Read once from the intent. When true, every change goes straight to the server; when false,
     * everything is sent by httpAccessLevelSave.
     */
    private boolean isEdit = false;
    /**
     * This reference is replaced outright by the list carried in event 111, and
     * countAccessLevelDoors clears and refills it from the door list response. It is sent by both
     * the save and the door update requests.
     */
    private ArrayList<String> mSelectedDoorIdList = new ArrayList<>();// 存放分配门的id

    /**
     * Filled either from the whole employee list in updateEmployeeNamesAndIds or from the list
     * carried in event 114. It is sent with the employee save and the level save even when all
     * employees are chosen.
     */
    private ArrayList<String> mSelectedUserIdList = new ArrayList<>();// 存放分配人员的id
    /**
     * Cache of the employee list response, used to turn selected ids into formatted names.
     */
    private ArrayList<AccessLevelUserListBean.PayloadBean.ResultsBean.ListBean> mUserList = new ArrayList<>();// 存放所有人员列表,
    // 用全选标志判断是使用还是不使用
    private GeneralPermissionListBean.PayloadBean.ResultsBean.ListBean mBean;
    /**
     * Created on first use and reused afterwards, while its confirm listener is replaced on every
     * showAlertDialog call so that it captures the current type.
     */
    private AccessLevelAlertDialog alertDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_access_levels_edit);
    }

    @Override
    public void initView() {
        // initData and every click handler use these fields, so the views must be bound before
        // initData runs.
        ivBack = findViewById(R.id.iv_back);
        rlAccessLevelName = findViewById(R.id.rl_access_level_name);
        rlAvailableTime = findViewById(R.id.rl_available_time);
        rlAssignPersonnel = findViewById(R.id.rl_assign_personnel);
        rlUnlockDays = findViewById(R.id.rl_unlock_days);
        rlAssignDoors = findViewById(R.id.rl_assign_doors);

        ivAllPersonnelSwitch = findViewById(R.id.iv_all_personnel_switch);
        ivWholeDaySwitch = findViewById(R.id.iv_whole_day_switch);
        ivDefaultSwitch = findViewById(R.id.iv_default_access_switch);
        rlSave = findViewById(R.id.rl_save);
        rlDelete = findViewById(R.id.rl_delete);

        tvAccessLevelName = findViewById(R.id.tv_access_level_name);
        tvAssignPersonnel = findViewById(R.id.tv_assign_personnel);
        tvUnlockDays = findViewById(R.id.tv_unlock_days);
        tvUnlockDaysEvery = findViewById(R.id.tv_unlock_days_every);
        tvAvailableTime = findViewById(R.id.tv_available_time);
        tvAssignDoors = findViewById(R.id.tv_assign_doors);

    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // A missing extra yields false, so the screen opens in add mode.
        isEdit = intent.getBooleanExtra("isEdit", false);
        // May be null. initBeanForAdded builds a bean only when not editing and none was passed.
        mBean = intent.getParcelableExtra("bean");
        // Must run before initAddOrEditView and both requests below, since all of them read mBean.
        initBeanForAdded();

        // The activity is the one click listener for every control, and onClick dispatches by view
        // id.
        ivBack.setOnClickListener(this);
        ivAllPersonnelSwitch.setOnClickListener(this);
        ivDefaultSwitch.setOnClickListener(this);
        ivWholeDaySwitch.setOnClickListener(this);
        rlAccessLevelName.setOnClickListener(this);
        rlAvailableTime.setOnClickListener(this);
        rlAssignPersonnel.setOnClickListener(this);
        rlUnlockDays.setOnClickListener(this);
        rlAssignDoors.setOnClickListener(this);
        rlSave.setOnClickListener(this);
        rlDelete.setOnClickListener(this);

        initAddOrEditView();

        // Both requests run asynchronously. Their success callbacks clear and refill the door and
        // user selection lists, replacing whatever those lists held.
        httpDoorList();
        httpAccessLevelUserList();
    }

    private void initBeanForAdded() {
        // Defaults for a new level: all employees selected, the default start and end time, every
        // day enabled, not the default level, validity 0, and a validity period that starts and
        // ends at the same moment, now.
        if (!isEdit && mBean == null) {//新增
            mBean = new GeneralPermissionListBean.PayloadBean.ResultsBean.ListBean();
            mBean.setName(getString(R.string.access_default_level));
            mBean.setAllEmployee(1);//默认全选
            mBean.setStartTime(DateFormatUtils.DEFAULT_START_TIME);
            mBean.setEndTime(DateFormatUtils.DEFAULT_END_TIME);
            mBean.setDaysConfigList(mBean.buildEveryDay());
            mBean.setDefaultLevel(0);
            mBean.setPeriodOfValidity(0);
            // Start and end take the same current millis, so the period has zero length until the
            // cycle screen sends other values through event 113.
            mBean.setPeriodStartDateTime(System.currentTimeMillis());
            mBean.setPeriodEndDateTime(System.currentTimeMillis());
        }
    }

    /**
     * Draws mBean into the views. Each updateSwitch call pairs a switch icon with a row that is
     * shown only while that switch is off.
     */
    private void initAddOrEditView() {

        tvAccessLevelName.setText(mBean.getName());
        // The personnel picker row is visible only when not every employee is included.
        updateSwitch(ivAllPersonnelSwitch, mBean.isAllEmployee(), rlAssignPersonnel, !mBean.isAllEmployee());
        tvAssignPersonnel.setText(mBean.getPersonnel(this));
        isWholeDay = mBean.isWholeDay();
        // The time row is visible only when the level is not whole-day.
        updateSwitch(ivWholeDaySwitch, isWholeDay, rlAvailableTime, !isWholeDay);
        tvAvailableTime.setText(mBean.getStartAndEndTime(mContext));
        // In edit mode updateUnlockDays also sends the days config PUT, so simply opening an
        // existing level issues that request.
        updateUnlockDays();
        // The default switch has no dependent row, so only its icon changes.
        updateSwitch(ivDefaultSwitch, mBean.isDefaut(), null, false);
        // Edit mode hides save because each change is already sent as it is made; delete is
        // offered only for an existing level.
        if (isEdit) {
            changeTitle(getResources().getString(R.string.access_level_edit));
            rlSave.setVisibility(View.GONE);
            rlDelete.setVisibility(View.VISIBLE);
        } else {
            changeTitle(getResources().getString(R.string.access_level_add));
            rlSave.setVisibility(View.VISIBLE);
            rlDelete.setVisibility(View.GONE);
            // Grays out and disables save while the name is empty.
            updateSave();
        }
    }

    @Override
    public void onClick(View v) {
        Bundle bundle;
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_all_personnel_switch:
                switchAllPersonnel();
                break;
            case R.id.iv_whole_day_switch:
                switchWholeDay();
                break;
            case R.id.iv_default_access_switch://默认开关
                // If the level is already default and being edited, dialog type 2 opens and its
                // confirm does nothing. If it is not default, dialog type 3 opens and confirming
                // toggles it on. The remaining case, default in add mode, toggles it off directly
                // with no dialog.
                if (mBean.isDefaut() && isEdit) {
                    showAlertDialog(2);
                } else if (!mBean.isDefaut()) {
                    showAlertDialog(3);
                } else {
                    switchDefault();
                }
                break;
            case R.id.rl_access_level_name://名称
                bundle = new Bundle();
                bundle.putString("name", mBean.getName());
                // The edited name comes back as event 110.
                startBundleActivity(AccessLevelNameActivity.class, bundle);
                break;
            case R.id.rl_available_time:
                bundle = new Bundle();
                bundle.putString("startTime", mBean.getStartTime());
                bundle.putString("endTime", mBean.getEndTime());
                // The chosen times come back as event 112, with the start in getData and the end
                // in getData2.
                startBundleActivity(AccessLevelTimeActivity.class, bundle);
                break;
            case R.id.rl_assign_personnel:
                bundle = new Bundle();
                bundle.putParcelable("bean", mBean);
                bundle.putBoolean("isEdit", isEdit);//add or edit
                // The current selection is passed so that the picker can mark it. The new
                // selection comes back as event 114.
                bundle.putStringArrayList("userIds", mSelectedUserIdList);//selected
                startBundleActivity(AccessLevelsUsersListActivity.class, bundle);
                break;
            case R.id.rl_unlock_days:
                bundle = new Bundle();
                bundle.putParcelable("bean", mBean);
                bundle.putBoolean("isWholeDay", mBean.isWholeDay());
                // The edited bean comes back as event 113, of which only the days config and
                // validity fields are kept.
                startBundleActivity(AccessLevelCycleActivity.class, bundle);
                break;
            case R.id.rl_assign_doors:
                bundle = new Bundle();
                bundle.putString("levelId", mBean.getId());
                // The chosen door ids come back as event 111.
                bundle.putStringArrayList("doorIds", mSelectedDoorIdList);
                startBundleActivity(AccessLevelAssignDoorsActivity.class, bundle);
                break;
            case R.id.rl_save:
                //保存门禁信息
                httpAccessLevelSave();
                break;
            case R.id.rl_delete:
                //删除门禁信息
                showAlertDialog(1);

                break;
            default:
                break;
        }

    }

    /**
     * Rewrites each existing day entry in place and then sets those same objects as the new list.
     * The status is written first, so the isAllDay branch sees the new value. All-day entries get
     * the default start and end times, and the others copy the level's start and end; for example,
     * a level window of 08:00 to 18:00 would be copied into every entry that is not all-day.
     */
    private void updateDaysConfigListBean() {

        List<GeneralPermissionListBean.PayloadBean.ResultsBean.ListBean.DaysConfigListBean> newList = new ArrayList<>();
        for (GeneralPermissionListBean.PayloadBean.ResultsBean.ListBean.DaysConfigListBean bean : mBean.getDaysConfigList()) {
            bean.setAllDayStatus(isWholeDay ? 0 : 1);
            if (bean.isAllDay()) {
                bean.setStartTime(DateFormatUtils.DEFAULT_START_TIME);
                bean.setEndTime(DateFormatUtils.DEFAULT_END_TIME);
            } else {
                bean.setStartTime(mBean.getStartTime());
                bean.setEndTime(mBean.getEndTime());
            }
            newList.add(bean);
        }
        mBean.setDaysConfigList(newList);

    }


    @Override
    public void onEventMessageMain(MessageEvent<String> msg) {
        super.onEventMessageMain(msg);
        if (msg.getCode() == 110) {
            if (isEdit) {
                // In edit mode the name is applied locally only after the PUT succeeds, since
                // httpUpdateName's success callback calls updateName; in add mode it is applied
                // right away.
                httpUpdateName(msg.getData());
            } else {
                updateName(msg.getData());
            }

        } else if (msg.getCode() == 112) {//编辑Available Time
            mBean.setStartTime(msg.getData());
            mBean.setEndTime(msg.getData2());
            // Must come after the two setters so that entries that are not all-day copy the new
            // times.
            updateDaysConfigListBean();
            tvAvailableTime.setText(mBean.getStartAndEndTime(mContext));
            if (isEdit) {
                // Sends the whole days config, which now holds the new times.
                httpUpdateUnlockDays();
            }
        }
    }

    @Subscribe
    public void onEventMessageList(MessageEvent<ArrayList<String>> msg) {
        if (msg.getCode() == 111) {
            // Keeps the list object from the event itself, not a copy.
            mSelectedDoorIdList = msg.getData();
            if (isEdit) {
                httpUpdateDoors();
            } else {
                updateTvAssignDoors();
            }

        }
        // A separate if rather than an else-if, so each code is tested on every event.
        if (msg.getCode() == 114) {
            mSelectedUserIdList = msg.getData();
            // Names are looked up in mUserList, so any selected id that is missing from that cache
            // adds no name.
            updateEmployeeNamesBySelectedIds();
            if (isEdit) {
                // Sends the current allEmployee flag together with the new id list.
                httAccessLevelEmployee();
            } else {
                tvAssignPersonnel.setText(mBean.getPersonnel(mContext));
            }
        }
    }

    @Subscribe
    public void onEventMessageBean(MessageEvent<GeneralPermissionListBean.PayloadBean.ResultsBean.ListBean> msg) {
        if (msg.getCode() == 113) {
            GeneralPermissionListBean.PayloadBean.ResultsBean.ListBean bean = msg.getData();
            // Only the days config and the validity fields are copied from the returned bean; its
            // other fields are ignored.
            mBean.setDaysConfigList(bean.getDaysConfigList());
            mBean.setPeriodOfValidity(bean.getPeriodOfValidity());
            mBean.setPeriodStartDateTime(bean.getPeriodStartDateTime());
            mBean.setPeriodEndDateTime(bean.getPeriodEndDateTime());
            // In edit mode this also sends the days config PUT.
            updateUnlockDays();
        }
    }

    /**
     * Type 1 deletes on confirm, type 2 does nothing on confirm, and any other type toggles the
     * default flag.
     */
    private void showAlertDialog(final int type) {
        if (alertDialog == null) {
            alertDialog = new AccessLevelAlertDialog(mContext, R.style.custom_dialog2);
        }
        alertDialog.setDialogViewListener(new AccessLevelAlertDialog.DialogViewListener() {
            @Override
            public void confirm() {
                if (type == 1) {
                    deleteAccessLevel();
                } else if (type != 2) {
                    switchDefault();
                }
            }
        });
        alertDialog.showDialog();
        // The type is set after the dialog is shown.
        alertDialog.updateAlertType(type);
    }

    private void deleteAccessLevel() {
        // Only an existing level can be deleted; in add mode the delete row is hidden.
        if (isEdit) {
            httpDelete();

        }
    }

    /**
     * Flips allEmployee between 1 and 0 before any request or redraw, so the later branches see
     * the new value.
     */
    private void switchAllPersonnel() {
        if (mBean.isAllEmployee()) {
            mBean.setAllEmployee(0);
        } else {
            mBean.setAllEmployee(1);
        }
        if (isEdit) {
            // Turning all employees on in edit mode sends the employee save and returns early; the
            // switch and row are redrawn in that request's success callback, not at the end of
            // this method.
            if (mBean.isAllEmployee()) {//全选
                httAccessLevelEmployee();
                return;
            } else {
                //更新列表
                updateEmployeeNamesAndIds();//非全选，需要更新展示
            }

        } else {

            // In add mode, turning all employees off clears the names and ids, so the picker
            // starts with nothing selected.
            if (!mBean.isAllEmployee()) {
                mBean.getEmployeeNames().clear();//only add
                mSelectedUserIdList.clear();
            }
            tvAssignPersonnel.setText(mBean.getPersonnel(mContext));
        }
        // After the toggle the personnel row is shown only when all employees is off.
        updateSwitch(ivAllPersonnelSwitch, mBean.isAllEmployee(), rlAssignPersonnel, !mBean.isAllEmployee());
    }

    /**
     * Flips the local flag, shows the time row when the flag is off, and rewrites every day entry.
     * In edit mode it then sends the change through the time zone endpoint.
     */
    private void switchWholeDay() {
        isWholeDay = !isWholeDay;
        updateSwitch(ivWholeDaySwitch, isWholeDay, rlAvailableTime, !isWholeDay);
        updateDaysConfigListBean();
        if (isEdit) {
            httpUpdateUnlockDaysTime();
        }
    }

    /**
     * Toggles defaultLevel between 1 and 0 and redraws the icon. In edit mode it then sends the
     * new value.
     */
    private void switchDefault() {
        if (mBean.isDefaut()) {
            mBean.setDefaultLevel(0);
        } else {
            mBean.setDefaultLevel(1);
        }
        updateSwitch(ivDefaultSwitch, mBean.isDefaut(), null, false);
        if (isEdit) {
            httpUpdateDefault();
        }
    }

    /**
     * b picks the open or closed icon. When a row is given, it is shown or hidden by display, and
     * showing any row refreshes both the time text and the personnel text, whichever row it is.
     */
    private void updateSwitch(ImageView ivSwitch, boolean b, RelativeLayout rlTime, boolean display) {
        ivSwitch.setImageDrawable(getResources().getDrawable(b ? R.mipmap.message_settings_open : R.mipmap.message_settings_close));
        if (rlTime != null) {
            rlTime.setVisibility(display ? View.VISIBLE : View.GONE);
            if (display) {
                tvAvailableTime.setText(mBean.getStartAndEndTime(mContext));
                tvAssignPersonnel.setText(mBean.getPersonnel(mContext));
            }
        }
    }

    private void updateName(String name) {
        mBean.setName(name);
        tvAccessLevelName.setText(mBean.getName());
        updateSave();
    }

    private void updateSave() {
        // In add mode a null name also disables save; the null check comes first, so isEmpty is
        // never reached in that case. Otherwise an empty name disables save with a gray
        // background, and any other name enables it with a green one.
        if ((!isEdit && mBean.getName() == null) || (mBean.getName().isEmpty())) {
            rlSave.setEnabled(false);
            rlSave.setBackground(getResources().getDrawable(R.drawable.shape_corner_gray_cc_8));
        } else {
            rlSave.setEnabled(true);
            rlSave.setBackground(getResources().getDrawable(R.drawable.shape_corner_green_8));
        }
    }

    private void updateUnlockDays() {
        // When every day is enabled, one "every day" label replaces the list of days.
        if (mBean.isEveryDay()) {
            tvUnlockDaysEvery.setVisibility(View.VISIBLE);
            tvUnlockDays.setVisibility(View.GONE);
        } else {
            tvUnlockDaysEvery.setVisibility(View.GONE);
            tvUnlockDays.setVisibility(View.VISIBLE);
            // Relies on List.toString wrapping comma-separated elements in brackets; substring
            // strips the first and last character, so a list printing as "[Mon, Wed]" shows as
            // "Mon, Wed".
            String result = mBean.getSortedDaysConfigList().toString();
            tvUnlockDays.setText(result.substring(1, result.length() - 1));
        }
        // Runs on every call in edit mode, including the first draw and each event 113.
        if (isEdit) {
            httpUpdateUnlockDays();
        }
    }
    //--------------------------http方法-------------------------------

    /**
     * 更新分配门
     */
    private void httpUpdateDoors() {
        // POSTs the level id and the full door id list; on success only the door count text is
        // redrawn.
        Request<String> request = HttpConfig.noHttpRequest(
                HttpConfig.getInstance().getCommonIP() + "/api/acc/app/v1/accessLevels/door", CommonConstants.POST);
        AccessLevelDoorParam accessLevelDoorParam = AccessLevelDoorParam.newParam();
        accessLevelDoorParam.getPayload().getParams().setLevelId(mBean.getId());
        accessLevelDoorParam.getPayload().getParams().setDoorIdList(mSelectedDoorIdList);
        String json = new Gson().toJson(accessLevelDoorParam);
        Log.i("HttpTag", "json=" + json);
        request.setDefineRequestBodyForJson(json);
        CallServer.getRequestInstance().add(mContext, 0, request, new CustomHttpListener<RemoteUnlockListBean>(true, RemoteUnlockListBean.class, false) {

            @Override
            public void doWork(RemoteUnlockListBean bean, String msg) {
                updateTvAssignDoors();
            }

            @Override
            public void doError(String errCode, String errMsg) {
                ToastUtil.showToast(mContext, errMsg);
            }
        }, false, true);
    }

    /**
     * 更新分配人员
     */
    private void httAccessLevelEmployee() {
        Request<String> request = HttpConfig.noHttpRequest(
                HttpConfig.getInstance().getCommonIP() + "/api/acc/app/v1/accessLevels/employee/save", CommonConstants.POST);
        AccessLevelEmployeeParam accessLevelEmployeeListParam = AccessLevelEmployeeParam.newParam();
        accessLevelEmployeeListParam.getPayload().getParams().setLevelId(mBean.getId());
        // The flag is sent as the bean's int value, 1 for all employees and 0 otherwise.
        accessLevelEmployeeListParam.getPayload().getParams().setAllEmployee(mBean.getAllEmployee());//true for all
        accessLevelEmployeeListParam.getPayload().getParams().setEmployeeIdList(mSelectedUserIdList);
        String json = new Gson().toJson(accessLevelEmployeeListParam);
        request.setDefineRequestBodyForJson(json);
        CallServer.getRequestInstance().add(mContext, 0, request, new CustomHttpListener<RemoteUnlockListBean>(true, RemoteUnlockListBean.class, false) {

            @Override
            public void doWork(RemoteUnlockListBean bean, String msg) {
                // On success, redraws the switch and its row from the already-toggled bean, then
                // refreshes the personnel text.
                updateSwitch(ivAllPersonnelSwitch, mBean.isAllEmployee(), rlAssignPersonnel, !mBean.isAllEmployee());
                tvAssignPersonnel.setText(mBean.getPersonnel(mContext));
            }

            @Override
            public void doError(String errCode, String errMsg) {
                ToastUtil.showToast(mContext, errMsg);
            }
        }, true, true);
    }
    /**
     * 保存
     */
    private void httpAccessLevelSave() {
        Request<String> request = HttpConfig.noHttpRequest(
                HttpConfig.getInstance().getCommonIP() + "/api/acc/app/v1/accessLevels/save", CommonConstants.POST);
        AccessLevelSaveParam accessLevelSaveParam = AccessLevelSaveParam.newParam();
        // Sends everything gathered on this screen in one request. On success finish() runs, which
        // also posts event 109.
        accessLevelSaveParam.getPayload().getParams().setName(mBean.getName());
        accessLevelSaveParam.getPayload().getParams().setDaysConfig(mBean.getDaysConfigList());
        accessLevelSaveParam.getPayload().getParams().setDefaultLevel(mBean.getDefaultLevel());
        accessLevelSaveParam.getPayload().getParams().setPeriodStartDateTime(mBean.getPeriodStartDateTime());
        accessLevelSaveParam.getPayload().getParams().setPeriodEndDateTime(mBean.getPeriodEndDateTime());
        accessLevelSaveParam.getPayload().getParams().setPeriodOfValidity(mBean.getPeriodOfValidity());

        accessLevelSaveParam.getPayload().getParams().setDoorIdList(mSelectedDoorIdList);
        accessLevelSaveParam.getPayload().getParams().setEmployeeIdList(mSelectedUserIdList);
        accessLevelSaveParam.getPayload().getParams().setAllEmployee(mBean.getAllEmployee());//true for all

        String json = new Gson().toJson(accessLevelSaveParam);
        request.setDefineRequestBodyForJson(json);
        CallServer.getRequestInstance().add(mContext, 0, request, new CustomHttpListener<RemoteUnlockListBean>(true, RemoteUnlockListBean.class, false) {

            @Override
            public void doWork(RemoteUnlockListBean bean, String msg) {
                finish();
            }

            @Override
            public void doError(String errCode, String errMsg) {
                ToastUtil.showToast(mContext, errMsg);
            }
        }, true, true);
    }

    /**
     * 门列表
     */
    private void httpDoorList() {
        Request<String> request = HttpConfig.noHttpRequest(
                HttpConfig.getInstance().getCommonIP() + "/api/acc/app/v1/doors/list", CommonConstants.POST);
        RemoteUnlocksParam remoteUnlocksParam = RemoteUnlocksParam.newRemoteUnlocksParam();
        // Only an existing level sends its id, so in add mode no door can carry this level's
        // in-level flag unless the server sets it otherwise.
        if (isEdit) {
            remoteUnlocksParam.getPayload().getParams().setLevelId(mBean.getId());
        }
        String json = new Gson().toJson(remoteUnlocksParam);
        request.setDefineRequestBodyForJson(json);
        CallServer.getRequestInstance().add(mContext, 0, request, new CustomHttpListener<RemoteUnlockListBean>(true, RemoteUnlockListBean.class, false) {

            @Override
            public void doWork(RemoteUnlockListBean bean, String msg) {
                List<RemoteUnlockListBean.PayloadBean.ResultsBean.ListBean> list
                        = bean.getPayload().getResults().getList();
                // Rebuilds the selected door ids from the doors flagged as in this level.
                countAccessLevelDoors(list);//计算权限组分配的门
            }

            @Override
            public void doError(String errCode, String errMsg) {
                ToastUtil.showToast(mContext, errMsg);
            }
        }, true, true);
    }

    /**
     * 更新权限组名称
     */
    private void httpUpdateName(String name) {
        // The level id goes in the URL path and the new name in the JSON body.
        Request<String> request = HttpConfig.noHttpRequest(HttpConfig.getInstance().getCommonIP()
                + "/api/acc/app/v1/accessLevels/name/"
                + mBean.getId(), CommonConstants.PUT);
        AccessLevelNameParam accessLevelNameParam = AccessLevelNameParam.newAccessLevelNameParam();
        accessLevelNameParam.getPayload().getParams().setName(name);
        String json = new Gson().toJson(accessLevelNameParam);
        request.setDefineRequestBodyForJson(json);
        CallServer.getRequestInstance().add(mContext, 0, request, new CustomHttpListener<RemoteUnlockListBean>(true, RemoteUnlockListBean.class, false) {

            @Override
            public void doWork(RemoteUnlockListBean bean, String msg) {
                // The name is stored only after the server accepts it.
                updateName(name);
            }

            @Override
            public void doError(String errCode, String errMsg) {
                ToastUtil.showToast(mContext, errMsg);
            }
        }, false, true);
    }

    /**
     * 更新是否默认权限组
     */
    private void httpUpdateDefault() {
        Request<String> request = HttpConfig.noHttpRequest(HttpConfig.getInstance().getCommonIP()
                + "/api/acc/app/v1/accessLevels/defaultLevel/status/"
                + mBean.getId(), CommonConstants.PUT);
        AccessLevelDefaultParam accessLevelDefaultParam = AccessLevelDefaultParam.newParam();
        // Sends the value switchDefault has already set on the bean.
        accessLevelDefaultParam.getPayload().getParams().setDefaultLevel(mBean.getDefaultLevel());
        String json = new Gson().toJson(accessLevelDefaultParam);
        request.setDefineRequestBodyForJson(json);
        CallServer.getRequestInstance().add(mContext, 0, request, new CustomHttpListener<RemoteUnlockListBean>(true, RemoteUnlockListBean.class, false) {

            @Override
            public void doWork(RemoteUnlockListBean bean, String msg) {
                mBean.setDefaultLevel(mBean.isDefaut() ? 1 : 0);
            }

            @Override
            public void doError(String errCode, String errMsg) {
                ToastUtil.showToast(mContext, errMsg);
            }
        }, true, true);
    }

    /**
     * 更新周期
     */
    private void httpUpdateUnlockDays() {
        // PUTs the time zone id, validity fields and days config to the level's own URL.
        Request<String> request = HttpConfig.noHttpRequest(HttpConfig.getInstance().getCommonIP()
                + "/api/acc/app/v1/accessLevels/"
                + mBean.getId(), CommonConstants.PUT);
        AccessLevelDaysconfigParam accessLevelDaysconfigParam = AccessLevelDaysconfigParam.newParam();
        accessLevelDaysconfigParam.getPayload().getParams().setTimeZoneId(mBean.getTimeZoneId());
        accessLevelDaysconfigParam.getPayload().getParams().setPeriodOfValidity(mBean.getPeriodOfValidity());
        accessLevelDaysconfigParam.getPayload().getParams().setPeriodStartDateTime(mBean.getPeriodStartDateTime());
        accessLevelDaysconfigParam.getPayload().getParams().setPeriodEndDateTime(mBean.getPeriodEndDateTime());
        accessLevelDaysconfigParam.getPayload().getParams().setDaysConfig(mBean.getDaysConfigList());
        String json = new Gson().toJson(accessLevelDaysconfigParam);
        request.setDefineRequestBodyForJson(json);
        CallServer.getRequestInstance().add(mContext, 0, request, new CustomHttpListener<RemoteUnlockListBean>(true, RemoteUnlockListBean.class, false) {

            // Nothing to do on success, since the local state was changed before the request was
            // sent.
            @Override
            public void doWork(RemoteUnlockListBean bean, String msg) {
            }

            @Override
            public void doError(String errCode, String errMsg) {
                ToastUtil.showToast(mContext, errMsg);
            }
        }, true, true);
    }


    /**
     * 修改Available Time
     */
    private void httpUpdateUnlockDaysTime() {
        // Addressed by the time zone id rather than the level id, and sends the name, default flag
        // and days config.
        Request<String> request = HttpConfig.noHttpRequest(HttpConfig.getInstance().getCommonIP()
                + "/api/acc/app/v1/accessLevels/accessTimeZone/"
                + mBean.getTimeZoneId(), CommonConstants.PUT);
        AccessLevelTimeParam accessLevelTimeParam = AccessLevelTimeParam.newParam();
        accessLevelTimeParam.getPayload().getParams().setName(mBean.getName());
        accessLevelTimeParam.getPayload().getParams().setDefaultLevel(mBean.getDefaultLevel());
        accessLevelTimeParam.getPayload().getParams().setDaysConfig(mBean.getDaysConfigList());

        String json = new Gson().toJson(accessLevelTimeParam);
        request.setDefineRequestBodyForJson(json);
        CallServer.getRequestInstance().add(mContext, 0, request, new CustomHttpListener<RemoteUnlockListBean>(true, RemoteUnlockListBean.class, false) {

            @Override
            public void doWork(RemoteUnlockListBean bean, String msg) {

            }

            @Override
            public void doError(String errCode, String errMsg) {
                ToastUtil.showToast(mContext, errMsg);
            }
        }, true, true);
    }

    /**
     * 权限组人员列表
     */
    private void httpAccessLevelUserList() {
        Request<String> request = HttpConfig.noHttpRequest(
                HttpConfig.getInstance().getCommonIP() + "/api/acc/app/v1/accessLevels/employeeList", CommonConstants.POST);
        AccessLevelEmployeeListParam userListParam = AccessLevelEmployeeListParam.newParam();
        // Uses the bean's id, which initBeanForAdded does not set for a new level.
        userListParam.getPayload().getParams().setId(mBean.getId());
        String json = new Gson().toJson(userListParam);
        request.setDefineRequestBodyForJson(json);
        CallServer.getRequestInstance().add(mContext, 0, request, new CustomHttpListener<AccessLevelUserListBean>(true, AccessLevelUserListBean.class, false) {

            @Override
            public void doWork(AccessLevelUserListBean bean, String msg) {
                // Clears before refilling, so a null list in the response leaves the cache empty.
                mUserList.clear();
                List<AccessLevelUserListBean.PayloadBean.ResultsBean.ListBean> list = bean.getPayload().getResults().getList();
                if (list != null) {
                    mUserList.addAll(list);
                }
                // Treats every returned employee as selected, replacing both the names and the
                // ids.
                updateEmployeeNamesAndIds();
            }

            @Override
            public void doError(String errCode, String errMsg) {
                ToastUtil.showToast(mContext, errMsg);
            }
        }, false, true);
    }

    /**
     * 删除
     */
    private void httpDelete() {
        // A DELETE on the level's URL whose body is a RemoteUnlocksParam with no fields set here.
        // On success the screen closes.
        Request<String> request = HttpConfig.noHttpRequest(HttpConfig.getInstance().getCommonIP()
                + "/api/acc/app/v1/accessLevels/"
                + mBean.getId(), CommonConstants.DELETE);
        RemoteUnlocksParam remoteUnlocksParam = RemoteUnlocksParam.newRemoteUnlocksParam();
        String json = new Gson().toJson(remoteUnlocksParam);
        request.setDefineRequestBodyForJson(json);
        CallServer.getRequestInstance().add(mContext, 0, request, new CustomHttpListener<RemoteUnlockListBean>(true, RemoteUnlockListBean.class, false) {

            @Override
            public void doWork(RemoteUnlockListBean bean, String msg) {
                finish();
            }

            @Override
            public void doError(String errCode, String errMsg) {
                ToastUtil.showToast(mContext, errMsg);
            }
        }, true, true);
    }

    //--------------------------数据处理方法-------------------------------

    private void updateEmployeeNamesAndIds() {
        // Replaces the selected ids and the bean's name list with every cached employee, keeping
        // the order of mUserList.
        Iterator<AccessLevelUserListBean.PayloadBean.ResultsBean.ListBean> iterator = mUserList.iterator();
        mSelectedUserIdList.clear();
        mBean.setEmployeeNames(new ArrayList<>());
        while (iterator.hasNext()) {
            AccessLevelUserListBean.PayloadBean.ResultsBean.ListBean bean = iterator.next();
            mBean.getEmployeeNames().add(bean.getFormattedName());
            mSelectedUserIdList.add(bean.getId());
        }

    }

    /**
     * 展示已选的人员
     */
    private void updateEmployeeNamesBySelectedIds() {
        // Starts a fresh name list and keeps only cached employees whose id is selected, in the
        // order of mUserList rather than the order of the selection.
        mBean.setEmployeeNames(new ArrayList<>());//only add
        for (AccessLevelUserListBean.PayloadBean.ResultsBean.ListBean bean : mUserList) {
            if (mSelectedUserIdList.contains(bean.getId())) {//selected
                mBean.getEmployeeNames().add(bean.getFormattedName());
            }
        }

    }

    /**
     * 计算已分配门
     */
    private void countAccessLevelDoors(List<RemoteUnlockListBean.PayloadBean.ResultsBean.ListBean> list) {
        // Cleared first, so a null or empty door list leaves zero assigned doors and still redraws
        // the count.
        mSelectedDoorIdList.clear();
        if (list == null || list.isEmpty()) {
            updateTvAssignDoors();
            return;
        }
        for (RemoteUnlockListBean.PayloadBean.ResultsBean.ListBean bean : list) {
            if (bean.isInAccessLevel()) {
                mSelectedDoorIdList.add(bean.getId());
            }
        }
        updateTvAssignDoors();
    }

    /**
     * 更新已分配的门
     */
    private void updateTvAssignDoors() {
        // 0 and 1 use the singular format and anything larger the plural one; for example 1 uses
        // access_level_door and 3 uses access_level_doors, each with the count filled in.
        int doors = mSelectedDoorIdList.size();
        tvAssignDoors.setText((doors == 0 || doors == 1) ? String.format(getString(R.string.access_level_door), doors)
                : String.format(getString(R.string.access_level_doors), doors));
    }

    @Override
    public void finish() {
        // Posted on every exit path (back, successful save, successful delete) before the activity
        // closes, so listeners elsewhere can react to this screen closing.
        EventBus.getDefault().post(new MessageEvent<>(109));
        super.finish();
    }
}
