package lorririo.example.av.sitebookandroid.commons;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Builds the fields of a form, each as one View to add to the form's layout.
 */
public class FormMasterAndValidations {

    /**
     * A field that opens a TimePickerDialog when tapped and then shows the chosen time as HH:mm.
     */
    public static View getLayoutTime(Context context) {
        EditText field = pickerField(context, "Time");
        field.setOnClickListener(v -> {
            Calendar now = Calendar.getInstance();
            new TimePickerDialog(context,
                    (picker, hour, minute) -> field.setText(String.format(Locale.US, "%02d:%02d", hour, minute)),
                    now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), true).show();
        });
        return field;
    }

    /**
     * A field that opens a DatePickerDialog when tapped and then shows the chosen date as dd/MM/yyyy.
     */
    public static View getLayoutDate(Context context) {
        EditText field = pickerField(context, "Date");
        field.setOnClickListener(v -> {
            Calendar now = Calendar.getInstance();
            new DatePickerDialog(context,
                    (picker, year, month, day) -> field.setText(String.format(Locale.US, "%02d/%02d/%d", day, month + 1, year)),
                    now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH)).show();
        });
        return field;
    }

    public static View getLayoutAutoComplete(Context context, ArrayList<String> items, String label) {
        return labelled(context, label, autoComplete(context, items));
    }

    public static View getLayoutHeader(Context context, String text) {
        TextView header = new TextView(context);
        header.setText(text);
        header.setTextSize(18);
        header.setTypeface(Typeface.DEFAULT_BOLD);
        return header;
    }

    /**
     * The label above a RadioGroup with one RadioButton an option; the group keeps one checked.
     */
    public static View getLayoutRadioButton(Context context, String label, ArrayList<String> options) {
        RadioGroup group = new RadioGroup(context);
        for (String option : options) {
            RadioButton button = new RadioButton(context);
            button.setText(option);
            group.addView(button);
        }
        return labelled(context, label, group);
    }

    public static View getLayoutTextAutoComplete(Context context, String label, ArrayList<String> options) {
        return labelled(context, label, autoComplete(context, options));
    }

    private static EditText pickerField(Context context, String hint) {
        EditText field = new EditText(context);
        field.setHint(hint);
        field.setFocusable(false);
        return field;
    }

    /**
     * A text field that suggests the matching items from the first typed character on.
     */
    private static AutoCompleteTextView autoComplete(Context context, ArrayList<String> items) {
        AutoCompleteTextView field = new AutoCompleteTextView(context);
        field.setThreshold(1);
        field.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_dropdown_item_1line, items));
        return field;
    }

    private static View labelled(Context context, String label, View field) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView labelView = new TextView(context);
        labelView.setText(label);
        layout.addView(labelView);
        layout.addView(field);
        return layout;
    }
}
