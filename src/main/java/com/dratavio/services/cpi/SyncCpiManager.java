/*
 * Contract for running a CPI sync with a context and clearing its events.
 */
package com.dratavio.services.cpi;

import android.content.Context;

public interface SyncCpiManager {
    void execute(Context context);
    void clearEvents();
}
