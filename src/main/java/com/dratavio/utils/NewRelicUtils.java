/*
 * Starts the New Relic agent with this class's application token.
 */
package com.dratavio.utils;

import android.content.Context;

import com.newrelic.agent.android.NewRelic;

public class NewRelicUtils {
    private static final String NEW_RELIC_KEY = "YOUR_NEW_RELIC_APP_TOKEN";

    public static void startAgent(Context context) {
        NewRelic.withApplicationToken(NEW_RELIC_KEY).start(context);
    }
}
