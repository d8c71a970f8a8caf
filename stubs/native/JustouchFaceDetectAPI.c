/*
 * Stand-in for the vendor's native face-detection library libJustouchFaceDetectAPI.so
 * (JNI side of org.zz.jni.JustouchFaceDetectApi and org.zz.jni.JustouchImageTool), which is
 * not served anywhere; just enough for this project's calls. The "face" is the bounding box of
 * the pixels whose grey value differs clearly from the frame's mean brightness.
 */
#include <jni.h>
#include <string.h>
#include <strings.h>
#include <stdlib.h>
#include <turbojpeg.h>

#define DIFF_THRESHOLD 40   /* grey levels away from the mean that count as "different" */
#define MIN_SHARE_PCT 1     /* at least this share (percent) of pixels must differ */

static jsize length_of(JNIEnv *env, jarray array)
{
    return array == NULL ? -1 : (*env)->GetArrayLength(env, array);
}

JNIEXPORT jint JNICALL
Java_org_zz_jni_JustouchFaceDetectApi_initAlg(JNIEnv *env, jobject self, jobject assetManager,
                                              jstring modelPath)
{
    return 0;
}

JNIEXPORT jint JNICALL
Java_org_zz_jni_JustouchFaceDetectApi_detectFace(JNIEnv *env, jobject self, jbyteArray imgData,
                                                 jint width, jint height, jintArray faceRect,
                                                 jintArray faceNum)
{
    if (width <= 0 || height <= 0 || length_of(env, faceNum) < 1
            || length_of(env, imgData) < (long long) width * height * 3) {
        return -1;
    }
    jint maxCount;
    (*env)->GetIntArrayRegion(env, faceNum, 0, 1, &maxCount);
    if (maxCount > 0 && length_of(env, faceRect) < 4) {
        return -2;
    }
    long long pixels = (long long) width * height;
    unsigned char *grey = malloc((size_t) pixels);
    if (grey == NULL) {
        return -3;
    }
    jbyte *rgb = (*env)->GetByteArrayElements(env, imgData, NULL);
    long long sum = 0;
    for (long long i = 0; i < pixels; i++) {
        const unsigned char *p = (const unsigned char *) rgb + i * 3;
        grey[i] = (unsigned char) ((p[0] * 299 + p[1] * 587 + p[2] * 114) / 1000);
        sum += grey[i];
    }
    (*env)->ReleaseByteArrayElements(env, imgData, rgb, JNI_ABORT);

    int mean = (int) (sum / pixels);
    int left = width, top = height, right = -1, bottom = -1;
    long long count = 0;
    for (int y = 0; y < height; y++) {
        for (int x = 0; x < width; x++) {
            if (abs(grey[(long long) y * width + x] - mean) > DIFF_THRESHOLD) {
                count++;
                if (x < left) left = x;
                if (x > right) right = x;
                if (y < top) top = y;
                if (y > bottom) bottom = y;
            }
        }
    }
    free(grey);

    jint found = 0;
    if (maxCount > 0 && count > 0 && count * 100 >= pixels * MIN_SHARE_PCT) {
        jint rect[4] = { left, top, right - left + 1, bottom - top + 1 };
        (*env)->SetIntArrayRegion(env, faceRect, 0, 4, rect);
        found = 1;
    }
    (*env)->SetIntArrayRegion(env, faceNum, 0, 1, &found);
    return 0;
}

JNIEXPORT void JNICALL
Java_org_zz_jni_JustouchImageTool_YUV2RGB(JNIEnv *env, jobject self, jbyteArray input,
                                          jint width, jint height, jbyteArray output)
{
    long long pixels = (long long) width * height;
    if (width <= 0 || height <= 0 || length_of(env, input) < pixels
            || length_of(env, output) < pixels * 3) {
        return;
    }
    jbyte *in = (*env)->GetByteArrayElements(env, input, NULL);
    jbyte *out = (*env)->GetByteArrayElements(env, output, NULL);
    for (long long i = 0; i < pixels; i++) {
        out[i * 3] = out[i * 3 + 1] = out[i * 3 + 2] = in[i];
    }
    (*env)->ReleaseByteArrayElements(env, input, in, JNI_ABORT);
    (*env)->ReleaseByteArrayElements(env, output, out, 0);
}

JNIEXPORT jint JNICALL
Java_org_zz_jni_JustouchImageTool_ImageEncode(JNIEnv *env, jobject self, jbyteArray input,
                                              jint width, jint height, jstring extName,
                                              jbyteArray output, jintArray outSize)
{
    if (extName == NULL || width <= 0 || height <= 0 || length_of(env, outSize) < 1
            || length_of(env, output) < 0
            || length_of(env, input) < (long long) width * height * 3) {
        return -1;
    }
    const char *ext = (*env)->GetStringUTFChars(env, extName, NULL);
    int jpeg = strcasecmp(ext, "jpg") == 0 || strcasecmp(ext, "jpeg") == 0;
    (*env)->ReleaseStringUTFChars(env, extName, ext);
    if (!jpeg) {
        return -2;
    }

    tjhandle tj = tjInitCompress();
    if (tj == NULL) {
        return -3;
    }
    unsigned char *jpegBuf = NULL;
    unsigned long jpegSize = 0;
    jbyte *rgb = (*env)->GetByteArrayElements(env, input, NULL);
    int rc = tjCompress2(tj, (const unsigned char *) rgb, width, 0, height, TJPF_RGB,
                         &jpegBuf, &jpegSize, TJSAMP_420, 90, 0);
    (*env)->ReleaseByteArrayElements(env, input, rgb, JNI_ABORT);
    tjDestroy(tj);
    if (rc != 0) {
        tjFree(jpegBuf);
        return -4;
    }
    if ((long long) jpegSize > length_of(env, output)) {
        tjFree(jpegBuf);
        return -5;
    }
    (*env)->SetByteArrayRegion(env, output, 0, (jsize) jpegSize, (const jbyte *) jpegBuf);
    tjFree(jpegBuf);
    jint size = (jint) jpegSize;
    (*env)->SetIntArrayRegion(env, outSize, 0, 1, &size);
    return 0;
}
