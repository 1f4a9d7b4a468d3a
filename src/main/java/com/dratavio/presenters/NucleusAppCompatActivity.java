/*
 * Lets an AppCompat activity own a Nucleus presenter by passing each lifecycle callback to one
 * PresenterLifecycleDelegate. The delegate carries the presenter's state through the
 * saved-instance bundle under its own key.
 */
package com.dratavio.presenters;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import nucleus.factory.PresenterFactory;
import nucleus.factory.ReflectionPresenterFactory;
import nucleus.presenter.Presenter;
import nucleus.view.PresenterLifecycleDelegate;
import nucleus.view.ViewWithPresenter;

/**
 * AppCompat base of the presenter-backed screens. The presenter named by @RequiresPresenter is
 * created on the first getPresenter(), takes the view in onResume, drops it in onPause and is
 * destroyed when the activity finishes.
 */
public abstract class NucleusAppCompatActivity<P extends Presenter> extends AppCompatActivity implements ViewWithPresenter<P> {

    private static final String PRESENTER_STATE_KEY = "presenter_state";

    private final PresenterLifecycleDelegate<P> presenterDelegate =
            new PresenterLifecycleDelegate<>(ReflectionPresenterFactory.<P>fromViewClass(getClass()));

    @Override
    public PresenterFactory<P> getPresenterFactory() {
        return presenterDelegate.getPresenterFactory();
    }

    @Override
    public void setPresenterFactory(PresenterFactory<P> presenterFactory) {
        presenterDelegate.setPresenterFactory(presenterFactory);
    }

    @Override
    public P getPresenter() {
        return presenterDelegate.getPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // The restore has to reach the delegate before anything calls getPresenter, so that
            // the presenter is rebuilt from its saved state; this is why subclasses call
            // super.onCreate first.
            presenterDelegate.onRestoreInstanceState(savedInstanceState.getBundle(PRESENTER_STATE_KEY));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A key of its own keeps the presenter state from clashing with the activity's view state
        // in the same bundle.
        outState.putBundle(PRESENTER_STATE_KEY, presenterDelegate.onSaveInstanceState());
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenterDelegate.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // isFinishing tells the delegate whether to destroy the presenter or only detach the view,
        // as happens on rotation.
        presenterDelegate.onPause(isFinishing());
    }
}
