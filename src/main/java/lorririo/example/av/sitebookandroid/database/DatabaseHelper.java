package lorririo.example.av.sitebookandroid.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's local database. In r_tag and c_tag, data_sync_flag is 0 while a tag or link is only
 * drafted on the tag screen and 1 once Save has flagged it for upload; in post, the two sync flags
 * are 0 while the post or its media changed since the last upload.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String[] SCHEMA = {
            "CREATE TABLE site (site_id INTEGER PRIMARY KEY, site_name TEXT)",
            "CREATE TABLE sub_form (mobile_app_id TEXT, sub_form_name TEXT)",
            "CREATE TABLE post (post_id INTEGER PRIMARY KEY, updated_by TEXT, updated_at TEXT,"
                    + " data_sync_flag INTEGER, media_sync_flag INTEGER)",
            "CREATE TABLE media (post_id INTEGER, file_name TEXT, caption TEXT,"
                    + " display_flag INTEGER DEFAULT 1, new_flag INTEGER DEFAULT 0, updated_by TEXT, updated_at INTEGER)",
            "CREATE TABLE r_tag (tag_id INTEGER, user_id TEXT, site_id TEXT, company_id TEXT, tag_name TEXT,"
                    + " created_by TEXT, updated_by TEXT, data_sync_flag INTEGER, delete_flag INTEGER,"
                    + " created_at TEXT, updated_at TEXT, local_id INTEGER)",
            "CREATE TABLE c_tag (c_tag_id TEXT, post_id INTEGER, r_tag_id INTEGER, created_by TEXT, updated_by TEXT,"
                    + " data_sync_flag INTEGER, delete_flag INTEGER, created_at TEXT, updated_at TEXT, deleted_at TEXT,"
                    + " site_id TEXT, active_flag INTEGER, random_id INTEGER, local_id INTEGER)",
    };

    private static DatabaseHelper sHelper;
    private final Context mContext;

    private DatabaseHelper(Context context) {
        super(context, "sitebook.db", null, 1);
        mContext = context;
    }

    /**
     * The app's one open database, which every data source shares; a new Application (under
     * Robolectric, one a test) gets its own.
     */
    public static synchronized SQLiteDatabase open(Context context) {
        Context application = context.getApplicationContext();
        if (sHelper == null || sHelper.mContext != application) {
            sHelper = new DatabaseHelper(application);
        }
        return sHelper.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String statement : SCHEMA) {
            db.execSQL(statement);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
