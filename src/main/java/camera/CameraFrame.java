/*
 * Carries one preview frame: the byte data as a ByteBuffer plus the color and preview sizes. Only
 * these five values are stored; the other constructor arguments are not kept. toString prints
 * fixed zeros and false for the frame mode, depth size and mirror fields.
 */
package camera;

import java.nio.ByteBuffer;

public class CameraFrame {
    public ByteBuffer buffer;
    public int colorWidth;
    public int colorHeight;
    public int previewWidth;
    public int previewHeight;

    public CameraFrame(ByteBuffer buffer, int colorWidth, int colorHeight, int frameMode, ByteBuffer depthBuffer, int depthWidth, int depthHeight, int previewWidth, int previewHeight, boolean mirror) {
        // Short form that passes -1, null, 0, 0 and -1 for the rgbd and status arguments of the
        // full constructor.
        this(buffer, colorWidth, colorHeight, frameMode, depthBuffer, depthWidth, depthHeight,-1, null, 0, 0, -1, previewWidth, previewHeight, mirror);
    }

    public CameraFrame(ByteBuffer buffer, int colorWidth, int colorHeight, int previewFrameMode, ByteBuffer depthBuffer, int depthWidth, int depthHeight, int rgbdMode, ByteBuffer rgbdbuffer, int rgbdWidth, int rgbdHeight, int inStatusCode, int previewWidth, int previewHeight, boolean mirror) {
        this.buffer = buffer;
        this.colorWidth = colorWidth;
        this.colorHeight = colorHeight;
        this.previewWidth = previewWidth;
        this.previewHeight = previewHeight;
    }

    @Override
    public String toString() {
        return new StringBuilder("CameraData{")
                .append(", mColorWidth=").append(this.colorWidth)
                .append(", mColorHeight=").append(this.colorHeight)
                .append(", mColorFrameMode=").append(0)
                .append(", mDepthWidth=").append(0)
                .append(", mDepthHeight=").append(0)
                .append(", mPreviewWidth=").append(this.previewWidth)
                .append(", mPreviewHeight=").append(this.previewHeight)
                .append(", mMirror=").append(false)
                .append('}').toString();
    }
}
