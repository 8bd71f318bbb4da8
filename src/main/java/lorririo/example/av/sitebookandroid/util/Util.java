package lorririo.example.av.sitebookandroid.util;

import android.app.Activity;
import android.content.Context;
import android.preference.PreferenceManager;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import lorririo.example.av.sitebookandroid.R;

public class Util {

    /**
     * The String stored under key in the app's preferences file, or "" when there is none.
     */
    public static String getSharedPreferencesProperty(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, "");
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * Makes the layout's Toolbar (id toolbar) the action bar with this title; with showBack, its
     * back arrow closes the screen.
     */
    public static void setToolbar(AppCompatActivity activity, String title, boolean showBack) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setTitle(title);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(showBack);
        if (showBack) {
            toolbar.setNavigationOnClickListener(v -> activity.finish());
        }
    }
}
