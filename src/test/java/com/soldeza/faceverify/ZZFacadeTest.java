package com.soldeza.faceverify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.soldeza.faceverify.api.ZZResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ZZFacadeTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void emptyOrderNumberAnswers204() {
        List<ZZResponse> answers = new ArrayList<>();
        new ZZFacade(app).verify("license", 3, 30, "", "cid", answers::add);
        assertEquals(1, answers.size());
        assertEquals(204, answers.get(0).code);
        assertEquals("订单号为空", answers.get(0).reason);
        assertNull(org.robolectric.Shadows.shadowOf(app).getNextStartedActivity());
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
