/*
 * Single-method interface, so callers can pass a lambda for it.
 */
package com.evranix.filedownloader.interfaces;

public interface RemoteConfigEvents {

    /**
     * Called once remote config has applied every value to Constants.
     */
    boolean isComplete();
}
