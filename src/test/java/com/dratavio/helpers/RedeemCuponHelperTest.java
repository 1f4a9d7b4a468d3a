/*
 * Pins how RedeemCuponHelper turns the integer codes 0, 1 and 2 into coupon states; only these
 * three values are checked.
 */
package com.dratavio.helpers;

import com.dratavio.models.TypeCodeStatusEnum;
import com.dratavio.models.TypeRedeemStatusEnum;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * The coupon status codes of GET /user/coupon as the list and the detail read them.
 */
public class RedeemCuponHelperTest {

    @Test
    public void codeStatusIsUsedUnusedOrElseExpired() {
        assertEquals(TypeCodeStatusEnum.USED, RedeemCuponHelper.getCodeStatus(0));
        assertEquals(TypeCodeStatusEnum.UNUSED, RedeemCuponHelper.getCodeStatus(1));
        assertEquals(TypeCodeStatusEnum.EXPIRED, RedeemCuponHelper.getCodeStatus(2));
    }

    @Test
    public void redeemStatusIsPendingRejectedOrElseUsed() {
        // Code 0 means used in both mappings, but 1 and 2 follow a different order here than in
        // the code status above.
        assertEquals(TypeRedeemStatusEnum.USED, RedeemCuponHelper.getRedeemStatus(0));
        assertEquals(TypeRedeemStatusEnum.REJECTED, RedeemCuponHelper.getRedeemStatus(1));
        assertEquals(TypeRedeemStatusEnum.PENDING, RedeemCuponHelper.getRedeemStatus(2));
    }
}
