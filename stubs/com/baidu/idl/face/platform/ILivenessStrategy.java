// Stand-in for the face liveness SDK's liveness strategy interface (com.baidu.idl.face.platform),
// which is not served by any registry; just enough for this project's calls.
package com.baidu.idl.face.platform;

import android.graphics.Rect;

import java.util.List;

/**
 * Takes the camera's preview frames and judges the requested liveness actions.
 */
public interface ILivenessStrategy {

    void setPreviewDegree(int degree);

    void setLivenessStrategySoundEnable(boolean enable);

    void setLivenessStrategyConfig(List<LivenessTypeEnum> livenessList, Rect previewRect,
                                   Rect detectRect, ILivenessStrategyCallback callback);

    void livenessStrategy(byte[] frame);
}
