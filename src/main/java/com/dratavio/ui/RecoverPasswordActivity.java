/*
 * Screen for requesting a password reset by email. onCreate binds the views, sets up the toolbar
 * and the loading placeholder, and fills in the email field from the key_user_email extra when it
 * is present. The button hides the keyboard and starts the presenter's validator; the email field
 * carries a Saripaar @Email rule with its error message.
 */
package com.dratavio.ui;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dratavio.R;
import com.dratavio.helpers.ToolbarHelper;
import com.dratavio.presenters.NucleusAppCompatActivity;
import com.dratavio.presenters.RecoverPasswordPresenter;
import com.dratavio.utils.PlaceHolderManager;
import com.mobsandgeeks.saripaar.annotation.Email;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(RecoverPasswordPresenter.class)
public class RecoverPasswordActivity
        extends NucleusAppCompatActivity<RecoverPasswordPresenter> {

    @BindView(R.id.toolbar) public Toolbar toolbar;
    @Email(messageResId = R.string.global_invalid_email)
    @BindView(R.id.edittext_email)
    public EditText editTextEmail;

    /**
     * Its isLoadingViewBeingShown flag decides below whether the Up button may close the screen.
     */
    public PlaceHolderManager placeHolderManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recover_password);
        ButterKnife.bind(this);

        ToolbarHelper.setup(this, toolbar, R.string.activity_recover_password_label, true);

        placeHolderManager = new PlaceHolderManager(this, R.id.linearlayout_container,
                R.id.view_loading, R.id.view_error);

        // hasExtra checks for the key, so the field stays as laid out when no email was passed.
        if (getIntent().hasExtra("key_user_email")) {
            String userEmail = getIntent().getStringExtra("key_user_email");

            editTextEmail.setText(userEmail);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            // While the loading view is shown, Up does nothing and reports the item as not
            // handled.
            if (!placeHolderManager.isLoadingViewBeingShown) {
                finish();
                return true;
            } else {
                return false;
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.button_recover_password)
    public void onButtonRecoverPasswordClicked() {
        // The focused view's window token is needed to hide the keyboard; when nothing has focus,
        // that step is skipped.
        View view = this.getCurrentFocus();

        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        // What happens on success or failure is decided by the presenter's validator.
        getPresenter().validator.validate();
    }

}
