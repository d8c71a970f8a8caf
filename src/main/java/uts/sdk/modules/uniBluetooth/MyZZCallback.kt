/*
 * Turns each ZZResponse into a FaceVerifyResponse and hands it to the options' success callback.
 */
package uts.sdk.modules.uniBluetooth

import com.soldeza.faceverify.api.ZZCallback
import com.soldeza.faceverify.api.ZZResponse

open class MyZZCallback(var option: FaceVerifyOptions): ZZCallback {

    override fun response(zzResponse: ZZResponse): Boolean {
        val resp = FaceVerifyResponse(
            zzResponse.code,
            zzResponse.reason
        )
        option.success.invoke(resp)
        // Returns true for every response, whatever its code.
        return true
    }
}
