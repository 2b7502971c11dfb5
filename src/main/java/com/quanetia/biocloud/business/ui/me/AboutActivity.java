package com.quanetia.biocloud.business.ui.me;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yanzhenjie.nohttp.rest.Response;
import com.quanetia.biocloud.R;
import com.quanetia.biocloud.business.bean.AboutBean;
import com.quanetia.biocloud.business.dialog.UpdateAppDialog;
import com.quanetia.biocloud.business.ui.base.BaseActivity;
import com.quanetia.biocloud.config.CommonConstants;
import com.quanetia.biocloud.http.CallServer;
import com.quanetia.biocloud.http.CustomHttpListener;
import com.quanetia.biocloud.http.HttpConfig;
import com.quanetia.biocloud.utils.DeviceUtils;
import com.quanetia.biocloud.utils.SpUtils;
import com.quanetia.biocloud.utils.ToastUtil;
import com.quanetia.biocloud.widget.DragPointView;

/**
 * 关于.
 * 
 */
public class AboutActivity extends BaseActivity {

	private ImageView ivBack, ivTitleRight;
	private LinearLayout llTitleRight;
	private TextView tvHeadTitle, tvTitleRight, tvVersion, tvRelease, tvCopyright;
	private DragPointView ivVersion;
	private RelativeLayout rlTerms, rlPrivacy, rlSecurity, rlHelp, rlVersion, rlRelease;

	private UpdateAppDialog updateAppDialog;

	private Bundle bundle;

	private int isForceUpdate;
	private String version;
	private String url;

