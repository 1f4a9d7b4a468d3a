// Stand-in for UserVoice (com.uservoice.uservoicesdk.UserVoice), an outside help-desk service
// that no registry serves here. It keeps the configuration it is given and records what the app
// asked to open; it opens no screen.
package com.uservoice.uservoicesdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class UserVoice {
    /** The configuration of the last init(), or null before any. */
    public static Config config;
    /** What the app asked to open, in order ("contact_us"). */
    public static final List<String> launched = new ArrayList<>();

    public static void init(Config config, Context context) {
        UserVoice.config = config;
    }

    public static void launchContactUs(Context context) {
        launched.add("contact_us");
    }
}
