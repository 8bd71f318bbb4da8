package lorririo.example.av.sitebookandroid.util;

/**
 * The app's logging, passed on to android.util.Log.
 */
public class Log {
    public static void e(String tag, String message) {
        android.util.Log.e(tag, message);
    }
}
