/*
 * Maps a position and duration to a 0–1 fraction: 150 of 100 gives 1, and non-positive inputs give
 * 0.
 */
package unnamed;

public class ProgressRatio {
    public float computeRatio(int current, int duration) {
        if (duration > 0 && current > 0) {
            float animProgress = (float) current / duration;
            return animProgress > 1 ? 1 : animProgress;
        } else
            return 0.0f;
    }
}
