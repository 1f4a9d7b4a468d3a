/*
 * Holds the videoAd table name and its column names as string constants, the same strings the
 * adapter uses in its queries and ContentValues.
 */
package com.dratavio.models;

public final class VideoAdvertisement$Table {
  public static final String TABLE_NAME = "videoAd";
  public static final String ID = "id";
  public static final String TITLE = "title";
  /**
   * The model field url is stored under this name.
   */
  public static final String VIDEO_URL = "video_url";
  public static final String TIME_TO_LIVE = "time_to_live";
  /**
   * The model field balance is stored under this name.
   */
  public static final String USER_VALUE = "user_value";
  public static final String EXTENSION = "extension";
  public static final String SHOWN = "shown";
  public static final String CREATED_AT = "created_at";
  public static final String USER_ID = "user_id";
  public static final String PATH = "path";
}
