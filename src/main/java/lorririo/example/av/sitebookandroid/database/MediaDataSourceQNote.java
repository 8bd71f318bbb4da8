/*
 * Reads and updates the media rows of a post on the app's shared database. Both reads go through
 * query(), which returns post id, file name and caption in insertion order: one read gets the
 * media still shown, the other the media flagged new. A media can leave a post in two ways: hiding
 * it keeps its row, while deleting removes the row. Both, like the caption update, match a row by
 * post id and file name together.
 */
package lorririo.example.av.sitebookandroid.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import lorririo.example.av.sitebookandroid.modelClasses.ConstructionMediaDataModel;

public class MediaDataSourceQNote {
    private final SQLiteDatabase db;

    public MediaDataSourceQNote(Context context) {
        db = DatabaseHelper.open(context);
    }

    /**
     * The post's media that are shown, that is not hidden on an edit.
     */
    public ArrayList<ConstructionMediaDataModel> getMediaDataOnEdit(long postId) {
        return query("post_id = ? AND display_flag = 1", postId + "");
    }

    /**
     * The post's media that were added since it was last saved.
     */
    public ArrayList<ConstructionMediaDataModel> getNewMediaDataFromDB(String postId) {
        return query("post_id = ? AND new_flag = 1", postId);
    }

    /**
     * Hides the media file from the post and keeps its row.
     */
    public void updateMediaDisplayFlagToZeroOnEdit(long postId, String fileName) {
        // With display_flag 0 the row no longer comes back from getMediaDataOnEdit.
        ContentValues values = new ContentValues();
        values.put("display_flag", 0);
        db.update("media", values, "post_id = ? AND file_name = ?", new String[]{postId + "", fileName});
    }

    public void deleteMediaDataByFileName(String fileName, String postId) {
        // Arguments bind post id then file name, matching the WHERE order; every row with that
        // pair is removed.
        db.delete("media", "post_id = ? AND file_name = ?", new String[]{postId, fileName});
    }

    public void updateCaptionOnEdit(String fileName, String userId, long millis, String postId, String caption) {
        ContentValues values = new ContentValues();
        values.put("caption", caption);
        values.put("updated_by", userId);
        values.put("updated_at", millis);
        // Also records who changed the caption and when; every row of the post with this file name
        // gets the new caption.
        db.update("media", values, "post_id = ? AND file_name = ?", new String[]{postId, fileName});
    }

    private ArrayList<ConstructionMediaDataModel> query(String where, String postId) {
        ArrayList<ConstructionMediaDataModel> media = new ArrayList<>();
        // ORDER BY rowid returns the rows in the order they were inserted. Only the fixed clauses
        // above are joined into the SQL, and the post id is bound as the single argument.
        try (Cursor cursor = db.rawQuery("SELECT post_id, file_name, caption FROM media WHERE " + where + " ORDER BY rowid",
                new String[]{postId})) {
            while (cursor.moveToNext()) {
                media.add(new ConstructionMediaDataModel(cursor.getLong(0), cursor.getString(1), cursor.getString(2)));
            }
        }
        return media;
    }
}
