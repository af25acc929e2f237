package com.nordenor.hospital.user;

/**
 * Holds the custom permission name string declared for this application.
 */
public final class Manifest {
  public static final class permission {
    /**
     * {@code permission} for the Xiaomi push service.
     */
    public static final String MIPUSH_RECEIVE = "com.nordenor.hospital.user.permission.MIPUSH_RECEIVE";
  }
}
