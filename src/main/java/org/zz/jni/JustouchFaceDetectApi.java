package org.zz.jni;

public class JustouchFaceDetectApi {
    static {
        // Runs once when the class is first used; if the library is missing, UnsatisfiedLinkError
        // is thrown here, before any native method can be called.
        System.loadLibrary("JustouchFaceDetectAPI");
    }

    /**
     * 初始化算法，加载模型文件
     * @param assetManager      资产管理器，传nullptr
     * @param modelPath         模型路径(assets路径)
     * @return                  成功返回0，失败返回非0
     */
    public native int initAlg(Object assetManager, String modelPath);

    /**
     * 人脸检测
     * @param imgData   RGB数据buffer
     * @param width     缓冲区图像宽度
     * @param height    缓冲区图像高度
     * @param faceRect  导出人脸位置矩形（长度 = faceMaxNumber × 4）[x,y,w,h...]
     * @param faceNum   导出人脸数量（传入最大支持数量faceMaxNumber，返回实际人脸数量）
     * @return          成功返回0，失败返回非0
     */
    public native int detectFace(byte[] imgData, int width, int height,
                                 int[] faceRect, int[] faceNum);
}
