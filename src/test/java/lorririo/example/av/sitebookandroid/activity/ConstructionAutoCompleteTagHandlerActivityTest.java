/*
 * Drives the tag screen through Robolectric against a seeded database. Each test opens the
 * activity with post, site and caller extras, types or picks tags through the chips widget, and
 * reads the r_tag and c_tag tables back directly. Setup stores user and company preferences and a
 * timestamp, adds two site tags and links post 9 to one of them. The new-post and edited-post
 * tests show when links are written: at once for an existing post's site tag, and on save for
 * typed tags and new posts. The last test calls the two tag data sources directly, without the
 * screen.
 */
package lorririo.example.av.sitebookandroid.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.pchmn.materialchips.ChipsInput;
import com.pchmn.materialchips.model.ChipInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lorririo.example.av.sitebookandroid.GlobalString;
import lorririo.example.av.sitebookandroid.R;
import lorririo.example.av.sitebookandroid.database.CTagDataSourceQNote;
import lorririo.example.av.sitebookandroid.database.DatabaseHelper;
import lorririo.example.av.sitebookandroid.database.RTagDataSourceQNote;

@RunWith(RobolectricTestRunner.class)
public class ConstructionAutoCompleteTagHandlerActivityTest {
    /**
     * Lists a post's tag links as name:sync-flag pairs, comma-joined in rowid (insertion) order,
     * by joining each c_tag row to the r_tag row whose tag_id equals its r_tag_id; the post id is
     * the bound argument.
     */
    private static final String LINKS = "SELECT group_concat(tag_name || ':' || data_sync_flag) FROM (SELECT r.tag_name,"
            + " c.data_sync_flag FROM c_tag c JOIN r_tag r ON r.tag_id = c.r_tag_id WHERE c.post_id = ? ORDER BY c.rowid)";
    private SQLiteDatabase db;
    private ChipsInput chips;

