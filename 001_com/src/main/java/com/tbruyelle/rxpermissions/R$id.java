/*
 * Holds view ID constants tvDesc and tvTop; the class cannot be instantiated.
 */
package com.tbruyelle.rxpermissions;

public final class R$id {
  public static final int tvDesc = 2131298615;

  public static final int tvTop = 2131298897;

  private R$id() {
  }
}
