/*
 * Saripaar rule behind @PhoneAreaCode. A value passes exactly when AreaCode.isValid accepts it, so
 * all checking logic lives in AreaCode.
 */
package com.dratavio.helpers.validators;

import com.dratavio.models.AreaCode;
import com.mobsandgeeks.saripaar.AnnotationRule;

public class PhoneAreaCodeRule extends AnnotationRule<PhoneAreaCode, String> {

    protected PhoneAreaCodeRule(PhoneAreaCode phoneAreaCode) {
        super(phoneAreaCode);
    }

    @Override
    public boolean isValid(String areaCode) {
        return AreaCode.isValid(areaCode);
    }
}
