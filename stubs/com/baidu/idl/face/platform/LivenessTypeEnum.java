// Stand-in for the face liveness SDK's LivenessTypeEnum (com.baidu.idl.face.platform), which is
// not served by any registry; just enough for this project's calls.
package com.baidu.idl.face.platform;

/**
 * The liveness actions a user can be asked to perform.
 */
public enum LivenessTypeEnum {
    Eye,
    Mouth,
    HeadRight,
    HeadLeft,
    HeadUp,
    HeadDown
}
