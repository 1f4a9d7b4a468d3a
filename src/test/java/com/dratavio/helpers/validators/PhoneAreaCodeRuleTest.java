/*
 * Exercises the PhoneAreaCode rule through Saripaar as a form would. validate() registers the
 * annotation and puts an annotated EditText into a live activity. It then sets the text, runs a
 * Validator and returns the errors its listener collected. Each input yields either no error or
 * exactly one.
 */
package com.dratavio.helpers.validators;

import android.app.Activity;
import android.widget.EditText;

import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The area-code rule as the register, edit-profile and redeem forms use it: registered with
 * Saripaar, then run by a Validator over an annotated field.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneAreaCodeRuleTest {

    static class Form {
        @PhoneAreaCode(message = "bad area code")
        EditText areaCode;
    }

    private List<ValidationError> validate(String text) {
        // Registration happens before the Validator is built, since building it reads the form's
        // annotations.
        Validator.registerAnnotation(PhoneAreaCode.class);
        Form form = new Form();
        Activity activity = Robolectric.setupActivity(Activity.class);
        form.areaCode = new EditText(activity);
        // Saripaar checks only the fields that are shown.
        activity.setContentView(form.areaCode);
        form.areaCode.setText(text);
        List<ValidationError> errors = new ArrayList<>();
        Validator validator = new Validator(form);
        validator.setValidationListener(new Validator.ValidationListener() {
            @Override
            public void onValidationSucceeded() {
            }

            @Override
            public void onValidationFailed(List<ValidationError> list) {
                errors.addAll(list);
            }
        });
        // The errors list is returned right after validate(), so the test depends on the listener
        // having run by then.
        validator.validate();
        return errors;
    }

    @Test
    public void listedAreaCodesPassAndGapsOrJunkFail() {
        // 11 and 99 are listed codes and 20 falls in a gap; a lone digit, an empty field and
        // letters each fail once.
        assertTrue(validate("11").isEmpty());
        assertTrue(validate("99").isEmpty());
        assertEquals(1, validate("20").size());
        assertEquals(1, validate("0").size());
        assertEquals(1, validate("").size());
        assertEquals(1, validate("ab").size());
    }
}
