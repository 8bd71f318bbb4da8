/*
 * Seeds the preferences and the shared database of the Robolectric Application, then opens the
 * form details, media and tag screens in turn and prints what each holds. The seed rows belong to
 * site 3 and post 5, the values the media and tag screens receive in their extras. Each screen is
 * built through launch(), which sets the intent's target and runs the activity's setup lifecycle.
 * The printed summaries read the screens' views by id.
 */
package lorririo.example.av.sitebookandroid;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pchmn.materialchips.ChipsInput;
import com.pchmn.materialchips.model.ChipInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import lorririo.example.av.sitebookandroid.activity.ConstructionAutoCompleteTagHandlerActivity;
import lorririo.example.av.sitebookandroid.activity.FormDetailsActivity;
import lorririo.example.av.sitebookandroid.activity.GridImageDetailActivity;
import lorririo.example.av.sitebookandroid.database.DatabaseHelper;
import lorririo.example.av.sitebookandroid.modelClasses.SMobileApp;

/**
 * Starts the three screens in Robolectric, as their callers do, and prints what each shows. An
 * example, not a test: it asserts nothing, and the default test run leaves it out (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        // commit() writes synchronously, so the screens read user u1 and Global_Timestamp as soon
        // as they start.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(GlobalString.USERID, "u1").putLong("Global_Timestamp", System.currentTimeMillis()).commit();
        // The same helper and database that the screens get from DatabaseHelper.open, since they
        // all run under this one Application.
        SQLiteDatabase db = DatabaseHelper.open(RuntimeEnvironment.getApplication());
        db.execSQL("INSERT INTO site VALUES (3, 'Harbour Bridge')");
        // Neither media row sets display_flag, so both take the default 1, and
        // getMediaDataOnEdit(5) returns both, pier.jpg first.
        db.execSQL("INSERT INTO media (post_id, file_name, caption) VALUES (5, 'pier.jpg', 'North pier'), (5, 'deck.jpg', 'Deck')");
        db.execSQL("INSERT INTO r_tag (tag_id, site_id, tag_name) VALUES (101, '3', 'Concrete'), (102, '3', 'Steel')");
        // One non-removed link by u1 from post 5 to tag 101. getTags("3", "u1", 5) therefore
        // returns Concrete only, while Steel stays among the site's tags.
        db.execSQL("INSERT INTO c_tag (post_id, r_tag_id, created_by, site_id, delete_flag) VALUES (5, 101, 'u1', '3', 0)");

        ViewGroup form = launch(FormDetailsActivity.class, new Intent().putExtra("SITE_DATA", new SMobileApp(7, "Daily report")))
                .findViewById(R.id.locDetailsList);
        System.out.println("Form details: " + form.getChildCount() + " fields");
        for (int i = 0; i < form.getChildCount(); i++) {
            System.out.println("  " + describe(form.getChildAt(i)));
        }

        // postId goes in as a long, 5L, matching the long post ids the data sources take.
        Activity media = launch(GridImageDetailActivity.class, new Intent().putExtra("postId", 5L).putExtra("position", 0)
                .putExtra("siteId", "3").putExtra("callFrom", "EditPostActivity"));
        System.out.println("Media of post 5 at " + text(media, R.id.textViewSiteTitle) + ": "
                + ((RecyclerView) media.findViewById(R.id.recycler_view_ImageDetail)).getAdapter().getItemCount() + " files");

        Activity tags = launch(ConstructionAutoCompleteTagHandlerActivity.class, new Intent().putExtra("callFrom", "editPost")
                .putExtra("postId", 5L).putExtra("siteId", "3").putExtra("siteName", "Harbour Bridge")
                .putExtra("timeStampMilli", System.currentTimeMillis() + ""));
        System.out.print("Tags at " + text(tags, R.id.textViewSiteTitle) + ":");
        for (ChipInterface chip : ((ChipsInput) tags.findViewById(R.id.qnote_tag_chips_input)).getSelectedChipList()) {
            System.out.print(" [" + chip.getLabel() + "]");
        }
        System.out.println();
    }

    private static <T extends Activity> T launch(Class<T> screen, Intent extras) {
        // setup() runs create, start, resume and visible before get() returns the activity.
        return Robolectric.buildActivity(screen, extras.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Picker fields are EditTexts and headers are TextViews; each is described by its hint or,
     * with no hint, by its text. Every other field is a labelled LinearLayout, whose child 0 is
     * the label and child 1 the input.
     */
    private static String describe(View field) {
        if (field instanceof TextView) {
            CharSequence hint = ((TextView) field).getHint();
            return field.getClass().getSimpleName() + " '" + (hint != null ? hint : ((TextView) field).getText()) + "'";
        }
        ViewGroup labelled = (ViewGroup) field;
        return ((TextView) labelled.getChildAt(0)).getText() + ": " + labelled.getChildAt(1).getClass().getSimpleName();
    }
}
