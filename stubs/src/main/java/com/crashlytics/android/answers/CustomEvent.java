// Stand-in for Answers' CustomEvent (com.crashlytics.android.answers), part of the event
// reporting service that no registry serves here.
package com.crashlytics.android.answers;

public class CustomEvent extends AnswersEvent<CustomEvent> {
    public final String eventName;

    public CustomEvent(String eventName) {
        this.eventName = eventName;
    }
}
