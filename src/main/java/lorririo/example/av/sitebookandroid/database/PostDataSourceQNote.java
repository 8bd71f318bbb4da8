/*
 * Writes the change stamp and both sync flags of one post row in the app's shared database.
 */
package lorririo.example.av.sitebookandroid.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class PostDataSourceQNote {
    private final SQLiteDatabase db;

    public PostDataSourceQNote(Context context) {
        db = DatabaseHelper.open(context);
    }

    /**
     * Stores who changed the post and when, with its two sync flags.
     */
    public void updatePostSyncFlag(long postId, String userId, String millis, int dataSyncFlag, int mediaSyncFlag) {
        ContentValues values = new ContentValues();
        values.put("updated_by", userId);
        values.put("updated_at", millis);
        values.put("data_sync_flag", dataSyncFlag);
        values.put("media_sync_flag", mediaSyncFlag);
        // A post id with no row updates nothing; millis is stored as given in the TEXT column.
        db.update("post", values, "post_id = ?", new String[]{postId + ""});
    }
}
