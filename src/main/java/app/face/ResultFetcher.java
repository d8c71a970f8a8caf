/*
 * Turns throttled camera frames into face-server uploads and, at the end, into one session result.
 * onFrame converts each kept frame from YUV to RGB, runs the on-device detector, encodes a JPEG
 * and posts it as a base64 data URL. Replies arrive on OkHttp threads and reach the screen only as
 * handler messages. fetchResultUrl reads SessionState.liveResult to pick the outcome code, so it
 * must run after liveness has set that value.
 */
package app.face;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.soldeza.faceverify.data.ResponseSaveBean;
import com.soldeza.faceverify.data.ResponseUrlBean;
import com.soldeza.faceverify.network.Result;
import com.soldeza.faceverify.utils.Base64Utils;
import com.soldeza.faceverify.utils.JsonUtils;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import app.session.SessionState;
import camera.CameraFrame;
import faceauth.FaceApiClient;
import faceauth.FaceDetectHolder;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.zz.jni.JustouchImageTool;

/**
 * Checks preview frames for a face on the device, uploads the frames with a face to the face
 * server and passes its verdict to the screen (903: arg1 status code, arg2 hint mode). At the end
 * it fetches the result URL, reports the outcome and closes the screen (904).
 */
public class ResultFetcher {
    private static final MediaType JSON = MediaType.parse("application/json");
    private static final int MAX_FACES = 10;

    public String tag = "ResultFetcher";
    public LiveFaceDetector detector;
    public FaceDetectHolder faceDetect;
    public JustouchImageTool imageTool;
    public OkHttpClient client;
    /**
     * Time of the last checked frame; 0 lets the very first frame through.
     */
    public long lastFrameTime = 0;

    /**
     * At most one frame per 100 ms is checked; the others are dropped.
     */
    public void onFrame(CameraFrame frame) {
        // Example: a frame is kept at t=1000 ms, then frames arrive at 1060 and 1130. The one at
        // 1060 is dropped (60 < 100), and the one at 1130 is checked and becomes the new
        // lastFrameTime.
        if (System.currentTimeMillis() - lastFrameTime < 100) {
            return;
        }
        lastFrameTime = System.currentTimeMillis();

        int w = frame.previewWidth;
        int h = frame.previewHeight;
        // Three bytes per pixel, e.g. 640x480 gives 921,600 bytes, which YUV2RGB fills from the
        // frame's buffer.
        byte[] rgb = new byte[w * h * 3];
        imageTool.YUV2RGB(frame.buffer.array(), w, h, rgb);
        int[] rect = new int[4 * MAX_FACES];
        // num goes in as the capacity of rect (4 ints per face, 10 faces) and is read back as the
        // number of faces found.
        int[] num = new int[]{MAX_FACES};
        int ret = faceDetect.detector.detectFace(rgb, w, h, rect, num);
        // A detector failure and an empty result both give the screen status 203 with hint mode 1,
        // and nothing is uploaded.
        if (ret != 0 || num[0] < 1) {
            send(903, 203, 1);
            return;
        }

        // Room for the encoded JPEG is the raw RGB size plus 2048 bytes; outSize receives the
        // number of bytes actually used.
        byte[] out = new byte[rgb.length + 2048];
        int[] outSize = new int[1];
        ret = imageTool.ImageEncode(rgb, w, h, "jpg", out, outSize);
        // Frames before the auth token has arrived can't be accepted by the server: not sent.
        if (ret != 0 || SessionState.authToken == null) {
            Log.d(tag, "frame not sent, encode " + ret + " token " + SessionState.authToken);
            return;
        }
        Map<String, Object> map = new HashMap<>();
        // Only the first outSize[0] bytes are the JPEG, so the buffer is trimmed before base64.
        map.put("fileBASECode", "data:image/jpeg;base64," + Base64Utils.encode(Arrays.copyOf(out, outSize[0])));
        // Counted before the call is queued, while responseCount rises only on replies, so a
        // failed call leaves the two apart.
        SessionState.requestCount++;
        client.newCall(post("api/face/v202207/save", JsonUtils.toJson(map))).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(tag, "save onFailure " + e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                SessionState.responseCount++;
                String text = response.body().string();
                try {
                    ResponseSaveBean bean = new Gson().fromJson(text, ResponseSaveBean.class);
                    // code arrives as a string and is parsed to an int for arg1. A missing
                    // liveStatus becomes hint mode 0, and a non-numeric code ends in the log line
                    // below.
                    if (bean != null && bean.getCode() != null) {
                        Integer liveStatus = bean.getLiveStatus();
                        send(903, Integer.parseInt(bean.getCode()), liveStatus == null ? 0 : liveStatus);
                        return;
                    }
                } catch (JsonParseException | NumberFormatException e) {
                    // reported below
                }
                Log.d(tag, "save reply not understood " + text);
            }
        });
    }

    /**
     * Reports "2000" when a live face was seen (liveResult "1"), with the result URL as the reason;
     * else "2003" on any reply of the server, with its URL or message. "2002" when the call fails,
     * or when the URL of a live face can't be had. Either way the screen is then closed.
     */
    public void fetchResultUrl() {
        if (SessionState.authToken == null) {
            finish("2002", "no auth token");
            return;
        }
        client.newCall(post("api/face/v202207/url", "{}")).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                finish("2002", e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String text = response.body().string();
                Result<ResponseUrlBean> result = null;
                try {
                    result = new Gson().fromJson(text, new TypeToken<Result<ResponseUrlBean>>() {
                    }.getType());
                } catch (JsonParseException e) {
                    Log.d(tag, "url reply not understood " + text);
                }
                // Example: live with envelope 200 and data gives 2000 and the URL. Not live with
                // envelope 500 gives 2003 and its message. Live with envelope 500, or any non-2xx
                // HTTP status, gives 2002.
                boolean live = "1".equals(SessionState.liveResult);
                boolean hasUrl = result != null && result.getCode() == 200 && result.getData() != null;
                if (!response.isSuccessful() || result == null || (live && !hasUrl)) {
                    finish("2002", result == null ? text : result.getMsg());
                } else {
                    finish(live ? "2000" : "2003", hasUrl ? result.getData().getUrl() : result.getMsg());
                }
            }
        });
    }

    /**
     * Joins baseUrl and path with no separator. addHeader rejects a null token, so authToken must
     * be non-null here, as both callers check.
     */
    private Request post(String path, String json) {
        return new Request.Builder()
                .url(FaceApiClient.baseUrl + path)
                .post(RequestBody.create(JSON, json))
                .addHeader("Authorization", SessionState.authToken)
                .build();
    }

    /**
     * The listener hears the outcome before message 904 closes the screen.
     */
    private void finish(String code, String reason) {
        // The screen can be started by an Intent without ZZFacade, and then nobody listens.
        if (detector.finishCallback != null) {
            detector.finishCallback.onZimFinish(code, reason);
        }
        send(904, 0, 0);
    }

    /**
     * arg1 and arg2 travel on a message to detector.handler, so OkHttp callback threads never
     * touch the screen directly.
     */
    private void send(int what, int arg1, int arg2) {
        detector.handler.obtainMessage(what, arg1, arg2).sendToTarget();
    }
}
