/*
 * Holds the `user` table name and its eleven column names as constants, with the same strings that
 * User$Adapter and User$Container use, so queries can name columns without repeating the literals.
 */
package com.dratavio.models;

public final class User$Table {
  public static final String BALANCE = "balance";
  public static final String BIRTH_YEAR = "birth_year";
  public static final String CARRIER_ID = "carrier_id";
  public static final String EMAIL = "email";
  public static final String GENDER = "gender";
  public static final String ID = "id";
  public static final String IS_USER_UPDATED = "is_user_updated";
  public static final String NAME = "name";
  public static final String PHONE = "phone";
  public static final String PHONE_AREA_CODE = "phone_area_code";
  public static final String TABLE_NAME = "user";
  public static final String TOKEN = "token";

  public User$Table() {
    super();
  }
}
