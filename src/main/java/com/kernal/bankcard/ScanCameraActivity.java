/*
 * Runs a full-screen camera screen for scanning a bank card by stacking three layers with
 * addContentView: the BankCardSurfaceView preview, the ViewfinderView frame, and a RelativeLayout
 * of buttons built for either portrait or landscape. onResume fixes the orientation or follows it
 * according to CoreSetup.rotateScreenType. It builds the layers once the storage and camera
 * permissions are granted, either at once or later in onRequestPermissionsResult. With auto
 * rotation, the handler records isLandscape and rotationAngle and refreshView rebuilds the frame
 * and buttons and hands the angle to the surface view. Results leave through getOcrResult (result
 * code 1) or getPicResult (result code 2), and both finish the activity.
 */
package com.kernal.bankcard;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.kernal.bankcard.controller.CameraManager;
import com.kernal.bankcard.controller.MyOrientoinListener;
import com.kernal.bankcard.view.BankCardSurfaceView;
import com.kernal.bankcard.view.ViewfinderView;

import wintone.ocr_bankcard_library.R;

/**
 * 扫描Activity
 */
public class ScanCameraActivity extends Activity implements View.OnClickListener {
    /**
     * Set in onResume, setAutoRotationScreen and the handler, and read when building the
     * viewfinder and choosing the button layout, so it must be set before initView or refreshView
     * runs.
     */
    private boolean isLandscape;        //是否是横屏

    /**
     * Screen size read once in onCreate; every button size and margin is scaled from it through
     * getBaseSize, and it is handed to the surface view.
     */
    private Point srcPoint;
    /**
     * Rebuilt on each initView and refreshView; the old instance is always detached from its
     * parent first so the content frame never holds two button layers.
     */
    private RelativeLayout widgetView;      //控件层布局

    private CameraManager cameraManager;
    private CommonTools commonTools;

    private BankCardSurfaceView mSurfaceView;       //Camera预览显示的的View层
    private ViewfinderView viewBox;         //显示框控件

    private MyOrientoinListener orientationListener;
    private ImageView flashBtn;     //开启闪光灯按钮
    private ImageView takePicBtn;       //拍照按钮
    private ImageView switchBtn;        //切换拍照模式按钮
    private ImageView backBtn;      //后退按钮

