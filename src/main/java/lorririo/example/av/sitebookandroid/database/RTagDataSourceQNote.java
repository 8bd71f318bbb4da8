/*
 * Keeps the r_tag rows of the app's shared database. It lists a site's tags as chips for the chips
 * input, checks whether a tag id exists, inserts a custom tag and flags a tag for upload. Rows are
 * found by tag_id, so all rows that share an id are affected together.
 */
package lorririo.example.av.sitebookandroid.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.pchmn.materialchips.model.Chip;

import java.util.ArrayList;
import java.util.List;

/**
 * The reference tags of the sites (table r_tag).
 */
public class RTagDataSourceQNote {
    private final SQLiteDatabase db;

    public RTagDataSourceQNote(Context context) {
        db = DatabaseHelper.open(context);
    }

    /**
     * The site's tags as chips: the tag's id, with its name as label and info.
     */
    public List<Chip> getAllTagsForSite(String siteId) {
        List<Chip> tags = new ArrayList<>();
        try (Cursor cursor = db.rawQuery("SELECT tag_id, tag_name FROM r_tag WHERE site_id = ?", new String[]{siteId})) {
            while (cursor.moveToNext()) {
                // Each Chip gets tag_id as its id and tag_name both as its label and as its info.
                tags.add(new Chip(cursor.getLong(0), cursor.getString(1), cursor.getString(1)));
            }
        }
        return tags;
    }

    public boolean checkRefTagIdExist(long tagId) {
        // True when at least one row has this tag_id.
        return DatabaseUtils.queryNumEntries(db, "r_tag", "tag_id = ?", new String[]{tagId + ""}) > 0;
    }

    /**
     * Stores each value as passed; SQLite's INTEGER affinity turns the String flags and local id
     * into numbers when they look like numbers.
     */
    public void insertCustomTagToRTagData(String userId, String siteId, String companyId, long tagId, String tagName,
                                          String createdBy, String updatedBy, String dataSyncFlag, String deleteFlag,
                                          long createdAt, String updatedAt, String localId) {
        ContentValues values = new ContentValues();
        values.put("user_id", userId);
        values.put("site_id", siteId);
        values.put("company_id", companyId);
        values.put("tag_id", tagId);
        values.put("tag_name", tagName);
        values.put("created_by", createdBy);
        values.put("updated_by", updatedBy);
        values.put("data_sync_flag", dataSyncFlag);
        values.put("delete_flag", deleteFlag);
        values.put("created_at", createdAt);
        values.put("updated_at", updatedAt);
        values.put("local_id", localId);
        db.insert("r_tag", null, values);
    }

    /**
     * Flags the tag for upload once the tag screen's Save has taken it.
     */
    public void updateDataSyncFlagToSave(long tagId) {
        ContentValues values = new ContentValues();
        values.put("data_sync_flag", 1);
        // Sets data_sync_flag to 1 on every row with this tag_id; an unknown id changes nothing.
        db.update("r_tag", values, "tag_id = ?", new String[]{tagId + ""});
    }
}
