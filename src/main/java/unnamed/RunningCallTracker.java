/*
 * Tracks in-flight OkHttp calls under the instance lock; removing a call that was never added
 * throws AssertionError.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.Deque;
import okhttp3.Call;

public final class RunningCallTracker {
    public final Deque<Call> runningCalls;

    public RunningCallTracker() {
        this.runningCalls = new ArrayDeque();
    }


    public synchronized void addRunningCall(Call call) {
        runningCalls.add(call);
    }

    public synchronized void removeRunningCall(Call call) {
        if (!runningCalls.remove(call)) {
            throw new AssertionError("Call wasn't in-flight!");
        }
    }
}
