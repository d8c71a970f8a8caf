package com.soldeza.faceverify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import app.face.LiveFaceDetector;
import app.session.SessionState;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.soldeza.faceverify.api.ZZResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ZZFacadeTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ZZResponse> answers = new ArrayList<>();

    @Test
    public void emptyOrderNumberAnswers204First() {
        new ZZFacade(app).verify("", 0, 30, "", "cid", answers::add);
        assertEquals(1, answers.size());
        assertEquals(204, answers.get(0).code);
        assertEquals("订单号为空", answers.get(0).reason);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void emptyAppIdAnswers205AndLivenessSizeOutOfRange206() {
        new ZZFacade(app).verify("", 3, 30, "order", "cid", answers::add);
        new ZZFacade(app).verify("license", 0, 30, "order", "cid", answers::add);
        new ZZFacade(app).verify("license", 7, 30, "order", "cid", answers::add);
        assertEquals(3, answers.size());
        assertEquals(205, answers.get(0).code);
        assertEquals("licenseId为空", answers.get(0).reason);
        assertEquals(206, answers.get(1).code);
        assertEquals(206, answers.get(2).code);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void verifyOpensScreenAndMapsLaterResults() {
        new ZZFacade(app).verify("license", 4, 30, "order", "cid", answers::add);
        assertEquals(4, new HashSet<>(SessionState.faceResults).size());
        assertEquals(4, SessionState.faceResults.size());
        assertEquals("order", SessionState.orderId);
        assertEquals(FaceLivenessExpActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        for (String code : new String[]{"2000", "2001", "2002", "2003", "2009"}) {
            LiveFaceDetector.instance.finishCallback.onZimFinish(code, "why");
        }
        assertEquals(4, answers.size());
        for (int i = 0; i < 4; i++) {
            assertEquals(200 + i, answers.get(i).code);
        }
        assertEquals("why", answers.get(1).reason);
    }

    @Test
    public void metaInfosDescribeAppAndDevice() {
        JSONObject meta = JSON.parseObject(ZZFacade.getMetaInfos(app));
        assertEquals(app.getPackageName(), meta.getString("appName"));
        assertEquals("android", meta.getString("deviceType"));
        assertEquals("1.5.2", meta.getString("sdkVersion"));
        assertTrue(meta.containsKey("osVersion"));
    }
}
