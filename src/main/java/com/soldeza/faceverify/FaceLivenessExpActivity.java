/*
 * Runs the face liveness check on top of the SDK's FaceLivenessActivity and sends its outcome for
 * identity verification. onCreate asks for missing permissions, starts token and login requests,
 * loads quality thresholds into the SDK config and initializes the SDK. onPreviewFrame feeds
 * preview frames to the liveness strategy and uploads a rotated JPEG of at most one frame per 100
 * ms. On completion, onLivenessCompletion picks and shrinks a crop, encrypts it into SessionState,
 * records the live result and calls verify(), whose response becomes a finish code for
 * LiveFaceDetector; SessionState carries the ids, token, image and result these steps share.
 */
package com.soldeza.faceverify;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.baidu.idl.face.platform.FaceConfig;
import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.FaceStatusNewEnum;
import com.baidu.idl.face.platform.model.ImageInfo;
import com.baidu.idl.face.platform.ui.FaceLivenessActivity;
import com.baidu.idl.face.platform.ui.widget.FaceDetectRoundView;
import com.soldeza.faceverify.data.QualityConfig;
import com.soldeza.faceverify.data.ResponseFaceAuthBean;
import com.soldeza.faceverify.network.CallbackAdapter;
import com.soldeza.faceverify.network.PopNetHelper;
import com.soldeza.faceverify.network.Result;
import com.soldeza.faceverify.utils.AesEncryptUtils;
import com.soldeza.faceverify.utils.Base64Utils;
import com.soldeza.faceverify.utils.HandlerHelper;
import com.soldeza.faceverify.utils.JsonUtils;
import com.soldeza.faceverify.utils.QualityConfigManager;
import com.soldeza.faceverify.utils.SharedPreferencesUtil;

