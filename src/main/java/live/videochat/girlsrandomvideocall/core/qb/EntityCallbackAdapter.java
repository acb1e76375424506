package live.videochat.girlsrandomvideocall.core.qb;

import android.os.Bundle;

import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;

/**
 * A QBEntityCallback whose methods do nothing; callers override what they need.
 */
public class EntityCallbackAdapter<T> implements QBEntityCallback<T> {
    @Override
    public void onSuccess(T result, Bundle params) {
    }

    @Override
    public void onError(QBResponseException e) {
    }
}
