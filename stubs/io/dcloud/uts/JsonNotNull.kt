// Stand-in for the uni-app host's JsonNotNull annotation (io.dcloud.uts), which is not served by
// any registry; just enough for this project's calls.
package io.dcloud.uts

/**
 * Marks a property that the host's JSON conversion requires to be present.
 */
@Target(AnnotationTarget.VALUE_PARAMETER)
@Retention(AnnotationRetention.RUNTIME)
annotation class JsonNotNull
