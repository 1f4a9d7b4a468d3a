/*
 * Field annotation for the Saripaar validation library that checks a String through
 * PhoneAreaCodeRule. It carries the usual sequence, message and messageResId attributes.
 */
package com.dratavio.helpers.validators;

import com.mobsandgeeks.saripaar.annotation.ValidateUsing;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@ValidateUsing(PhoneAreaCodeRule.class)
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PhoneAreaCode {
    int sequence() default -1;
    String message() default "Oops... too pricey";
    int messageResId() default -1;
}
