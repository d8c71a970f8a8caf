/*
 * Starts one face liveness and verification run. The option fields are passed in order to a new
 * ZZFacade built on the app context, and the reply reaches the caller through MyZZCallback.
 */
package uts.sdk.modules.uniBluetooth

import com.soldeza.faceverify.ZZFacade
import io.dcloud.uts.android.getAppContext

fun faceLivenessAndVerify(faceVerifyOptions: FaceVerifyOptions) {
    ZZFacade(getAppContext())
        .verify(
            faceVerifyOptions.licenseId,
            faceVerifyOptions.livenessSize,
            faceVerifyOptions.timeDetectModule,
            faceVerifyOptions.zzId,
            faceVerifyOptions.cid,
            MyZZCallback(faceVerifyOptions)
        )
}

/**
 * Rebuilds the JSON fields as FaceVerifyOptions and wraps the UTSCallback in a lambda, so both
 * entry points share one path.
 */
fun faceLivenessAndVerifyByJs(faceVerifyOptions: FaceVerifyOptionsJSONObject) {
    faceLivenessAndVerify(
        FaceVerifyOptions(
            faceVerifyOptions.licenseId,
            faceVerifyOptions.livenessSize,
            faceVerifyOptions.timeDetectModule,
            faceVerifyOptions.zzId,
            faceVerifyOptions.cid, { res ->
                faceVerifyOptions.success.invoke(res)
            })
    )
}
