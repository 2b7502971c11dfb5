/*
 * Runs a form that files a leave or overtime request, either for the signed-in user or for an
 * employee picked from a team screen. The "type" extra picks leave (1) or overtime (2), and that
 * choice decides both the type list fetched at setup and the endpoint used on submit. The user
 * picks a type from a wheel filled by that fetch, start and end times from two time pickers, a
 * remark, and up to eight images. On confirm, images are uploaded first and the returned URLs are
 * attached, then the submit checks the fields, posts a nested JSON body built with Gson, posts an
 * EventBus event and closes. Callbacks share state through fields: the chosen type id, the start
 * and end millis, the picked employee id, the local image paths and the uploaded URLs.
 */
package com.quanetia.biocloud.business.ui.work.attendance;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.yanzhenjie.nohttp.Binary;
import com.yanzhenjie.nohttp.FileBinary;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.quanetia.biocloud.R;
import com.quanetia.biocloud.application.BioCloudApplication;
import com.quanetia.biocloud.business.adapter.ImageLeaveAddRclAdapter;
import com.quanetia.biocloud.business.bean.ApprovalsTypeBean;
import com.quanetia.biocloud.business.bean.EmptyBean;
import com.quanetia.biocloud.business.bean.MessageEvent;
import com.quanetia.biocloud.business.bean.UploadFileBean;
import com.quanetia.biocloud.business.dialog.SelectPhotoDialog;
import com.quanetia.biocloud.business.parameters.ApprovalsLeaveParam;
import com.quanetia.biocloud.business.ui.base.BaseActivity;
import com.quanetia.biocloud.config.CommonConstants;
import com.quanetia.biocloud.http.CallServer;
import com.quanetia.biocloud.http.CustomHttpListener;
import com.quanetia.biocloud.http.HttpConfig;
import com.quanetia.biocloud.http.HttpErrorCode;
import com.quanetia.biocloud.utils.DateFormatUtils;
import com.quanetia.biocloud.utils.Log;
import com.quanetia.biocloud.utils.ScreenUtils;
import com.quanetia.biocloud.utils.SettingsUtils;
import com.quanetia.biocloud.utils.SpUtils;
import com.quanetia.biocloud.utils.ToastUtil;
import com.quanetia.biocloud.widget.GridDividerItemDecoration;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Form screen for one leave or overtime request; its pickers and network callbacks write into the
 * fields below, and the submit reads them.
 */
public class CommonApprovalsLeaveAddActivity extends BaseActivity {
	private static final String TAG = CommonApprovalsLeaveAddActivity.class.getSimpleName();
	private ImageView ivBack;
	private TextView tvHeadTitle;
	private LinearLayout llTitleRight;
	private ImageView ivTitleRight;
	private TextView tvTitleRight;

	private RelativeLayout rlEmployee;
	private LinearLayout llEmployee;
	private TextView tvEmployee;
	private LinearLayout llPayCode;
	private TextView tvPayCode;
	private LinearLayout llStarTime;
	private TextView tvStarTime;
	private LinearLayout llEndTime;
	private TextView tvEndTime;
	private EditText etComments;
	private RecyclerView rclViewImage;
	private TextView tvSure;

	/**
	 * Cap on attached images; the adapter is given it, and the gallery uses it to work out how
	 * many more may be picked.
	 */
	private int max = 8;
	/**
	 * The same list instance is handed to the image adapter, so adding paths here and calling
	 * notifyDataSetChanged redraws the grid.
	 */
	private List<String> imagePathList = new ArrayList<>();
	private ImageLeaveAddRclAdapter imageRclAdapter;

	private OptionsPickerView<String> typePickerView;


	/**
	 * Read from the intent extra in initView; the title code treats any value other than 1 as
	 * overtime.
	 */
	private int type = 1;//1:leave 2:overtime
	/**
	 * Types loaded from the server; a picker row index is an index into this list, because the
	 * names are listed in the same order.
	 */
	private List<ApprovalsTypeBean.PayloadBean.ResultsBean.ListBean> approvalsTypeBeanList = new ArrayList<>();

	private TimePickerView startDatePickView;
	private TimePickerView endDatePickView;
	/**
	 * Times in epoch millis, where 0 means "not chosen"; changeTimeTotal sets endTime back to 0
	 * when it is not after starTime.
	 */
	private long starTime = 0;
	private long endTime = 0;

