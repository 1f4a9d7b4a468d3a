/*
 * Persistent advertisement record: Gson fills the annotated fields from JSON, and DBFlow stores
 * the record through BaseModel and its adapter. The static queries pick a user's ads by the shown
 * flag and by expiry, where expiry is createdAt plus timeToLive minutes. Instance methods record
 * ad events as a comma-separated list of type codes in events; addEvent, setAdvertisementShown and
 * setNotShown each save the row at once. Equality and hashing use only id.
 */
package com.dratavio.models;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.annotations.SerializedName;
import com.raizlabs.android.dbflow.sql.language.Delete;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class Advertisement extends BaseModel {

    @SerializedName("id")
    public long id;

    @SerializedName("title")
    public String title;

    @SerializedName("link")
    public String link;

    @SerializedName("image")
    public String image;

    @SerializedName("phone")
    public String phone;

    /**
     * Lifetime in minutes; the queries multiply it by 60000 and getTTLMiliSeconds by 60 * 1000, so
     * 5 becomes 300000 ms.
     */
    @SerializedName("time_to_live")
    public long timeToLive;

    public Date createdAt;

    public boolean shown;

    /**
     * Comma-separated decimal AdEventType codes in the form addEvent writes, e.g. "1,3"; null or
     * empty means no events.
     */
    public String events;

    public String userId;

    @SerializedName("ad_event_id")
    public long eventRemoteId;

    @SerializedName("direct_link")
    public boolean openLinkDirectly;

    public boolean isSample() {
        // Sample ads carry userId "0"; the per-user queries return null for user 0, so sample ads
        // are reached only through getSampleAd.
        return String.valueOf(0).equals(userId);
    }

    public static Advertisement getAdToSync(long userId) {
        // A user id of 0 returns null without touching the database.
        if (userId == 0) {
            return null;
        }

        // Also picks up ads that expire within the next 30 seconds
        List<Advertisement> list = new Select().from(Advertisement.class).where("user_id = ? AND (shown = ? OR ((created_at + (time_to_live * 60000))  <= ? ))", userId, true, Calendar.getInstance().getTimeInMillis() + 30000L).queryList();
        // The query has no ORDER BY, so which matching row comes first is left to SQLite.
        if (list != null && list.size() > 0) {
            return list.get(0);
        } else {
            return null;
        }
    }

    public static Advertisement getAdToShow(long userId) {
        if (userId == 0) {
            return null;
        }
        // The expiry test is strict, so an ad whose end equals the current millisecond is not
        // returned here, though getAdToSync does match it.
        return new Select().from(Advertisement.class).where("user_id = ? AND shown = ? AND (created_at + (time_to_live * 60000)) > ?", userId, false, Calendar.getInstance().getTimeInMillis()).querySingle();
    }

    public static Advertisement getSampleAd() {
        // Unlike getAdToShow, this has no expiry condition, so an unshown sample ad is returned
        // however old it is.
        return new Select().from(Advertisement.class).where("user_id = ? AND shown = ?", 0, false).querySingle();
    }

    public static List<Advertisement> getAdsToShow(long userId) {
        if (userId == 0) {
            return null;
        }
        // Same condition as getAdToShow, returned as a list; in SQLite "==" means the same as "=".
        return new Select().from(Advertisement.class).where("user_id = ? AND shown == ? AND ((time_to_live * 60000) + created_at) > ?", userId,false,Calendar.getInstance().getTimeInMillis()).queryList();
    }

    public boolean isExpired() {
        // Without a creation time the lifetime cannot be measured, so the ad counts as expired.
        if (createdAt == null) {
            return true;
        }
        // An ad that has been shown is never reported as expired, whatever its age.
        if (this.shown) {
            return false;
        }
        // Example: createdAt T and timeToLive 5 give expired once the current time passes T +
        // 300000.
        if (Calendar.getInstance().getTimeInMillis() > createdAt.getTime() + getTTLMiliSeconds()) {
            return true;
        }
        return false;
    }

    public long getTTLMiliSeconds() {
        // The multiplication is done in long because timeToLive is a long, so large values do not
        // overflow an int.
        return this.timeToLive * 60 * 1000;
    }

    public ArrayList<AdEventType> getEventsTypeList() {
        ArrayList<AdEventType> types = new ArrayList<>();
        // Returns null rather than an empty list when the ad is expired or has no events; addEvent
        // and eventList both check for that null.
        if (isExpired() || TextUtils.isEmpty(events)) {
            return null;
        }
        // Entries that fail to parse or map are skipped, so "1,x" yields at most one type.
        String[] events = this.events.split(",");
        for (String event : events) {
            AdEventType type = getAdEventTypeForString(event);
            if (type != null) {
                types.add(type);
            }
        }
        return types;
    }

    public AdEventType getAdEventTypeForString(String stringType) {
        try {
            // Any exception here, such as a NumberFormatException for " 3" or "x", is logged and
            // turned into null.
            int type = Integer.parseInt(stringType);
            return AdEventType.getAdEventType(type);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("GnT", "Error trying to parse string to AdEventType");
            return null;
        }
    }




    /**
     * Builds one Event per recorded type, all stamped with the same time taken from the given
     * calendar; returns null when there are no types.
     */
    public ArrayList<Event> eventList(Calendar calendar) {
        ArrayList<AdEventType> eventsTypes = getEventsTypeList();
        ArrayList<Event> eventList = new ArrayList<>();

        if (eventsTypes == null || eventsTypes.size() <= 0) {
            return null;
        } else {
            for (AdEventType type : eventsTypes) {
                Event event = new Event();
                event.eventType = type.type;
                event.timestamp = calendar.getTimeInMillis();
                eventList.add(event);
            }
        }
        return eventList;
    }

    public void setAdvertisementShown() {
        // addEvent runs while shown may still be false, so for an ad already past its lifetime the
        // earlier events are dropped and events holds only the VIEW code; addEvent also sets shown
        // and saves.
        addEvent(AdEventType.VIEW);
        this.shown = true;
        save();
    }

    public void setNotShown() {
        // Clearing events along with the flag makes the ad count as unseen again, so getAdToShow
        // can return it while its lifetime lasts.
        this.shown = false;
        this.events = null;
        save();
    }

    public void addEvent(AdEventType type) {
        if (type == null) {
            return;
        }
        ArrayList<AdEventType> types = getEventsTypeList();
        if (types == null) {
            types = new ArrayList<>();
        }
        // Duplicates are ignored and the order of first occurrence is kept: "1,3" plus code 2
        // gives "1,3,2", while adding 3 again leaves "1,3".
        if (!types.contains(type)) {
            types.add(type);
        }
        StringBuilder newEvents = new StringBuilder();
        for (AdEventType newType : types) {
            if (newEvents.length() > 0) {
                newEvents.append(",");
            }
            newEvents.append(String.valueOf(newType.type));
        }
        this.events = newEvents.toString();
        // Recording any event marks the ad shown, which takes it out of getAdToShow and makes it
        // match getAdToSync.
        this.shown = true;
        save();
    }

    @Override
    public void delete() {
        // Removes every row whose id equals this ad's id through a direct DELETE query.
        new Delete().from(Advertisement.class).where("id = ?", id).query();
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Advertisement)) {
            return false;
        }
        Advertisement ad = (Advertisement) obj;

        // Only id is compared, so two instances with the same id but different content are equal;
        // hashCode also uses id alone, which keeps the two consistent.
        return (ad.id == this.id);
    }

    @Override
    public int hashCode() {
        return Long.valueOf(id).hashCode();
    }

    @Override
    public String toString() {
        return "id:" + String.valueOf(id)
                + "title:" + title + " link:" + link
                + " image:" + image + " phone:" + phone
                + " timeToLive:" + timeToLive + " createdAt:" + createdAt
                + " shown:" + shown + " events:" + events + " userId:" + userId
                + " eventRemoteId:" + eventRemoteId + " openLinkDirectly:" + openLinkDirectly+" ";
    }
}
