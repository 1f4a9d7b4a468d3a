// Stand-in for UserVoice's Config (com.uservoice.uservoicesdk.Config), the help-desk service's
// settings; no registry serves it here. It keeps what it is given.
package com.uservoice.uservoicesdk;

import java.util.LinkedHashMap;
import java.util.Map;

public class Config {
    public final String site;
    public boolean showForum = true;
    public boolean showPostIdea = true;
    public final Map<String, String> accountTraits = new LinkedHashMap<>();
    public final Map<String, String> userTraits = new LinkedHashMap<>();
    public String userId;
    public String userName;
    public String userEmail;

    public Config(String site) {
        this.site = site;
    }

    public void setShowForum(boolean showForum) {
        this.showForum = showForum;
    }

    public void setShowPostIdea(boolean showPostIdea) {
        this.showPostIdea = showPostIdea;
    }

    public void putAccountTrait(String key, String value) {
        accountTraits.put(key, value);
    }

    public void putUserTrait(String key, String value) {
        userTraits.put(key, value);
    }

    public void identifyUser(String id, String name, String email) {
        userId = id;
        userName = name;
        userEmail = email;
    }
}