	private SelectPhotoDialog selectPhotoDialog;
	/**
	 * Server URLs returned by the upload and sent as attachments; the list stays empty when no
	 * image was picked.
	 */
	private List<String> uploadStringList = new ArrayList<>();
	/**
	 * Id of the chosen type; it is prefilled with the first loaded entry, and submit stops while
	 * it is empty.
	 */
	private String payCodeId ;
	/**
	 * Request code for the employee picker; photo results come back under 188 instead.
	 */
	private static final int REQUESTCODE_EMPLOYEE = 1;//选择员工
	/**
	 * Filled from the employee picker result and only sent when the employee row is shown.
	 */
	private String employeeId="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_approval_leave_overtime_add);
	}

	@Override
	public void initView() {
		ivBack = findViewById(R.id.iv_back);
		tvHeadTitle = findViewById(R.id.tv_head_title);
		llTitleRight = findViewById(R.id.ll_title_right);
		ivTitleRight = findViewById(R.id.iv_title_right);
		tvTitleRight = findViewById(R.id.tv_title_right);

		rlEmployee = (RelativeLayout) findViewById(R.id.rl_employee);
		llEmployee = (LinearLayout) findViewById(R.id.ll_employee);
		tvEmployee = (TextView) findViewById(R.id.tv_employee);


		llPayCode = findViewById(R.id.ll_pay_code);
		tvPayCode = findViewById(R.id.tv_pay_code);
		llStarTime = findViewById(R.id.ll_star_time);
		tvStarTime = findViewById(R.id.tv_star_time);
		llEndTime = findViewById(R.id.ll_end_time);
		tvEndTime = findViewById(R.id.tv_end_time);
		etComments = findViewById(R.id.et_comments);
		rclViewImage = findViewById(R.id.rcl_view_image);
		tvSure = findViewById(R.id.tv_sure);

		// Defaults to leave when the extra is absent.
		type = getIntent().getIntExtra("type", 1);
		String pageFrom = getIntent().getStringExtra("page_from");

		if (type == 1) {
			changeTitle(getResources().getString(R.string.title_admin_manual_leave_request));
		} else {
			changeTitle(getResources().getString(R.string.title_admin_manual_overtime_request));
		}
		// "user" hides the employee row; that row's visibility later decides the validation, the
		// endpoint and which ids are sent.
		if (pageFrom.equals("user")){
			rlEmployee.setVisibility(View.GONE);
		}else {
			rlEmployee.setVisibility(View.VISIBLE);
		}

		// Fetched at setup so the type picker and the default type are ready before the user taps
		// them.
		httpApprovedTypes();
	}

	@Override
	public void initData() {
		// One listener serves every tappable view; onClick dispatches by view id.
		ivBack.setOnClickListener(this);
		llEmployee.setOnClickListener(this);
		llPayCode.setOnClickListener(this);
		llStarTime.setOnClickListener(this);
		llEndTime.setOnClickListener(this);
		tvSure.setOnClickListener(this);
		initRclImages();
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_back:
				finish();
				break;
			case R.id.ll_employee:
				Intent intent = new Intent(mContext, MyTeamActivity.class);
				intent.putExtra("fromPage", "approvals");
				startActivityForResult(intent, REQUESTCODE_EMPLOYEE);
				break;
			case R.id.ll_pay_code:
				initTypePicker();
				break;
			case R.id.ll_star_time:
				initStarDatePicker();
				break;
			case R.id.ll_end_time:
				// The end picker opens at the start time, so a start time has to exist first.
				if (starTime <= 0) {
					ToastUtil.showToast(mContext, getResources().getString(R.string.please_select) + " " + getResources().getString(R.string.please_select_start_time));
					return;
				}
				initEndDatePicker();
				break;
			case R.id.tv_sure:
				// With images, submit runs from the upload's success callback, so the field checks
				// in httpSubmitLeaveRequests run only after the upload returns.
				if (imagePathList.size() > 0) {
					httpUpload(imagePathList);
				} else {
					httpSubmitLeaveRequests();
				}
				break;
		}
	}


	/**
	 * 初始化图片RecyclerView
	 */
	public void initRclImages() {
		// Space left after 15dp padding on each side and four 74dp cells, shared by the three gaps
		// between four columns; e.g. a 1080px screen at density 3 gives 1080 - 90 - 888 = 102, so
		// each gap is 34px.
		int width =
				ScreenUtils.getScreenWidth(mContext) - ScreenUtils.dip2px(mContext, 15) * 2 - ScreenUtils.dip2px(
						mContext, 74) * 4;
		rclViewImage.addItemDecoration(new GridDividerItemDecoration(width / 3, -1));
		// Four columns, matching the four cells assumed in the width sum.
		GridLayoutManager layoutManager = new GridLayoutManager(mContext, 4);
		rclViewImage.setLayoutManager(layoutManager);
		rclViewImage.setNestedScrollingEnabled(false);
		imageRclAdapter = new ImageLeaveAddRclAdapter(mContext, imagePathList);
		// The adapter is told the cap so it can stop offering the add cell once eight images are
		// shown.
		imageRclAdapter.setMaxCount(max);
		rclViewImage.setAdapter(imageRclAdapter);
		imageRclAdapter.setOnViewClickListener(new ImageLeaveAddRclAdapter.OnViewClickListener() {
			@Override
			public void onAddViewClick(View v) {
				// Storage and camera access are both requested before the chooser opens; on denial
				// the user is sent to settings only when the permission is denied permanently, and
				// otherwise nothing happens.
				AndPermission.with(mContext).runtime().permission(Permission.Group.STORAGE, Permission.Group.CAMERA).onGranted(new Action<List<String>>() {
					@Override
					public void onAction(List<String> data) {
						showSelectPhotoPopup();
					}
				}).onDenied(new Action<List<String>>() {
					@Override
					public void onAction(List<String> data) {
						// 用户否勾选了不再提示并且拒绝了权限，那么提示用户到设置中授权。
						if (AndPermission.hasAlwaysDeniedPermission(mContext, data)) {
							AndPermission.permissionSetting(mContext).execute();
						}
					}
				}).start();
			}
		});
	}

	/**
	 * Rebuilds the name list on every open and preselects the entry matching the shown text; with
	 * no match the index stays 0, and with duplicate names the last match wins.
	 */
	private void initTypePicker() {
		List<String> listString = new ArrayList<>();
		int index = 0;
		for (int i = 0; i < approvalsTypeBeanList.size(); i++) {
			listString.add(approvalsTypeBeanList.get(i).getName());
			if (!TextUtils.isEmpty(tvPayCode.getText()) && tvPayCode.getText().equals(approvalsTypeBeanList.get(i).getName())) {
				index = i;
			}
		}

		// The picker is built once and reused. It is built again after the type list loads, so
		// its entries and preselected index follow the loaded list.
		if (typePickerView == null) {
			typePickerView =
					new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
						@Override
						public void onOptionsSelect(int options1, int option2, int options3, View v) {
							// options1 indexes approvalsTypeBeanList directly, since listString
							// was filled in the same order.
							payCodeId = approvalsTypeBeanList.get(options1).getId();
							tvPayCode.setText(approvalsTypeBeanList.get(options1).getName());
						}
					}).setTitleText("").setSelectOptions(index).setDividerColor(getResources().getColor(R.color.divider)).setTextColorCenter(getResources().getColor(R.color.text_333)).setContentTextSize(14).setSubmitColor(getResources().getColor(R.color.text_green)).setSubCalSize(16).setTitleBgColor(getResources().getColor(R.color.background)).setCancelColor(getResources().getColor(R.color.black)).setTextColorOut(getResources().getColor(R.color.text_666)).setSubmitText(getResources().getString(R.string.picket_dialog_select)).setCancelText(getResources().getString(R.string.picket_dialog_cancel)).setLineSpacingMultiplier(3.4f).isDialog(true).build();

			typePickerView.setPicker(listString);
			Dialog mDialog = typePickerView.getDialog();
			if (mDialog != null) {
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);

				params.leftMargin = 0;
				params.rightMargin = 0;
				params.width = ScreenUtils.getScreenWidth(mContext);
				// Height is one 50dp row per type plus two extra rows and 14dp; e.g. three types
				// at density 2 give 100 * 5 + 28 = 528px.
				params.height = ScreenUtils.dip2px(mContext, 50) * (approvalsTypeBeanList.size() + 2) + ScreenUtils.dip2px(mContext, 6 + 8);
				typePickerView.getDialogContainerLayout().setLayoutParams(params);

				// The height is capped at a third of the screen and the params are applied again,
				// so a long type list scrolls inside the wheel instead of covering the form.
				int maxHeight = ScreenUtils.getScreenHeight(mContext) / 3;
				if (params.height > maxHeight) {
					params.height = maxHeight;
				}
				typePickerView.getDialogContainerLayout().setLayoutParams(params);

				Window dialogWindow = mDialog.getWindow();
				if (dialogWindow != null) {
					dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);
					dialogWindow.setGravity(Gravity.BOTTOM);
				}
			}
		}
		typePickerView.show();
	}

	private void showSelectPhotoPopup() {
		// The dialog is created once; the listener is set again on every show.
		if (selectPhotoDialog == null){
			selectPhotoDialog = new SelectPhotoDialog(mContext, R.style.custom_dialog2, 0);
		}
		selectPhotoDialog.setDialogViewListener(new SelectPhotoDialog.DialogViewListener() {
			@Override
			public void onTakePhotoClick() {
				// The camera result uses request code 188, the same as the gallery, so
				// onActivityResult handles both in one branch.
				PictureSelector.create(mContext)
						.openCamera(PictureMimeType.ofImage())
						.compress(true)
						.forResult(188);
			}

			@Override
			public void onLocalClick() {
				initPhotoPickerMultiple();
			}
		});
		selectPhotoDialog.show();
	}

	private void initPhotoPickerMultiple() {
		// Allows only the remaining slots, e.g. three images already attached leaves five; the
		// stored language code, defaulting to "en", is passed with request code 188.
		PictureSelector.create(mContext)
				.openGallery(PictureMimeType.ofImage())
				.theme(R.style.picture_white_style)
				.maxSelectNum(max - imagePathList.size())
				.minSelectNum(1)
				.imageSpanCount(4)
				.selectionMode(2)
				.previewImage(true)
				.previewVideo(true)
				.enablePreviewAudio(false)
				.isCamera(true)
				.isZoomAnim(false)
				.imageFormat(".png")
				.enableCrop(false)
				.compress(true)
				.glideOverride(160, 160)
				.previewEggs(true)
				.withAspectRatio(5, 3)
				.hideBottomControls(false)
				.isGif(false)
				.freeStyleCropEnabled(false)
				.circleDimmedLayer(false)
				.showCropFrame(false)
				.showCropGrid(false)
				.openClickSound(false)
				.recordVideoSecond(10)
				.forResult((String) SpUtils.getData(mContext, "language_local", "en") ,188);
	}



	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// A result with no data intent, such as a cancelled pick, is ignored whatever its code.
		if (intent == null) return;
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case REQUESTCODE_EMPLOYEE:
					// The team screen returns the id used in the request and the name shown in the
					// form.
					employeeId = intent.getStringExtra("employeeId");
					tvEmployee.setText(intent.getStringExtra("employeeName"));
					break;
				case 188:
					// Compressed paths are stored because both pickers are asked to compress.
					List<LocalMedia> tempList = PictureSelector.obtainMultipleResult(intent);
					if (tempList.size() <= 0) return;
					// The check is made once before adding the whole batch; the gallery has
					// already limited the batch to the remaining slots.
					if (imagePathList.size() < max) {
						for (LocalMedia media : tempList) {
							com.quanetia.biocloud.utils.Log.i("图片-----》",media.getCompressPath());
							imagePathList.add(media.getCompressPath());
						}
					} else {
						ToastUtil.showToast(mContext,getResources().getString(R.string.most_pictures_slect8));
					}
					imageRclAdapter.notifyDataSetChanged();
					break;
			}
		}
	}

	/**
	 * Built once and reused; no date is set on it, so it opens at the picker's default and keeps
	 * the wheel position between opens.
	 */
	private void initStarDatePicker() {

		int showAmPm = SettingsUtils.getShowAmPmSetting(mContext);

		// The columns show year, month, day, hour and minute with seconds off, and the clock style
		// comes from the AM/PM setting.
		if (startDatePickView == null) {
			startDatePickView = new TimePickerBuilder(this, new OnTimeSelectListener() {
				@Override
				public void onTimeSelect(Date date, View v) {
					Calendar instance = Calendar.getInstance();

					instance.setTimeInMillis(date.getTime());
					starTime = date.getTime();
					// Runs before the start text is updated, so on the first pick the start text
					// is still empty and a cleared end time raises no toast.
					changeTimeTotal();
					// The date and time parts are formatted separately by DateFormatUtils and
					// joined with a space.
					tvStarTime.setText(DateFormatUtils.convertTimestampDate(mContext, starTime) + " " + DateFormatUtils.convertTimestampTime(mContext, starTime));
					startDatePickView.dismiss();
				}
			}).setTitleText("").setType(new boolean[]{true, true, true, true, true, false, SettingsUtils.getShowAmPm(mContext)})
					.setDividerColor(getResources().getColor(R.color.divider)).setTextColorCenter(getResources().getColor(R.color.text_333)).setContentTextSize(15).setSubmitColor(getResources().getColor(R.color.text_green)).setSubCalSize(15).setItemVisibleCount(5).setTitleBgColor(getResources().getColor(R.color.background)).setCancelColor(getResources().getColor(R.color.black)).setTextColorOut(getResources().getColor(R.color.text_666)).setSubmitText(getResources().getString(R.string.picket_dialog_select)).setCancelText(getResources().getString(R.string.picket_dialog_cancel))
					.is24Hours(showAmPm)
					.setLineSpacingMultiplier(3.2f).isDialog(true).build();
			Dialog mDialog = startDatePickView.getDialog();

			if (mDialog != null) {

				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);

				params.leftMargin = 0;
				params.rightMargin = 0;
				startDatePickView.getDialogContainerLayout().setLayoutParams(params);

				Window dialogWindow = mDialog.getWindow();
				if (dialogWindow != null) {
					dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);
					dialogWindow.setGravity(Gravity.BOTTOM);
				}
			}
		}

		startDatePickView.show();
	}

	/**
	 * 上传图片
	 */
	private void httpUpload(List<String> uploadImagePaths) {
		// Each local path is wrapped as a file part, and all of them go in one POST under the
		// "files" key.
		List<Binary> keyFileBinaryList = new ArrayList<>();
		for (String path : uploadImagePaths) {
			keyFileBinaryList.add(new FileBinary(new File(path)));
		}
		mRequest = HttpConfig.noHttpRequest(HttpConfig.getInstance().getCommonIP() + "/api/att/app/v1/common/attachments/upload", CommonConstants.POST);
		mRequest.add("files", keyFileBinaryList);

		CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<UploadFileBean>(true, UploadFileBean.class) {
			@Override
			public void doWork(UploadFileBean downloadBean, String note) {
				// The list is replaced rather than appended, so a second confirm uploads every
				// image again and sends only the newest URLs.
				uploadStringList.clear();
				uploadStringList.addAll(downloadBean.getPayload().getResults().getUrls());
				httpSubmitLeaveRequests();
			}

			@Override
			public void doError(String error_code, String err_message) {
			}
		}, true, true);
	}

	private void initEndDatePicker() {
		int showAmPm = SettingsUtils.getShowAmPmSetting(mContext);
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm");
		String dateString = formatter.format(starTime);
		com.quanetia.biocloud.utils.Log.e("initEndDatePicker", dateString);
		String[] dateStartString = dateString.split("-");
		Calendar startDate = Calendar.getInstance();
		startDate.set(Integer.parseInt(dateStartString[0]), 0, 0, 0, 0);
		Calendar endDate = Calendar.getInstance();
		// The end picker's date is seeded from starTime, so it opens at the chosen start.
		endDate.setTimeInMillis(starTime);
		Calendar calendar = Calendar.getInstance();
		calendar.set(endDate.get(Calendar.YEAR) + 20, 0, 0, 0, 0);

		// The picker is built once. Its date is set to the start time again on every open, so
		// later opens follow a changed start time.
		if (endDatePickView == null) {
			endDatePickView = new TimePickerBuilder(this, new OnTimeSelectListener() {
				@Override
				public void onTimeSelect(Date date, View v) {
					Calendar instance = Calendar.getInstance();
					instance.setTimeInMillis(date.getTime());
					// Stored before the order check; if it is not after the start, changeTimeTotal
					// sets it back to 0.
					endTime = date.getTime();
					tvEndTime.setText(DateFormatUtils.convertTimestampDate(mContext, endTime)
							+ " "
							+ DateFormatUtils.convertTimestampTime(mContext, endTime));
					Log.i("Calendar","onTimeSelect:initStarDatePicker = "+ endTime);
					// Both texts are filled at this point, so an end at or before the start raises
					// the toast; e.g. start 10:00 and end 09:30 clear the end time and its text.
					changeTimeTotal();
					endDatePickView.dismiss();
				}
			}).setTitleText("").setDate(endDate)

					.setType(new boolean[]{true, true, true, true, true, false, SettingsUtils.getShowAmPm(mContext)})
					.setDividerColor(getResources().getColor(R.color.divider)).setTextColorCenter(getResources().getColor(R.color.text_333)).setContentTextSize(15).setSubmitColor(getResources().getColor(R.color.text_green)).setSubCalSize(15).setItemVisibleCount(5).setTitleBgColor(getResources().getColor(R.color.background)).setCancelColor(getResources().getColor(R.color.black)).setTextColorOut(getResources().getColor(R.color.text_666)).setSubmitText(getResources().getString(R.string.picket_dialog_select)).setCancelText(getResources().getString(R.string.picket_dialog_cancel))
					.is24Hours(showAmPm)
					.setLineSpacingMultiplier(3.2f).isDialog(true).build();

			Dialog mDialog = endDatePickView.getDialog();
			if (mDialog != null) {
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
				params.leftMargin = 0;
				params.rightMargin = 0;
				endDatePickView.getDialogContainerLayout().setLayoutParams(params);

				Window dialogWindow = mDialog.getWindow();
				if (dialogWindow != null) {
					dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
					dialogWindow.setGravity(Gravity.BOTTOM);
				}
			}
		}
		endDatePickView.setDate(endDate);
		endDatePickView.show();
	}

	/**
	 * Also runs when no end time is chosen yet: endTime 0 is at or before any start, so it stays
	 * 0, and the toast is skipped because the end text is empty.
	 */
	private void changeTimeTotal() {
		if (endTime <= starTime) {
			endTime = 0;
			if (!TextUtils.isEmpty(tvStarTime.getText().toString()) && !TextUtils.isEmpty(tvEndTime.getText().toString())) {
				ToastUtil.showToast(mContext, getResources().getString(R.string.admin_approvals_time_error));
			}
			tvEndTime.setText("");
		}
	}


	/**
	 * get 假类型/加班类型
	 */
	private void httpApprovedTypes() {
		// Leave and overtime types come from separate endpoints, chosen by type.
		String url = null;
		switch (type) {
			case 1:
				url = HttpConfig.getInstance().getCommonIP() + "/api/att/app/v1/employees/leave/types";
				break;
			case 2:
				url = HttpConfig.getInstance().getCommonIP() + "/api/att/app/v1/employees/overtime/types";
				break;
		}
		Log.i(TAG, "httpApprovedTypes: " + url);
		mRequest = HttpConfig.noHttpRequest(url, CommonConstants.GET);

		CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<ApprovalsTypeBean>(true, ApprovalsTypeBean.class) {
			@Override
			public void doWork(ApprovalsTypeBean approvalsTypeBean, String note) {
				// A later load replaces the whole list, and the next initTypePicker call rebuilds
				// the picker from it.
				approvalsTypeBeanList.clear();
				approvalsTypeBeanList.addAll(approvalsTypeBean.getPayload().getResults().getList());
				typePickerView = null;
				// The first type becomes the default selection; an empty list leaves payCodeId
				// unset, and submit then asks the user to pick one.
				if ( approvalsTypeBeanList.size() >0){
					tvPayCode.setText(approvalsTypeBeanList.get(0).getName());
					payCodeId = approvalsTypeBeanList.get(0).getId();
				}
			}

			@Override
			public void doError(String error_code, String err_message) {

			}
		}, true, false);
	}

	/**
	 * post 提交申请
	 */
	private void httpSubmitLeaveRequests() {
		com.quanetia.biocloud.utils.Log.e("httpSubmitLeaveRequests", "payCodeId: "+ payCodeId);
		// Checks run in order (employee when the row is shown, then type, start and end), and the
		// first failure shows a toast and stops the submit.
		if (rlEmployee.getVisibility()==View.VISIBLE&&TextUtils.isEmpty(tvEmployee.getText().toString())){
			ToastUtil.showToast(mContext, getResources().getString(R.string.please_select) + " " + getResources().getString(R.string.please_select_employee));
			return;
		}

		if (TextUtils.isEmpty(payCodeId)) {
			ToastUtil.showToast(mContext, getResources().getString(R.string.please_select) + " " + getResources().getString(R.string.please_select_pay_code));
			return;
		}

		if (starTime <= 0) {
			ToastUtil.showToast(mContext, getResources().getString(R.string.please_select) + " " + getResources().getString(R.string.please_select_start_time));
			return;
		}
		if (endTime <= 0) {
			ToastUtil.showToast(mContext, getResources().getString(R.string.please_select) + " " + getResources().getString(R.string.please_select_end_time));
			return;
		}

		String msgString = etComments.getText().toString();
		String url = null;
		// A shown employee row means filing for someone else, which uses the endpoints without the
		// "/requests" suffix; a hidden row files the user's own request.
		switch (type) {
			case 1:
				if (rlEmployee.getVisibility()==View.VISIBLE){
					url = HttpConfig.getInstance().getCommonIP() + "/api/aprv/app/v1/employees/leave";

				}else {
					url = HttpConfig.getInstance().getCommonIP() + "/api/aprv/app/v1/employees/leave/requests";

				}
				break;
			case 2:
				if (rlEmployee.getVisibility()==View.VISIBLE){
					url = HttpConfig.getInstance().getCommonIP() + "/api/aprv/app/v1/employees/overtime";

				}else {
					url = HttpConfig.getInstance().getCommonIP() + "/api/aprv/app/v1/employees/overtime/requests";
				}
				break;
		}
		Log.i("httpSubmitLeaveRequests", "url =" + url);
		mRequest = HttpConfig.noHttpRequest(url, CommonConstants.POST);
		ApprovalsLeaveParam submitParams = new ApprovalsLeaveParam();
		ApprovalsLeaveParam.PayloadBean payloadBean = new ApprovalsLeaveParam.PayloadBean();
		ApprovalsLeaveParam.PayloadBean.ParamsBean paramsBean = new ApprovalsLeaveParam.PayloadBean.ParamsBean();

		// When filing for someone else, the signed-in user's stored id goes in as the approval
		// user and the picked id as the employee; otherwise the stored id is the employee.
		if (rlEmployee.getVisibility()==View.VISIBLE){
			paramsBean.setApprovalUserId(String.valueOf(SpUtils.getData(mContext, "employeeId", "")));
			paramsBean.setEmployeeId(employeeId);
		}else {
			paramsBean.setEmployeeId(String.valueOf(SpUtils.getData(mContext, "employeeId", "")));
		}

		paramsBean.setPayCodeId(payCodeId);
		paramsBean.setStartDateTime(starTime);
		paramsBean.setEndDateTime(endTime);
		paramsBean.setRemark(msgString);
		// Empty when no images were attached, since uploadStringList is filled only by a
		// successful upload.
		paramsBean.setAttachments(uploadStringList);
		payloadBean.setParams(paramsBean);
		submitParams.setPayload(payloadBean);

		// Gson serialises the nested param, payload and params objects, and the result is sent as
		// the raw JSON body.
		String jsonString = new Gson().toJson(submitParams);
		com.quanetia.biocloud.utils.Log.e("JsonString", jsonString);
		mRequest.setDefineRequestBodyForJson(jsonString);

		CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>(true, EmptyBean.class) {
			@Override
			public void doWork(EmptyBean recordBean, String note) {
				// The toast text is looked up in HttpErrorCode's map by the note key, and the
				// application context is used because the activity finishes right after.
				ToastUtil.showToast(BioCloudApplication.getInstance(), (String) HttpErrorCode.getMap().get(note));
				// A MessageEvent carrying 5 goes out before finish, so any EventBus subscriber
				// gets it after a successful submit.
				EventBus.getDefault().post(new MessageEvent<>(5));
				finish();
			}

			@Override
			public void doError(String error_code, String err_message) {

			}
		}, true, true);

	}

}
