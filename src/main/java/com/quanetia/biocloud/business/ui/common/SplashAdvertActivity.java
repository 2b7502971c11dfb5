/*
 * Shows a full-screen splash advert for a fixed countdown, then opens either the login screen or
 * the main screen. onCreate reads the destination type and the image URLs from the launching
 * Intent, and loadImage shows either one still image or a paging carousel and posts the first
 * countdown tick. The Handler lowers time once a second and updates the counter text. It also
 * advances the carousel every other second, and at zero it navigates and stops re-posting. The
 * skip area and onDestroy both clear pending ticks, so navigation happens only once and no tick
 * runs after the activity is gone.
 */
package com.quanetia.biocloud.business.ui.common;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.yanzhenjie.nohttp.rest.Request;
import com.quanetia.biocloud.R;
import com.quanetia.biocloud.business.adapter.AdAdapter;
import com.quanetia.biocloud.utils.GlideUtil;
import com.quanetia.biocloud.utils.Log;
import com.quanetia.biocloud.widget.AdViewPager;
import com.quanetia.biocloud.widget.FixedSpeedScroller;

import java.lang.reflect.Field;
import java.text.MessageFormat;
import java.util.ArrayList;

public class SplashAdvertActivity extends Activity {

    private AdViewPager vpAd;
    private ImageView ivTp;
    private ArrayList<ImageView> imgList;
    public Request<String> mRequest;
    /**
     * Destination taken from the Intent extra: 1, the default, opens the main screen and 2 opens
     * login; with any other value neither the countdown nor the skip area navigates anywhere.
     */
    private int type = 0;
    private TextView tvDjs;
    /**
     * Seconds remaining; the first tick after one second turns 6 into 5, and zero is reached on
     * the sixth tick, about six seconds after loading starts.
     */
    private int time = 6;//广告时长
    private final int TIME_DEC = 0;//减秒的消息ID
    //倒计时处理
    private Handler handle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == TIME_DEC) {
                time--;
                if (time <= 0) {
                    switch (type) {
                        case 2:
                            toLoginActivity();
                            break;
                        case 1:
                            toMainActivity();
                            break;
                    }
                } else {
                    // Pages advance only on even remaining seconds and only for a carousel;
                    // counting down from 6 the ticks show 5, 4, 3, 2, 1, so the page moves at 4
                    // and at 2, and at 0 the screen navigates instead.
                    if (urls.length > 1 && time % 2 == 0) {
                        int currentItem = vpAd.getCurrentItem();
                        if (currentItem == imgList.size() - 1) {
                            vpAd.setCurrentItem(0);
                        } else {
                            vpAd.setCurrentItem(currentItem + 1);
                        }
                    }
                    tvDjs.setText(time + "S");
                    // The tick is re-posted only in this branch, which is what ends the loop once
                    // time reaches zero.
                    sendEmptyMessageDelayed(TIME_DEC, 1000);
                }
            }
        }
    };
    private String[] urls;//图片地址

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTranslucentStatus();
        setContentView(R.layout.activity_splash_advert);
        vpAd = (AdViewPager) findViewById(R.id.vp_ad);
        ivTp = ((ImageView) findViewById(R.id.iv_tp));
        tvDjs = ((TextView) findViewById(R.id.tv_djs));
        tvDjs.setText(MessageFormat.format("{0}S", time));

        type = getIntent().getIntExtra("type", 1);
        urls = getIntent().getStringArrayExtra("urls");

        ((RelativeLayout) findViewById(R.id.ll_tg)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (type) {
                    case 2:
                        toLoginActivity();
                        break;
                    case 1:
                        toMainActivity();
                        break;
                }
                // Clearing pending ticks keeps the countdown from starting the next screen and
                // calling finish a second time after a skip.
                handle.removeCallbacksAndMessages(null);
            }
        });

        //加载图片
        loadImage();

    }

    public void loadImage() {
        if (urls.length > 1) {
            ivTp.setVisibility(View.GONE);
            vpAd.setVisibility(View.VISIBLE);

            imgList = new ArrayList<>();
            for (String url : urls) {
                ImageView imageView = new ImageView(this);
                GlideUtil.loadImageView(this, url, imageView);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imgList.add(imageView);
            }
            vpAd.setAdapter(new AdAdapter(imgList));

            // Starts near the middle of the int range on a multiple of the image count; e.g. with
            // 4 images, 1073741823 minus (1073741823 % 4 = 3) gives 1073741820, leaving a large
            // index range on either side.
            int item = Integer.MAX_VALUE / 2 - Integer.MAX_VALUE / 2 % imgList.size();
            Log.i("test", "loadImage: item =" + item);

            vpAd.setCurrentItem(item);

            try {
                // Reflection replaces ViewPager's private mScroller with a FixedSpeedScroller
                // given duration 300; if the field is missing or inaccessible the error is only
                // printed and the default scroller stays.
                Field mField = ViewPager.class.getDeclaredField("mScroller");
                mField.setAccessible(true);
                FixedSpeedScroller mScroller = new FixedSpeedScroller(vpAd.getContext(),
                        new AccelerateInterpolator());
                mField.set(vpAd, mScroller);
                mScroller.setmDuration(300);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }

        } else {
            ivTp.setVisibility(View.VISIBLE);
            vpAd.setVisibility(View.GONE);

            // With an empty array the still image view is shown with no image loaded, and the
            // countdown still runs.
            if (urls.length == 1) {
                GlideUtil.loadImageView(this, urls[0], ivTp);
            }

        }

        //开启倒数
        handle.sendEmptyMessageDelayed(TIME_DEC, 1000);
    }

    private void toLoginActivity() {
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    private void toMainActivity() {
        startActivity(new Intent(this, MainContentActivity.class));
        finish();
    }

    //开启沉浸式状态
    private void setTranslucentStatus() {
        // On M and later the layout extends under a transparent status bar with light-status-bar
        // icons; on KitKat through L only the translucent status flag is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //设置状态栏颜色
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing queued ticks stops the Handler from navigating after destruction; mRequest is
        // cancelled only if something has set it.
        if (handle != null)
            handle.removeCallbacksAndMessages(null);
        if (mRequest != null) {
            mRequest.cancel();
        }
    }
}
