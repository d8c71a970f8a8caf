package camera;

/**
 * The camera implementation that CameraSurfaceView shares; CameraController is the one there is.
 */
public interface CameraStateListener {
}
