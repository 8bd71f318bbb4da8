/*
 * Reads and writes the c_tag rows that link r_tag tags to posts, on the app's shared database.
 * Reads join r_tag to return each tag's id and name, keep only links whose delete_flag is 0, and
 * pass every value as a bound ? argument. Writes insert a link with each column as given, or set
 * data_sync_flag to 1 by random_id. A link is removed by setting its delete_flag, not by deleting
 * the row, so removed links drop out of the reads but stay in the table.
 */
package lorririo.example.av.sitebookandroid.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import lorririo.example.av.sitebookandroid.modelClasses.ConstructionPostMediaTagsDataModel;

/**
 * The links of reference tags to posts (table c_tag).
 */
public class CTagDataSourceQNote {
    /**
     * DISTINCT lists a tag once even when several links point to it. The one ? is the site id, and
     * callers append further conditions with AND, so their arguments follow the site id in order.
     */
    private static final String LINKED_TAGS = "SELECT DISTINCT r.tag_id, r.tag_name FROM c_tag c"
            + " JOIN r_tag r ON r.tag_id = c.r_tag_id WHERE c.delete_flag = 0 AND c.site_id = ?";

    private final SQLiteDatabase db;

    public CTagDataSourceQNote(Context context) {
        db = DatabaseHelper.open(context);
    }

    /**
     * The tags that the user linked to the post and that are not removed.
     */
    public ArrayList<ConstructionPostMediaTagsDataModel> getTags(String siteId, String userId, long postId) {
        // Arguments bind in the order site, creator, post; postId becomes its decimal string for
        // its placeholder.
        return tags(LINKED_TAGS + " AND c.created_by = ? AND c.post_id = ?", siteId, userId, postId + "");
    }

    /**
     * The tags linked to any post of the site and not removed.
     */
    public ArrayList<ConstructionPostMediaTagsDataModel> getAllSelectedTags(String siteId) {
        return tags(LINKED_TAGS, siteId);
    }

    /**
     * All fourteen columns are stored as passed. SQLite's column affinity turns the String flags
     * and ids into numbers for the INTEGER columns when they look like numbers.
     */
    public void insertNewcTagForPost(String cTagId, long postId, String rTagId, String createdBy, String updatedBy,
                                     String dataSyncFlag, String deleteFlag, String createdAt, String updatedAt,
                                     String deletedAt, String siteId, String activeFlag, String randomId, String localId) {
        ContentValues values = new ContentValues();
        values.put("c_tag_id", cTagId);
        values.put("post_id", postId);
        values.put("r_tag_id", rTagId);
        values.put("created_by", createdBy);
        values.put("updated_by", updatedBy);
        values.put("data_sync_flag", dataSyncFlag);
        values.put("delete_flag", deleteFlag);
        values.put("created_at", createdAt);
        values.put("updated_at", updatedAt);
        values.put("deleted_at", deletedAt);
        values.put("site_id", siteId);
        values.put("active_flag", activeFlag);
        values.put("random_id", randomId);
        values.put("local_id", localId);
        db.insert("c_tag", null, values);
    }

    public void insertNewcTagForPostOnEdit(String cTagId, long postId, String rTagId, String createdBy, String updatedBy,
                                           String dataSyncFlag, String deleteFlag, String createdAt, String updatedAt,
                                           String deletedAt, String siteId, String activeFlag, String randomId, String localId) {
        // Writes exactly the same row as insertNewcTagForPost.
        insertNewcTagForPost(cTagId, postId, rTagId, createdBy, updatedBy, dataSyncFlag, deleteFlag, createdAt,
                updatedAt, deletedAt, siteId, activeFlag, randomId, localId);
    }

    public boolean checkIfcTagIdExist(int localId) {
        // True when at least one c_tag row has this local_id.
        return DatabaseUtils.queryNumEntries(db, "c_tag", "local_id = ?", new String[]{localId + ""}) > 0;
    }

    /**
     * Flags for upload the links that the tag screen made with these random ids.
     */
    public void updateDataSyncFlagOnEdit(ArrayList<Integer> randomIds) {
        ContentValues values = new ContentValues();
        values.put("data_sync_flag", 1);
        // One UPDATE per id. An id with no row changes nothing, and an empty list leaves the table
        // untouched.
        for (Integer randomId : randomIds) {
            db.update("c_tag", values, "random_id = ?", new String[]{randomId + ""});
        }
    }

    /**
     * Marks removed the post's links to the tags with these chip labels; a tag typed on the tag
     * screen is stored as "#" + its label.
     */
    public void updateTagIdToRemove(ArrayList<String> labels, long postId, String userId, long millis) {
        ContentValues values = new ContentValues();
        values.put("delete_flag", 1);
        values.put("updated_by", userId);
        values.put("deleted_at", millis);
        // For the label Steel, this matches the post's links to any r_tag row named Steel or
        // #Steel. The rows stay in the table and drop out of the reads above only because
        // delete_flag becomes 1.
        for (String label : labels) {
            db.update("c_tag", values, "post_id = ? AND r_tag_id IN (SELECT tag_id FROM r_tag WHERE tag_name IN (?, ?))",
                    new String[]{postId + "", label, "#" + label});
        }
    }

    private ArrayList<ConstructionPostMediaTagsDataModel> tags(String sql, String... args) {
        ArrayList<ConstructionPostMediaTagsDataModel> tags = new ArrayList<>();
        try (Cursor cursor = db.rawQuery(sql, args)) {
            while (cursor.moveToNext()) {
                // Column 0 is tag_id read as a string; column 1 is the tag name.
                tags.add(new ConstructionPostMediaTagsDataModel(cursor.getString(0), cursor.getString(1)));
            }
        }
        return tags;
    }
}
