/*
 * ResultFetcher.finish calls it just before sending message 904.
 */
package faceauth;

/**
 * Receives the outcome of a verification session as a result code ("2000" to "2004") and a reason.
 */
public interface ZimFinishCallback {
    void onZimFinish(String code, String reason);
}
