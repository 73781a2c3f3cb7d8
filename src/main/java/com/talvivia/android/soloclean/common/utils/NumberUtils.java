/*
 * isNumeric accepts only strings made wholly of ASCII digits; extractFirstNumber returns the first
 * run of digits ("v12.3" gives "12"), or "0" if there is none.
 */
package com.talvivia.android.soloclean.common.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NumberUtils {
  public static boolean isNumeric(String str) {
    return str.matches("[0-9]{1,}");
  }

  public static String extractFirstNumber(String text) {
    Pattern pattern = Pattern.compile("\\d+");
    Matcher matcher = pattern.matcher(text);
    if (matcher.find())
      return matcher.group(0);
    return "0";
  }
}
