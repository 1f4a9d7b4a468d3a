/*
 * Validates a reply typed on a ticket screen and sends it with the current user's token. On
 * success it stores the reply locally and closes the screen. onValidationSucceeded fills the
 * activity's ticket and posts it with this presenter as the callback. success saves a
 * TicketMessage and the ticket and finishes. failure hides the form behind an error placeholder
 * whose retry reruns onValidationSucceeded, re-reading the answer field.
 */
package com.dratavio.presenters;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.dratavio.R;
import com.dratavio.api.ApiClient;
import com.dratavio.helpers.validators.PhoneAreaCode;
import com.dratavio.models.GNTResponse;
import com.dratavio.models.Ticket;
import com.dratavio.models.TicketMessage;
import com.dratavio.models.TicketTypeEnum;
import com.dratavio.models.User;
import com.dratavio.ui.UserVoiceTicketActivity;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;

import java.util.Calendar;
import java.util.List;

import nucleus.presenter.Presenter;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class UserVoiceTicketPresenter extends Presenter<UserVoiceTicketActivity>
		implements Validator.ValidationListener, Callback<GNTResponse> {
	public Validator validator;

	@Override protected void onTakeView (UserVoiceTicketActivity uservoiceActivity) {
		super.onTakeView(uservoiceActivity);
		// PhoneAreaCode is registered before constructing the Validator so that annotated fields
		// on this activity are validated too.
		Validator.registerAnnotation(PhoneAreaCode.class);
		validator = new Validator(uservoiceActivity);
		validator.setValidationListener(this);
		validator.setValidationMode(Validator.Mode.IMMEDIATE);
	}

	@Override public void onValidationSucceeded () {
		if (getView() != null) {
			getView().placeHolderManager.showLoading();
			// Requires a current user, since the token is read from it directly.
			getView().ticket.token = User.getCurrentUser().token;
			getView().ticket.userAnswer = getView().editTextAsksUserVoice.getText().toString();
			ApiClient.getServices().userVoiceReply(getView().ticket, this);
		}
	}

	/**
	 * Stores the answer as a QUESTION-type message dated now, linked by ticket id, and saves the
	 * message before the ticket itself.
	 */
	private void saveTicketMessage (Ticket ticket) {
		TicketMessage ticketMessage = new TicketMessage();
		ticketMessage.ticketId = ticket.id;
		ticketMessage.text = ticket.userAnswer;
		ticketMessage.type = TicketTypeEnum.QUESTION.type;
		ticketMessage.date = Calendar.getInstance().getTime();
		ticketMessage.save();
		ticket.save();
	}

	/**
	 * Same per-field error handling as registration, without analytics events.
	 */
	@Override public void onValidationFailed (List<ValidationError> errors) {
		for (ValidationError error : errors) {
			View view = error.getView();
			error.getFailedRules();
			String message = error.getCollatedErrorMessage(getView());
			if (view instanceof EditText) {
				((EditText) view).setError(message);
				((EditText) view).requestFocus();
			} else {
				if (getView() != null) {
					getView().showSnackBarError(message);
				}
			}
		}
	}

	@Override public void success (GNTResponse gntResponse, Response response) {
		if (getView() != null) {
			getView().placeHolderManager.hideLoading();
			Toast.makeText(getView(), R.string.activity_user_voice_ticket_reply_send_success,
					Toast.LENGTH_SHORT).show();
			// Local saving happens only on success and only while a view is attached, right before
			// the activity finishes.
			saveTicketMessage(getView().ticket);
			getView().finish();
		}
	}

	@Override public void failure (RetrofitError error) {
		if (getView() != null) {
			// The form is made invisible so only the error placeholder shows; the retry goes back
			// through onValidationSucceeded, which shows loading again.
			getView().root.setVisibility(View.INVISIBLE);
			getView().placeHolderManager.hideLoading();
			getView().placeHolderManager.showError(error, new View.OnClickListener() {
				@Override public void onClick (View v) {
					getView().placeHolderManager.hideError();
					onValidationSucceeded();
				}
			});
		}
	}
}
