/*
 * Holds the layout resource ID dialog_permission_tips; the private constructor prevents instances.
 */
package com.tbruyelle.rxpermissions;

public final class R$layout {
  public static final int dialog_permission_tips = 2131493213;

  private R$layout() {
  }
}
