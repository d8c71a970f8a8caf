// Stand-in for the uni-app host's UTSCallback (io.dcloud.uts), which is not served by any registry;
// just enough for this project's calls.
package io.dcloud.uts

/**
 * A JavaScript function handed to a plug-in; the host supplies its own implementation.
 */
abstract class UTSCallback {
    abstract fun invoke(vararg args: Any?): Any?
}
