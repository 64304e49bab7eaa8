/*
 * Static argument checks and null-tolerant comparison helpers. checkPositive and checkNotNull
 * return their argument or throw, the compare methods return -1, 0 or 1, and equalObjects treats
 * two nulls as equal.
 */
package app.util;

import app.functions.PairCheck;

public final class Preconditions {

  public static final PairCheck<Object, Object> PAIR_CHECK = new PairCheck<Object, Object>() {};

  public static int checkPositive(
      int value,
      String errorMessageTemplate) {
    if (value <= 0) {
      // Zero fails too; with template "size" and value -3 the message reads "size > 0 required but
      // it was -3".
      throw new IllegalArgumentException(errorMessageTemplate + " > 0 required but it was " + value);
    }
    return value;
  }
  public static int compareInts(final int i1, final int i2) {
    return (i1 < i2) ? -1 : ((i1 > i2) ? 1 : 0);
  }
  public static int compareLongs(final long i1, final long i2) {
    return (i1 < i2) ? -1 : ((i1 > i2) ? 1 : 0);
  }
  public static boolean equalObjects(final Object o1, final Object o2) {
    return o1 == o2 || (o1 != null && o1.equals(o2));
  }
  public static <T> T checkNotNull(T reference, String errorMessage) {
    if (reference == null) {
      throw new NullPointerException(errorMessage);
    }
    return reference;
  }
}
