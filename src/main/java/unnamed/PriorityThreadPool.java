/*
 * Fixed-size executor that orders waiting tasks by Picasso request priority instead of by arrival.
 * submit wraps each PriorityTask in a PriorityFuture, which is Comparable, so the
 * PriorityBlockingQueue gives higher-priority tasks to free threads first and keeps equal
 * priorities in sequence order. updatePoolSize sets core and maximum size together from the
 * current network type, from one thread on slow mobile links to four on Wi-Fi or Ethernet.
 */
package unnamed;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.squareup.picasso.Picasso;

import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class PriorityThreadPool extends ThreadPoolExecutor {

    public PriorityThreadPool() {
        // Core and maximum are both 3, with zero keep-alive. Because the queue is unbounded, extra
        // tasks wait in the queue instead of starting extra threads.
        super(3, 3, 0L, TimeUnit.MILLISECONDS, new PriorityBlockingQueue(),
                java.util.concurrent.Executors.defaultThreadFactory());
    }

    public void updatePoolSize(NetworkInfo networkInfo) {
        // The core size may not pass the maximum, so the maximum first rises to the largest size below.
        setMaximumPoolSize(4);

        if (networkInfo == null || !networkInfo.isConnectedOrConnecting()) {
            //no connection, use the default size
            setCorePoolSize(3);
            setMaximumPoolSize(3);
            return;
        }

        // Final sizes are 4 for Wi-Fi, Ethernet and WiMAX, 1 for GPRS and EDGE, 2 for UMTS, CDMA
        // and EVDO, and 3 for every other connected type.
        int networkType = networkInfo.getType();
        switch (networkType) {
            case ConnectivityManager.TYPE_ETHERNET:
            case ConnectivityManager.TYPE_WIFI:
            case ConnectivityManager.TYPE_WIMAX:
                //good connection
                setCorePoolSize(4);
                setMaximumPoolSize(4);
                break;
            case ConnectivityManager.TYPE_MOBILE:
                int networkSubType = networkInfo.getSubtype();
                switch (networkSubType) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                        //very slow
                        setCorePoolSize(1);
                        setMaximumPoolSize(1);
                        break;
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        //slow
                        setCorePoolSize(2);
                        setMaximumPoolSize(2);
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        setCorePoolSize(3);
                        setMaximumPoolSize(3);
                        break;
                    default:
                        //any other mobile type
                        setCorePoolSize(3);
                        setMaximumPoolSize(3);
                        break;
                }
                break;
            // Any other non-mobile type gets the default size of 3.
            default:
                setCorePoolSize(3);
                setMaximumPoolSize(3);
        }
    }

    @Override
    public Future<?> submit(Runnable task) {
        // Casts to PriorityTask, so any other Runnable throws ClassCastException. Only tasks
        // passed through submit are wrapped in a Comparable future.
        PriorityFuture futureTask = new PriorityFuture((PriorityTask) task);
        execute(futureTask);
        return futureTask;
    }

    public static final class PriorityFuture extends FutureTask<PriorityTask>
            implements Comparable {
        public final PriorityTask task;

        public PriorityFuture(PriorityTask task) {
            // With a null result, get() returns null once the task has run.
            super(task, null);
            this.task = task;
        }

        @Override
        public int compareTo(Object another) {
            PriorityFuture other = (PriorityFuture) another;
            // Example: HIGH against LOW gives a negative result, so the HIGH task leaves the queue
            // first. At equal priority the lower sequence number wins, which keeps arrival order.
            Picasso.Priority p1 = task.getPriority();
            Picasso.Priority p2 = other.task.getPriority();

            //Higher priority should return negative
            return p1 == p2 ? task.sequence - other.task.sequence
                    : p2.ordinal() - p1.ordinal();
        }
    }
}
