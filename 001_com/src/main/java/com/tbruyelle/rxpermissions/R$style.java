package com.tbruyelle.rxpermissions;

/**
 * Holds the style resource ID InfoDetailBuyDialog; the private constructor prevents instances.
 */
public final class R$style {
  public static final int InfoDetailBuyDialog = 2131951950;

  private R$style() {
  }
}
