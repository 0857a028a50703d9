/*
 * Holds the app's custom permission string constant, C2D_MESSAGE, in a nested class.
 */
package com.gardaza;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.gardaza.permission.C2D_MESSAGE";
  }
}
