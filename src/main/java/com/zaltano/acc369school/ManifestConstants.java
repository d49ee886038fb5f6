/*
 * Holds the permission name string used by the push service.
 */
package com.zaltano.acc369school;

public final class ManifestConstants {
  public static final class Permissions {
    public static final String GETUI_SERVICE_PERMISSION = "getui.permission.GetuiService.com.loongme.acc369";
  }
}
