package uts.sdk.modules.uniBluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import app.session.SessionState;
import com.soldeza.faceverify.FaceLivenessExpActivity;
import io.dcloud.uts.UTSCallback;
import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PluginTest {
    private final List<FaceVerifyResponse> answers = new ArrayList<>();

    @Test
    public void goodOptionsOpenTheLivenessScreen() {
        IndexKt.faceLivenessAndVerify(new FaceVerifyOptions("license", 2, 25, "order", "cid",
                r -> { answers.add(r); return Unit.INSTANCE; }));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FaceLivenessExpActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("license", SessionState.appId);
        assertEquals(2, SessionState.faceResults.size());
        assertEquals(25, SessionState.timeoutSeconds);
        assertEquals("order", SessionState.orderId);
        assertEquals("cid", SessionState.cid);
        assertTrue(answers.isEmpty());
    }

    @Test
    public void jsEmptyZzIdAnswers204ThroughSuccess() {
        FaceVerifyOptionsJSONObject options = new FaceVerifyOptionsJSONObject();
        options.setLicenseId("license");
        options.setLivenessSize(3);
        options.setZzId("");
        options.setCid("cid");
        options.setSuccess(new UTSCallback() {
            @Override
            public Object invoke(Object... args) {
                return answers.add((FaceVerifyResponse) args[0]);
            }
        });
        IndexKt.faceLivenessAndVerifyByJs(options);
        assertEquals(1, answers.size());
        assertEquals(204, answers.get(0).getCode().intValue());
        assertEquals("订单号为空", answers.get(0).getReason());
    }
}
