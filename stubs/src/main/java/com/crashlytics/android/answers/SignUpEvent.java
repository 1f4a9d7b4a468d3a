// Stand-in for Answers' SignUpEvent (com.crashlytics.android.answers), part of the event reporting
// service that no registry serves here.
package com.crashlytics.android.answers;

public class SignUpEvent extends AnswersEvent<SignUpEvent> {
}
