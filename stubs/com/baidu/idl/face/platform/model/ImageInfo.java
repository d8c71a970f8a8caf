// Stand-in for the face liveness SDK's ImageInfo (com.baidu.idl.face.platform.model), which is not
// served by any registry; just enough for this project's calls.
package com.baidu.idl.face.platform.model;

/**
 * One image from a liveness check, as base64 text.
 */
public class ImageInfo {

    private final String base64;

    public ImageInfo(String base64) {
        this.base64 = base64;
    }

    public String getBase64() {
        return base64;
    }
}
