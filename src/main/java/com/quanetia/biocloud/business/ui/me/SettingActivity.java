/*
 * Lets the user choose the app language, date format and time format from wheel pickers that slide
 * up from the bottom, and opens the message settings screen. initView finds the rows and labels,
 * and initData, which needs those views, wires the clicks and fills each label from a string array
 * using an index kept in SpUtils. Each picker is built on its row's first tap and reused after
 * that. Confirming a choice saves the index and a derived value to SpUtils, then either restarts
 * the main screen (language) or posts an EventBus event (date and time). The stored indexes, the
 * order of the string arrays and the switches that turn an index into a locale or pattern must
 * stay in step.
 */
package com.quanetia.biocloud.business.ui.me;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.quanetia.biocloud.R;
import com.quanetia.biocloud.business.bean.MessageEvent;
import com.quanetia.biocloud.business.ui.base.BaseActivity;
import com.quanetia.biocloud.business.ui.common.MainContentActivity;
import com.quanetia.biocloud.utils.DateFormatUtils;
import com.quanetia.biocloud.utils.ScreenUtils;
import com.quanetia.biocloud.utils.SettingsUtils;
import com.quanetia.biocloud.utils.SpUtils;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Serves as the click listener for every row, and the three picker fields stay null until their
 * row is first tapped.
 */
public class SettingActivity extends BaseActivity {

    private static final String TAG = "SettingActivity";
    private ImageView ivBack;
    private LinearLayout llLanguage;
    private TextView tvLanguage;
    private LinearLayout llDateFormat;
    private TextView tvData;
    private LinearLayout llTimeFormat;
    private LinearLayout llSetMessage;
    private TextView tvTime;
    /**
     * Filled in initData from string arrays; every position saved in SpUtils is an index into one
     * of these lists.
     */
    private List<String> languageStringList;
    private List<String> dateFormatStringList;
    private List<String> timeFormatStringList;

