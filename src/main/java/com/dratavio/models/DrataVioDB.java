/*
 * Constants giving the database name and its schema version number.
 */
package com.dratavio.models;

public class DrataVioDB{

    public static final String NAME = "DrataVioDataBase";

    public static final int VERSION = 10;

}
