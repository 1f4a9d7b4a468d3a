/*
 * Builds and logs analytics events through the Crashlytics Answers singleton: sign-up, login, ad
 * and video views, an uninstall custom event and poll answers. Each method creates a fresh event,
 * attaches the id, email and name of a user when one is available, adds its own fields, then logs
 * it; a null argument just leaves its attributes out. Three methods take the user as a parameter,
 * the others read User.getCurrentUser(). The Context is read only where a custom event name comes
 * from string resources.
 */
package com.dratavio.utils;

import android.content.Context;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.crashlytics.android.answers.CustomEvent;
import com.crashlytics.android.answers.LoginEvent;
import com.crashlytics.android.answers.SignUpEvent;
import com.dratavio.R;
import com.dratavio.models.Advertisement;
import com.dratavio.models.Choice;
import com.dratavio.models.PollContainer;
import com.dratavio.models.PollResponse;
import com.dratavio.models.User;
import com.dratavio.models.VideoAdvertisement;

import java.util.List;

public class CrashlyticsUtils {

    /**
     * A null user still logs the sign-up event, only without id, email or name; sendSignInEvent
     * follows the same pattern for logins.
     */
    public static void sendSignUpEvent(Context ctx, User currentUser) {
        SignUpEvent signUpEvent = new SignUpEvent();

        if (currentUser != null) {
            signUpEvent.putCustomAttribute("id", currentUser.id);
            signUpEvent.putCustomAttribute("email", currentUser.email);
            signUpEvent.putCustomAttribute("name", currentUser.name);
        }
        Answers.getInstance().logSignUp(signUpEvent);
    }

    public static void sendSignInEvent(Context ctx, User currentUser) {
        LoginEvent loginEvent = new LoginEvent();

        if (currentUser != null) {
            loginEvent.putCustomAttribute("id", currentUser.id);
            loginEvent.putCustomAttribute("email", currentUser.email);
            loginEvent.putCustomAttribute("name", currentUser.name);
        }
        Answers.getInstance().logLogin(loginEvent);
    }

    /**
     * Reads the signed-in user itself rather than taking one as an argument; a null ad still logs
     * a view carrying only the user attributes.
     */
    public static void sendAdViewEvent(Advertisement currentAdEvent) {
        ContentViewEvent contentViewEvent = new ContentViewEvent();
        User currentUser = User.getCurrentUser();

        if (currentUser != null) {
            contentViewEvent.putCustomAttribute("id", currentUser.id);
            contentViewEvent.putCustomAttribute("email", currentUser.email);
            contentViewEvent.putCustomAttribute("name", currentUser.name);
        }

        if (currentAdEvent != null) {
            // The id goes through String.valueOf because the content id is text, and the ad's
            // events value is reported as the content type.
            contentViewEvent.putContentId(String.valueOf(currentAdEvent.id));
            contentViewEvent.putContentName(currentAdEvent.title);
            contentViewEvent.putContentType(currentAdEvent.events);
        }

        Answers.getInstance().logContentView(contentViewEvent);

    }

    public static void sendAdVideoEvent(VideoAdvertisement videoAdvertisement) {
        ContentViewEvent contentViewEvent = new ContentViewEvent();
        User currentUser = User.getCurrentUser();

        if (currentUser != null) {
            contentViewEvent.putCustomAttribute("id", currentUser.id);
            contentViewEvent.putCustomAttribute("email", currentUser.email);
            contentViewEvent.putCustomAttribute("name", currentUser.name);
        }

        // Unlike sendAdViewEvent, no content type is set for video views, only id and name.
        if (videoAdvertisement != null) {
            contentViewEvent.putContentId(String.valueOf(videoAdvertisement.id));
            contentViewEvent.putContentName(videoAdvertisement.title);
        }

        Answers.getInstance().logContentView(contentViewEvent);
    }

    public static void sendUnistallEvent(Context ctx, User currentUser) {
        // The event name comes from a string resource, so a null ctx throws a NullPointerException
        // before anything is logged.
        CustomEvent currentEvent = new CustomEvent(ctx.getString(R.string.crashlytics_unistall_event_title));
        if (currentUser != null) {
            currentEvent.putCustomAttribute("id", currentUser.id);
            currentEvent.putCustomAttribute("email", currentUser.email);
            currentEvent.putCustomAttribute("name", currentUser.name);
        }
        Answers.getInstance().logCustom(currentEvent);
    }

    public static void sendPollAnswerEvent(Context ctx, PollContainer poll, List<PollResponse> answers) {
        CustomEvent pollAnswerEvent = new CustomEvent(ctx.getString(R.string.crashlytics_poll_answer_event_title));

        if (poll != null) {
            pollAnswerEvent.putCustomAttribute("poll_id", poll.id);
            pollAnswerEvent.putCustomAttribute("poll_name", poll.title);
        }

        // Joins all choices into one text: starting from "- ", each answer appends a space and its
        // choice description, so descriptions A and B give "-  A B"; a null or empty list skips
        // the attribute.
        if (answers != null && answers.size() > 0) {
            String choices = "- ";
            for (PollResponse pollResponse : answers) {
                choices += " " + Choice.findById(pollResponse.choiceId).description;
            }

            pollAnswerEvent.putCustomAttribute("choice_text", choices);
        }

        User currentUser = User.getCurrentUser();
        if (currentUser != null) {
            pollAnswerEvent.putCustomAttribute("id", currentUser.id);
            pollAnswerEvent.putCustomAttribute("email", currentUser.email);
            pollAnswerEvent.putCustomAttribute("name", currentUser.name);
        }
        Answers.getInstance().logCustom(pollAnswerEvent);

    }
}
