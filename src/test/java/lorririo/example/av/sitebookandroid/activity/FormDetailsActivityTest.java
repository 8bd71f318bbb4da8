/*
 * Opens the form screen with a form record of id 7 named "Daily report" and checks the six fields
 * it builds, in order, then feeds input to the time, date and radio fields. Composite fields are
 * LinearLayouts whose input widget sits at index 1, so the tests reach that widget through
 * getChildAt(1).
 */
package lorririo.example.av.sitebookandroid.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import lorririo.example.av.sitebookandroid.R;
import lorririo.example.av.sitebookandroid.modelClasses.SMobileApp;

@RunWith(RobolectricTestRunner.class)
public class FormDetailsActivityTest {

    private FormDetailsActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FormDetailsActivity.class)
                .putExtra("SITE_DATA", new SMobileApp(7, "Daily report"));
        return Robolectric.buildActivity(FormDetailsActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheAppsFieldsInOrder() {
        FormDetailsActivity activity = open();
        LinearLayout form = activity.findViewById(R.id.locDetailsList);

        assertEquals("Daily report", activity.getSupportActionBar().getTitle());
        // The toast joins the record's id and name with a space.
        assertEquals("7 Daily report", ShadowToast.getTextOfLatestToast());
        assertEquals(6, form.getChildCount());
        assertEquals("Time", ((EditText) form.getChildAt(0)).getHint());
        assertEquals("Date", ((EditText) form.getChildAt(1)).getHint());
        // Field 2 is a dropdown whose second entry is "FetchForms"; field 3 is plain text showing
        // the form name.
        AutoCompleteTextView choices = (AutoCompleteTextView) ((LinearLayout) form.getChildAt(2)).getChildAt(1);
        assertEquals("FetchForms", choices.getAdapter().getItem(1));
        assertEquals("Daily report", ((TextView) form.getChildAt(3)).getText().toString());
        RadioGroup group = (RadioGroup) ((LinearLayout) form.getChildAt(4)).getChildAt(1);
        assertEquals("option3", ((RadioButton) group.getChildAt(2)).getText().toString());
        AutoCompleteTextView text = (AutoCompleteTextView) ((LinearLayout) form.getChildAt(5)).getChildAt(1);
        assertEquals("option2", text.getAdapter().getItem(1));
    }

    @Test
    public void fieldsTakeInput() {
        LinearLayout form = open().findViewById(R.id.locDetailsList);

        form.getChildAt(0).performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // A positive click writes the chosen time as two-digit hours and minutes, so 9:05 shows as
        // "09:05".
        time.updateTime(9, 5);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("09:05", ((EditText) form.getChildAt(0)).getText().toString());

        form.getChildAt(1).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so month 11 appears as 12 in the day/month/year text.
        date.updateDate(2026, 11, 24);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs any work queued on the main looper before the field is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("24/12/2026", ((EditText) form.getChildAt(1)).getText().toString());

        RadioGroup group = (RadioGroup) ((LinearLayout) form.getChildAt(4)).getChildAt(1);
        ((RadioButton) group.getChildAt(0)).performClick();
        ((RadioButton) group.getChildAt(2)).performClick();
        // Buttons in one RadioGroup are exclusive, so the later click leaves only the third one
        // checked.
        assertEquals(group.getChildAt(2).getId(), group.getCheckedRadioButtonId());
    }
}
