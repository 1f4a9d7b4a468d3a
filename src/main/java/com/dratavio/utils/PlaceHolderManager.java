package com.dratavio.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.dratavio.R;

import retrofit.RetrofitError;

/**
 * Switches a screen's content view with the loading, empty and error views of its layout. Each
 * placeholder replaces the content while it is shown; hiding it brings the content back.
 */
public class PlaceHolderManager {

    public boolean isLoadingViewBeingShown;
    public boolean isErrorViewBeingShown;

    private final View contentView;
    private final View emptyView;
    private final View loadingView;
    private final View errorView;

    public PlaceHolderManager(Activity activity, int contentId, int loadingId, int errorId) {
        this(activity.findViewById(android.R.id.content), contentId, 0, loadingId, errorId);
    }

    public PlaceHolderManager(Activity activity, int contentId, int emptyId) {
        this(activity.findViewById(android.R.id.content), contentId, emptyId, 0, 0);
    }

    public PlaceHolderManager(View rootView, int contentId, int emptyId, int loadingId, int errorId) {
        contentView = rootView.findViewById(contentId);
        emptyView = emptyId == 0 ? null : rootView.findViewById(emptyId);
        loadingView = loadingId == 0 ? null : rootView.findViewById(loadingId);
        errorView = errorId == 0 ? null : rootView.findViewById(errorId);
    }

    /**
     * White text on the placeholders, for screens with a dark background.
     */
    public void setWitheIcons(boolean whiteIcons) {
        int color = whiteIcons ? Color.WHITE : Color.DKGRAY;
        for (View view : new View[]{emptyView, errorView}) {
            if (view != null) {
                ((TextView) view.findViewById(R.id.textview_placeholder_message)).setTextColor(color);
            }
        }
    }

    public void showLoading() {
        replaceContent(loadingView, true);
        isLoadingViewBeingShown = true;
    }

    public void hideLoading() {
        replaceContent(loadingView, false);
        isLoadingViewBeingShown = false;
    }

    /**
     * A network failure and any other failure get different messages; the retry listener is
     * called from the error view's button.
     */
    public void showError(RetrofitError error, View.OnClickListener retryListener) {
        boolean networkError = error != null && error.getKind() == RetrofitError.Kind.NETWORK;
        ((TextView) errorView.findViewById(R.id.textview_placeholder_message)).setText(networkError
                ? R.string.placeholder_error_network : R.string.placeholder_error_unexpected);
        errorView.findViewById(R.id.button_placeholder_retry).setOnClickListener(retryListener);
        replaceContent(errorView, true);
        isErrorViewBeingShown = true;
    }

    public void hideError() {
        replaceContent(errorView, false);
        isErrorViewBeingShown = false;
    }

    /**
     * Shows the message in place of the content. With a listener, the view's button shows the
     * given text and calls it.
     */
    public void showEmpty(int messageResId, String buttonText, View.OnClickListener buttonListener) {
        ((TextView) emptyView.findViewById(R.id.textview_placeholder_message)).setText(messageResId);
        TextView button = (TextView) emptyView.findViewById(R.id.button_placeholder_retry);
        if (button != null) {
            button.setVisibility(buttonListener == null ? View.GONE : View.VISIBLE);
            button.setText(buttonText);
            button.setOnClickListener(buttonListener);
        }
        replaceContent(emptyView, true);
    }

    private void replaceContent(View placeholder, boolean show) {
        placeholder.setVisibility(show ? View.VISIBLE : View.GONE);
        contentView.setVisibility(show ? View.GONE : View.VISIBLE);
    }
}
