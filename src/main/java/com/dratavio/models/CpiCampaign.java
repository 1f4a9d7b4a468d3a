/*
 * Keeps one install campaign per id and decides, from its flags and its age, whether it should be
 * shown, updated or synced. A campaign lives for minutesToInstall minutes from createdAt.
 * isExpired, lessOrEqualOneHourToInstall and the three static queries all measure against that
 * deadline. Most mark methods change one flag and save at once, while addEvent also rewrites the
 * comma-separated events string and marks the campaign shown. The static queries read the rows
 * saved this way, filtered by user_id.
 */
package com.dratavio.models;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.dratavio.utils.NotificationBuilder;
import com.google.gson.annotations.SerializedName;
import com.raizlabs.android.dbflow.sql.language.Delete;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CpiCampaign extends BaseModel {


    @SerializedName("cpi_campaign_event_id")
    public long id;

    @SerializedName("app_name")
    public String appName;

    @SerializedName("user_id")
    public String userId;

    @SerializedName("app_package")
    public String appPackage;

    public boolean shown; // If already shown at the screen

    public String events; // String with events separated by ,

    public boolean installed;

    public boolean alreadyInstalled;

    public boolean clicked;

    public boolean expired;

    public Date createdAt;

    @SerializedName("value_per_install")
    public long valuePerInstall;

    @SerializedName("icon_url")
    public String iconUrl;

    @SerializedName("minutes_to_install")
    public long minutesToInstall;



    // Show notification to end the user

    public void notify(Context context){
        if(context == null)
            return;
        // A campaign with no package, no name or a zero value per install is skipped silently, and
        // nothing is saved.
        if(appPackage == null || appName == null || valuePerInstall == 0)
            return;
        // The campaign is marked shown and saved before the notification is posted, so the flag is
        // recorded even if posting throws.
        setInit();
        NotificationBuilder.showNewAdAppToInstall(context, appPackage, appName, valuePerInstall);
    }

    public void notifyAdExpireAppInstall(Context context){

        if(context == null)
            return;
        if(appPackage == null || appName == null || valuePerInstall == 0)
            return;

        NotificationBuilder.showAdExpireAppToInstall(context, appPackage, appName, valuePerInstall);
    }


    // It will return the first ad that is ready to sync
    public static CpiCampaign getAdToSync(long userId){
        if(userId == 0)
            return null;
        // Selects rows that have any flag set, or whose deadline (created_at plus
        // minutes_to_install in milliseconds) falls no more than 30 seconds from now. For example,
        // a campaign created at 1,000,000 ms with 10 minutes has a deadline of 1,600,000. At now =
        // 1,575,000 the bound is 1,605,000, so the row already qualifies. Only the first row of
        // the list is returned.
        List<CpiCampaign> listAd = new Select().from(CpiCampaign.class)
                .where("user_id = ? AND (shown = ? OR clicked = ? OR already_installed = ? OR installed = ? OR expired = ? OR ((created_at + (minutes_to_install * 60000)) <= ? ))",
                        userId, true, true, true,
                        true, true,
                        Calendar.getInstance().getTimeInMillis() + 30000L)
                .queryList();

        if(listAd != null && listAd.size() > 0){
            return listAd.get(0);
        }
        return null;
    }

    // It will return the first ad available that is ready to show
    public static CpiCampaign getAdToShow(long userId){
        if(userId == 0)
            return null;
        // Both install flags must be false and the deadline must still lie in the future, with no
        // 30-second margin. The shown, clicked and expired columns are not checked.
        return new Select().from(CpiCampaign.class)
                .where("user_id = ? AND (installed = ? AND already_installed = ? AND (created_at + (minutes_to_install * 60000)) > ?)",
                        userId, false, false,
                        Calendar.getInstance().getTimeInMillis())
                .querySingle();
    }

    /*
    * It will return the first ad that is ready to update
    * */
    public static CpiCampaign getAdToUpdate(long userId){
        if(userId == 0){
            return null;
        }

        // Applies the same live and not-installed test as getAdToShow, narrowed to campaigns
        // already clicked.
        return new Select().from(CpiCampaign.class)
                .where("user_id = ? AND clicked = ? AND (installed = ? AND already_installed = ? AND (created_at + (minutes_to_install * 60000)) > ?)",
                        userId, true, false, false,
                        Calendar.getInstance().getTimeInMillis())
                .querySingle();
    }


    /**
     * Mark Events
     */

    public void setCpiCampaignShown(){
        addEvent(AdEventType.VIEW);
        shown = true;
        save();
    }


    public void setAddEventAlreadyInstalled(){
        alreadyInstalled = true;
        save();
    }

    public void removeEventAlreadyInstalled(){
        alreadyInstalled = false;
        save();
    }


    public void setAddEventInstalled(){
        installed = true;
        save();
    }

    public void removeEventInstalled(){
        installed = false;
        save();
    }

    public void setAddEventExpired(){
        expired = true;
        save();
    }

    public void removeEventExpired(){
        expired = false;
        save();
    }


    public void addEventClicked(){
        clicked = true;
        save();
    }

    public void removeEventClicked(){
        clicked = false;
        save();
    }


    public void setInit(){
        shown = true;
        save();
    }

    public void setNotInit(){
        shown = false;
        save();
    }


    public boolean lessOrEqualOneHourToInstall(){


        // For example, with minutesToInstall = 90 the deadline is createdAt plus 5,400,000 ms.
        // This turns true once the current time passes createdAt plus 30 minutes, one hour before
        // the deadline, and stays true after expiry.
        if(Calendar.getInstance().getTimeInMillis() > (createdAt.getTime()+getTTLMiliSeconds() - (1000 * 60 * 60)))
            return true;
        return false;

    }


    public boolean canNotifyOneHourtoInstall(){
        // Expiry is checked first, so an expired campaign never qualifies, whatever its install
        // flags.
        if(isExpired()){
            return false;
        }
        if(installed || alreadyInstalled){
            return false;
        }
        return true;
    }



    public boolean isExpired(){
        if(createdAt == null){
            return true;
        }
        // The comparison is strict: at exactly createdAt plus the TTL the campaign is still live.
        if(Calendar.getInstance().getTimeInMillis() > (createdAt.getTime()+getTTLMiliSeconds())){
            return true;
        }
        return false;
    }

    public long getTTLMiliSeconds(){
        // For example, 15 minutes gives 900,000 ms. The multiplication is done in long because
        // minutesToInstall is a long.
        return minutesToInstall * 60 * 1000;
    }



    public ArrayList<AdEventType> getEventsTypeList(){
        ArrayList<AdEventType> list = new ArrayList<AdEventType>();
        // Returns null, not an empty list, when the campaign is expired or events is null or
        // empty, so callers must handle null.
        if(isExpired())
            return  null;
        if(TextUtils.isEmpty(events))
            return null;

        // Entries that fail to parse, including ones with spaces such as " 2", are dropped because
        // getAdEventTypeForString returns null for them.
        String[] eventTypeStrList = events.split(",");
        AdEventType adEventType;
        for (String eventTypeStr : eventTypeStrList) {
            adEventType = getAdEventTypeForString(eventTypeStr);
            if(adEventType != null)
                list.add(adEventType);
        }
        return list;
    }

    /**
     * Null when stringType is not an integer or when the lookup throws.
     */
    public AdEventType getAdEventTypeForString(String stringType){
        try{
            int eventType = Integer.parseInt(stringType);
            return AdEventType.getAdEventType(eventType);
        }catch (Exception e){
            e.printStackTrace();
            Log.d("GnT", "Error trying to parse string to AdEventType");
        }
        return null;
    }

    public void addEvent(AdEventType adEventType){
        if(adEventType == null)
            return;
        // When the stored list is null, because the campaign is expired or has no events, the
        // rewritten string holds only the new event. A type already present is not added again,
        // and existing order is kept.
        ArrayList<AdEventType> list =  getEventsTypeList();
        if(list == null)
            list = new ArrayList<AdEventType>();
        if(list.contains(adEventType) == false)
            list.add(adEventType);

        // The string is rebuilt from each type's type field. For example, stored "1" plus a type
        // whose type is 3 gives "1,3". Entries that failed to parse are lost here.
        StringBuilder sb = new StringBuilder();
        for (AdEventType adEType : list) {
            if(sb.length() > 0)
                sb.append(",");
            sb.append(adEType.type);
        }

        events = sb.toString();
        // Recording any event also marks the campaign shown, before the single save.
        this.shown = true;

        save();

    }


    @Override
    public String toString() {
        return "cpiCampaignEventId:"+id+
                "appName:"+appName+
                " appPackage:"+appPackage+
                " iconUrl:"+iconUrl+
                " shown:"+shown+
                " createdAt:"+createdAt+
                " events:"+events+
                " userId:"+ userId +
                " minutesToInstall:"+minutesToInstall+
                " valuePerInstall:"+valuePerInstall+
                "show:"+shown+
                "installed:"+installed+
                "alreadyInstalled:"+alreadyInstalled+
                "clicked:"+clicked+" ";
    }

    @Override
    public void delete() {
        // Deletes rows whose id equals this campaign's id, which means at most one row, since id
        // is the primary key.
        new Delete().from(CpiCampaign.class).where("id = ?", id).query();
    }

}
