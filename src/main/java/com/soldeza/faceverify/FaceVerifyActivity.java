/*
 * Runs a camera liveness-check screen. After storage and permission handling, init wires the
 * camera view, the shared LiveFaceDetector and a new ResultFetcher together, resets the static
 * SessionState, starts the token requests and starts a timed progress ring. The detector reports
 * back through handler: message 901 resizes the scan frame and its overlays to the preview size,
 * 903 hands a status code and mode to LivenessStatusRunnable, and 904 closes the screen.
 * showResult hides the camera views and writes the outcome text. onDestroy sets
 * SessionState.isStop and clears tokenRetried.
 */
package com.soldeza.faceverify;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import app.face.LiveFaceDetector;
import app.face.ResultFetcher;
import app.session.SessionState;

import camera.CameraController;
import camera.CameraStateListener;
import camera.DeviceSetting;

import faceauth.FaceApiClient;
import faceauth.FaceDetectHolder;
import faceauth.OicApiClient;

import verify.NetworkMonitorRunnable;
import verify.VerifyActivityCallback;
import verify.VerifyCtidTokenCallback;
import verify.VerifyTokenCallback;

import com.soldeza.faceverify.camera.CameraSurfaceView;
import com.soldeza.faceverify.network.CallbackAdapter;
import com.soldeza.faceverify.network.PopNetHelper;
import com.soldeza.faceverify.utils.DeviceSettingUtil;
import com.soldeza.faceverify.utils.HandlerHelper;
import com.soldeza.faceverify.widget.CircleHoleView;
import com.soldeza.faceverify.widget.RoundProgressBar;

import java.util.ArrayList;
import java.util.List;

import org.zz.jni.JustouchImageTool;

public class FaceVerifyActivity extends AppCompatActivity {
    /**
     * getMissingPermissions checks these one by one, and only the ones not yet granted are
     * requested in onCreate.
     */
    public static String[] requiredPermissions = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    public String tag = "FaceVerifyActivity";

    public CameraSurfaceView cameraSurfaceView;

    public View scanFrame;

    public TextView statusText;
    public RoundProgressBar progressBar;

    /**
     * Set to true by LivenessStatusRunnable, through setLiveDetected, when it receives code 202.
     * Here it is only logged when message 904 arrives.
     */
    public boolean liveDetected = false;

