// Stand-in for the uni-app host's UTSObject (io.dcloud.uts), which is not served by any registry;
// just enough for this project's calls.
package io.dcloud.uts

/**
 * The base of the plain objects that the host passes to and from UTS plug-ins.
 */
open class UTSObject
