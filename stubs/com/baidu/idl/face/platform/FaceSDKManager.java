// Stand-in for the face liveness SDK's FaceSDKManager (com.baidu.idl.face.platform), which is not
// served by any registry; just enough for this project's calls.
package com.baidu.idl.face.platform;

import android.content.Context;

import com.baidu.idl.face.platform.listener.IInitCallback;

/**
 * The SDK's entry point: holds the FaceConfig, makes strategies and runs the licence check.
 */
public class FaceSDKManager {

    /**
     * Reported by initialize: the licence cannot be verified without the SDK maker's own check.
     */
    private static final int LICENSE_NOT_VERIFIED = -1;

    private static FaceSDKManager instance;

    private FaceConfig faceConfig = new FaceConfig();

    private FaceSDKManager() {
    }

    public static synchronized FaceSDKManager getInstance() {
        if (instance == null) {
            instance = new FaceSDKManager();
        }
        return instance;
    }

    public FaceConfig getFaceConfig() {
        return faceConfig;
    }

    public void setFaceConfig(FaceConfig faceConfig) {
        this.faceConfig = faceConfig;
    }

    public ILivenessStrategy getLivenessStrategyModule(ILivenessStrategyCallback callback) {
        return new LivenessStrategyModule(callback);
    }

    /**
     * The licence check. The stand-in cannot verify any licence, so it always refuses.
     */
    public void initialize(Context context, String licenseId, String licenseFileName,
                           IInitCallback callback) {
        callback.initFailure(LICENSE_NOT_VERIFIED, "licence " + licenseFileName + " for id "
                + licenseId + " could not be verified");
    }
}
