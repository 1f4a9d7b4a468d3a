/*
 * Binds PollActivity to a Nucleus presenter that adds no behavior.
 */
package com.dratavio.presenters;

import com.dratavio.ui.PollActivity;

import nucleus.presenter.Presenter;

public class PollPresenter extends Presenter<PollActivity> {

}
