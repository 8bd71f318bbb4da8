/*
 * Looks up a site's name in the site table of the app's shared database.
 */
package lorririo.example.av.sitebookandroid.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class SiteDataSource {
    private final SQLiteDatabase db;

    public SiteDataSource(Context context) {
        db = DatabaseHelper.open(context);
    }

    /**
     * The site's name, or null for an unknown site.
     */
    public String getSiteNamefromID(int siteId) {
        try (Cursor cursor = db.rawQuery("SELECT site_name FROM site WHERE site_id = ?", new String[]{siteId + ""})) {
            // Only the first row is read; site_id is the primary key, so there is at most one.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }
}
