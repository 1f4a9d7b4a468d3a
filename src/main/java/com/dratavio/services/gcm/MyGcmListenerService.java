/*
 * Turns incoming push messages into local notifications, choosing the kind by the "type" extra:
 * ticket replies, balance redemptions, admin messages and invite bonuses. Messages with no type
 * but with "mp_message" become Mixpanel-style notifications, optionally linked and with an emoji.
 * For ticket replies, getTicket finds a stored ticket by number, then by title, or else creates
 * one. It stores the reply as TicketMessage rows before the notification is shown. Balance pushes
 * carry a JSON payload parsed with Gson through getObjectFromJson, and a parse failure suppresses
 * that notification.
 */
package com.dratavio.services.gcm;

import android.os.Bundle;
import android.text.TextUtils;

import com.dratavio.BuildConfig;
import com.dratavio.models.MixpanelLinkType;
import com.dratavio.models.NotificationTypeEnum;
import com.dratavio.models.RedeemPush;
import com.dratavio.models.Ticket;
import com.dratavio.models.TicketMessage;
import com.dratavio.models.TicketTypeEnum;
import com.dratavio.utils.Logger;
import com.dratavio.utils.MixPanelEventUtil;
import com.dratavio.utils.NotificationBuilder;
import com.google.android.gms.gcm.GcmListenerService;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Calendar;

public class MyGcmListenerService extends GcmListenerService {

    @Override
    public void onMessageReceived(String from, Bundle data) {
        Logger.d(" --- onMessageReceived --- ");
        Logger.d(data.toString());
        String type = data.getString("type");
        String mixpanelMessage = data.getString("mp_message");

        // A present type takes precedence: if it matches none of the known values, nothing is
        // shown, even when "mp_message" is also present.
        if (type != null) {
            if (NotificationTypeEnum.USER_VOICE.type.equals(type)) {
                Ticket ticket = getTicket(data);

                if (ticket != null) {
                    NotificationBuilder.showUserVoiceReply(ticket);
                }
            } else if (NotificationTypeEnum.BALANCE.type.equals(type)) {
                String title = data.getString("title");
                String message = data.getString("message");
                String redeemPushString = data.getString("redeem_balance");
                RedeemPush redeemPush = (RedeemPush) getObjectFromJson(redeemPushString,
                        RedeemPush.class);

                // All three parts are required; an empty or malformed "redeem_balance" string
                // yields null here and no notification.
                if (title != null && !title.isEmpty() && message != null && !message.isEmpty() &&
                        redeemPush != null) {
                    NotificationBuilder.showRedeemDone(title, message, redeemPush);
                }
            } else if (NotificationTypeEnum.ADMIN_MESSAGE.type.equals(type)) {
                String title = data.getString("title");
                String adminMessage = data.getString("message");

                // Only the message is checked, so the title passed on may be null or empty.
                if (!TextUtils.isEmpty(adminMessage)) {
                    NotificationBuilder.showAdminMessage(title, adminMessage);
                }
            } else if (NotificationTypeEnum.INVITE_BONUS.type.equals(type)) {
                String inviteBonusMessage = data.getString("message");
                String invitebonusTitle = data.getString("title");

                if (!TextUtils.isEmpty(inviteBonusMessage) && !TextUtils.isEmpty(invitebonusTitle)) {
                    NotificationBuilder.showInviteMessage(invitebonusTitle, inviteBonusMessage);
                }
            }
        } else if (mixpanelMessage != null) {
            String mixPanelLink = data.getString("mp_link");
            String emoji = data.getString("mp_emoji");

            // The emoji is appended after one space, so message "Hi" with emoji "X" is shown as
            // "Hi X".
            if (emoji != null) {
                NotificationBuilder.showMixpanelMessage(
                        mixpanelMessage + " " +emoji, MixpanelLinkType.getType(mixPanelLink)
                );
            } else {
                NotificationBuilder.showMixpanelMessage(
                    mixpanelMessage, MixpanelLinkType.getType(mixPanelLink)
                );
            }
        }
    }

    /**
     * Returns null when "ticket_message" is empty, or when any parsing or persistence step throws,
     * since the exception is caught and printed. A new ticket gets the title stored as a QUESTION
     * message and the reply as a REPLY message. An existing ticket only gets the reply appended.
     */
    private Ticket getTicket(Bundle data) {
        try {
            Ticket ticket = null;
            // A missing "ticket_id" or "ticket_number" defaults to 0; a non-numeric value throws
            // NumberFormatException, which ends in the catch below and a null result.
            long ticketRemoteId = Long.parseLong(data.getString("ticket_id", "0"));
            Integer ticketStatus = Integer.parseInt(data.getString("type", "-1"));
            String message = data.getString("ticket_message");
            String ticketTitle = data.getString("ticket_title");
            long ticketNumber = Long.parseLong(data.getString("ticket_number", "0"));

            if (!TextUtils.isEmpty(message)) {
                if (BuildConfig.MIXPANEL_EVENTS) {
                    MixPanelEventUtil.sendTrack("Ver resposta do chamado");
                }
                // Lookup order is number first, then title, so a ticket whose number changed can
                // still be matched by its title.
                ticket = Ticket.findByNumber(ticketNumber);

                if (ticket != null) {
                    updateTicket(ticket, ticketNumber, message);
                } else {
                    ticket = Ticket.findByTitle(ticketTitle);

                    if (ticket != null) {
                        updateTicket(ticket, ticketNumber, message);
                    } else {
                        // The new ticket is saved before its messages, which read ticket.id for
                        // their ticketId.
                        ticket = new Ticket();
                        ticket.remoteId = ticketRemoteId;
                        ticket.title = ticketTitle;
                        ticket.number = ticketNumber;
                        ticket.save();
                        saveMessageTicket(ticketTitle, ticket.id, TicketTypeEnum.QUESTION);
                        saveMessageTicket(message, ticket.id, TicketTypeEnum.REPLY);
                    }
                }
            }
            return ticket;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The number is overwritten because a title match may carry a different number. The reply is
     * added as a new message row, not replacing earlier ones.
     */
    private void updateTicket(Ticket ticket, long ticketNumber, String message){
        ticket.number = ticketNumber;
        saveMessageTicket(message, ticket.id, TicketTypeEnum.REPLY);
        ticket.save();
    }

    /**
     * Each message is stamped with the device's current time, not a time from the push.
     */
    private void saveMessageTicket(String text, long ticketID, TicketTypeEnum messageType) {
        TicketMessage ticketMessageDB = new TicketMessage();
        ticketMessageDB.text = text;
        ticketMessageDB.type = messageType.type;
        ticketMessageDB.ticketId = ticketID;
        ticketMessageDB.date = Calendar.getInstance().getTime();
        ticketMessageDB.save();
    }

    /**
     * Returns null for a null or empty string or when Gson throws, so callers must check for null
     * as well as cast the result.
     */
    public Object getObjectFromJson(String jsonString, Class objectClass) {
        if (TextUtils.isEmpty(jsonString)) {
            return null;
        }

        Object object = null;

        try {
            object = getGson().fromJson(jsonString, objectClass);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return object;
    }

    /**
     * Builds a new Gson on every call. Dates are read with the pattern year-month-day, a literal
     * T, then hours:minutes:seconds, with no zone part.
     */
    public static Gson getGson() {
        return new GsonBuilder()
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                .create();
    }
}
