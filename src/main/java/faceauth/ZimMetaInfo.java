/*
 * Public string fields and no logic. Gson names the JSON keys after the fields, so renaming a
 * field changes the output.
 */
package faceauth;

/**
 * Device and SDK details that ZZFacade.getMetaInfos serializes to JSON.
 */
public class ZimMetaInfo {
    public String token;
    public String appName;
    public String appVersion;
    public String deviceModel;
    public String deviceType;
    public String osVersion;
    public String buildInfo;
    public String apiVersion;
    public String sdkVersion;
}
