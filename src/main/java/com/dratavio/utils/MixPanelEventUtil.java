/*
 * Sends analytics to Mixpanel through one shared MixpanelAPI instance, which is created when the
 * class loads, so the application context must already exist by then. Event methods put their
 * properties in a JSONObject and track it. The redeem and advertisement helpers also register
 * those properties as super properties, so the properties go out with every later event until they
 * are replaced. sendUser identifies the user, fills in the people profile and flushes, and
 * incrementing changes the profile balance.
 */
package com.dratavio.utils;

import android.util.Log;

import com.dratavio.DrataVioApplication;
import com.dratavio.R;
import com.dratavio.models.MixPanelProps;
import com.dratavio.models.User;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class MixPanelEventUtil {

    /**
     * Created once at class load from the application context and the token resource; every method
     * here shares it.
     */
    private static MixpanelAPI mixpanel = MixpanelAPI.getInstance(DrataVioApplication.getContext(),
            DrataVioApplication.getContext().getResources().getString(R.string.mixpane_token));

    /**
     * Tracks eventName with one boolean property, read from the MixPanelProps booleanValue field.
     * If a JSONException occurs, it is logged and the event is not sent.
     */
    public static void simpleEvent(String eventName, String keyName, boolean value){
        MixPanelProps props = new MixPanelProps(keyName, value);
        try {
            JSONObject properties = new JSONObject();
            properties.put(props.key, props.booleanValue);
            mixpanel.track(eventName, properties);
        } catch (JSONException e) {
            Log.e("MYAPP", "Unable to add properties to JSONObject", e);
        }
    }

    /**
     * String version of the method above; it reads the value field instead of booleanValue.
     */
    public static void simpleEvent(String eventName, String keyName, String value){
        MixPanelProps props = new MixPanelProps(keyName, value);
        try {
            JSONObject properties = new JSONObject();
            properties.put(props.key, props.value);
            mixpanel.track(eventName, properties);
        } catch (JSONException e) {
            Log.e("MYAPP", "Unable to add properties to JSONObject", e);
        }
    }


    /**
     * Tracks the event with no properties of its own, though any registered super properties are
     * still attached.
     */
    public static void sendTrack(String eventName){
        mixpanel.track(eventName);
    }

    public static void redeemYourCreditis(String carrierId, String value){
        // Sends carrier_id and value; through the private sendTrack, these also become super
        // properties.
        sendTrack("Solicitar resgate", new MixPanelProps("carrier_id", carrierId), new MixPanelProps("value", value));
    }

    public static void AdvertisementView(String carrierId, String value){
        sendTrack("Ver anuncio",new MixPanelProps("carrier_id", carrierId), new MixPanelProps("value", value));
    }

    public static void AdvertisementVideoView(String carrierId, String value){
        sendTrack("Ver anuncio video",new MixPanelProps("carrier_id", carrierId), new MixPanelProps("value", value));
    }


    public static void sendUser(String eventName, User user, boolean isRegistering) {

        // The event stream and the people profile are both identified by the user id as text, so
        // events and profile updates land on the same person.
        MixpanelAPI.People person = mixpanel.getPeople();
        mixpanel.identify(String.valueOf(user.id));
        person.identify(String.valueOf(user.id));
        mixpanel.getPeople().initPushHandling("YOUR_GCM_SENDER_ID");
        person.set("$name", user.name);
        person.set("$email", user.email);

        // The phone number is stored as +55 followed by the area code and the number, so area 11
        // and number 912345678 give +5511912345678.
        person.set("$phone", "+55" + user.phoneAreaCode + user.phone);

        // Carrier ids 1 to 4 map to VIVO, TIM, OI and CLARO; any other id leaves Carrier_id
        // unchanged.
        if (user.carrierId == 1) {
            person.set("Carrier_id", "VIVO");
        } else if (user.carrierId == 2) {
            person.set("Carrier_id", "TIM");
        }

        if (user.carrierId == 3) {
            person.set("Carrier_id", "OI");
        }
        if (user.carrierId == 4) {
            person.set("Carrier_id", "CLARO");
        }

        person.set("DDD", user.phoneAreaCode);

        // Boxing as Long and Integer keeps these values numeric in the profile rather than text.
        person.set("Balance", Long.valueOf(user.balance));
        person.set("Gender", user.gender);
        person.set("BirthYear", Integer.valueOf(user.birthYear));

        // $created is written only on registration, so later calls do not move the creation date.
        if (isRegistering) {
            // Record the creation date in UTC, in the form Date.toString gives
            SimpleDateFormat utc = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US);
            utc.setTimeZone(TimeZone.getTimeZone("UTC"));
            person.set("$created", utc.format(new Date()));
        }

        JSONObject props = new JSONObject();
        try {
            props.put("mp_name_tag", user.name);
            // Registering mp_name_tag as a super property attaches the user's name to each later
            // event.
            mixpanel.registerSuperProperties(props);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        mixpanel.track(eventName);
        // Flushing sends the queued event and profile updates right away instead of waiting for
        // the library's batching.
        mixpanel.flush();
    }

    /**
     * With no props, an empty object is registered and tracked, so the event goes out with only
     * existing super properties. Registering before track keeps these keys on future events until
     * new values overwrite them.
     */
    private static void sendTrack(String eventName, MixPanelProps... mixPanelProps){
        try {
            JSONObject props = new JSONObject();
            if (mixPanelProps.length > 0) {
                for (MixPanelProps mix : mixPanelProps) {
                    props.put(mix.key, mix.value);
                }
            }
            mixpanel.registerSuperProperties(props);
            mixpanel.track(eventName, props);
        } catch (JSONException e) {
            Log.e("MYAPP", "Unable to add properties to JSONObject", e);
        }
    }


    /**
     * Adds value to the profile Balance, so a negative value lowers it, then flushes at once.
     */
    public static void incrementing(long value) {
        MixpanelAPI.People person = mixpanel.getPeople();
        person.increment("Balance", value);
        mixpanel.flush();
    }

}
