// Stand-in for the face liveness SDK's FaceStatusNewEnum (com.baidu.idl.face.platform), which is
// not served by any registry; just enough for this project's calls.
package com.baidu.idl.face.platform;

/**
 * The outcome a liveness strategy reports through ILivenessStrategyCallback.
 */
public enum FaceStatusNewEnum {
    OK,
    DetectRemindCodeTimeout
}
