// Stand-in for Answers' LoginEvent (com.crashlytics.android.answers), part of the event reporting
// service that no registry serves here.
package com.crashlytics.android.answers;

public class LoginEvent extends AnswersEvent<LoginEvent> {
}
