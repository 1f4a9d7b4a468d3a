/*
 * Holds the cpi_campaign table name and one constant per column, spelled exactly as in the
 * adapter's creation query, so queries can name columns without raw literals.
 */
package com.dratavio.models;

public final class CpiCampaign$Table {
  /**
   * Must match CpiCampaign$Adapter.getTableName.
   */
  public static final String TABLE_NAME = "cpi_campaign";

  public static final String ID = "id";

  public static final String APP_NAME = "app_name";

  public static final String USER_ID = "user_id";

  public static final String APP_PACKAGE = "app_package";

  public static final String SHOWN = "shown";

  public static final String EVENTS = "events";

  public static final String INSTALLED = "installed";

  public static final String ALREADY_INSTALLED = "already_installed";

  public static final String CLICKED = "clicked";

  public static final String EXPIRED = "expired";

  public static final String CREATED_AT = "created_at";

  public static final String VALUE_PER_INSTALL = "value_per_install";

  public static final String ICON_URL = "icon_url";

  public static final String MINUTES_TO_INSTALL = "minutes_to_install";
}
