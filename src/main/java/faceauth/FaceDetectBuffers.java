/*
 * Preallocated holder with 110-slot x and y arrays, a 10-slot score array, and image and result
 * counters, all public for callers to fill.
 */
package faceauth;

public class FaceDetectBuffers {
    public int[] xPoints;
    public int[] yPoints;
    public int[] scores;
    public int imageWidth;
    public int imageHeight;
    public int channels;
    public int stride;
    public int faceCount;
    public int pointCount;
    public int rotation;

    public FaceDetectBuffers() {
        xPoints = new int[110];
        yPoints = new int[110];
        scores = new int[10];
    }
}
