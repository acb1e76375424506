/*
 * QBEntityCallback whose two methods do nothing, so callers can override just onSuccess or just
 * onError.
 */
package live.videochat.girlsrandomvideocall.core.qb;

import android.os.Bundle;

import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;

public class EntityCallbackAdapter<T> implements QBEntityCallback<T> {
    @Override
    public void onSuccess(T result, Bundle params) {
    }

    @Override
    public void onError(QBResponseException e) {
    }
}
