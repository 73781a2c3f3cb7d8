package com.talvivia.android.soloclean.common.constant;

public class Constants {
  /**
   * Stored as the language to follow the system locale. It matches no language code.
   */
  public static final String DEFAULT_LANGUAGE = "default";
}
