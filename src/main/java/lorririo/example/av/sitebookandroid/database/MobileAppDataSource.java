/*
 * Reads sub-form names from the sub_form table of the app's shared database, by mobile app id.
 */
package lorririo.example.av.sitebookandroid.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class MobileAppDataSource {
    private final SQLiteDatabase db;

    public MobileAppDataSource(Context context) {
        db = DatabaseHelper.open(context);
    }

    /**
     * The names of the sub-forms stored for the mobile app.
     */
    public ArrayList<String> getAllSubForms(String mobileAppId) {
        ArrayList<String> subForms = new ArrayList<>();
        // The id is bound as an argument; an unknown id yields an empty list, not null.
        try (Cursor cursor = db.rawQuery("SELECT sub_form_name FROM sub_form WHERE mobile_app_id = ?", new String[]{mobileAppId})) {
            while (cursor.moveToNext()) {
                subForms.add(cursor.getString(0));
            }
        }
        return subForms;
    }
}
