/*
 * Static fields hold the session for the whole process, with no locking. Values from an earlier
 * session stay until they are overwritten, which is why the test clears the tokens before each
 * run.
 */
package app.session;

import com.baidu.idl.face.platform.LivenessTypeEnum;

import java.util.List;

/**
 * State of the current verification session, shared by the facade, both screens and their
 * callbacks.
 */
public class SessionState {
    public static String appId;
    /**
     * Actions picked by ZZFacade.verify for the liveness screen.
     */
    public static List<LivenessTypeEnum> faceResults;
    public static int timeoutSeconds;
    /**
     * The order number (订单号) passed to ZZFacade.verify.
     */
    public static String orderId;
    /**
     * The cid passed to ZZFacade.verify.
     */
    public static String cid;
    /**
     * The CTID access token.
     */
    public static String ctidToken;
    /**
     * The face server's access token.
     */
    public static String authToken;
    public static String base64Image;
    /**
     * "1" once liveness passed, "2" otherwise.
     */
    public static String liveResult;
    public static String liveAuthScore;
    /**
     * When true, LiveFaceDetector stops passing frames to ResultFetcher.
     */
    public static boolean isStop;
    public static boolean isFinish;
    public static boolean isStarted;
    public static boolean tokenRetried;
    /**
     * Upload counters raised by ResultFetcher: requestCount per queued save, responseCount per
     * reply received.
     */
    public static double requestCount;
    public static double responseCount;
}