    /**
     * Built lazily by the matching init*Picker method and kept for the activity's lifetime, so
     * later taps only call show().
     */
    private OptionsPickerView languagePickView;
    private OptionsPickerView dateFormatPickView;
    private OptionsPickerView timeFormatPickView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The ids looked up in initView must exist in this layout, or findViewById returns null
        // and initData fails when it sets listeners.
        setContentView(R.layout.activity_common_setting);
    }

    @Override
    public void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        llLanguage = (LinearLayout) findViewById(R.id.ll_language);
        tvLanguage = (TextView) findViewById(R.id.tv_language);
        llDateFormat = (LinearLayout) findViewById(R.id.ll_date_format);
        tvData = (TextView) findViewById(R.id.tv_data);
        llTimeFormat = (LinearLayout) findViewById(R.id.ll_time_format);
        llSetMessage = (LinearLayout) findViewById(R.id.ll_set_message);
        tvTime = (TextView) findViewById(R.id.tv_time);

        changeTitle(getResources().getString(R.string.me_title_setting));

    }

    @Override
    public void initData() {
        // Passing this works because onClick below dispatches on the view id; a new row needs both
        // a listener here and a case there.
        ivBack.setOnClickListener(this);
        llLanguage.setOnClickListener(this);
        llDateFormat.setOnClickListener(this);
        llTimeFormat.setOnClickListener(this);
        llSetMessage.setOnClickListener(this);

        // Arrays.asList returns a fixed-size list over the resource array, so the lists are
        // read-only in size.
        languageStringList = Arrays.asList(getResources().getStringArray(R.array.language_list));
        dateFormatStringList = Arrays.asList(getResources().getStringArray(R.array.date_format));

        timeFormatStringList = Arrays.asList(getResources().getStringArray(R.array.time_format));

        // The key is spelled language_posotion here and in initLanguagePicker, and all three uses
        // must match. The stored value is used directly as a list index, so it must be below the
        // array size or get throws; the default 0 shows the first entry.
        tvLanguage.setText(languageStringList.get((int) SpUtils.getData(mContext, "language_posotion", 0)));
        int dateFormatPosition = (int) SpUtils.getData(mContext, "date_format_position", 0);
        tvData.setText(dateFormatStringList.get(dateFormatPosition));

        // The time label index comes from SettingsUtils rather than from the time_format_position
        // key written below, so it must be a valid index into timeFormatStringList.
        int showAmPmSetting = SettingsUtils.getShowAmPmSetting(mContext);
        tvTime.setText(timeFormatStringList.get(showAmPmSetting));

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // Nothing is pending when leaving, because every picker writes its choice to
                // SpUtils at the moment it is confirmed.
                finish();
                break;

            case R.id.ll_language:
                initLanguagePicker();

                break;
            case R.id.ll_date_format:
                initDateFormatPicker();
                break;
            case R.id.ll_time_format:
                initTimeFormatPicker();
                break;

            case R.id.ll_set_message:
                startActivity(MessageSettingActivity.class);
                break;
            default:
                break;
        }
    }

    private void initLanguagePicker() {

        // Read on every tap, but setSelectOptions applies it only when the picker is first built;
        // later shows reuse the picker with whatever wheel position it last had.
        int languagePosition = (int) SpUtils.getData(mContext, "language_posotion", 0);

        if (languagePickView == null) {
            languagePickView = new OptionsPickerBuilder(SettingActivity.this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {

                    // options1 is the row in the single wheel; option2 and options3 stay unused
                    // because setPicker receives one flat list.
                    String text = languageStringList.get(options1);
                    tvLanguage.setText(text);
                    SpUtils.putData(mContext, "language_posotion", options1);

                    String language = "en";
                    String languageArea = "en_US";
                    // This mapping must follow the order of entries in language_list, since the
                    // same index picks the label shown in tvLanguage. An index above 4 keeps the
                    // en / en_US defaults set just above.
                    switch (options1) {
                        case 0:
                            language = "en";
                            languageArea = "en_US";
                            break;
                        case 1:
                            language = "th";
                            languageArea = "th_TH";
                            break;

                        case 2:
                            // in is the code java.util.Locale has long used for Indonesian, while
                            // the area value uses id.
                            language = "in";
                            languageArea = "id_ID";
                            break;
                        case 3:
                            language = "vi";
                            languageArea = "vi_VN";
                            break;
                        case 4:
                            language = "es";
                            languageArea = "es_ES";
                            break;
                    }

                    // Both forms are saved: language_local holds the bare language code and
                    // language_param the language_country form.
                    SpUtils.putData(mContext, "language_local", language);
                    SpUtils.putData(mContext, "language_param", languageArea);

                    // restart the main screen so the new language takes effect
                    Intent intent = new Intent(mContext, MainContentActivity.class);
                    // CLEAR_TASK with NEW_TASK removes every activity in the task, this one
                    // included, so the back button cannot return to screens still showing the old
                    // language.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);

                }
            })
                    .setTitleText("")
                    .setSelectOptions(languagePosition)
                    .setDividerColor(getResources().getColor(R.color.divider))
                    .setTextColorCenter(getResources().getColor(R.color.text_333))
                    .setContentTextSize(14)
                    .setSubmitColor(getResources().getColor(R.color.text_green))
                    .setSubCalSize(16)
                    .setTitleBgColor(getResources().getColor(R.color.background))
                    .setCancelColor(getResources().getColor(R.color.black))
                    .setTextColorOut(getResources().getColor(R.color.text_666))
                    .setSubmitText(getResources().getString(R.string.picket_dialog_select))
                    .setCancelText(getResources().getString(R.string.picket_dialog_cancel))
                    .setLineSpacingMultiplier(3.4f)
                    .isDialog(true)
                    .build();

            // One list means a single wheel column; this must run before the dialog is sized,
            // because the height below depends on the list size.
            languagePickView.setPicker(languageStringList);

            Dialog mDialog = languagePickView.getDialog();
            if (mDialog != null) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        Gravity.BOTTOM);

                params.leftMargin = 0;
                params.rightMargin = 0;
                params.width = ScreenUtils.getScreenWidth(mContext);
                // Height is 50dp for each item plus two extra rows, plus 14dp. With five languages
                // that is 50 × 7 + 14 = 364dp, which is 728px on a screen at 2× density.
                params.height = ScreenUtils.dip2px(mContext, 50) * (languageStringList
                        .size() + 2) + ScreenUtils.dip2px(mContext, 14);
                languagePickView.getDialogContainerLayout().setLayoutParams(params);

                // Integer division happens first: a 1920px screen gives 1920 / 3 = 640, then × 2 =
                // 1280px as the cap.
                int maxHeight = ScreenUtils.getScreenHeight(mContext) / 3 * 2;

                if (params.height > maxHeight) {
                    params.height = maxHeight;
                }

                // Applied a second time so the capped height takes effect; the first call above
                // used the uncapped value.
                languagePickView.getDialogContainerLayout().setLayoutParams(params);

                Window dialogWindow = mDialog.getWindow();
                if (dialogWindow != null) {
                    dialogWindow.setWindowAnimations(R.style
                            .picker_view_slide_anim);//修改动画样式
                    dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                }
            }
        }

        // Runs on every tap, whether the picker was just built or reused.
        languagePickView.show();
    }

    private void initDateFormatPicker() {
        // As with the language picker, this stored position seeds the selection only on the first
        // build.
        int dateFormatPosition = (int) SpUtils.getData(mContext, "date_format_position", 0);

        if (dateFormatPickView == null) {
            dateFormatPickView = new OptionsPickerBuilder(SettingActivity.this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {

                    String text = dateFormatStringList.get(options1);
                    tvData.setText(text);
                    // Both the index and the visible text are stored; the label string itself is
                    // saved as date_format, so entries in date_format double as the format value.
                    SpUtils.putData(mContext, "date_format_position", options1);
                    SpUtils.putData(mContext, "date_format", text);
                    // Subscribers tell this change apart from others by the code 3 passed to
                    // MessageEvent.
                    EventBus.getDefault().post(new MessageEvent<>(3));
                }
            })
                    .setTitleText("")
                    .setSelectOptions(dateFormatPosition)
                    .setDividerColor(getResources().getColor(R.color.divider))
                    .setTextColorCenter(getResources().getColor(R.color.text_333))
                    .setContentTextSize(14)
                    .setSubmitColor(getResources().getColor(R.color.text_green))
                    .setSubCalSize(16)
                    .setTitleBgColor(getResources().getColor(R.color.background))
                    .setCancelColor(getResources().getColor(R.color.black))
                    .setTextColorOut(getResources().getColor(R.color.text_666))
                    .setSubmitText(getResources().getString(R.string.picket_dialog_select))
                    .setCancelText(getResources().getString(R.string.picket_dialog_cancel))
                    .setLineSpacingMultiplier(3.4f)
                    .isDialog(true)
                    .build();

            dateFormatPickView.setPicker(dateFormatStringList);

            Dialog mDialog = dateFormatPickView.getDialog();
            if (mDialog != null) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        Gravity.BOTTOM);

                params.leftMargin = 0;
                params.rightMargin = 0;
                params.width = ScreenUtils.getScreenWidth(mContext);
                params.height = ScreenUtils.dip2px(mContext, 50) * (timeFormatStringList
                        .size() + 2) + ScreenUtils.dip2px(mContext, 14);
                dateFormatPickView.getDialogContainerLayout().setLayoutParams(params);

                int maxHeight = ScreenUtils.getScreenHeight(mContext) / 3 * 2;

                if (params.height > maxHeight) {
                    params.height = maxHeight;
                }

                dateFormatPickView.getDialogContainerLayout().setLayoutParams(params);

                Window dialogWindow = mDialog.getWindow();
                if (dialogWindow != null) {
                    dialogWindow.setWindowAnimations(R.style
                            .picker_view_slide_anim);//修改动画样式
                    dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                }
            }
        }

        dateFormatPickView.show();
    }

    private void initTimeFormatPicker() {
        int showAmPmSetting = SettingsUtils.getShowAmPmSetting(mContext);

        if (timeFormatPickView == null) {
            timeFormatPickView = new OptionsPickerBuilder(SettingActivity.this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {

                    String text = timeFormatStringList.get(options1);
                    tvTime.setText(text);
                    // This key is written here, while the initial selection is read through
                    // SettingsUtils instead.
                    SpUtils.putData(mContext, "time_format_position", options1);

                    // Pattern letters follow java.text.SimpleDateFormat: hh is a 12-hour clock and
                    // aa the AM/PM marker, HH a 24-hour clock. Any other index leaves time_format
                    // as it was.
                    switch (options1) {
                        case 0:
                            SpUtils.putData(mContext, "time_format", "hh:mm aa");
                            break;
                        case 1:
                            SpUtils.putData(mContext, "time_format", "HH:mm");
                            break;
                    }
                    // Called after time_format is written, so anything it reads from SpUtils
                    // already holds the new pattern.
                    DateFormatUtils.init(mContext);
                    // Subscribers tell this change apart from a date-format change by the code 4
                    // passed to MessageEvent.
                    EventBus.getDefault().post(new MessageEvent<>(4));
                }
            })
                    .setTitleText("")
                    .setSelectOptions(showAmPmSetting)
                    .setDividerColor(getResources().getColor(R.color.divider))
                    .setTextColorCenter(getResources().getColor(R.color.text_333))
                    .setContentTextSize(14)
                    .setSubmitColor(getResources().getColor(R.color.text_green))
                    .setSubCalSize(16)
                    .setTitleBgColor(getResources().getColor(R.color.background))
                    .setCancelColor(getResources().getColor(R.color.black))
                    .setTextColorOut(getResources().getColor(R.color.text_666))
                    .setSubmitText(getResources().getString(R.string.picket_dialog_select))
                    .setCancelText(getResources().getString(R.string.picket_dialog_cancel))
                    .setLineSpacingMultiplier(3.4f)
                    .isDialog(true)
                    .build();

            timeFormatPickView.setPicker(timeFormatStringList);

            Dialog mDialog = timeFormatPickView.getDialog();
            if (mDialog != null) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        Gravity.BOTTOM);

                params.leftMargin = 0;
                params.rightMargin = 0;
                params.width = ScreenUtils.getScreenWidth(mContext);
                // With two time formats the height is 50 × (2 + 2) + 14 = 214dp, well below the
                // two-thirds cap on usual screens.
                params.height = ScreenUtils.dip2px(mContext, 50) * (timeFormatStringList
                        .size() + 2) + ScreenUtils.dip2px(mContext, 14);
                timeFormatPickView.getDialogContainerLayout().setLayoutParams(params);

                int maxHeight = ScreenUtils.getScreenHeight(mContext) / 3 * 2;

                if (params.height > maxHeight) {
                    params.height = maxHeight;
                }

                timeFormatPickView.getDialogContainerLayout().setLayoutParams(params);

                Window dialogWindow = mDialog.getWindow();
                if (dialogWindow != null) {
                    dialogWindow.setWindowAnimations(R.style
                            .picker_view_slide_anim);//修改动画样式
                    dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                }
            }
        }

        // The dialog's animation and bottom gravity were set once at build time and carry over to
        // each later show.
        timeFormatPickView.show();
    }
}
