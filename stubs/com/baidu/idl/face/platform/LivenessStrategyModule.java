// Stand-in for the face liveness SDK's liveness strategy (com.baidu.idl.face.platform), which is
// not served by any registry; just enough for this project's calls.
package com.baidu.idl.face.platform;

import android.graphics.Rect;

import java.util.List;

/**
 * Holds the strategy settings and counts the frames it is given. Judging liveness is the SDK's
 * own model, which this stand-in does not have, so it never reports a result on its own.
 */
public class LivenessStrategyModule implements ILivenessStrategy {

    private ILivenessStrategyCallback callback;
    private int previewDegree;
    private boolean soundEnable;
    private List<LivenessTypeEnum> livenessList;
    private Rect previewRect;
    private Rect detectRect;
    private int frameCount;

    public LivenessStrategyModule(ILivenessStrategyCallback callback) {
        this.callback = callback;
    }

    @Override
    public void setPreviewDegree(int degree) {
        previewDegree = degree;
    }

    @Override
    public void setLivenessStrategySoundEnable(boolean enable) {
        soundEnable = enable;
    }

    @Override
    public void setLivenessStrategyConfig(List<LivenessTypeEnum> livenessList, Rect previewRect,
                                          Rect detectRect, ILivenessStrategyCallback callback) {
        this.livenessList = livenessList;
        this.previewRect = previewRect;
        this.detectRect = detectRect;
        this.callback = callback;
    }

    @Override
    public void livenessStrategy(byte[] frame) {
        frameCount++;
    }
}
