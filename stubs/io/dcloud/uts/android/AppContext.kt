// Stand-in for the uni-app host's getAppContext (io.dcloud.uts.android), which is not served by any
// registry; just enough for this project's calls.
package io.dcloud.uts.android

import android.content.Context

/**
 * The application context of the running app: the Application that android.app.ActivityThread
 * holds (a hidden framework method, so it is reached by reflection).
 */
fun getAppContext(): Context? {
    val activityThread = Class.forName("android.app.ActivityThread")
    return activityThread.getMethod("currentApplication").invoke(null) as Context?
}
