package com.dratavio;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
  /**
   * Permission name scoped to this application's package.
   */
  public static final class permission {
    public static final String C2D_MESSAGE = "com.dratavio.permission.C2D_MESSAGE";
  }
}
