/*
 * Callback that receives broadcasts routed through ReceiverUtils.
 */
package live.videochat.girlsrandomvideocall.interfaces.listener;

import android.content.Context;
import android.content.Intent;

public interface IntentListener {
    void onBroadcastReceived(Context context, Intent intent);
}
