/*
 * Holds no fields; toString returns the same fixed text on every call, listing display, camera,
 * algorithm and size settings as constant values.
 */
package camera;

public class DeviceSetting {

    @Override
    public String toString() {
        return "DeviceSetting{" +
                "displayAuto=" + true +
                ", displayAngle=" + 90 +
                ", cameraAuto=" + true +
                ", cameraID=" + 1 +
                ", algorithmAuto=" + true +
                ", algorithmAngle=" + 270 +
                ", widthAuto=" + true +
                ", width=" + 640 +
                ", zoom=" + 0 +
                ", maxApiLevel=" + 100 +
                ", minApiLevel=" + 0 +
                ", isp=" + false +
                ", slir=" + false +
                '}';
    }
}
