package lorririo.example.av.sitebookandroid.UIutils;

import android.app.ProgressDialog;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the screens that show a progress dialog while they save.
 */
public class ProgressDialogActivity extends AppCompatActivity {
    private ProgressDialog mProgressDialog;

    public void showAlertProgress() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setMessage("Please wait...");
            mProgressDialog.setCancelable(false);
        }
        mProgressDialog.show();
    }

    // The screens finish while the dialog still shows; closing it here keeps its window from leaking.
    @Override
    protected void onDestroy() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        super.onDestroy();
    }
}
