/*
 * Carries the code and reason taken from one verification reply to the success callback.
 */
package uts.sdk.modules.uniBluetooth

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class FaceVerifyResponse(
    @JsonNotNull
    var code: Number,
    @JsonNotNull
    var reason: String
) : UTSObject() {

}
