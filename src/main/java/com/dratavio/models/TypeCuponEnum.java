/*
 * Two kinds of coupon, REDEEM and CODE, with no attached data.
 */
package com.dratavio.models;

public enum TypeCuponEnum {
    REDEEM,
    CODE
}
