package camera;

public interface CameraCallback {

    /**
     * openCamera passes 101 for every open or configure failure.
     */
    void onError(int code);

    /**
     * Called once for each non-null preview frame while a listener is set.
     */
    void onFrame(CameraFrame frame);

    void onPreviewStart();

    void onPreviewStop();

    void onPointSelected(double x, double y);

    /**
     * Called with the preview size as the screen shows it (width and height swapped at 90 and 270
     * degrees).
     */
    void onPreviewSizeChanged(int width, int height);
}
