/*
 * Holds the arguments for one face check: the licence and IDs, the two integer settings, and the
 * callback that receives the result.
 */
package uts.sdk.modules.uniBluetooth

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class FaceVerifyOptions(
    @JsonNotNull
    var licenseId: String,
    @JsonNotNull
    var livenessSize: Int = 0,
    @JsonNotNull
    var timeDetectModule: Int = 0,
    @JsonNotNull
    var zzId: String,
    @JsonNotNull
    var cid: String,
    var success: (res: FaceVerifyResponse) -> Unit
) : UTSObject() {

}
