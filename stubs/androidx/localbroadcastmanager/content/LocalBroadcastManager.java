// Stand-in for androidx LocalBroadcastManager (Google's Maven only): hands each broadcast on as a broadcast limited to this app's package.
package androidx.localbroadcastmanager.content;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class LocalBroadcastManager {
    private final Context mContext;

    private LocalBroadcastManager(Context context) {
        mContext = context;
    }

    public static LocalBroadcastManager getInstance(Context context) {
        return new LocalBroadcastManager(context.getApplicationContext());
    }

    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        mContext.registerReceiver(receiver, filter);
    }

    /** Like the library's, a receiver that is not registered is let be. */
    public void unregisterReceiver(BroadcastReceiver receiver) {
        try {
            mContext.unregisterReceiver(receiver);
        } catch (IllegalArgumentException notRegistered) {
        }
    }

    public void sendBroadcast(Intent intent) {
        mContext.sendBroadcast(new Intent(intent).setPackage(mContext.getPackageName()));
    }
}
