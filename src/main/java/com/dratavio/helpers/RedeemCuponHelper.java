/*
 * Maps integer codes onto enums by comparing them with ordinals. A code matching neither USED nor
 * UNUSED becomes EXPIRED, and a value matching neither PENDING nor REJECTED becomes USED.
 * Reordering either enum changes which numbers map where.
 */
package com.dratavio.helpers;

import com.dratavio.models.TypeCodeStatusEnum;
import com.dratavio.models.TypeRedeemStatusEnum;

public class RedeemCuponHelper {

    public static TypeCodeStatusEnum getCodeStatus(int code){
        TypeCodeStatusEnum typeCode;

        if(TypeCodeStatusEnum.USED.ordinal() == code){
            typeCode = TypeCodeStatusEnum.USED;
        }else if(TypeCodeStatusEnum.UNUSED.ordinal() == code){
            typeCode = TypeCodeStatusEnum.UNUSED;
        }else{
            typeCode = TypeCodeStatusEnum.EXPIRED;
        }

        return typeCode;
    }

    public static TypeRedeemStatusEnum getRedeemStatus(int value) {

        TypeRedeemStatusEnum typeStatus;

        if(TypeRedeemStatusEnum.PENDING.ordinal() == value){
            typeStatus = TypeRedeemStatusEnum.PENDING;
        }else if(TypeRedeemStatusEnum.REJECTED.ordinal() == value){
            typeStatus = TypeRedeemStatusEnum.REJECTED;
        }else{
            typeStatus = TypeRedeemStatusEnum.USED;
        }

        return typeStatus;

    }
}
