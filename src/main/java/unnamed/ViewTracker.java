/*
 * Repeatedly scans views on the main looper and reports what it finds through a dispatcher. start
 * posts one scan and schedules pollRunnable, which reposts a scan and itself every 200 ms until
 * stop clears pollingHandler. Each scan prepares the shared ViewState and queues obstruction and
 * parent-view reports on the dispatcher's executor. It then resets the state and tells each
 * listener how many views were processed and how long the scan took. processView handles one view
 * at a time: it picks a role, merges the view's description into its parent's JSON, and hands the
 * view back to the analyzer only when the view has no matched obstruction.
 */
package unnamed;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ViewTracker
        implements ViewAnalyzer.Listener {

    /**
     * Views processed in the current scan; zeroed when each scan starts and reported to listeners
     * at its end.
     */
    public int viewCount;

    public ViewState viewStates;
    public List<TimerListener> listeners;
    public ViewScanner serializer;

    /**
     * Start time of the current scan, subtracted from the end time to get the elapsed value.
     */
    public double scanStartTime;

    public EventDispatcher dispatcher;

    /**
     * The static runnables act only on this single shared instance.
     */
    public static ViewTracker instance = new ViewTracker();
    public static Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Non-null exactly while polling is active; start and stop use it as the running flag.
     */
    public static Handler pollingHandler = null;

    /**
     * Removes only pending poll callbacks, so a scan that is already posted can still run once.
     */
    public void stop() {
        if (pollingHandler != null) {
            pollingHandler.removeCallbacks(pollRunnable);
            pollingHandler = null;
        }
    }

    /**
     * A second call while polling is active does nothing. The first scan runs when the main looper
     * reaches it, and the next poll follows 200 ms later.
     */
    public void start() {
        if (pollingHandler == null) {
            pollingHandler = new Handler(Looper.getMainLooper());
            pollingHandler.post(scanRunnable);
            pollingHandler.postDelayed(pollRunnable, 200L);
        }
    }

    public static final Runnable scanRunnable = new Runnable() {
        @Override
        public void run() {
            // Counters are reset before prepare fills the state for this scan.
            instance.viewCount = 0;
            instance.scanStartTime = AppHelper.currentTime();
            instance.viewStates.prepare();
            double time = AppHelper.currentTime();
            JSONObject formPayload;

            ViewImpressionTracker tracker = instance.serializer.tracker;
            // When parent view ids exist, a root description is queued with them as an obstruction
            // report, stamped with this scan's time.
            if (instance.viewStates.parentViewIds().size() > 0) {
                formPayload = tracker.describe(null);
                EventDispatcher dispatcher = instance.dispatcher;
                HashSet<String> parentViewIds = instance.viewStates.parentViewIds();
                dispatcher.executor.execute(new ObstructionReport(dispatcher, parentViewIds, formPayload, time));

            }
            if (instance.viewStates.underlyingViewIds().size() > 0) {
                // describe(null) builds a root description, and visitView with PARENT_VIEW then
                // fills it from the hierarchy.
                formPayload = tracker.describe(null);
                instance.visitView(null, tracker, formPayload, ViewRole.PARENT_VIEW);

                // Width and height stay 0 when no window manager is set; otherwise the real
                // display size is converted from pixels to dp.
                float kWidth = 0.0F;
                float kHeight = kWidth;
                if (ViewUtils.windowManager != null) {
                    Point localPoint = new Point(0, 0);
                    ViewUtils.windowManager.getDefaultDisplay().getRealSize(localPoint);
                    kWidth = ViewUtils.pxToDp(localPoint.x);
                    kHeight = ViewUtils.pxToDp(localPoint.y);
                }
                try {
                    formPayload.put("width", kWidth);
                    formPayload.put("height", kHeight);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                EventDispatcher dispatcher = instance.dispatcher;
                dispatcher.executor.execute(new ParentViewReport(dispatcher, instance.viewStates.underlyingViewIds(), formPayload, time));
            } else {
                // With no underlying view ids, no parent-view report is sent, and the dispatcher
                // is flushed instead.
                instance.dispatcher.flush();
            }

            // Every collection and the obstruction flag are cleared so nothing carries over into
            // the next scan.
            ViewState state = instance.viewStates;
            state.viewIds.clear();
            state.viewOrders.clear();
            state.parentViews.clear();
            state.underlyingViews.clear();
            state.visitedViews.clear();
            state.hasObstruction = false;

            // The cast to long drops any fractional part of the elapsed time.
            long elapsed = (long) (AppHelper.currentTime() - instance.scanStartTime);
            if (instance.listeners.size() > 0) {
                for (TimerListener listener : instance.listeners) {
                    listener.onUpdate(instance.viewCount, elapsed);
                }
            }
        }
    };

    public static final Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            // Checking the handler here ends the loop after stop, even when this runnable was
            // already queued.
            if (pollingHandler != null) {
                pollingHandler.post(scanRunnable);
                pollingHandler.postDelayed(pollRunnable, 200L);
            }
        }
    };

    public ViewTracker() {
        this.listeners = new ArrayList<>();
        this.viewStates = new ViewState();
        this.serializer = new ViewScanner();
        this.dispatcher = new EventDispatcher(new Poster());
    }

    /**
     * Starts analysis at one view; the flag tells the analyzer whether that view has the parent
     * role.
     */
    public final void visitView(View view, ViewAnalyzer serializer, JSONObject jsonObj, ViewRole role) {
        serializer.analyze(view, jsonObj, this, role == ViewRole.PARENT_VIEW);
    }


    public void processView(View view, ViewAnalyzer analyzer, JSONObject jsonObj) {
        JSONObject description;
        ArrayList<Integer> orders;
        boolean hit;
        String obstruction;
        ViewRole role;

        // Invisible views are neither described, counted nor handed back to the analyzer.
        if (!AppHelper.isViewVisible(view)) {
            return;
        }

        // Role precedence: membership in parentViews wins. Otherwise, once any obstruction has
        // been matched in this scan, every later view counts as an obstruction. Anything else is
        // underlying.
        ViewState state = this.viewStates;
        if (state.parentViews.contains(view)) {
            role = ViewRole.PARENT_VIEW;
        } else if (state.hasObstruction) {
            role = ViewRole.OBSTRUCTION_VIEW;
        } else {
            role = ViewRole.UNDERLYING_VIEW;
        }

        // Underlying views return here with no description merged and no count.
        if (role == ViewRole.UNDERLYING_VIEW) {
            return;
        }

        hit = false;
        description = analyzer.describe(view);
        ViewUtils.merge(jsonObj, description);

        ViewState state2 = this.viewStates;
        // A view found in viewIds uses up its entry, so it matches only once per scan. Its value
        // is merged into the description, and the obstruction flag is set for the rest of the
        // scan.
        if (state2.viewIds.size() == 0) {
            obstruction = null;
        } else {
            obstruction = state2.viewIds.get(view);
            if (obstruction != null) {
                state2.viewIds.remove(view);
            }
        }

        if (obstruction != null) {
            ViewUtils.merge(description, obstruction);
            state2 = this.viewStates;
            state2.hasObstruction = true;
            hit = true;
        }

        // Matched views are counted but not passed back to the analyzer.
        if (hit) {
            this.viewCount += 1;
            return;
        }

        ViewState state3 = this.viewStates;
        orders = null;
        // Order entries are also used once, sorted in ascending order, and merged into the
        // description.
        if (state3.viewOrders.size() != 0) {
            orders = state3.viewOrders.get(view);
            if (orders != null) {
                state3.viewOrders.remove(view);
                Collections.sort(orders);
            }
        }

        if (orders != null) {
            ViewUtils.merge(description, orders);
        }

        // Remaining views go back to the analyzer with this tracker as listener and are counted.
        analyzer.analyze(view, description, this, role == ViewRole.PARENT_VIEW);
        this.viewCount += 1;

    }

    /**
     * Receives the processed view count and the elapsed time after every scan.
     */
    public interface TimerListener {
        void onUpdate(int views, long t);
    }

}
