// Stand-in for the New Relic agent (com.newrelic.agent.android.NewRelic), a monitoring service
// that no registry serves here. It monitors nothing and keeps the token it was started with.
package com.newrelic.agent.android;

import android.content.Context;

public class NewRelic {
    /** The application token of the last start(), or null before any. */
    public static String startedToken;

    private final String token;

    private NewRelic(String token) {
        this.token = token;
    }

    public static NewRelic withApplicationToken(String token) {
        return new NewRelic(token);
    }

    public void start(Context context) {
        startedToken = token;
    }
}
