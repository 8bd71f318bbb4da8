/*
 * Shows details of one mobile app form by adding sample input rows to a layout. onCreate binds
 * views, reads the SMobileApp passed as the "SITE_DATA" extra and builds the rows. It then sets
 * the toolbar title and queries the app's sub-forms. Binding must come first, because row building
 * writes into the bound layout.
 */
package lorririo.example.av.sitebookandroid.activity;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import lorririo.example.av.sitebookandroid.R;
import lorririo.example.av.sitebookandroid.commons.FormMasterAndValidations;
import lorririo.example.av.sitebookandroid.database.MobileAppDataSource;
import lorririo.example.av.sitebookandroid.modelClasses.SMobileApp;
import lorririo.example.av.sitebookandroid.util.Util;

public class FormDetailsActivity extends AppCompatActivity {

    /**
     * ButterKnife.bind fills this through the generated binding class.
     */
    @BindView(R.id.locDetailsList)
    LinearLayout llLocDetails;
    private SMobileApp sMobileApp;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form_details);
        ButterKnife.bind(this);
        fetchIntent();
        Util.setToolbar(this, sMobileApp.getMobileAppName(), true);
        setUpUI();
    }

    private void setUpUI() {
        MobileAppDataSource dataSource = new MobileAppDataSource(this);
        // Queries the sub-forms stored for the app's id, passed as a string.
        dataSource.getAllSubForms(sMobileApp.getMobileAppId() + "");

    }

    private void fetchIntent() {
        if (getIntent().getExtras() != null) {
            // sMobileApp is set only when the intent carries extras.
            sMobileApp = (SMobileApp) getIntent().getExtras().getSerializable("SITE_DATA");
        }
        setDynamicViews();
        Toast.makeText(this, sMobileApp.getMobileAppId() + " " + sMobileApp.getMobileAppName(), Toast.LENGTH_SHORT).show();

    }

    /**
     * Adds time, date, autocomplete, header, radio and text-autocomplete rows in that order, using
     * fixed option lists and the app name.
     */
    private void setDynamicViews() {
        llLocDetails.addView(FormMasterAndValidations.getLayoutTime(this));
        llLocDetails.addView(FormMasterAndValidations.getLayoutDate(this));
        ArrayList<String> list = new ArrayList<>();
        list.add("Examplesoft");
        list.add("FetchForms");
        llLocDetails.addView(FormMasterAndValidations.getLayoutAutoComplete(this, list, sMobileApp.getMobileAppName()));
        llLocDetails.addView(FormMasterAndValidations.getLayoutHeader(this, sMobileApp.getMobileAppName()));
        ArrayList<String> listOption = new ArrayList<>();
        listOption.add("option1");
        listOption.add("option2");
        listOption.add("option3");
        llLocDetails.addView(FormMasterAndValidations.getLayoutRadioButton(this, sMobileApp.getMobileAppName(), listOption));
        llLocDetails.addView(FormMasterAndValidations.getLayoutTextAutoComplete(this, sMobileApp.getMobileAppName(), listOption));
    }

}
