// Stand-in for the QuickBlox SDK: a request that runs and answers on the main looper.
package com.quickblox.core.server;

import com.quickblox.core.QBEntityCallback;

public interface Performer<T> {
    /**
     * Only performAsync; the QuickBlox interface also has perform and cancel.
     */
    void performAsync(QBEntityCallback<T> callback);
}
