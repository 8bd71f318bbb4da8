/*
 * Checks the media detail screen for post 5 against a seeded database, opening it from three
 * callers: the note list, the edit-post screen and the add-post screen. The caller decides which
 * media rows are listed, how the list is laid out and what saving does. From the edit screen,
 * deleted media are hidden and captions are stored trimmed; from the add screen, a deleted row is
 * removed outright. Save is a menu click followed by idling the main looper, and the results are
 * read back from the media and post tables.
 */
package lorririo.example.av.sitebookandroid.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import lorririo.example.av.sitebookandroid.GlobalString;
import lorririo.example.av.sitebookandroid.R;
import lorririo.example.av.sitebookandroid.database.DatabaseHelper;

@RunWith(RobolectricTestRunner.class)
public class GridImageDetailActivityTest {
    private SQLiteDatabase db;

    @Before
    public void addPostWithMedia() {
        db = DatabaseHelper.open(RuntimeEnvironment.getApplication());
        db.execSQL("INSERT INTO site (site_id, site_name) VALUES (3, 'Harbour Bridge')");
        // Post 5 starts with both sync flags at 1, so a save that changes something shows as both
        // dropping to 0.
        db.execSQL("INSERT INTO post (post_id, data_sync_flag, media_sync_flag) VALUES (5, 1, 1)");
        // a.jpg is shown and old, b.jpg is shown and new, and c.jpg is hidden; each caller lists a
        // different subset of these.
        db.execSQL("INSERT INTO media (post_id, file_name, caption, display_flag, new_flag) VALUES"
                + " (5, 'a.jpg', 'Old', 1, 0), (5, 'b.jpg', 'Crack', 1, 1), (5, 'c.jpg', 'Hidden', 0, 0)");
        // The flag is a static field, so it is reset here, and the edit test's expected 1 then
        // comes from that test alone.
        GlobalString.AddPostImageDelete = 0;
    }

    private GridImageDetailActivity open(String callFrom) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GridImageDetailActivity.class)
                .putExtra("postId", 5L).putExtra("position", 0).putExtra("siteId", "3").putExtra("callFrom", callFrom);
        return Robolectric.buildActivity(GridImageDetailActivity.class, intent).setup().get();
    }

    private String caption(GridImageDetailActivity activity, int position) {
        // findViewHolderForAdapterPosition gives null for a position that is not laid out, so only
        // positions already on screen can be read.
        View item = activity.getmRecyclerViewImageDetail().findViewHolderForAdapterPosition(position).itemView;
        return ((EditText) item.findViewById(R.id.editTextCaption)).getText().toString();
    }

    private void save(GridImageDetailActivity activity) {
        shadowOf(activity).clickMenuItem(R.id.actionSaveTags);
        // Idling runs any work the save queued on the main looper before the tables are read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String media(String column, String fileName) {
        return DatabaseUtils.stringForQuery(db, "SELECT " + column + " FROM media WHERE file_name = ?", new String[]{fileName});
    }

    @Test
    public void showsANotesMediaInAPager() {
        GridImageDetailActivity activity = open("SimpleNoteDataAdapter");
        RecyclerView list = activity.getmRecyclerViewImageDetail();

        assertEquals("Harbour Bridge", ((TextView) activity.findViewById(R.id.textViewSiteTitle)).getText().toString());
        // Only displayed media are listed: a.jpg and b.jpg, not the hidden c.jpg.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Old", caption(activity, 0));
        assertEquals(LinearLayoutManager.HORIZONTAL, ((LinearLayoutManager) list.getLayoutManager()).getOrientation());
        assertEquals(1, list.getItemDecorationCount());
        assertEquals(View.GONE, activity.findViewById(R.id.tvNoteGridImage).getVisibility());
        // The left arrow closes the screen.
        activity.findViewById(R.id.imageViewArrowLeft).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void saveHidesDeletedMediaAndStoresTrimmedCaptionsOnEdit() {
        GridImageDetailActivity activity = open("EditPostActivity");
        assertEquals(LinearLayoutManager.VERTICAL,
                ((LinearLayoutManager) activity.getmRecyclerViewImageDetail().getLayoutManager()).getOrientation());
        activity.getmRecyclerViewImageDetail().findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.buttonDeleteMedia).performClick();
        // After idling, a.jpg has left the list and b.jpg has moved up to position 0.
        shadowOf(Looper.getMainLooper()).idle();
        View next = activity.getmRecyclerViewImageDetail().findViewHolderForAdapterPosition(0).itemView;
        ((EditText) next.findViewById(R.id.editTextCaption)).setText("  Beam cracked  ");
        save(activity);

        assertEquals("Beam cracked", media("caption", "b.jpg"));
        // The edit path keeps the deleted media row and sets its display_flag to 0.
        assertEquals("0", media("display_flag", "a.jpg"));
        // Both post sync flags drop to 0 after the change.
        assertEquals("00", DatabaseUtils.stringForQuery(db, "SELECT data_sync_flag || media_sync_flag FROM post", null));
        assertEquals(1, GlobalString.AddPostImageDelete);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void addPostListsOnlyNewMediaAndDeletesTheRow() {
        GridImageDetailActivity activity = open("AddPostActivity");
        // From the add-post screen only new media (new_flag 1) are listed, which here is b.jpg
        // alone.
        assertEquals(1, activity.getmRecyclerViewImageDetail().getAdapter().getItemCount());
        assertEquals("Crack", caption(activity, 0));

        activity.getmRecyclerViewImageDetail().findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.buttonDeleteMedia).performClick();
        // The no-attachment text shows as soon as the last item goes, before any save.
        assertEquals(View.VISIBLE, activity.getTvNoAttachment().getVisibility());
        save(activity);

        assertEquals(0, DatabaseUtils.queryNumEntries(db, "media", "file_name = 'b.jpg'"));
    }

    @Test
    public void saveWithNothingChangedWritesNothing() {
        GridImageDetailActivity activity = open("EditPostActivity");
        save(activity);

        // The sync flags stay 11 and the captions are unchanged, yet the screen still closes.
        assertEquals("11", DatabaseUtils.stringForQuery(db, "SELECT data_sync_flag || media_sync_flag FROM post", null));
        assertEquals("Old", media("caption", "a.jpg"));
        assertTrue(activity.isFinishing());
    }
}
