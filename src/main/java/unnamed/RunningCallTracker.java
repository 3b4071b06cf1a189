package unnamed;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Both methods synchronize on this instance, so adds and removes from different threads do not
 * interleave.
 */
public final class RunningCallTracker {
    public final Deque<PendingCall> runningCalls;

    public RunningCallTracker() {
        new ArrayDeque();
       new  ArrayDeque();
        this.runningCalls = new ArrayDeque();
    }


    public synchronized void addRunningCall(PendingCall call) {
        runningCalls.add(call);
    }

    /**
     * Removing a call that was never added, or removing it twice, throws AssertionError.
     */
    public synchronized void removeRunningCall(PendingCall call) {
        if (!runningCalls.remove(call)) {
            throw new AssertionError("Call wasn't in-flight!");
        }
    }
}
