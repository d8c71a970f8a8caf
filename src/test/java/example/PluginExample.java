package example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import app.session.SessionState;
import com.soldeza.faceverify.FaceLivenessExpActivity;
import kotlin.Unit;
import server.FaceServer;
import uts.sdk.modules.uniBluetooth.FaceVerifyOptions;
import uts.sdk.modules.uniBluetooth.IndexKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The uni-app host's part: calls the plug-in and shows what comes back and what the screen shows. */
@RunWith(RobolectricTestRunner.class)
public class PluginExample {
    private static void verify(String zzId) {
        IndexKt.faceLivenessAndVerify(new FaceVerifyOptions("license", 3, 30, zzId, "cid", res -> {
            System.out.println("zzId \"" + zzId + "\": success(code " + res.getCode() + ", " + res.getReason() + ")");
            return Unit.INSTANCE;
        }));
    }

    @Test
    public void run() throws Exception {
        FaceServer server = new FaceServer().serveClients();
        verify("");
        verify("order-1");
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        System.out.println("zzId \"order-1\": opened " + started.getComponent().getShortClassName());
        Robolectric.buildActivity(FaceLivenessExpActivity.class, started).setup();
        for (int i = 0; i < 250 && (SessionState.authToken == null || SessionState.ctidToken == null); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("screen: Toast \"" + ShadowToast.getTextOfLatestToast() + "\", auth token "
                + (SessionState.authToken != null) + ", CTID token " + (SessionState.ctidToken != null));
        server.stop();
    }
}
