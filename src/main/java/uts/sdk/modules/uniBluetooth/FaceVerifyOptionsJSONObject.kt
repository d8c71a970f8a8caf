/*
 * Mirrors FaceVerifyOptions for the JSON entry point, with success held as a UTSCallback; reading
 * any lateinit field before it is set throws.
 */
package uts.sdk.modules.uniBluetooth

import io.dcloud.uts.UTSCallback
import io.dcloud.uts.UTSJSONObject

open class FaceVerifyOptionsJSONObject: UTSJSONObject() {
    lateinit var licenseId: String
    var livenessSize: Int = 0
    var timeDetectModule: Int = 0
    lateinit var zzId: String
    lateinit var cid: String
    lateinit var success: UTSCallback
}
