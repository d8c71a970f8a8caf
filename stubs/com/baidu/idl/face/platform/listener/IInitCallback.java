// Stand-in for the face liveness SDK's IInitCallback (com.baidu.idl.face.platform.listener), which
// is not served by any registry; just enough for this project's calls.
package com.baidu.idl.face.platform.listener;

/**
 * Receives the outcome of FaceSDKManager.initialize.
 */
public interface IInitCallback {

    void initSuccess();

    void initFailure(int errCode, String errMsg);
}
