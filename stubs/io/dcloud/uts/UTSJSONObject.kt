// Stand-in for the uni-app host's UTSJSONObject (io.dcloud.uts), which is not served by any
// registry; just enough for this project's calls.
package io.dcloud.uts

/**
 * The base of the JSON objects that the host passes to UTS plug-ins from JavaScript.
 */
open class UTSJSONObject
