// Stand-in for the Play billing helper (util.IabHelper), which no registry here serves: only what
// Main2Activity calls. It reaches no store and answers unpaid.
package util;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

/**
 * Sets up at once and reports an inventory that owns nothing. Callbacks come on the main thread
 * after the call returns; a disposed helper delivers none.
 */
public class IabHelper {
    /** The SKUs the inventory reports as owned. Empty: only a test's own call may fill it. */
    public static final Set<String> ownedSkusForTests = new HashSet<String>();

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    private static final String TAG = "IabHelper";
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean debugLogging;
    private boolean setupDone;
    private boolean disposed;
    private boolean asyncInProgress;

    public IabHelper(Context context, String base64PublicKey) {
    }

    public void enableDebugLogging(boolean enable) {
        debugLogging = enable;
    }

    /**
     * Always reports success on the next main-loop turn without binding to any service. The
     * helper's real startSetup binds to the billing service and can report that billing is
     * unavailable.
     */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        checkNotDisposed();
        if (setupDone) throw new IllegalStateException("IAB helper is already set up.");
        deliver(new Runnable() {
            @Override
            public void run() {
                setupDone = true;
                listener.onIabSetupFinished(new IabResult(IabResult.OK, "Setup successful."));
            }
        });
    }

    /**
     * Builds the inventory from ownedSkusForTests as it is at call time, instead of querying the
     * store. Every listed SKU appears owned with an empty developer payload.
     */
    public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
        checkNotDisposed();
        if (!setupDone) throw new IllegalStateException("IAB helper is not set up.");
        if (asyncInProgress) throw new IllegalStateException("Another async operation is in progress.");
        asyncInProgress = true;
        final Inventory inventory = new Inventory();
        for (String sku : ownedSkusForTests) {
            inventory.addPurchase(new Purchase(sku, ""));
        }
        deliver(new Runnable() {
            @Override
            public void run() {
                flagEndAsync();
                listener.onQueryInventoryFinished(new IabResult(IabResult.OK, "Inventory refresh successful."), inventory);
            }
        });
    }

    public void flagEndAsync() {
        asyncInProgress = false;
    }

    /** No purchase flow is ever started here, so no result is claimed. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void dispose() {
        disposed = true;
        setupDone = false;
    }

    private void checkNotDisposed() {
        if (disposed) throw new IllegalStateException("IabHelper was disposed of.");
    }

    private void deliver(final Runnable callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (disposed) return;
                if (debugLogging) Log.d(TAG, "Delivering a billing callback.");
                callback.run();
            }
        });
    }
}
