package lorririo.example.av.sitebookandroid.util;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Typed reads of the app's preferences file, the one that Util reads too.
 */
public class PreferenceHandler {
    public static long readLong(Context context, String key, long defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getLong(key, defaultValue);
    }
}
