/*
 * Two ticket kinds, each with a fixed integer code: REPLY 0, QUESTION 1.
 */
package com.dratavio.models;

public enum TicketTypeEnum {
    REPLY(0),
    QUESTION(1);

    public int type;
    TicketTypeEnum(int type){
        this.type = type;
    }
}
