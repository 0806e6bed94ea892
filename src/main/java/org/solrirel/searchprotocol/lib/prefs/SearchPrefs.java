/*
 * Static helpers that read and write single values in one shared preferences file, and each put
 * commits at once.
 */
package org.solrirel.searchprotocol.lib.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class SearchPrefs {
  public static long getLong(Context context, String key, long defValue) {
    return getPrefs(context)
        .getLong(key, defValue);
  }

  /**
   * The file is opened in multi-process mode so that values written by one process can be picked
   * up by another.
   */
  private static SharedPreferences getPrefs(Context context) {
    // Every accessor in this class uses this one file.
    return context.getSharedPreferences("search_protocol_default", Context.MODE_MULTI_PROCESS);
  }

  public static void putString(Context context, String key, String value) {
    Editor edit = getPrefs(context).edit();
    edit.putString(key, value);
    // commit() writes synchronously and returns whether it succeeded; the result is discarded
    // here.
    edit.commit();
  }

  public static void putBoolean(Context context, String key, boolean value) {
    Editor edit = getPrefs(context)
        .edit();
    edit.putBoolean(key, value);
    edit.commit();
  }

  public static void putLong(Context context, String key, long value) {
    Editor edit = getPrefs(context).edit();
    edit.putLong(key, value);
    edit.commit();
  }
}
