/*
 * On a content change, sends one local "contact_update" broadcast and then clears the static
 * sendEnabled flag. From then on, changes seen by any instance are only logged until other code
 * sets the flag back to true.
 */
package valrodex.search;

import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;
import android.util.Log;

public class ContactUpdateObserver extends ContentObserver {
    Context context;
    public static boolean sendEnabled = true;

    protected ContactUpdateObserver() {
        super(null);
    }

    private void sendUpdateBroadcast(Context context_) {
        Log.d("sender", "Broadcasting message");
        Intent broadcastIntent = new Intent("contact_update");
        android.support.v4.content.LocalBroadcastManager.getInstance(context_).sendBroadcast(broadcastIntent);
        sendEnabled = false;
    }

    @Override
    public void onChange(boolean selfChange) {
        // Forwards to the Uri overload with a null uri, so both callbacks share one path.
        this.onChange(selfChange, null);
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        Log.d("CONTACT UPDATE", "CONTACT UPDATE");
        if (sendEnabled)
            sendUpdateBroadcast(context);
    }
}
