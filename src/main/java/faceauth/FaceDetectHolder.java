/*
 * Creates one detector object and pairs it with an initialized flag that starts false.
 */
package faceauth;

import org.zz.jni.JustouchFaceDetectApi;

public class FaceDetectHolder {
    public boolean initialized = false;
    public JustouchFaceDetectApi detector;

    public FaceDetectHolder() {
        detector = new JustouchFaceDetectApi();
    }
}
