package org.zz.jni;

/**
 * Results come back through caller-supplied arrays, such as single-element outWidth, outHeight and
 * outSize.
 */
public class JustouchImageTool {
    static {
        // Loads the same library as JustouchFaceDetectApi; a repeat load in the same class loader
        // is ignored, so either class may be used first.
        System.loadLibrary("JustouchFaceDetectAPI");
    }

    /**
     * 图像旋转(90,180,270度)
     * @param input         输入图像缓冲(arg bayer)
     * @param width         图像宽(输入及输出)
     * @param height        图像高(输入及输出)
     * @param rotate        旋转角度
     * @param output        输出图像缓冲
     * @param outWidth      旋转后的图像宽度
     * @param outHeight     旋转后的图像高度
     */
    public native int ImageRotate(byte[] input, int width, int height, int rotate,
                                  byte[] output, int[] outWidth, int[] outHeight);

    /**
     * YUV图像转RGB
     * @param input     输入YUV图像缓冲区（YUV420P）
     * @param width     输入图像宽度
     * @param height    输入图像高度
     * @param output    输出图像RGB缓冲区
     */
    public native void YUV2RGB(byte[] input, int width, int height, byte[] output);


    /**
     * 图像编码
     * @param input         输入图像缓冲(arg bayer)
     * @param width         图像宽(输入及输出)
     * @param height        图像高(输入及输出)
     * @param extName       图像编码后缀名(jpg,bmp,png等)
     * @param output        输出图像缓冲
     * @param outSize       输出图像缓冲大小
     */
    public native int ImageEncode(byte[] input, int width, int height, String extName,
                                  byte[] output, int[] outSize);
}
