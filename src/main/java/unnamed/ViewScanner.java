/*
 * Holds one impression tracker that wraps a ViewFinder as its delegate.
 */
package unnamed;

public class ViewScanner {
    public final ViewImpressionTracker tracker = new ViewImpressionTracker(new ViewFinder());
}
