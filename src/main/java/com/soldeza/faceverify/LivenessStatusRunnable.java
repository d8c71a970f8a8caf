/*
 * Turns one detector status report into text on FaceVerifyActivity. The code picks a message for
 * the messageCode view, and the mode picks a motion hint for top_tip_firm_text. An empty choice
 * leaves that view's current text in place. Code 202 also records liveness in SessionState and
 * shows the result.
 */
package com.soldeza.faceverify;

import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import app.session.SessionState;

public class LivenessStatusRunnable implements Runnable {
    /**
     * The code and mode are stored at construction and read once in run, which is posted from the
     * activity's handler.
     */
    public final FaceVerifyActivity activity;
    public final int code;
    public final int mode;


    public LivenessStatusRunnable(FaceVerifyActivity faceVerifyActivity, int code, int mode) {
        this.activity = faceVerifyActivity;
        this.code = code;
        this.mode = mode;
    }

    @Override
    public void run() {
        String faceAnimateHint = "";
        String messageCode = "";

        // 202 is the only code that changes state. It marks the face live, sets liveResult to "1"
        // and sets both stop flags; every other code only picks text.
        switch (code) {
            case 202:
                FaceVerifyActivity.setLiveDetected(activity, true);
                messageCode = "活体";
                Log.d(activity.tag, "getLive " + activity.liveDetected + "isComplete " + SessionState.isStarted);
                SessionState.liveResult = "1";
                SessionState.isStop = true;
                SessionState.isFinish = true;
                // isStarted lets showResult run at most once per session, even if 202 arrives
                // again. init resets it to false.
                if (!SessionState.isStarted) {
                    Log.d(activity.tag, "onComplete in  liveness " + activity.liveDetected);
                    FaceVerifyActivity.showResult(activity, true);

                    SessionState.isStarted = true;
                }
                break;
            // Codes 203 and 213 produce the same text.
            case 203://未检测到人脸
                messageCode = "没有检测到人脸";
                break;
            case 212://过亮
                messageCode = "脸部过亮";
                break;
            case 205://有存在风险或者攻击
                messageCode = "实体认证活体检测到存在风";
                break;
            case 204://移动手机
                messageCode = "请正对手机";
                break;
            case 214://过暗
                messageCode = "脸部过暗";
                break;
            case 213://未检测到人脸
                messageCode = "没有检测到人脸";
                break;
            case 216://移动手机
                messageCode = "把脸移到框内";
                break;
            case 217://不完整
                messageCode = "请露出正脸";
                break;
            case 218://太小
                messageCode = "请靠近一点";
                break;
            case 223://解密失败
                messageCode = "解密码失败";
                break;
            case 220://其它
                messageCode = "图片解析失败";
                break;
            case 221://太大
                messageCode = "图片大小有误";
                break;
            case 219://眨眼
                messageCode = "眨眨眼";
                break;
            default:
                // Unknown codes give an empty message, so the messageCode view keeps its last
                // text.
                messageCode = "";
        }


        // Only modes 1 to 3 produce a hint. For any other mode faceAnimateHint stays empty, and
        // the tip view is not changed.
        switch (mode) {
            case 1:
                faceAnimateHint = activity.getString(R.string.face_comm_tips_text);
                break;
            case 2:
                // 向左摇头
                faceAnimateHint = activity.getString(R.string.static_message_left_yaw_liveness);
                break;
            case 3:
                // 向右摇头
                faceAnimateHint = activity.getString(R.string.static_message_right_yaw_liveness);
                break;

            default:

                break;
        }

        TextView messageCodeText = activity.findViewById(R.id.messageCode);
        if (messageCodeText != null) {
            if (!TextUtils.isEmpty(messageCode)) {
                messageCodeText.setText(messageCode);
            }
        }
        TextView tipText = activity.findViewById(R.id.top_tip_firm_text);
        if (tipText != null) {
            if (!TextUtils.isEmpty(faceAnimateHint)) {
                tipText.setText(faceAnimateHint);
            }
        }

    }
}