    /**
     * Matched in onRequestPermissionsResult; replies to any other request code are ignored there.
     */
    private static final int PERMISSION_REQUESTCODE = 1;
    /**
     * All three are requested together, so a single missing permission triggers a request for the
     * whole array.
     */
    @SuppressLint("InlinedApi")
    public static final String[] PERMISSION = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    /**
     * Degrees handed to the surface view: 0 for landscape, 90 for portrait, 180 for reverse
     * landscape, 270 for reverse portrait.
     */
    private int rotationAngle = 0;
    /**
     * Angle last applied by refreshView; it starts at -1, which no rotationAngle value equals, so
     * the first refresh after the views exist always runs.
     */
    private int oldAngle = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any content view is added, which only happens later in initView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        commonTools = new CommonTools();
        // Captured once; later rotations do not update it, so both layouts scale from the size
        // read here.
        srcPoint = commonTools.getScreenSize(this);
        cameraManager = new CameraManager(this);
    }

    /**
     * Returns true below API 23, where permissions are granted at install time. Otherwise the
     * first missing permission triggers a request for all three and returns false, so view
     * building is left to onRequestPermissionsResult.
     */
    private boolean checkSelfPermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        for (int i = 0; i < PERMISSION.length; i++) {
            int result = ContextCompat.checkSelfPermission(this, PERMISSION[i]);
            if (result != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, PERMISSION, PERMISSION_REQUESTCODE);
                return false;
            }
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-applied on every resume, since the system may show the navigation buttons again while
        // the activity is in the background.
        commonTools.hiddenVirtualButtons(getWindow().getDecorView());
        int rotateScreenType = CoreSetup.rotateScreenType;
        // 0 follows the sensor, 1 locks portrait and 2 locks landscape; any other value leaves the
        // orientation and isLandscape as they were.
        if (rotateScreenType == 0) {
            setAutoRotationScreen();
        } else if (rotateScreenType == 1) {
            isLandscape = false;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (rotateScreenType == 2) {
            isLandscape = true;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        // On false a permission request is pending, and initView runs from
        // onRequestPermissionsResult if the user grants it.
        if (checkSelfPermission()) {
            initView();
        }
    }

    /**
     * 设置屏幕旋转
     */
    @SuppressWarnings("deprecation")
    private void setAutoRotationScreen() {
        // The old listener is disabled before it is replaced, so repeated resumes do not leave
        // several listeners posting to the handler.
        if (orientationListener != null) {
            orientationListener.disable();
        }
        orientationListener = new MyOrientoinListener(ScanCameraActivity.this, handler);
        // The listener is enabled only when the system auto-rotate setting is on; with it off,
        // only the starting angle below is set.
        boolean isAutoRotation = Settings.System.getInt(this.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
        if (isAutoRotation) {
            orientationListener.enable();
        }
        // The starting angle comes from the current configuration, landscape giving 0 and anything
        // else 90, matching what handler codes 0 and 1 set.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isLandscape = true;
            rotationAngle = 0;
        } else {
            isLandscape = false;
            rotationAngle = 90;
        }
    }

    /**
     * 初始化屏幕
     */
    public void initView() {
        // Safe to call more than once, since it is reached from both onResume and
        // onRequestPermissionsResult. Existing views are detached and added again in a fixed order
        // because addContentView stacks in call order: preview at the bottom, frame above it,
        // buttons on top.
        if (viewBox == null) {
            viewBox = new ViewfinderView(this, isLandscape);
        } else {
            ViewGroup vg = (ViewGroup) viewBox.getParent();
            vg.removeView(viewBox);
        }
        if (mSurfaceView == null) {
            mSurfaceView = new BankCardSurfaceView(this, srcPoint, cameraManager, isLandscape, viewBox);
        } else {
            ViewGroup vg = (ViewGroup) mSurfaceView.getParent();
            vg.removeView(mSurfaceView);
            // The surface view object is reused rather than recreated, so its surfaceCreated
            // callback is invoked by hand on its existing holder.
            mSurfaceView.surfaceCreated(mSurfaceView.getHolder());
        }
        this.addContentView(mSurfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        this.addContentView(viewBox, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (widgetView != null) {
            ViewGroup vg = (ViewGroup) widgetView.getParent();
            vg.removeView(widgetView);
        }
        widgetView = pagerLayout();
        // switchBtn is only assigned inside pagerLayout, so this must follow that call. Both
        // layouts also hide takePicBtn, so no capture control shows until switchBtn is reused
        // through onClick.
        switchBtn.setVisibility(View.GONE);
        this.addContentView(widgetView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * 横屏状态下控件布局
     */
    private RelativeLayout setLandscapeLayout() {
        // Every size is a fraction of getBaseSize. Example: with baseSize 1000, the caption is
        // 700x200 and centred, back and flash are 120 px squares with a 70 px margin (back at
        // bottom-left, flash at top-left), and the right-hand column is 220 px wide, holding a 150
        // px capture button and a 60x500 switch strip.
        int baseSize = commonTools.getBaseSize(srcPoint);
        RelativeLayout relativeLayout = new RelativeLayout(this);
        ImageView wordIconImage = new ImageView(this);
        wordIconImage.setImageResource(R.drawable.camera_word);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                (int) (baseSize * 0.7), (int) (baseSize * 0.2));
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        wordIconImage.setLayoutParams(params);
        relativeLayout.addView(wordIconImage);
        backBtn = new ImageView(this);
        backBtn.setImageResource(R.mipmap.back_btn);
        backBtn.setOnClickListener(this);
        int size = (int) (baseSize * 0.12);
        int margin = (int) (baseSize * 0.07);
        params = new RelativeLayout.LayoutParams(size, size);
        params.leftMargin = margin;
        params.bottomMargin = margin;
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        backBtn.setLayoutParams(params);
        relativeLayout.addView(backBtn);

        flashBtn = new ImageView(this);
        flashBtn.setImageResource(R.mipmap.flashbtn_on);
        flashBtn.setOnClickListener(this);
        params = new RelativeLayout.LayoutParams(size, size);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.topMargin = margin;
        params.leftMargin = margin;
        flashBtn.setLayoutParams(params);
        relativeLayout.addView(flashBtn);

        // Column pinned to the right edge at full height; it holds the capture and switch buttons.
        RelativeLayout buttonLayout = new RelativeLayout(this);
        size = (int) (baseSize * 0.22);
        params = new RelativeLayout.LayoutParams(size, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        buttonLayout.setLayoutParams(params);

        takePicBtn = new ImageView(this);
        takePicBtn.setImageResource(R.mipmap.tack_pic_btn);
        takePicBtn.setOnClickListener(this);
        size = (int) (baseSize * 0.15);
        params = new RelativeLayout.LayoutParams(size, size);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        takePicBtn.setLayoutParams(params);
        buttonLayout.addView(takePicBtn);
        // Starts hidden and is shown only by a click on switchBtn.
        takePicBtn.setVisibility(View.GONE);

        switchBtn = new ImageView(this);
        switchBtn.setImageResource(R.mipmap.locker_btn_def);
        size = (int) (baseSize * 0.06);
        // Width 0.06 and height 0.5 of baseSize give a tall thin strip; the portrait layout swaps
        // the two.
        params = new RelativeLayout.LayoutParams(size, (int) (baseSize * 0.5));

        switchBtn.setOnClickListener(this);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        switchBtn.setLayoutParams(params);
        buttonLayout.addView(switchBtn);
        relativeLayout.addView(buttonLayout);
        return relativeLayout;
    }

    /**
     * 横竖屏转换
     */
    private RelativeLayout pagerLayout() {
        // Both branches reassign backBtn, flashBtn, takePicBtn and switchBtn, so onClick always
        // compares against the views currently on screen.
        if (isLandscape) {
            return setLandscapeLayout();
        } else {
            return setPortraitLayout();
        }
    }

    /**
     * 竖屏状态下控件布局
     */
    private RelativeLayout setPortraitLayout() {
        // Same proportions as the landscape layout with the axes swapped: back at top-left, flash
        // at top-right, and a bar 0.22 of baseSize high along the bottom with the capture button
        // centred and a 0.5x0.06 switch strip at bottom centre.
        int baseSize = commonTools.getBaseSize(srcPoint);
        RelativeLayout relativeLayout = new RelativeLayout(this);

        ImageView wordIconImage = new ImageView(this);
        wordIconImage.setImageResource(R.drawable.camera_word);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                (int) (baseSize * 0.7), (int) (baseSize * 0.2));
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        wordIconImage.setLayoutParams(params);
        relativeLayout.addView(wordIconImage);

        backBtn = new ImageView(this);
        backBtn.setImageResource(R.mipmap.back_btn);
        backBtn.setOnClickListener(this);
        int size = (int) (baseSize * 0.12);
        int margin = (int) (baseSize * 0.07);
        params = new RelativeLayout.LayoutParams(size, size);
        params.leftMargin = margin;
        params.topMargin = margin;
        backBtn.setLayoutParams(params);
        relativeLayout.addView(backBtn);

        flashBtn = new ImageView(this);
        flashBtn.setImageResource(R.mipmap.flashbtn_on);
        flashBtn.setOnClickListener(this);
        params = new RelativeLayout.LayoutParams(size, size);
        params.rightMargin = margin;
        params.topMargin = margin;
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        flashBtn.setLayoutParams(params);
        relativeLayout.addView(flashBtn);

        RelativeLayout buttonLayout = new RelativeLayout(this);
        size = (int) (baseSize * 0.22);
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, size);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        buttonLayout.setLayoutParams(params);

        takePicBtn = new ImageView(this);
        takePicBtn.setImageResource(R.mipmap.tack_pic_btn);
        takePicBtn.setOnClickListener(this);
        size = (int) (baseSize * 0.15);
        params = new RelativeLayout.LayoutParams(size, size);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        takePicBtn.setLayoutParams(params);
        buttonLayout.addView(takePicBtn);
        takePicBtn.setVisibility(View.GONE);

        switchBtn = new ImageView(this);
        switchBtn.setImageResource(R.mipmap.locker_btn_def_p);
        size = (int) (baseSize * 0.5);
        params = new RelativeLayout.LayoutParams(size, (int) (baseSize * 0.06));
        switchBtn.setOnClickListener(this);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        switchBtn.setLayoutParams(params);
        buttonLayout.addView(switchBtn);
        relativeLayout.addView(buttonLayout);
        return relativeLayout;
    }

    @Override
    public void onClick(View v) {
        // Compared by identity, which works only because every layout rebuild reassigns these
        // fields.
        if (v == backBtn) {
            // The camera is released through the manager before the screen closes.
            cameraManager.removeCamera();
            finish();
        } else if (v == flashBtn) {
            mSurfaceView.controlFlash();
        } else if (v == takePicBtn) {
            mSurfaceView.takePicOnClick();
        } else if (v == switchBtn) {
            // One-way swap: the next layout rebuild hides the capture button again and shows the
            // switch strip.
            takePicBtn.setVisibility(View.VISIBLE);
            switchBtn.setVisibility(View.GONE);
        }
    }

    /**
     * 手机横竖屏旋转的Handler
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    isLandscape = true;
                    rotationAngle = 0;
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    break;
                case 1:
                    rotationAngle = 90;
                    isLandscape = false;
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    break;
                case 2:
                    rotationAngle = 180;
                    isLandscape = true;
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                    break;
                case 3:
                    isLandscape = false;
                    rotationAngle = 270;
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                    break;
            }
            // Called after every message; refreshView returns at once when the angle has not
            // changed, so repeated readings of the same orientation rebuild nothing.
            refreshView();
        }
    };

    /**
     * 重新刷新所有界面层
     */
    public void refreshView() {
        // Before initView (permission prompt) there is nothing to refresh yet.
        if (oldAngle == rotationAngle || mSurfaceView == null) {
            // Example: on a portrait screen with oldAngle 90, message 0 sets the angle to 0, so
            // the buttons and a new ViewfinderView are rebuilt and the angle is pushed to the
            // surface view, and oldAngle then becomes 0.
            return;
        }
        if (widgetView != null) {
            ViewGroup vg = (ViewGroup) widgetView.getParent();
            vg.removeView(widgetView);
            widgetView = pagerLayout();
            this.addContentView(widgetView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        if (viewBox != null) {
            ViewGroup vg = (ViewGroup) viewBox.getParent();
            vg.removeView(viewBox);
            viewBox = new ViewfinderView(this, isLandscape);
            this.addContentView(viewBox, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // The angle is pushed only after the new frame exists, so the surface view sees the new
        // orientation and the new frame together.
        mSurfaceView.setDisplayOrientation(rotationAngle);
        mSurfaceView.screenRotationChange(rotationAngle);
        // The surface view keeps its own reference to the frame, so it is given the newly created
        // one rather than the one just detached.
        mSurfaceView.setViewfinderView(viewBox);
        // Recorded last, so an early return above never marks an angle as applied.
        oldAngle = rotationAngle;
    }

    //返回识别结果及相关图片
    public void getOcrResult(String[] cardResults, String[] bankResults) {

        // cardResults must have at least seven entries; indices 5 and 6 are sent as separate
        // image-path extras alongside the full array.
        String cardNumPic = cardResults[5];
        String bankCutPic = cardResults[6];

        Intent intent = new Intent();
        intent.putExtra("cardResults", cardResults);
        intent.putExtra("bankResults", bankResults);
        intent.putExtra("picNumArray", cardNumPic);
        intent.putExtra("cutPic", bankCutPic);
        // Result code 1 marks a recognition result and 2 a photo result, so the caller tells the
        // two apart by code.
        setResult(1, intent);
        finish();
    }

    //返回拍照结果
    public void getPicResult(String picturePath, int[] bitmapCut) {
        Intent intent = new Intent();
        // The path and the int array are passed through unchanged.
        intent.putExtra("picturePath", picturePath);
        intent.putExtra("bitmapCut", bitmapCut);
        setResult(2, intent);
        finish();

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onDestroy() {
        // The listener is disabled so it stops posting to the handler once the activity is gone.
        super.onDestroy();
        if (orientationListener != null) {
            orientationListener.disable();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUESTCODE) {
            boolean allow = true;
            // Any denied entry clears allow; an empty grantResults also counts as a refusal
            // through the length check below.
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    allow = false;
                }
            }
            if (grantResults.length > 0 && allow) {
                // A fresh manager replaces the one made in onCreate, and a surface view first
                // created by initView receives this instance.
                cameraManager = new CameraManager(this);
                initView();
            } else {
                System.out.println("拒绝了权限");
                Toast.makeText(this, "权限被拒绝", Toast.LENGTH_SHORT).show();
                // No setResult call is made here, so the caller receives the default cancelled
                // result.
                finish();
            }
        }
    }

    //返回识别结果及相关图片（图片路径单独传入）
    public void getOcrResult(String[] cardResults, String[] bankResults, String cardNumPic, String bankCutPic) {
        // Takes the two image paths as arguments instead of reading indices 5 and 6, and sends the
        // same extras with the same result code 1.
        Intent intent = new Intent();
        intent.putExtra("cardResults", cardResults);
        intent.putExtra("bankResults", bankResults);
        intent.putExtra("picNumArray", cardNumPic);
        intent.putExtra("cutPic", bankCutPic);
        setResult(1, intent);
        finish();
    }
}
