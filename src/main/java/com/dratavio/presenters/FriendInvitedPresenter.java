/*
 * Presenter for the friend-invited screen; it adds nothing beyond the base Presenter.
 */
package com.dratavio.presenters;

import com.dratavio.ui.FriendInvitedActivity;

import nucleus.presenter.Presenter;

public class FriendInvitedPresenter extends Presenter<FriendInvitedActivity> {

}
