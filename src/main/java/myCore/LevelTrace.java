/*
 * Returns an empty string for every level, and at level 2 also logs the text before the first
 * separator.
 */
package myCore;

import alib.Patch;

public class LevelTrace {
  public static String trace(int a_level, String a_trace) {
    if (a_level == 0) {
      return "";
    }
    String[] arr = a_trace.split("```WXD&3LEE`");
    if (a_level == 2) {
      Patch.trace(arr[0]);
    }

    return "";
  }
}
