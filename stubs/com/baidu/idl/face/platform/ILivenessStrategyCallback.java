// Stand-in for the face liveness SDK's liveness strategy callback (com.baidu.idl.face.platform),
// which is not served by any registry; just enough for this project's calls.
package com.baidu.idl.face.platform;

import com.baidu.idl.face.platform.model.ImageInfo;

import java.util.HashMap;

/**
 * Receives the outcome of a liveness check with its face crops and source images.
 */
public interface ILivenessStrategyCallback {

    void onLivenessCompletion(FaceStatusNewEnum status, String message,
                              HashMap<String, ImageInfo> base64ImageCropMap,
                              HashMap<String, ImageInfo> base64ImageSrcMap,
                              int currentLivenessCount);
}
