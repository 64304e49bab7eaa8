/*
 * Holds one drawable resource ID constant; the private constructor prevents instances.
 */
package com.tbruyelle.rxpermissions;

public final class R$drawable {
  public static final int white_20rd_bg = 2131231733;

  private R$drawable() {
  }
}
