package hardware;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Point;
import android.hardware.Camera;

import com.soldeza.faceverify.utils.DeviceSettingUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;

import camera.DeviceSetting;

@RunWith(RobolectricTestRunner.class)
public class ScreenUtilsTest {
    private Camera.Parameters params;
    private ShadowCamera.ShadowParameters shadow;

    @Before
    public void setUp() {
        params = Camera.open().getParameters();
        shadow = shadowOf(params);
        shadow.initSupportedPreviewSizes();
    }

    private Point best(int... wh) {
        for (int i = 0; i < wh.length; i += 2) shadow.addSupportedPreviewSize(wh[i], wh[i + 1]);
        return PreviewSizeUtils.getBestPreviewSize(params, new Point(1080, 1920));
    }

    @Test
    public void previewSizeNearestScreenRatioSmallestOnTie() {
        assertEquals(new Point(1280, 720), best(3840, 2160, 1920, 1080, 1280, 960, 1280, 768, 1280, 720, 720, 1280));
    }

    @Test
    public void previewSizeFallsBackTo640x480() {
        assertEquals(new Point(640, 480), best());
        assertEquals(new Point(640, 480), best(320, 240, 1440, 1080));
    }

    @Test
    public void setBrightnessScalesTo0to1() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        BrightnessUtils.setBrightness(a, 128);
        assertEquals(128 / 255f, a.getWindow().getAttributes().screenBrightness, 1e-4);
    }

    @Test
    public void deviceSettingIsFirstOfListOrNew() {
        assertNotNull(DeviceSettingUtil.getPropertyDeviceSetting(null));
        DeviceSetting first = new DeviceSetting();
        assertSame(first, DeviceSettingUtil.getPropertyDeviceSetting(new DeviceSetting[]{first, new DeviceSetting()}));
    }
}
