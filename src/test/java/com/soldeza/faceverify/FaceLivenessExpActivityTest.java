/*
 * Drives FaceLivenessExpActivity under Robolectric against a FaceServer that is started fresh for
 * each test, and checks what the screen requests, uploads and answers. Each test starts a session
 * through ZZFacade.verify, whose responses collect in answers. open() then builds the activity and
 * waits until both tokens have arrived. await polls, sleeping and idling the main looper, until a
 * condition holds. SessionState is static, so setUp clears the tokens and image left by earlier
 * tests.
 */
package com.soldeza.faceverify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.Build;
import android.os.Looper;
import android.util.Base64;

import app.session.SessionState;
import com.baidu.idl.face.platform.FaceConfig;
import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.FaceStatusNewEnum;
import com.baidu.idl.face.platform.model.ImageInfo;
import com.soldeza.faceverify.api.ZZResponse;
import com.soldeza.faceverify.data.ResponseTokenBean;
import com.soldeza.faceverify.network.Result;
import com.soldeza.faceverify.utils.AesEncryptUtils;
import com.soldeza.faceverify.utils.SharedPreferencesUtil;
import server.FaceServer;
import verify.TokenCallback;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import retrofit2.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;

/**
 * NATIVE graphics mode gives real Bitmap encoding and decoding, which crop and the upright-image
 * check rely on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = FaceLivenessExpActivityTest.GreyYuvImage.class)
public class FaceLivenessExpActivityTest {
    /** Robolectric has no YuvImage: the camera host's JPEG encoder, grey from the Y plane. */
    @Implements(YuvImage.class)
    public static class GreyYuvImage {
        @RealObject
        private YuvImage yuv;

        @Implementation
        protected boolean compressToJpeg(Rect rect, int quality, OutputStream out) {
            // NV21 starts with width*height luma bytes, and each one is copied into R, G and B.
            // For example, 0x80 gives 0xff808080, so the JPEG is a grey image of the frame's size.
            byte[] nv21 = yuv.getYuvData();
            int[] argb = new int[yuv.getWidth() * yuv.getHeight()];
            for (int i = 0; i < argb.length; i++) {
                argb[i] = 0xff000000 | (nv21[i] & 255) * 0x010101;
            }
            return Bitmap.createBitmap(argb, yuv.getWidth(), yuv.getHeight(), Bitmap.Config.ARGB_8888)
                    .compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ZZResponse> answers = new ArrayList<>();
    private FaceServer server;

    @Before
    public void setUp() throws Exception {
        server = new FaceServer().serveClients();
        SessionState.authToken = SessionState.ctidToken = SessionState.base64Image = null;
        new ZZFacade(app).verify("license", 2, 30, "order", "cid", answers::add);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of 20 ms, about 10 seconds; the final assert fails the test if the
        // condition never held.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private FaceLivenessExpActivity open() throws Exception {
        FaceLivenessExpActivity activity = Robolectric.buildActivity(FaceLivenessExpActivity.class).setup().get();
        // Both tokens must be in place before any test uploads, since setUp cleared them.
        await(() -> SessionState.authToken != null && SessionState.ctidToken != null);
        return activity;
    }

    private void savedQuality(int index) {
        // commit writes synchronously, so the value is saved before the activity is built.
        app.getSharedPreferences(SharedPreferencesUtil.FILE_NAME, Context.MODE_PRIVATE)
                .edit().putInt("quality_save", index).commit();
    }

    @Test
    public void onCreateFetchesTokensConfiguresAndReportsLicenceRefusal() throws Exception {
        savedQuality(1);
        FaceLivenessExpActivity activity = open();
        // Expects the permission request with code 1024, then a FaceConfig with the saved entry's
        // blur, a 30000 ms detection time, the actions picked by verify, and the expected toast
        // text.
        assertEquals(1024, shadowOf(activity).getLastRequestedPermission().requestCode);
        FaceConfig config = FaceSDKManager.getInstance().getFaceConfig();
        assertEquals(0.8f, config.getBlurnessValue(), 0);
        assertEquals(30000, config.getTimeDetectModule());
        assertEquals(SessionState.faceResults, config.getLivenessTypeList());
        assertEquals("初始化失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void badSavedQualityIndexStopsWithParseError() throws Exception {
        savedQuality(99);
        open();
        assertEquals("初始化失败 = json配置文件解析出错", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tokenErrorReplyWithoutDataLeavesTokenUnset() {
        // An error envelope with no data parses to a Result whose data is null, and the callback
        // must then leave authToken unset.
        Result<ResponseTokenBean> refused = new Gson().fromJson("{\"code\":400,\"msg\":\"clientId不能为空\"}",
                new TypeToken<Result<ResponseTokenBean>>() {}.getType());
        new TokenCallback(null).onResponse(null, Response.success(refused));
        assertNull(SessionState.authToken);
    }

    @Test
    public void previewFrameIsUploadedAlsoBelowApi25() throws Exception {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, info);
        FaceLivenessExpActivity activity = open();
        Camera camera = ReflectionHelpers.getField(activity, "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        // An all-zero NV21 buffer of width*height*3/2 bytes, e.g. 640x480 gives 460,800 bytes.
        shadowOf(camera).invokePreviewCallback(new byte[size.width * size.height * 3 / 2]);
        await(() -> server.baiduSaveAccepted.get() == 1);
        // Makes the device report API 24 for the second frame; the finally block restores 35 so
        // later tests see the usual level.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 24);
        try {
            // Resets the activity's throttle so the second frame is not dropped for arriving too
            // soon.
            activity.lastFrameTime = 0;
            shadowOf(camera).invokePreviewCallback(new byte[size.width * size.height * 3 / 2]);
            await(() -> server.baiduSaveAccepted.get() == 2);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }
        // Asks the server directly for the stored image's URL, using the session's token, then
        // downloads that image.
        OkHttpClient client = new OkHttpClient();
        String url = new Gson().fromJson(client.newCall(new Request.Builder()
                .url(server.baseUrl() + "api/face/v202207/url").header("Authorization", SessionState.authToken)
                .post(RequestBody.create(null, new byte[0])).build()).execute().body().string(), JsonObject.class)
                .getAsJsonObject("data").get("url").getAsString();
        Bitmap upright = BitmapFactory.decodeStream(client.newCall(new Request.Builder().url(url).build())
                .execute().body().byteStream());
        // Width and height are swapped against the preview size, so the uploaded frame was turned
        // a quarter turn.
        assertEquals(size.height, upright.getWidth());
        assertEquals(size.width, upright.getHeight());
    }

    private static String crop(Bitmap.CompressFormat format, int size, int noise) {
        // A bitmap of size by size*4/3 pixels. The seed is size, so calls with the same arguments
        // give the same pixels.
        Bitmap bitmap = Bitmap.createBitmap(size, size * 4 / 3, Bitmap.Config.ARGB_8888);
        Random random = new Random(size);
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < size; x++) {
                // Red is 128 plus evenly spread noise, e.g. noise 40 gives 108 to 148 and noise 0
                // always gives 128. Green and blue follow y and x.
                int v = 128 + random.nextInt(noise + 1) - noise / 2;
                bitmap.setPixel(x, y, Color.rgb(v, y % 256, x % 256));
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(format, 90, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    private void complete(FaceLivenessExpActivity activity, FaceStatusNewEnum status, String... crops)
            throws Exception {
        HashMap<String, ImageInfo> map = new HashMap<>();
        for (int i = 0; i < crops.length; i++) {
            // Keys end in .9, .8 and so on in argument order, so the first crop carries the
            // highest suffix.
            map.put("0_0_0." + (9 - i), new ImageInfo(crops[i]));
        }
        // Hands the liveness outcome straight to the activity, then waits for exactly one answer
        // and for the screen to close.
        activity.onLivenessCompletion(status, "", map, new HashMap<>(), 1);
        await(() -> answers.size() == 1);
        assertTrue(activity.isFinishing());
    }

    private String sent(String field) {
        return server.lastIdAuthentication.get(field).getAsString();
    }

    @Test
    public void okSendsBestCropEncryptedAndAnswers200() throws Exception {
        // The 48-pixel crop is passed first and must be the one sent, once decrypted.
        String best = crop(Bitmap.CompressFormat.JPEG, 48, 0);
        complete(open(), FaceStatusNewEnum.OK, best, crop(Bitmap.CompressFormat.JPEG, 32, 0));
        assertEquals(best, AesEncryptUtils.decrypt(sent("imageBase64Code")));
        assertEquals("1", sent("liveResult"));
        assertEquals("order", sent("orderId"));
        assertEquals(200, answers.get(0).code);
    }

    @Test
    public void cropTheServerCannotReadAnswers201WithItsReason() throws Exception {
        // A WEBP crop is expected to be refused by the server, with its own reason text.
        complete(open(), FaceStatusNewEnum.OK, crop(Bitmap.CompressFormat.WEBP, 48, 0));
        assertEquals(201, answers.get(0).code);
        assertEquals("图片解析失败", answers.get(0).reason);
    }

    @Test
    public void serverErrorCodeAnswers201WithItsMessage() throws Exception {
        // With no order number, the server's message must name orderId.
        SessionState.orderId = null;
        complete(open(), FaceStatusNewEnum.OK, crop(Bitmap.CompressFormat.JPEG, 8, 0));
        assertEquals(201, answers.get(0).code);
        assertTrue(answers.get(0).reason.contains("orderId"));
    }

    @Test
    public void refusedAuthenticationAnswers201() throws Exception {
        FaceLivenessExpActivity activity = open();
        // Replaced after open(), so the tokens were fetched normally and only the identity call
        // sees the bad value.
        SessionState.ctidToken = "expired";
        complete(activity, FaceStatusNewEnum.OK, crop(Bitmap.CompressFormat.JPEG, 8, 0));
        assertEquals(201, answers.get(0).code);
    }

    @Test
    public void cropOf50KbOrMoreIsRecompressedTo40KbOrLess() throws Exception {
        // The noisy 480x640 crop is the large input. The check below uses integer KB, so anything
        // under 41 KB passes, e.g. 41,000 bytes counts as 40.
        complete(open(), FaceStatusNewEnum.OK, crop(Bitmap.CompressFormat.JPEG, 480, 40));
        String image = AesEncryptUtils.decrypt(sent("imageBase64Code"));
        // The MIME decoder tolerates line breaks in the base64 text.
        assertTrue(java.util.Base64.getMimeDecoder().decode(image).length / 1024 <= 40);
        assertEquals(200, answers.get(0).code);
    }

    @Test
    public void networkFailureAfterPassedCheckAnswers202() throws Exception {
        FaceLivenessExpActivity activity = open();
        // Stopped after the tokens have arrived, so only the upload that follows the check fails.
        server.stop();
        complete(activity, FaceStatusNewEnum.OK, crop(Bitmap.CompressFormat.JPEG, 8, 0));
        assertEquals(202, answers.get(0).code);
    }

    @Test
    public void timeoutSendsLiveResult2AndAnswers203() throws Exception {
        // No crops are passed, so only the timeout status is reported.
        complete(open(), FaceStatusNewEnum.DetectRemindCodeTimeout);
        assertEquals("2", sent("liveResult"));
        assertEquals(203, answers.get(0).code);
    }
}
