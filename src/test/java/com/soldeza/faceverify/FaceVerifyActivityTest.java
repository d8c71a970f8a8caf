package com.soldeza.faceverify;

import static android.hardware.Camera.CameraInfo.CAMERA_FACING_BACK;
import static android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soldeza.faceverify.camera.CameraSurfaceView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import app.face.LiveFaceDetector;
import app.session.SessionState;
import camera.CameraController;
import server.FaceServer;

@RunWith(RobolectricTestRunner.class)
public class FaceVerifyActivityTest {
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> codes = new CopyOnWriteArrayList<>();
    private FaceServer server;
    private FaceVerifyActivity activity;

    @Before
    public void setUp() throws Exception {
        server = new FaceServer().serveClients();
        SessionState.authToken = SessionState.ctidToken = null;
        SessionState.cid = "cid";
        LiveFaceDetector.instance = new LiveFaceDetector();
        LiveFaceDetector.instance.finishCallback = (code, reason) -> codes.add(code);
        CameraController.instance = null;
        CameraSurfaceView.cameraInstance = null;
        ShadowCamera.clearCameraInfo();
        ShadowEnvironment.addExternalDir("sdcard");
    }

    @After
    public void tearDown() throws Exception {
        SessionState.isStop = true;
        waitFor(() -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> Arrays.toString(t.getStackTrace()).contains("NetworkMonitorRunnable")));
        server.stop();
    }

    @Test
    public void opensWithCameraDetectorTokensAndRingThenCloses() throws Exception {
        open();
        LiveFaceDetector detector = LiveFaceDetector.instance;
        assertSame(activity.handler, detector.handler);
        assertSame(detector, detector.fetcher.detector);
        assertTrue(detector.fetcher.faceDetect.initialized);
        CameraController controller = (CameraController) CameraSurfaceView.getCameraImpl();
        assertTrue(controller.initialized && controller.enabled);
        assertSame(detector, activity.cameraSurfaceView.cameraCallback);
        awaitToken();
        waitFor(() -> SessionState.ctidToken != null);
        assertTrue(activity.progressBar.handler.hasCallbacks(activity.progressBar.progressRunnable));

        activity.findViewById(R.id.toyger_face_scan_close_btn_right).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void missingPermissionsDeferInitUntilGranted() {
        activity = Robolectric.buildActivity(FaceVerifyActivity.class).setup().get();
        assertNull(activity.cameraSurfaceView);
        assertEquals(1024, shadowOf(activity).getLastRequestedPermission().requestCode);
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        activity.onRequestPermissionsResult(1024, PERMISSIONS, denied);
        assertNull(activity.cameraSurfaceView);

        shadowOf(app).grantPermissions(PERMISSIONS);
        activity.onRequestPermissionsResult(1024, PERMISSIONS, new int[2]);
        assertSame(activity.handler, LiveFaceDetector.instance.handler);
    }

    @Test
    public void surfaceOpensFrontCameraSizesScanFrameAndReleases() {
        open();
        CameraSurfaceView view = activity.cameraSurfaceView;
        List<Integer> errors = new ArrayList<>();
        view.cameraCallback = new LiveFaceDetector() {
            @Override
            public void onError(int code) {
                errors.add(code);
            }
        };
        view.surfaceCreated(view.getHolder());
        assertEquals(Arrays.asList(101), errors);
        assertNull(((CameraController) CameraSurfaceView.cameraInstance).camera);
        view.cameraCallback = LiveFaceDetector.instance;

        CameraController controller = startCamera();
        Camera camera = controller.camera;
        assertTrue(controller.opened && controller.previewing);
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertTrue(shadowOf(camera).isPreviewing());
        int mainWidth = activity.findViewById(R.id.screen_main_frame).getWidth();
        assertTrue(mainWidth > 0);
        ViewGroup.LayoutParams frame = activity.findViewById(R.id.toger_main_scan_frame).getLayoutParams();
        assertEquals(mainWidth * 66 / 100, frame.width);
        assertEquals(frame.width * 320 / 240, frame.height);

        view.surfaceDestroyed(view.getHolder());
        assertTrue(shadowOf(camera).isReleased());
        assertFalse(controller.opened || controller.previewing);
        assertNull(controller.listener);
    }

    @Test
    public void framesFindFaceUploadAndLiveResultClosesOnce() throws Exception {
        open();
        awaitToken();
        CameraController controller = startCamera();
        frame(controller, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("没有检测到人脸", text(R.id.messageCode));
        assertEquals(activity.getString(R.string.face_comm_tips_text), text(R.id.top_tip_firm_text));
        assertEquals(0, server.saveAccepted.get());

        frame(controller, true);
        waitFor(activity::isFinishing);
        assertEquals(1, server.saveAccepted.get());
        assertEquals(SessionState.authToken + " \n检测到活体，结束检测", text(R.id.token));
        assertEquals(Arrays.asList("2000"), codes);
        assertEquals(View.GONE, activity.cameraSurfaceView.getVisibility());

        activity.statusText.setText("");
        activity.handler.obtainMessage(903, 202, 1).sendToTarget();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", text(R.id.token));
    }

    @Test
    public void ringEndWithoutLiveVerdictReports2003() throws Exception {
        open();
        awaitToken();
        frame(startCamera(), true);
        for (int i = 0; i < 500 && !activity.handler.hasMessages(903); i++) {
            Thread.sleep(20);
        }
        assertTrue(activity.handler.hasMessages(903));
        activity.handler.removeMessages(903);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        waitFor(activity::isFinishing);
        assertEquals(SessionState.authToken + " \n未检测到活体，结束检测", text(R.id.token));
        assertEquals(Arrays.asList("2003"), codes);
    }

    @Test
    public void ringEndAfterFlatFramesOnlyReports2003() throws Exception {
        open();
        awaitToken();
        frame(startCamera(), false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        waitFor(activity::isFinishing);
        assertEquals(0, server.saveAccepted.get());
        assertEquals(SessionState.authToken + " \n未检测到活体，结束检测", text(R.id.token));
        assertEquals(Arrays.asList("2003"), codes);
    }

    @Test
    public void fewRepliesAfterTwentyUploadsReport2002AndClose() throws Exception {
        open();
        SessionState.requestCount = 21;
        SessionState.responseCount = 0;
        waitFor(activity::isFinishing);
        assertTrue(text(R.id.token).endsWith(" \n网络环境太差"));
        assertEquals(Arrays.asList("2002"), codes);
        assertTrue(SessionState.isStop);
    }

    private void open() {
        shadowOf(app).grantPermissions(PERMISSIONS);
        activity = Robolectric.buildActivity(FaceVerifyActivity.class).setup().get();
    }

    private CameraController startCamera() {
        addCamera(0, CAMERA_FACING_BACK);
        addCamera(1, CAMERA_FACING_FRONT);
        CameraSurfaceView view = activity.cameraSurfaceView;
        view.surfaceCreated(view.getHolder());
        view.surfaceChanged(view.getHolder(), PixelFormat.RGBA_8888, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        return (CameraController) CameraSurfaceView.cameraInstance;
    }

    private static void addCamera(int id, int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        info.orientation = 270;
        ShadowCamera.addCameraInfo(id, info);
    }

    private static void frame(CameraController controller, boolean face) {
        byte[] nv21 = new byte[320 * 240 * 3 / 2];
        for (int y = 70; face && y < 170; y++) {
            Arrays.fill(nv21, y * 320 + 110, y * 320 + 210, (byte) 200);
        }
        LiveFaceDetector.instance.fetcher.lastFrameTime = 0;
        shadowOf(controller.camera).invokePreviewCallback(nv21);
    }

    private void awaitToken() throws InterruptedException {
        waitFor(() -> SessionState.authToken != null && SessionState.authToken.equals(text(R.id.token)));
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