	private boolean hasNewVersion = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_about);
	}

	@Override
	public void initView() {
		ivBack = (ImageView) findViewById(R.id.iv_back);
		tvHeadTitle = (TextView) findViewById(R.id.tv_head_title);
		llTitleRight = (LinearLayout) findViewById(R.id.ll_title_right);
		ivTitleRight = (ImageView) findViewById(R.id.iv_title_right);
		tvTitleRight = (TextView) findViewById(R.id.tv_title_right);
		rlTerms = (RelativeLayout) findViewById(R.id.rl_terms);
		rlPrivacy = (RelativeLayout) findViewById(R.id.rl_privacy);
		rlSecurity = (RelativeLayout) findViewById(R.id.rl_security);
		rlHelp = (RelativeLayout) findViewById(R.id.rl_help);
		rlVersion = (RelativeLayout) findViewById(R.id.rl_version);
		tvVersion = (TextView) findViewById(R.id.tv_version);
		rlRelease = (RelativeLayout) findViewById(R.id.rl_release);
		tvRelease = (TextView) findViewById(R.id.tv_release);
		tvCopyright = (TextView) findViewById(R.id.tv_copyright);
		ivVersion = (DragPointView) findViewById(R.id.iv_version_message);
		changeTitle(getResources().getString(R.string.title_about));

		// Extras are optional. Without them hasNewVersion stays false and version stays null, so
		// tapping the version row only shows the up-to-date toast.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			isForceUpdate = extras.getInt("isForceUpdate");
			version = extras.getString("version");
			url = extras.getString("url");
			hasNewVersion = extras.getBoolean("hasNewVersion");
		}
		// The badge's visibility is the only state onClick checks later, so hiding it here also
		// disables the update dialog.
		if(hasNewVersion){
			ivVersion.setVisibility(View.VISIBLE);
		}else {
			ivVersion.setVisibility(View.GONE);
		}
	}

	@Override
	public void initData() {
		ivBack.setOnClickListener(this);
		rlTerms.setOnClickListener(this);
		rlPrivacy.setOnClickListener(this);
		rlSecurity.setOnClickListener(this);
		rlHelp.setOnClickListener(this);
		rlVersion.setOnClickListener(this);

		tvVersion.setText(DeviceUtils.getVersionName(mContext));
		// lastDate is held as "MM dd yyyy", space separated, and is reordered below to match the
		// user's saved date format.
		String lastDate = "09 22 2020";
		String format = SpUtils.getString(mContext, "date_format", "dd/MM/yyyy");
		String date = "";
		if (!TextUtils.isEmpty(lastDate)) {
			String[] dates = lastDate.split(" ");
			// For "dd/MM/yyyy" the parts are output as [1]/[0]/[2]. For example, "03 14 2021"
			// becomes "14/03/2021". A format other than the two handled leaves date empty.
			if (format.equals("dd/MM/yyyy")) {
				date = dates[1] + "/" + dates[0] + "/" + dates[2];
			} else if (format.equals("yyyy/MM/dd")) {
				// For "yyyy/MM/dd" the parts are output as [2]/[0]/[1]. For example, "03 14 2021"
				// becomes "2021/03/14".
				date = dates[2] + "/" + dates[0] + "/" + dates[1];
			}
		}
		tvRelease.setText(date);

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_back: // 返回
			finish();
			break;
		case R.id.rl_terms: // 服务条款
			// The type values 1 to 4 must match the switch in BrowserActivity.initView, which
			// picks the title and URL from them.
			bundle = new Bundle();
			bundle.putInt("type", 1);
			startBundleActivity(BrowserActivity.class, bundle);
			break;
		case R.id.rl_privacy: // 隐私政策
			bundle = new Bundle();
			bundle.putInt("type", 2);
			startBundleActivity(BrowserActivity.class, bundle);
			break;
		case R.id.rl_security: // 安全白皮书
			bundle = new Bundle();
			bundle.putInt("type", 3);
			startBundleActivity(BrowserActivity.class, bundle);
			break;
		case R.id.rl_help: // 帮助
			bundle = new Bundle();
			bundle.putInt("type", 4);
			startBundleActivity(BrowserActivity.class, bundle);
			break;

		case R.id.rl_version: // 版本
			if(ivVersion.getVisibility() == View.VISIBLE){
				showUpdateDialog();
			}else {
				ToastUtil.showToast(mContext, getResources().getString(R.string.is_new_version));
			}
			break;
		}
	}

	/**
	 * 获取版权.
	 * 
	 */
	private void httpCopyright() {
		String url = HttpConfig.getInstance().getCommonIP() + "/api/att/app/v1/about/copyright";
		mRequest = HttpConfig.noHttpRequest(url, CommonConstants.GET);
		CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<AboutBean>(true, AboutBean.class) {

			@Override
			public void doWork(AboutBean aboutBean, String codeList) {
				AboutBean.PayloadBean.ResultsBean results = aboutBean.getPayload().getResults();
				tvCopyright.setText(results.getText());
			}

			@Override
			public void onSucceed(int what, Response<String> response) {
				super.onSucceed(what, response);

			}

			@Override
			public void onFailed(int what, Response<String> response) {
				super.onFailed(what, response);
			}

			@Override
			public void doError(String showCode, String codeInfo) {

			}
		}, true, false);
	}

	@Override
	protected void onResume() {
		super.onResume();

		httpCopyright();
	}

	/**
	 * 应用升级提示窗口.
	 * 
	 */
	private void showUpdateDialog() {
		// No dialog appears unless a non-empty version was passed in.
		if (version != null && !version.isEmpty()) {
			// The dialog is built once. Later taps reuse it with the isForceUpdate and version it
			// was built with, while the listeners are set again on each tap.
			if (updateAppDialog == null)
				updateAppDialog = new UpdateAppDialog(mContext, R.style.custom_dialog2, isForceUpdate, version);
			updateAppDialog.show();
			updateAppDialog.setDialogViewListener(new UpdateAppDialog.DialogViewListener() {
				@Override
				public void onListSureClick() {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					// The store page is tried first, then the url extra, then a failure toast when
					// nothing can handle either.
					intent.setData(Uri.parse("market://details?id=" + getApplicationContext().getPackageName()));
					if (intent.resolveActivity(getPackageManager()) != null) {
						startActivity(intent);
					} else {
						intent.setData(Uri.parse(url));
						if (intent.resolveActivity(getPackageManager()) != null) {
							startActivity(intent);
						} else {
							ToastUtil.showToast(AboutActivity.this, getResources().getString(R.string.app_update_fail));
						}
					}
				}
			});
			updateAppDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialogInterface) {
					// Any dismissal resets "first_in_app" to 0 in shared preferences.
					SpUtils.putData(mContext, "first_in_app", 0);
				}
			});
		}
	}
}
