package listener;

/**
 * Callback of the progress ring.
 */
public interface VerifyResultCallback {
    /**
     * Called once when the ring has run its timeout.
     */
    void onComplete();
}