    /**
     * Created with the looper of the thread that constructs the activity. init gives it to the
     * detector as detector.handler so that reports reach this screen. It returns true for every
     * message, and any other what value is ignored.
     */
    public Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 903: {
                    // arg1 carries the status code and arg2 the mode, in the order the
                    // LivenessStatusRunnable constructor expects.
                    HandlerHelper.post(new LivenessStatusRunnable(FaceVerifyActivity.this, msg.arg1, msg.arg2));
                    break;
                }
                case 901: {
                    // The int args widen to double, so the aspect-ratio arithmetic in
                    // surfaceChanged is done in floating point.
                    surfaceChanged(msg.arg1, msg.arg2);
                    break;
                }
                case 904: {
                    Log.d(tag, "doFaceVerify " + liveDetected);
                    finish();
                    break;
                }
            }

            return true;
        }
    });

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_verify);

        // On Android 11 and later, without all-files access, this only opens the system settings
        // screen. Startup does not wait for the answer, so init can run before access is granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (!Environment.isExternalStorageManager()) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                startActivity(intent);
            }
        }

        // Below Android 6 permissions are granted at install time, so init runs at once. Otherwise
        // init runs here only when nothing is missing, and it is retried in
        // onRequestPermissionsResult after the request code 1024 dialog.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> missingPermission = getMissingPermissions();
            if (missingPermission.size() > 0) {
                requestPermissions(missingPermission.toArray(new String[0]), 1024);
            } else {
                init();
            }
        } else {
            init();
        }

        findViewById(R.id.toyger_face_scan_close_btn_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("Test","close ");
                finish();
            }
        });
    }

    /**
     * Must run before any detector message needs the views. It sets cameraSurfaceView, scanFrame,
     * statusText and progressBar, which surfaceChanged and showResult dereference.
     */
    public final void init() {
        cameraSurfaceView = findViewById(R.id.cameraSurfaceView);

        cameraSurfaceView.setVisibility(View.VISIBLE);

        // 配置相机
        cameraSurfaceView.cameraConfig = DeviceSettingUtil.getPropertyDeviceSetting(null);
        // A non-null camera is cast to CameraController, so any other CameraStateListener type
        // throws ClassCastException here.
        CameraStateListener cameraImpl = CameraSurfaceView.getCameraImpl();
        // The camera implementation is kept in a static field, so it is shared by every
        // CameraSurfaceView.
        CameraSurfaceView.cameraInstance = cameraImpl;
        if (cameraImpl != null) {
            DeviceSetting deviceSetting = cameraSurfaceView.cameraConfig;
            CameraController cameraController = (CameraController) cameraImpl;
            cameraController.initialized = true;
            cameraController.enabled = true;
            // A null configuration keeps whatever deviceSetting the controller already holds.
            if (deviceSetting != null) {
                cameraController.deviceSetting = deviceSetting;
            }
            cameraController.context = this;
        }
        cameraSurfaceView.setCameraCallback(LiveFaceDetector.instance);
        scanFrame = findViewById(R.id.toger_main_scan_frame);

        LiveFaceDetector detector = LiveFaceDetector.instance;
        cameraSurfaceView.getCameraInterface();
        detector.handler = handler;

        // 初始化人脸算法
        ResultFetcher fetcher = new ResultFetcher();
        // The detector and the fetcher keep references to each other, and both are reached later
        // through the static LiveFaceDetector.instance.
        detector.fetcher = fetcher;
        fetcher.detector = detector;
        fetcher.faceDetect = new FaceDetectHolder();
        fetcher.imageTool = new JustouchImageTool();
        FaceDetectHolder faceDetect = fetcher.faceDetect;
        // faceDetect.initialized is set only when initAlg returns 0. Any other value is logged and
        // init carries on.
        int initRet = faceDetect.detector.initAlg(this, "");
        if (initRet != 0) {
            Log.e("SOLDEZA", "initAlg nRet=" + initRet);
        } else {
            faceDetect.initialized = true;
        }
        Log.d(fetcher.tag, "init ret " + initRet);
        fetcher.client = PopNetHelper.getInstance().getClient();

        // SessionState is static and outlives this activity, so the flags, counters and image are
        // reset before the monitor thread and the network calls start. liveResult stays "2" until
        // code 202 sets it to "1".
        SessionState.isStop = false;

        SessionState.requestCount = 0.0;
        SessionState.responseCount = 0.0;
        SessionState.liveResult = "2";

        SessionState.base64Image = "";


        // The monitor runs on its own thread and holds a reference to this activity.
        new Thread(new NetworkMonitorRunnable(this)).start();


        SessionState.isFinish = false;
        SessionState.isStarted = false;
        statusText = findViewById(R.id.token);
        TextView counter = findViewById(R.id.counter);

        // Both requests run asynchronously. Their callbacks hold this activity and may complete
        // after the progress ring has started.
        FaceApiClient.fetchToken(new VerifyTokenCallback(this));
        VerifyCtidTokenCallback ctidTokenCallback = new VerifyCtidTokenCallback(this);
        // The request sends whatever SessionState.cid holds at this moment, which may be
        // null.
        OicApiClient.getApi().login(SessionState.cid).enqueue(new CallbackAdapter<>(ctidTokenCallback));

        VerifyActivityCallback roundProgressBarCallback = new VerifyActivityCallback(this);
        progressBar = findViewById(R.id.scan_progress);
        // The callback and the timeout of 8000 are set before progressRunnable is posted to the
        // bar's own handler, so the first tick already sees them. Progress starts from 0.
        if (progressBar != null) {
            progressBar.setGradientColor(Color.parseColor("#FF6200EE"));
            progressBar.roundProgressBarCallback = roundProgressBarCallback;
            progressBar.setProgress(0);
            progressBar.timeout = 8000;
            progressBar.handler.post(progressBar.progressRunnable);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, final String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        List<String> missingPermission = getMissingPermissions();
        if (requestCode == 1024 && missingPermission.size() <= 0) {
            init();
        } else {
            Log.d(tag, "send error code");
        }
    }

    /**
     * An empty list means everything is granted. Below Android 6 the list is always empty, since
     * no runtime check is made.
     */
    public final List<String> getMissingPermissions() {
        List<String> missingPermissions = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String requestPermission : requiredPermissions) {
                if (ActivityCompat.checkSelfPermission(FaceVerifyActivity.this, requestPermission) != PackageManager.PERMISSION_GRANTED) {
                    missingPermissions.add(requestPermission);
                }
            }
        }

        return missingPermissions;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        SessionState.tokenRetried = false;
        SessionState.isStop = true;
    }

    /**
     * w and h are the preview size from message 901. If it arrives before init, cameraSurfaceView
     * is null and nothing happens. When w <= h, the scan frame takes 66% of the screen width and
     * keeps the preview aspect; otherwise it takes 66% of the screen height minus the top margin.
     * The circle hole matches the frame, and the avatar and progress ring become squares on that
     * side.
     */
    private void surfaceChanged(double w, double h) {
        Log.e("Toyger", "surfaceChanged, w=" + w + " h=" + h);
        if (cameraSurfaceView == null) {
            return;
        }
        if (w <= h) {
            View main = findViewById(R.id.screen_main_frame);
            if (main != null) {
                int previewWidth = main.getWidth();

                FrameLayout scanFrame = findViewById(R.id.toger_main_scan_frame);
                ViewGroup.LayoutParams scanFrameParams = scanFrame.getLayoutParams();


                // Example: a screen_main_frame width of 1080 gives (int)(1080 * 0.66f) = 712.
                scanFrameParams.width = (int) (previewWidth * 0.66f);

                // 长宽比例和相机宽高比例是反的竖屏状态
                scanFrameParams.height = (int) (scanFrameParams.width / w * h);

                Log.d("Toyger", "scanWith " + scanFrameParams.width + "scan height " + scanFrameParams.height);
                scanFrame.setLayoutParams(scanFrameParams);

                CircleHoleView circleHoleView = findViewById(R.id.toyger_face_circle_hole_view);
                if (circleHoleView != null) {
                    ViewGroup.LayoutParams layoutParams = circleHoleView.getLayoutParams();
                    layoutParams.width = scanFrameParams.width;
                    layoutParams.height = scanFrameParams.height;
                    circleHoleView.setLayoutParams(layoutParams);
                    // Both radius and circleY take the frame width, 712 in the example.
                    circleHoleView.circleY = circleHoleView.radius = scanFrameParams.width;

                    Log.d("Toyger", "circleHoleView with " + layoutParams.width + "circleHoleView scan height " + layoutParams.height);

                    circleHoleView.invalidate();
                }

                RoundProgressBar roundProgressBar = findViewById(R.id.scan_progress);
                if (roundProgressBar != null) {
                    ViewGroup.LayoutParams layoutParams = roundProgressBar.getLayoutParams();
                    layoutParams.width = scanFrameParams.width;
                    layoutParams.height = scanFrameParams.width;


                    Log.d("Toyger", "roundProgressBar scanWith " + layoutParams.width + "roundProgressBar scan height " + layoutParams.height);
                    roundProgressBar.setLayoutParams(layoutParams);
                }
                TextView messageCodeText = findViewById(R.id.messageCode);
                if (messageCodeText != null) {
                    ViewGroup.LayoutParams layoutParams = messageCodeText.getLayoutParams();
                    layoutParams.width = scanFrameParams.width;
                    messageCodeText.setLayoutParams(layoutParams);
                }

                ImageView faceAvatar = findViewById(R.id.faceAvatar);
                if (faceAvatar != null) {
                    ViewGroup.LayoutParams layoutParams = faceAvatar.getLayoutParams();
                    layoutParams.width = scanFrameParams.width;
                    layoutParams.height = scanFrameParams.width;
                    faceAvatar.setLayoutParams(layoutParams);
                }

                // If screen_main_frame is missing, none of the views is resized, but the camera
                // background is still made transparent below.
                Log.d(tag, "屏幕宽度=>" + previewWidth + " 预览宽度=>" + scanFrameParams.width);
            }


            cameraSurfaceView.setBackgroundColor(Color.TRANSPARENT);
        } else {
            View main = findViewById(R.id.screen_main_frame);
            if (main != null) {
                int previewHeight = main.getHeight();
                double topMargin = getResources().getDimension(R.dimen.comm_margin_size_60);

                FrameLayout scanFrame = findViewById(R.id.toger_main_scan_frame);
                ViewGroup.LayoutParams scanFrameParams = scanFrame.getLayoutParams();

                // Example: a height of 1080 and a margin resolving to 180 px give (int)(900 *
                // 0.66f) = 594.
                scanFrameParams.height = (int) ((previewHeight - topMargin)* 0.66f);
                // With a 640 x 480 preview this is 594 / 480.0 * 640 = 792, so the frame is 792 x
                // 594.
                scanFrameParams.width = (int) (scanFrameParams.height / h * w);
                scanFrame.setLayoutParams(scanFrameParams);

                CircleHoleView circleHoleView = findViewById(R.id.toyger_face_circle_hole_view);
                if (circleHoleView != null) {
                    ViewGroup.LayoutParams layoutParams = circleHoleView.getLayoutParams();
                    layoutParams.width = scanFrameParams.width;
                    layoutParams.height = scanFrameParams.height;
                    circleHoleView.setLayoutParams(layoutParams);
                    // Here radius and circleY take the frame height, 594 in the example. The
                    // avatar, message text and progress ring below are sized from the height as
                    // well.
                    circleHoleView.circleY = circleHoleView.radius = scanFrameParams.height;

                    circleHoleView.invalidate();
                }
                ImageView faceAvatar = findViewById(R.id.faceAvatar);
                if (faceAvatar != null) {
                    ViewGroup.LayoutParams layoutParams = faceAvatar.getLayoutParams();
                    layoutParams.width = scanFrameParams.height;
                    layoutParams.height = scanFrameParams.height;
                    faceAvatar.setLayoutParams(layoutParams);
                }
                TextView messageCodeText = findViewById(R.id.messageCode);
                if (messageCodeText != null) {
                    ViewGroup.LayoutParams layoutParams = messageCodeText.getLayoutParams();
                    layoutParams.width = scanFrameParams.height;
                    messageCodeText.setLayoutParams(layoutParams);
                }
                RoundProgressBar roundProgressBar = findViewById(R.id.scan_progress);
                if (roundProgressBar != null) {
                    ViewGroup.LayoutParams layoutParams = roundProgressBar.getLayoutParams();
                    layoutParams.width = scanFrameParams.height;
                    layoutParams.height = scanFrameParams.height;

                    roundProgressBar.setLayoutParams(layoutParams);
                }
            }

            cameraSurfaceView.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * Static so that LivenessStatusRunnable can call it. It asks the detector's fetcher, if one
     * exists, to fetch the result URL, then hides the preview and the frame, shows authToken with
     * the live or not-live text, and stops the ring. init must have run first.
     */
    public static void showResult(FaceVerifyActivity activity, boolean result) {
        ResultFetcher fetcher = LiveFaceDetector.instance.fetcher;
        if (fetcher != null) {
            fetcher.fetchResultUrl();
        }

        activity.cameraSurfaceView.setVisibility(View.GONE);
        activity.scanFrame.setVisibility(View.GONE);
        if (result) {
            activity.statusText.setText(SessionState.authToken + " \n检测到活体，结束检测");
        }else {
            activity.statusText.setText(SessionState.authToken + " \n未检测到活体，结束检测");
        }
        activity.progressBar.stopProgress();
    }

    /**
     * Returns its argument, so a caller can use the assignment inside an expression.
     */
    public static boolean setLiveDetected(FaceVerifyActivity activity, boolean liveDetected) {
        activity.liveDetected = liveDetected;
        return liveDetected;
    }
}
