/*
 * Exposes the app's C2D_MESSAGE custom permission name as a string constant.
 */
package org.telvarel.LastSecond;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "org.telvarel.LastSecond.permission.C2D_MESSAGE";
  }
}
