/*
 * Holds the change-password form. Saripaar annotations on the bound fields declare the validation
 * rules, and PlaceHolderManager swaps the form container for loading and error views.
 */
package com.dratavio.ui;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dratavio.R;
import com.dratavio.helpers.ToolbarHelper;
import com.dratavio.presenters.ChangePasswordPresenter;
import com.dratavio.presenters.NucleusAppCompatActivity;
import com.dratavio.utils.PlaceHolderManager;
import com.mobsandgeeks.saripaar.annotation.ConfirmPassword;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.mobsandgeeks.saripaar.annotation.Order;
import com.mobsandgeeks.saripaar.annotation.Password;

import nucleus.factory.RequiresPresenter;

/**
 * Changes the signed-in user's password: the current one, the new one and its confirmation. The
 * presenter validates and sends the form when Done is pressed on the confirmation.
 */
@RequiresPresenter(ChangePasswordPresenter.class)
public class ChangePasswordActivity extends NucleusAppCompatActivity<ChangePasswordPresenter> {

    @BindView(R.id.toolbar) Toolbar toolbar;

    /**
     * Order sets the sequence, top to bottom, in which Saripaar checks and reports the fields.
     */
    @Order(1)
    @NotEmpty(messageResId = R.string.global_obligatory_field)
    @BindView(R.id.edittext_actual_password)
    public EditText editTextActualPassword;

    /**
     * Accepts any characters with a minimum length of 1, so any non-empty new password passes.
     */
    @Order(2)
    @Password(scheme = Password.Scheme.ANY, min = 1, messageResId = R.string.form_invalid_password)
    @BindView(R.id.edittext_new_password)
    public EditText editTextNewPassword;

    @Order(3)
    @ConfirmPassword(messageResId = R.string.form_confirm_password_not_match)
    @BindView(R.id.edittext_confirm_password)
    public EditText editTextConfirmPassword;

    /**
     * Created in onCreate after setContentView, because the ids it receives belong to that layout.
     */
    public PlaceHolderManager placeHolderManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        // bind must follow setContentView so that the fields can be found; ToolbarHelper then uses
        // the bound toolbar.
        ButterKnife.bind(this);
        ToolbarHelper.setup(this, toolbar, R.string.activity_change_password_label, true);

        placeHolderManager = new PlaceHolderManager(this, R.id.linearlayout_container,
                R.id.view_loading, R.id.view_error);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up closes the screen unless a request is running.
        if (item.getItemId() == android.R.id.home && !placeHolderManager.isLoadingViewBeingShown) {
            finish();
            return true;
        }
        // Other items, and Up pressed during a request, fall through to the default handling.
        return super.onOptionsItemSelected(item);
    }
}
