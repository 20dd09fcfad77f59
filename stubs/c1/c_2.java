// Stand-in for the Play Billing library; the Play Store billing service it talks to cannot run here.
package c1;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Stand-in for the Play Billing library's client. It holds the connection state that the caller's
 * connect code reads and writes, and runs billing tasks on a small thread pool. This stand-in
 * cannot speak the Play Store billing service's protocol, so h stays null and the client never
 * becomes ready.
 */
public final class c_2 {
    /** Connection state: 0 disconnected, 1 connecting, 2 connected, 3 closed. */
    public int c;
    /** Library version sent with the bind intent. */
    public String d = "stand-in";
    /** Main looper handler that results are posted on. */
    public Handler e;
    /** Manager of the purchase-update receiver. */
    public z_2 f;
    /** Application context. */
    public Context g;
    /** The bound billing service. Always null here. */
    public Object h;
    /** Connection to the billing service while binding or bound. */
    public s_2 i;
    /** Feature flags of the connected service. None is set, since no service connects. */
    public boolean j, l, o, p, q, r, s, t;
    /** Whether pending purchases are enabled, as given to the constructor. */
    public boolean m;
    /** Runs billing tasks. Created on first use and shut down by the caller. */
    public ExecutorService u;
    /** Receives purchase updates. */
    public h_2 k;

    public c_2(boolean enablePendingPurchases, Context context, h_2 listener) {
        Context application = context.getApplicationContext();
        g = application != null ? application : context;
        m = enablePendingPurchases;
        k = listener;
        e = new Handler(Looper.getMainLooper());
        f = new z_2(g, new y_2(listener));
    }

    /** True when connected to the billing service. */
    public boolean n() {
        return c == 2 && h != null && i != null;
    }

    public Handler o() {
        return e;
    }

    /** The result for a request that could not be started. */
    public f_2 p() {
        return c == 0 || c == 3 ? t_2.j : t_2.h;
    }

    /**
     * Runs task on u. After timeoutMillis a check posted on handler cancels the task if it has not
     * finished and then runs onTimeout, if given. Returns null if the task could not be submitted.
     */
    public Future<?> q(Callable<?> task, long timeoutMillis, Runnable onTimeout, Handler handler) {
        if (u == null) {
            u = Executors.newFixedThreadPool(2, runnable -> {
                Thread thread = new Thread(runnable, "BillingClient worker");
                thread.setDaemon(true);
                return thread;
            });
        }
        try {
            Future<?> future = u.submit(task);
            handler.postDelayed(() -> {
                if (!future.isDone()) {
                    future.cancel(true);
                    d1.i_2.f("BillingClient", "Billing task timed out and was cancelled.");
                    if (onTimeout != null) {
                        onTimeout.run();
                    }
                }
            }, timeoutMillis);
            return future;
        } catch (Exception e) {
            d1.i_2.g("BillingClient", "Billing task could not be started.", e);
            return null;
        }
    }

    /**
     * Acknowledges a purchase. No billing service is connected and b_2 declares no callback, so
     * this only logs.
     */
    public void m(a_2 params, b_2 listener) {
        // The library tells the listener SERVICE_DISCONNECTED when not connected; this stub never
        // calls the listener.
        d1.i_2.f("BillingClient", "Purchase not acknowledged: no billing service is connected.");
    }
}
