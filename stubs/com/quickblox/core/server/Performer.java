/*
 * Stand-in for the QuickBlox SDK, which no registry serves: only the members that the app calls.
 */
package com.quickblox.core.server;

import com.quickblox.core.QBEntityCallback;

/** A request; the stand-in answers it at once, on the caller's thread. */
public interface Performer<T> {
    void performAsync(QBEntityCallback<T> callback);
}