import app.face.LiveFaceDetector;
import faceauth.FaceApiClient;
import faceauth.OicApiClient;
import app.session.SessionState;
import verify.CtidTokenCallback;
import verify.KeyScoreComparator;
import verify.LivenessInitCallback;
import verify.TokenCallback;
import verify.UploadCallback;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FaceLivenessExpActivity extends FaceLivenessActivity {

    /**
     * Set to true on an OK completion and false on timeout; verify()'s callback reads it after
     * finish() has run to choose between code 2003 and the server-based codes.
     */
    public boolean livenessPassed = false;//活体检测是否通过

    /**
     * Time in milliseconds of the last frame upload; starting at 0 means the first frame that gets
     * past the liveness step is always uploaded.
     */
    public long lastFrameTime = 0L;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //校验权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Runtime permission checks exist only from Android M; on older versions
            // getMissingPermissions returns an empty list anyway.
            List<String> permissionList = getMissingPermissions();
            if (permissionList.size() > 0) {
                // The request is asynchronous, so onCreate carries on with tokens and SDK setup
                // without waiting; the code 1024 is the one onRequestPermissionsResult checks.
                requestPermissions(permissionList.toArray(new String[permissionList.size()]), 1024);
            }
        }

        //获取token
        FaceApiClient.fetchToken(new TokenCallback(this));

        // 获取ctid的接口
        CtidTokenCallback callback = new CtidTokenCallback(this);
        // Login runs in the background with SessionState.cid, and its result goes to
        // CtidTokenCallback through CallbackAdapter.
        OicApiClient.getApi().login(SessionState.cid)
                .enqueue(new CallbackAdapter<>(callback));

        //配置检测属性
        FaceConfig config = FaceSDKManager.getInstance().getFaceConfig();
        //获取质量控制配置文件
        int qualityConfigIndex = (int) new SharedPreferencesUtil(this).getSharedPreference("quality_save", -1);
        //未保存时使用默认配置
        if (qualityConfigIndex == -1) {
            // -1 is the fallback passed to getSharedPreference when nothing was saved under
            // "quality_save", so a fresh install loads quality file index 0.
            qualityConfigIndex = 0;
        }
        QualityConfigManager qualityConfigManager = QualityConfigManager.getInstance();
        qualityConfigManager.readQualityFile(getApplicationContext(), qualityConfigIndex);
        QualityConfig qualityConfig = qualityConfigManager.getConfig();
        // When the quality file cannot be parsed, onCreate returns here, so none of the thresholds
        // below are applied and the SDK is never initialized.
        if (qualityConfig == null) {
            Toast toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
            toast.setText("初始化失败 = json配置文件解析出错");
            toast.show();
            return;
        }
        //质量阈值
        config.setBlurnessValue(qualityConfig.getBlur());
        //最小亮度阈值
        config.setBrightnessValue(qualityConfig.getMinIllum());
        //最大亮度阈值
        config.setBrightnessMaxValue(qualityConfig.getMaxIllum());
        //左眼遮挡阈值
        config.setOcclusionLeftEyeValue(qualityConfig.getLeftEyeOcclusion());
        //右眼遮挡阈值
        config.setOcclusionRightEyeValue(qualityConfig.getRightEyeOcclusion());
        //鼻子遮挡阈值
        config.setOcclusionNoseValue(qualityConfig.getNoseOcclusion());
        //嘴巴遮挡阈值
        config.setOcclusionMouthValue(qualityConfig.getMouseOcclusion());
        //左脸颊遮挡阈值
        config.setOcclusionLeftContourValue(qualityConfig.getLeftContourOcclusion());
        //右脸颊遮挡阈值
        config.setOcclusionRightContourValue(qualityConfig.getRightContourOcclusion());
        //下颚遮挡阈值
        config.setOcclusionChinValue(qualityConfig.getChinOcclusion());
        //人脸姿态角阈值
        config.setHeadPitchValue(qualityConfig.getPitch());
        //人脸姿态角阈值
        config.setHeadYawValue(qualityConfig.getYaw());
        //人脸姿态角阈值
        config.setHeadRollValue(qualityConfig.getRoll());
        // 人脸检测的最小阈值
        config.setMinFaceSize(200);
        //非人脸阈值
        config.setNotFaceValue(0.6f);
        //眼睛闭合阈值
        config.setEyeClosedValue(0.7f);
        //设置action获取图片数量
        config.setCacheImageNum(3);
        // The action list comes from SessionState.faceResults, and with random order enabled below
        // the SDK may ask for those actions in a shuffled sequence.
        config.setLivenessTypeList(SessionState.faceResults);
        //随机动作顺序
        config.setLivenessRandom(true);
        //设置开启提示音
        config.setSound(true);
        //原图缩放系数
        config.setScale(1.0f);
        //抠图高度
        config.setCropHeight(640);
        //抠图宽度
        config.setCropWidth(480);
        //人脸框与背景比例
        config.setEnlargeRatio(1.5f);
        //超时时间
        config.setTimeDetectModule(SessionState.timeoutSeconds * 1000L);
        //人脸远离比例
        config.setFaceFarRatio(0.4f);
        //人脸接近比例
        config.setFaceClosedRatio(1f);
        // The filled config is written back before initialize is called; the timeout above is
        // computed in long arithmetic, so a timeoutSeconds of 30 becomes 30000 ms.
        FaceSDKManager.getInstance().setFaceConfig(config);

        // 人脸SDK初始化
        FaceSDKManager.getInstance().initialize(this, SessionState.appId,
                "idl-license.face-android",
                new LivenessInitCallback(this));

    }

    /**
     * Called on the UI thread with the SDK's init outcome; a failure is shown to the user.
     */
    public static void onInitResult(FaceLivenessExpActivity activity, boolean success) {
        // Success needs no action here; only a failed init shows a toast.
        if (!success) {
            Toast toast = Toast.makeText(activity, "", Toast.LENGTH_SHORT);
            toast.setText("初始化失败");
            toast.show();
        }
    }

    @Override
    public void onLivenessCompletion(FaceStatusNewEnum status, String message,
                                     HashMap<String, ImageInfo> base64ImageCropMap,
                                     HashMap<String, ImageInfo> base64ImageSrcMap,
                                     int currentLivenessCount) {
        // The base class handles completion first; this override then decides whether to verify.
        super.onLivenessCompletion(status, message, base64ImageCropMap,
                base64ImageSrcMap, currentLivenessCount);

        String liveResult;
        // Three outcomes: OK with o set gives liveResult "1", DetectRemindCodeTimeout gives "2",
        // and any other status returns early without calling verify() or finish().
        if (status == FaceStatusNewEnum.OK && o) {
            Log.d("FaceLivenessActivity", "base64SrcMap " + base64ImageSrcMap.size() + "," + Thread.currentThread().getName());

            // With a null or empty crop map, SessionState.base64Image keeps whatever value it
            // already had and is still encrypted and sent below.
            if (base64ImageCropMap != null && base64ImageCropMap.size() > 0) {
                //抠图
                List<Map.Entry<String, ImageInfo>> infoIdList
                        = new ArrayList<Map.Entry<String, ImageInfo>>(base64ImageCropMap.entrySet());
                // The image used is the first entry after sorting with KeyScoreComparator, so
                // which crop wins depends entirely on that comparator's order.
                Collections.sort(infoIdList, new KeyScoreComparator(this));
                String bestImage = infoIdList.get(0).getValue().getBase64();
                // Starts as the SDK's own base64 string, so a crop that encodes under 50 KB at
                // quality 100 is stored unchanged.
                String base64Image = bestImage;
                //解码base64
                byte[] imageByte = Base64.decode(bestImage, Base64.DEFAULT);
                Bitmap src = BitmapFactory.decodeByteArray(imageByte, 0, imageByte.length);
                if (src != null) {
                    Log.d("FaceLivenessActivity", "src is not null ");
                }
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                src.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                int options = 100;
                // Size is in whole kilobytes by integer division, for example 51 300 bytes gives
                // 50 and triggers shrinking, while 51 199 bytes gives 49 and does not.
                int size = baos.toByteArray() == null ? 0 : baos.toByteArray().length / 1024;
                if (size >= 50) {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    src.compress(Bitmap.CompressFormat.JPEG, options, bytes);
                    Log.d("FaceLivenessActivity", "bitmap size " + bytes.toByteArray().length / 1024);
                    // The loop decrements before compressing, so its first retry uses quality 97,
                    // then 95, 93 and so on, until the JPEG is 40 KB or less; a 60 KB start might
                    // stop at 91.
                    options = 99;
                    while (bytes.toByteArray().length / 1024 > 40) {  //循环判断压缩后图片是否大于40kb,大于继续压缩
                        bytes.reset();
                        options -= 2;
                        src.compress(Bitmap.CompressFormat.JPEG, options, bytes);
                    }
                    Log.d("FaceLivenessActivity",
                            "final bitmap size " + bytes.toByteArray().length / 1024 + "options " + options);
                    ByteArrayInputStream isBm = new ByteArrayInputStream(bytes.toByteArray());//把压缩后的数据存放到ByteArrayInputStream中
                    base64Image = null;
                    BitmapFactory.decodeStream(isBm, null, null);//把ByteArrayInputStream数据生成图片
                    //图片转为base64
                    ByteArrayOutputStream jpegStream = null;
                    byte[] jpegBytes = null;
                    try {
                        jpegStream = new ByteArrayOutputStream();
                        // The bitmap is encoded once more at the final quality found by the loop,
                        // so this output has the same size that ended the loop.
                        src.compress(Bitmap.CompressFormat.JPEG, options, jpegStream);
                        jpegStream.flush();
                        jpegStream.close();
                        jpegBytes = jpegStream.toByteArray();
                        Log.d("FaceLivenessActivity", "final bitmap size " + jpegStream.toByteArray().length / 1024);
                        base64Image = Base64Utils.encode(jpegBytes);
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        if (jpegStream != null) {
                            try {
                                jpegStream.flush();
                                jpegStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                // Only the shrunk or unchanged crop reaches the session here; encryption happens
                // in the next step.
                SessionState.base64Image = base64Image;
            }

            String s = SessionState.base64Image;
            // Null and empty strings are skipped, so no encryption is attempted when there is no
            // image.
            if (s != null && !"".equals(s)) {        // 过滤null 和 ""字符串
                try {
                    long s1 = System.currentTimeMillis();
                    // The encrypted string replaces the plain one in place; if encrypt throws, the
                    // exception is printed, the field keeps its previous value and the flow still
                    // reaches verify().
                    String encrypt = AesEncryptUtils.encrypt(SessionState.base64Image);
                    SessionState.base64Image = encrypt;  // 设置加密后的base64字符串到session中
                    long s2 = System.currentTimeMillis();
                    Log.d("bfch","加密耗时: " + (s2 - s1) );
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            livenessPassed = true;
            liveResult = "1";
        } else {
            if (status == FaceStatusNewEnum.DetectRemindCodeTimeout) {
                // i is made visible only on the timeout path, and the null check keeps this branch
                // from failing when it was never set.
                if (i != null) {
                    i.setVisibility(View.VISIBLE);
                }
                livenessPassed = false;
                liveResult = "2";
            } else {
                return;
            }
        }


        // SessionState.liveResult must be set before verify(), which sends it as "liveResult".
        // finish() runs after the request is queued, and the callback still reads livenessPassed
        // from this instance.
        SessionState.liveResult = liveResult;
        verify();
        // finish() runs right after verify() queues its request, so the response arrives after the
        // activity is closing and reports through LiveFaceDetector instead of this screen.
        finish();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {

        Log.d("Test", "getData ");
        //检测完成后不再处理预览帧
        if (o) {
            return;
        }
        // The strategy module is built once, on the first frame that gets past the early return,
        // and the same k is reused for all later frames.
        if (k == null) {
            k = FaceSDKManager.getInstance().getLivenessStrategyModule(
                    this);
            k.setPreviewDegree(u);
            k.setLivenessStrategySoundEnable(n);
            Rect rect = FaceDetectRoundView.a(m, t, this.s);
            k.setLivenessStrategyConfig(
                    j.getLivenessTypeList(), l, rect, this);
        }
        // 调用活体方法
        k.livenessStrategy(data);

        //上传间隔至少100毫秒
        if (System.currentTimeMillis() - lastFrameTime<100)
            return;
        // The liveness step above still sees each frame; only the upload below is throttled, so
        // frames at 1000, 1050 and 1120 ms upload the first and third only.
        lastFrameTime = System.currentTimeMillis();

        Camera.Parameters parameters = camera.getParameters();
        Camera.Size size = parameters.getPreviewSize();

        Log.d("Test12", new StringBuilder("with ").append(size.width).append("height ").append(size.height).toString());
        // The preview buffer is read as NV21 with the camera's current preview size, and the whole
        // frame is compressed at quality 100.
        YuvImage img = new YuvImage(data, ImageFormat.NV21,
                size.width, size.height, null);

        ByteArrayOutputStream outputImage = new ByteArrayOutputStream();
        //这里可以控制压缩后图片的大小
        int quality = 100;

        img.compressToJpeg(new Rect(0, 0, size.width, size.height),
                quality, outputImage);
        byte[] jdata = outputImage.toByteArray();

        BitmapFactory.Options bitmapFactoryOptions = new BitmapFactory.Options();
        //设置解码格式为RGB_565
        bitmapFactoryOptions.inPreferredConfig = Bitmap.Config.RGB_565;
        // Decoding as RGB_565 uses two bytes per pixel instead of four for the rotation step.
        Bitmap bmp = BitmapFactory.decodeByteArray(jdata, 0,
                jdata.length, bitmapFactoryOptions);
        //旋转270度
        if (bmp != null) {
            Matrix matrix = new Matrix();
            matrix.postRotate(270);
            // Rotating by 270 degrees swaps the dimensions, so a 640x480 preview becomes a 480x640
            // bitmap.
            bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
        }

        ByteArrayOutputStream jpegStream = null;
        byte[] jpegBytes = null;
        String base64Image = null;
        try {
            if (bmp != null) {
                jpegStream = new ByteArrayOutputStream();
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, jpegStream);
                jpegStream.flush();
                jpegStream.close();
                jpegBytes = jpegStream.toByteArray();
                // base64Image stays null when decoding produced no bitmap or the stream threw.
                base64Image = Base64Utils.encode(jpegBytes);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            //关闭流
            if (jpegStream != null) {
                try {
                    jpegStream.flush();
                    jpegStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        Log.d("Test12", "base64 " + base64Image);

        OkHttpClient client = PopNetHelper.getInstance().getClient();
        Map<String, Object> hashMap = new HashMap<>(10);
        // String concatenation turns a null base64Image into the text
        // "data:image/jpeg;base64,null", so a request is still sent for that frame.
        hashMap.put("fileBASECode", "data:image/jpeg;base64," + base64Image);
        RequestBody body = RequestBody.create(
                MediaType.parse("application/json"),
                JsonUtils.toJson(hashMap));
        // The URL is FaceApiClient.baseUrl plus the save path, and the Authorization header
        // carries SessionState.authToken as it is at this moment.
        Request request = new Request.Builder()
                .url(FaceApiClient.baseUrl + "api/face/v202207/baiduSave")
                .method("POST", body)
                .addHeader("Authorization", SessionState.authToken)
                .addHeader("Content-Type", "application/json")
                .build();
        // Each upload is queued asynchronously, and UploadCallback handles the response away from
        // the preview callback.
        client.newCall(request)
                .enqueue(
                        new UploadCallback(this)
                );
    }


    /**
     * Builds the identity-verification request from SessionState and reports one result code to
     * LiveFaceDetector: 2000 when authResult is "true", 2001 for a rejected auth, a non-200 code
     * or an unsuccessful HTTP response, 2002 for a network failure after passed liveness, and 2003
     * whenever liveness did not pass.
     */
    public final void verify() {
        Log.d("FaceLivenessActivity", " start  verify ");
        Callback<Result<ResponseFaceAuthBean>> callback = new Callback<Result<ResponseFaceAuthBean>>() {
            @Override
            public void onResponse(Call<Result<ResponseFaceAuthBean>> call, Response<Result<ResponseFaceAuthBean>> response) {
                Log.d("FaceLivenessActivity", " verify  response ");
                // A timeout still sends the request, but the response is ignored and 2003 is
                // reported, since livenessPassed is false on that path.
                if (livenessPassed) {
                    if (response.isSuccessful()) {
                        Result<ResponseFaceAuthBean> result = response.body();
                        Log.d("FaceLivenessActivity", new StringBuilder(" verify  response ").append(result.toString()).toString());
                        if (result.getCode() == 200) {
                            // Only the code-200 branch posts through HandlerHelper; the other
                            // branches call finishCallback directly on the thread that delivers
                            // the Retrofit callback.
                            HandlerHelper.post(() -> {
                                // authResult is compared as the exact string "true"; any other
                                // value, including "TRUE", reports 2001 with the server's
                                // errorMsg.
                                if (result.getData().getAuthResult().equals("true")) {
                                    LiveFaceDetector.instance.finishCallback.onZimFinish("2000", "");
                                } else {
                                    LiveFaceDetector.instance.finishCallback.onZimFinish("2001", result.getData().getErrorMsg());
                                }
                            });
                        } else {
                            LiveFaceDetector.instance.finishCallback.onZimFinish("2001", result.getMsg());
                        }
                    } else {
                        LiveFaceDetector.instance.finishCallback.onZimFinish("2001", "");
                    }
                } else {
                    LiveFaceDetector.instance.finishCallback.onZimFinish("2003", "未检测到活体");
                }
            }

            @Override
            public void onFailure(Call<Result<ResponseFaceAuthBean>> call, Throwable t) {
                Log.d("FaceLivenessActivity", new StringBuilder("end verify onFailure ").append(t.toString()).toString());
                // A network failure reports "2003" when liveness did not pass, else "2002".
                if (!livenessPassed)
                    LiveFaceDetector.instance.finishCallback.onZimFinish("2003", "未检测到活体");
                else
                    LiveFaceDetector.instance.finishCallback.onZimFinish("2002", t.getMessage());
            }
        };
        HashMap<String, Object> map = new HashMap<>(10);
        // The same SessionState.cid value is sent to login in onCreate.
        map.put("cid", SessionState.cid);
        // idCard and name are sent empty and phoneNumber, authMode and extraData are fixed values;
        // the remaining fields come from SessionState.
        map.put("idCard", "");
        map.put("name", "");
        map.put("phoneNumber", "13800000000");
        map.put("authMode", 1);
        map.put("orderId", SessionState.orderId);
        map.put("liveAuthScore", SessionState.liveAuthScore);
        map.put("liveResult", SessionState.liveResult);
        map.put("extraData", "111");
        // Carries the encrypted image when encryption succeeded in onLivenessCompletion, otherwise
        // the value the session held before.
        map.put("imageBase64Code", SessionState.base64Image);
        Log.d("CommonApiUtils", "verify String " + JsonUtils.toJson(map));
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), JsonUtils.toJson(map));
        // The JSON body is sent asynchronously through the same OicApiClient API used for login,
        // wrapped by CallbackAdapter.
        OicApiClient.getApi().idAuthentication(body).enqueue(new CallbackAdapter<>(callback));
    }

    /**
     * Returns the entries of PERMISSIONS not yet granted, in array order; below Android M the list
     * is always empty, so no request is made.
     */
    public final List<String> getMissingPermissions() {
        List<String> result = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : PERMISSIONS) {
                int state = checkSelfPermission(permission);
                if (state != PackageManager.PERMISSION_GRANTED) {
                    result.add(permission);
                }
            }
        }
        return result;
    }

    /**
     * 用户权限申请的回调方法
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 此处为android 6.0以上动态授权的回调
        List<String> list = getMissingPermissions();
        // Only logs: a different request code or any permission still missing writes one log line,
        // and nothing stops or retries the flow.
        if ((requestCode != 1024) ||
                (list.size() > 0)) {
            Log.d("FaceLivenessActivity", "send error code");
        }
    }

    /**
     * The three permissions checked by getMissingPermissions and requested together in onCreate.
     */
    public static String[] PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE

    };

    /**
     * Only delegates to the base class; onLivenessCompletion calls it right after verify() queues
     * the request.
     */
    @Override
    public void finish() {
        super.finish();
    }
}