    @Before
    public void addUserAndSiteTags() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(GlobalString.USERID, "u1").putString(GlobalString.COMPANYID, "c1")
                .putLong("Global_Timestamp", 1700000000123L).commit();
        db = DatabaseHelper.open(RuntimeEnvironment.getApplication());
        // Both tags belong to site '3', the siteId that open passes, so the screen can offer them
        // as suggestions.
        db.execSQL("INSERT INTO r_tag (tag_id, site_id, tag_name) VALUES (101, '3', 'Concrete'), (102, '3', 'Steel')");
        // Post 9, the postId that open passes, starts linked to Concrete only, unsynced and not
        // deleted.
        db.execSQL("INSERT INTO c_tag (post_id, r_tag_id, created_by, site_id, delete_flag, data_sync_flag) VALUES (9, 101, 'u1', '3', 0, 0)");
    }

    /**
     * setup() takes the activity through create, start and resume, so its views are ready when
     * this returns; callFrom picks the new-post ("appPost") or edited-post ("editPost") path.
     */
    private ConstructionAutoCompleteTagHandlerActivity open(String callFrom) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConstructionAutoCompleteTagHandlerActivity.class)
                .putExtra("callFrom", callFrom).putExtra("postId", 9L).putExtra("siteId", "3")
                .putExtra("siteName", "Harbour Bridge").putExtra("timeStampMilli", "1700000000123");
        ConstructionAutoCompleteTagHandlerActivity activity =
                Robolectric.buildActivity(ConstructionAutoCompleteTagHandlerActivity.class, intent).setup().get();
        chips = activity.findViewById(R.id.qnote_tag_chips_input);
        return activity;
    }

    /**
     * Child 1 of the chips widget is its text field; setting text there fires the widget's
     * watcher, so a trailing space turns the text into a chip and any other text refreshes the
     * suggestions.
     */
    private void type(String text) {
        ((EditText) chips.getChildAt(1)).setText(text);
    }

    /**
     * Child 2 holds the suggestion rows for the typed text, and the first row is clicked, so the
     * typed text must match the wanted tag before any other.
     */
    private void pick(String typed) {
        type(typed);
        ((ViewGroup) chips.getChildAt(2)).getChildAt(0).performClick();
    }

    private List<String> labels() {
        List<String> labels = new ArrayList<>();
        for (ChipInterface chip : chips.getSelectedChipList()) {
            labels.add(chip.getLabel());
        }
        return labels;
    }

    /**
     * The column text is spliced into the SQL and only the name is bound, so callers pass fixed
     * column expressions; stringForQuery throws if no r_tag row has that name.
     */
    private String typedTag(String column, String name) {
        return DatabaseUtils.stringForQuery(db, "SELECT " + column + " FROM r_tag WHERE tag_name = ?", new String[]{name});
    }

    @Test
    public void opensWithTheSitesAndThePostsTagsAndSuggestsTheSitesTags() {
        ConstructionAutoCompleteTagHandlerActivity activity = open("editPost");

        assertEquals("Harbour Bridge", ((TextView) activity.findViewById(R.id.textViewSiteTitle)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.qnote_tag_helper_text)).getText().toString().startsWith("Note: Write tag"));
        // The post's single Concrete link is expected to show as two chips.
        assertEquals(Arrays.asList("Concrete", "Concrete"), labels());
        // Matching is case-insensitive containment, so "ste" finds Steel but not Concrete.
        type("ste");
        assertEquals("Steel", ((TextView) ((ViewGroup) chips.getChildAt(2)).getChildAt(0)).getText().toString());
    }

    @Test
    public void newPostSaveFlagsTypedTagAndLinksEveryChipToTheNewPost() {
        ConstructionAutoCompleteTagHandlerActivity activity = open("appPost");
        // No suggestion is named north, so the chip takes the current time in milliseconds as its
        // id.
        type("north ");
        pick("Ste");
        String typedId = String.valueOf(chips.getSelectedChipList().get(1).getId());
        assertEquals(13, typedId.length());
        // The typed tag is stored as "#north" with sync flag 0 and a tag_id equal to the chip id
        // in seconds, negated: an id of 1700000000456 gives -1700000000456 / 1000 = -1700000000,
        // truncated toward zero.
        assertEquals(Long.parseLong("-" + typedId) / 1000L + ":0", typedTag("tag_id || ':' || data_sync_flag", "#north"));

        shadowOf(activity).clickMenuItem(R.id.actionSaveTags);

        assertEquals("1", typedTag("data_sync_flag", "#north"));
        // The new post's id is -1700000000, which is the 1700000000123 millisecond value given in
        // setup and open, turned to seconds and negated; each chip, including the seeded Concrete,
        // is linked to it in chip order.
        assertEquals("Concrete:0,#north:0,Steel:0", DatabaseUtils.stringForQuery(db, LINKS, new String[]{"-1700000000"}));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void editedPostLinksSiteTagAtOnceAndTypedTagOnSave() {
        ConstructionAutoCompleteTagHandlerActivity activity = open("editPost");
        // Steel matches a site tag, so the chip takes id 102 and its link is written before any
        // save.
        type("Steel ");
        assertEquals("Concrete:0,Steel:0", DatabaseUtils.stringForQuery(db, LINKS, new String[]{"9"}));
        type("south ");

        shadowOf(activity).clickMenuItem(R.id.actionSaveTags);

        // After save, the Steel link's flag is 1 while Concrete stays 0, and #south is linked with
        // flag 0 even though its r_tag row is flagged 1.
        assertEquals("Concrete:0,Steel:1,#south:0", DatabaseUtils.stringForQuery(db, LINKS, new String[]{"9"}));
        assertEquals("1", typedTag("data_sync_flag", "#south"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deletingAChipMarksItsLinkRemoved() {
        open("editPost");
        // Child 0 of the widget holds one row per chip; the first row is a Concrete chip, and its
        // last child is the remove button.
        ViewGroup row = (ViewGroup) ((ViewGroup) chips.getChildAt(0)).getChildAt(0);
        row.getChildAt(row.getChildCount() - 1).performClick();

        assertEquals(Arrays.asList("Concrete"), labels());
        // Post 9 has one c_tag row, and removing either Concrete chip is expected to set its
        // delete_flag to 1.
        assertEquals("1", DatabaseUtils.stringForQuery(db, "SELECT delete_flag FROM c_tag WHERE post_id = 9", null));
    }

    @Test
    public void saveWithNoTagsKeepsTheScreenOpen() {
        // With post 9's only link gone, the screen opens with no chips.
        db.execSQL("DELETE FROM c_tag");
        ConstructionAutoCompleteTagHandlerActivity activity = open("appPost");
        shadowOf(activity).clickMenuItem(R.id.actionSaveTags);

        assertEquals("You haven't added any tags yet.", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void existenceChecksAndRemovalByLabel() {
        RTagDataSourceQNote rTags = new RTagDataSourceQNote(RuntimeEnvironment.getApplication());
        CTagDataSourceQNote cTags = new CTagDataSourceQNote(RuntimeEnvironment.getApplication());
        // Adds typed tag #north with tag_id -1700000000, then links it to posts 9 and 8 with c_tag
        // ids 77 and 78, taken from the last argument of each call.
        rTags.insertCustomTagToRTagData("u1", "3", "c1", -1700000000L, "#north", "u1", "0", "0", "0", 1700000000123L, "0", "5");
        cTags.insertNewcTagForPost("0", 9, "-1700000000", "u1", "u1", "0", "0", "1", "1", null, "3", "1", null, "77");
        cTags.insertNewcTagForPost("0", 8, "-1700000000", "u1", "u1", "0", "0", "1", "1", null, "3", "1", null, "78");
        assertTrue(rTags.checkRefTagIdExist(-1700000000L));
        assertFalse(rTags.checkRefTagIdExist(-1700000001L));
        assertTrue(cTags.checkIfcTagIdExist(77));
        assertFalse(cTags.checkIfcTagIdExist(79));

        // The labels come without the '#' prefix, yet "north" is expected to match #north; only
        // post 9's links should be flagged.
        cTags.updateTagIdToRemove(new ArrayList<>(Arrays.asList("north", "Concrete")), 9, "u1", 5L);

        // Rows sort with post 9's two links first and post 8's link last, so both of post 9's
        // links are flagged and post 8's is untouched.
        assertEquals("1,1,0", DatabaseUtils.stringForQuery(db, "SELECT group_concat(delete_flag) FROM"
                + " (SELECT delete_flag FROM c_tag ORDER BY post_id DESC, r_tag_id DESC)", null));
    }
}
