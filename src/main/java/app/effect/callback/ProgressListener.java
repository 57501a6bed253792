/*
 * Single callback that receives one float progress value per call.
 */
package app.effect.callback;

public interface ProgressListener {
    void onProgress(float progress);
}
