/*
 * Builds a JSON string of app and device metadata, and starts a liveness session. verify checks
 * its inputs, draws a random set of distinct liveness actions, stores the session parameters in
 * the static SessionState and launches FaceLivenessExpActivity. Finish codes from the shared
 * LiveFaceDetector are turned into ZZResponse objects by setResponse and passed to the caller's
 * ZZCallback. Input errors found by verify go through the same path.
 */
package com.soldeza.faceverify;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import app.face.LiveFaceDetector;
import app.session.SessionState;

import com.alibaba.fastjson.JSON;
import com.baidu.idl.face.platform.LivenessTypeEnum;
import com.soldeza.faceverify.api.ZZCallback;
import com.soldeza.faceverify.api.ZZResponse;

import faceauth.ZimFinishCallback;
import faceauth.ZimMetaInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class ZZFacade {


    private static String TAG = "ZZFacade";

    /**
     * 入口类上下文
     */
    private Context ctx;
    /**
     * 调用zz方法后的回调，供人脸核验
     */
    private ZZCallback zzCallback = null;

    /**
     * 构造函数
     *
     * @param ctx 入口类上下文
     */
    public ZZFacade(Context ctx) {
        this.ctx = ctx;

    }

    /**
     * 生成SDK数据
     *
     * @param context 传入当前activity的Context（getApplicationContext()）
     * @return SDK数据
     */
    public static String getMetaInfos(Context context) {
        return getMetaInfos(context, null);
    }


    /**
     * 生成SDK数据
     *
     * @param context 传入当前activity的Context（getApplicationContext()）
     * @return SDK数据
     */
    public static String getMetaInfos(Context context, Map<String, Object> configurations) {
        return getMetaInfos(context, configurations, true);
    }


    /**
     * 生成SDK数据
     *
     * @param context        传入当前activity的Context（getApplicationContext()）
     * @return SDK数据
     */
    private static String getMetaInfos(Context context, Map<String, Object> configurations, boolean withEncryption) {
        // If building or serializing the metadata throws anything, the empty string is returned.
        String metaInfos = "";
        try {
            ZimMetaInfo zimMetaInfo = getZimMetaInfo(context, configurations);
            metaInfos = JSON.toJSONString(zimMetaInfo);
        } catch (Throwable throwable) {
        }
        return metaInfos;
    }


    public static void setAuthMode(int authMode) {

    }


    /**
     * token is always empty, and the version fields are fixed strings. appVersion stays empty when
     * the package lookup throws NameNotFoundException.
     */
    private static ZimMetaInfo getZimMetaInfo(Context context, Map<String, Object> configurations) {
        ZimMetaInfo zimMetaInfo = new ZimMetaInfo();
        zimMetaInfo.token = "";
        zimMetaInfo.appName = context == null ? "" : context.getPackageName();
        String appVersion = "";
        try {
            appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(),0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        zimMetaInfo.appVersion = appVersion;
        zimMetaInfo.deviceModel = Build.MODEL;
        zimMetaInfo.deviceType = "android";
        zimMetaInfo.osVersion = Build.VERSION.RELEASE;
        zimMetaInfo.buildInfo = "6.5.0:11501568,4";
        zimMetaInfo.apiVersion = "1.0.0";
        zimMetaInfo.sdkVersion = "1.5.2";

        return zimMetaInfo;
    }

    /**
     * 人脸识别对接接入工作
     *
     * @param livenessSize 活体个数
     * @param period       超时时间
     * @param zzCallback   人脸核验回调
     */
    public void verify(String appId, int livenessSize, int period, final String verifyToken, String cid, ZZCallback zzCallback) {
        // The callback is stored before any check, so the input errors below still reach the
        // caller through setResponse.
        this.zzCallback = zzCallback;
        // An empty token or appId returns before SessionState is written. An out-of-range
        // livenessSize returns after appId has already been stored.
        if (TextUtils.isEmpty(verifyToken)) {
            setResponse("2004", "订单号为空");
            return;
        }
        if (TextUtils.isEmpty(appId)) {
            setResponse("2005", "licenseId为空");
            return;
        }
        SessionState.appId = appId;

        // Accepts 1 to 6, which matches the six actions listed below. Without that bound the set
        // could never reach its target size, and the loop would not end.
        if (!(livenessSize > 0 && livenessSize <= 6)) {
            setResponse("2006", "livenessSize参数请在(0，6]之间");
            return;
        }

        //需要随机动作的列表
        List<LivenessTypeEnum> faceResultList = new ArrayList<>();
        faceResultList.add(LivenessTypeEnum.Eye);
        faceResultList.add(LivenessTypeEnum.Mouth);
        faceResultList.add(LivenessTypeEnum.HeadRight);
        faceResultList.add(LivenessTypeEnum.HeadLeft);
        faceResultList.add(LivenessTypeEnum.HeadUp);
        faceResultList.add(LivenessTypeEnum.HeadDown);
        Set<LivenessTypeEnum> actions = new HashSet<>();
        // Draws with replacement until enough distinct actions are collected. Example: with
        // livenessSize 3, draws of Eye, Eye, HeadUp and Mouth end with {Eye, HeadUp, Mouth}.
        while (actions.size() < livenessSize) {
            actions.add(faceResultList.get(new Random().nextInt(faceResultList.size())));
        }
        // The list follows HashSet iteration order, not the order of the draws.
        faceResultList = new ArrayList<>(actions);

        // These statics are written before startActivity, because the launched activity reads them
        // from SessionState.
        SessionState.faceResults = faceResultList;//随机数量的动作列表
        SessionState.timeoutSeconds = period;// 人脸超时时间
        SessionState.orderId = verifyToken;  // 订单号
        SessionState.cid = cid;

        Intent intent = new Intent(ctx, FaceLivenessExpActivity.class);
        // NEW_TASK is required when starting an activity from a context that is not an Activity,
        // such as the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);

        // Set on the shared detector singleton, so each verify call replaces the previous
        // callback. Codes that setResponse does not map reach the caller as nothing.
        LiveFaceDetector.instance.finishCallback = new ZimFinishCallback() {
            @Override
            public void onZimFinish(String code, String reason) {
                Log.d(TAG, "onZimFinish " + code);
                setResponse(code, reason);
            }
        };


    }


    /**
     * Maps "2002"/"2000"/"2001"/"2003"/"2004"/"2005"/"2006" to codes 202/200/201/203/204/205/206;
     * any other code sends nothing. code must not be null. 2001, 2005 and 2006 pass reason on, and
     * a null reason leaves the response's reason unset.
     */
    private void setResponse(String code, String reason) {
        // A fresh response is built for each call. The checks below compare against distinct
        // codes, so at most one of them sends it.
        ZZResponse response = new ZZResponse();
        if (code.equals("2002")) {

            response.code = 202;
            //网络异常
            response.msg = "网络较差";

            response.reason = "网络较差";
            if (zzCallback != null) {
                zzCallback.response(response);
            }
        }
        if (code.equals("2000")) {
            response.code = 200;
            //人脸核验成功
            response.msg = "人脸核验成功";
            response.reason = "人脸核验成功";

            Log.d(TAG, "setResponse " + code);
            if (zzCallback != null) {
                zzCallback.response(response);
            }
        }
        if (code.equals("2001")) {
            response.code = 201;
            //人脸核验失败
            response.msg = "人脸核验失败";
            if (reason != null) {
                response.reason = reason;
            }
            if (zzCallback != null) {
                zzCallback.response(response);
            }
        }
        if (code.equals("2003")) {
            response.code = 203;
            //未检测到活体

            response.msg = "未检测到活体";

            response.reason = "未检测到活体";
            if (zzCallback != null) {
                zzCallback.response(response);
            }
        }
        if (code.equals("2004")) {
            response.code = 204;
            //订单号为空

            response.msg = "订单号为空";

            response.reason = "订单号为空";
            if (zzCallback != null) {
                zzCallback.response(response);
            }
        }
        // Here msg and reason both come from the argument. verify supplies fixed text for each of
        // these two codes.
        if (code.equals("2005") || code.equals("2006")) {
            response.code = code.equals("2005") ? 205 : 206;
            //licenseId为空 或 livenessSize超出范围
            response.msg = reason;
            response.reason = reason;
            if (zzCallback != null) {
                zzCallback.response(response);
            }
        }

    }

    /**
     * faceSDK接口的回调
     */
    public interface onGetCertificate {
        void onGetCertificateFailure();

        void onGetCertificateSuccess(String verifyToken);
    }


}
