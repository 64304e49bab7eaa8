package app.text2;

import com.view.text.config.Type;

/**
 * Maps {@link Type} ordinals to switch case indices.
 */
public final class TextTypeSwitchMap {
  /**
   * Indexed by ordinal: URL gives 1, IMAGE gives 2, and every other Type gives 0.
   */
  public static final int[] CASE_BY_ORDINAL = new int[Type.values().length];

  static {
    CASE_BY_ORDINAL[Type.URL.ordinal()] = 1;
    CASE_BY_ORDINAL[Type.IMAGE.ordinal()] = 2;
  }
}
