/*
 * Lets the user pick tags for a site post through a chips input and writes each choice to the
 * local tag tables. On create it reads user ids from shared preferences and launch extras,
 * preloads chips from stored tag links, then sets the site's tag list as suggestions. The chips
 * listener checks each added label against that list through the shared status field. In edit mode
 * a known tag is linked to the post at once; an unknown tag is stored as a new reference tag keyed
 * by its negated chip id. The save menu item then links or flags each selected chip, returns
 * RESULT_OK and finishes.
 */
package lorririo.example.av.sitebookandroid.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.pchmn.materialchips.ChipsInput;
import com.pchmn.materialchips.model.Chip;
import com.pchmn.materialchips.model.ChipInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import lorririo.example.av.sitebookandroid.GlobalString;
import lorririo.example.av.sitebookandroid.R;
import lorririo.example.av.sitebookandroid.UIutils.ProgressDialogActivity;
import lorririo.example.av.sitebookandroid.classes.DeviceInfo;
import lorririo.example.av.sitebookandroid.database.CTagDataSourceQNote;
import lorririo.example.av.sitebookandroid.database.RTagDataSourceQNote;
import lorririo.example.av.sitebookandroid.modelClasses.ConstructionPostMediaTagsDataModel;
import lorririo.example.av.sitebookandroid.modelClasses.ModelClassTagForNachosTextView;
import lorririo.example.av.sitebookandroid.util.Log;
import lorririo.example.av.sitebookandroid.util.PreferenceHandler;
import lorririo.example.av.sitebookandroid.util.Util;

public class ConstructionAutoCompleteTagHandlerActivity extends ProgressDialogActivity {
    Context mContext;
    ChipsInput mQnoteChipsInput;
    TextView mQnoteHelperView, mTextViewSiteTitle;
    List<Chip> mSelectedTagsList, mAddedTags;
    /**
     * mCallFrom selects the mode; chip additions and the save loop act only on "editPost" and
     * "appPost", while removals write in any mode.
     */
    String mCallFrom, mSiteId, mSiteName;
    /**
     * mPostId is read only in edit mode; otherwise it stays 0, and that 0 is still passed to the
     * removal update.
     */
    long mPostId, mCurrentDateTimeMillisec, mCurrentDateTimeMillisecNegative;
    /**
     * Set to "match" by checkNewTag and cleared by the chip listener after it reads it; a label
     * with no match leaves it empty.
     */
    String status = "";
    /**
     * Local ids of post-tag links inserted while editing; the save step passes all of them to
     * updateDataSyncFlagOnEdit.
     */
    ArrayList<Integer> arrayListRandomId = new ArrayList<>();
    /**
     * Rebuilt on each removal so it holds only the one removed label.
     */
    ArrayList<String> arrayListRemovedTagLabels = new ArrayList<>();
    long mCurrentDateTimeMillisecEdit;
    long mCurrentDateTimeMillisecNegativeEdit;
    String username, userGuid, password, userID, companyID,  deviceID,mCurrentTimeStampMilliSec;
    ArrayList<ConstructionPostMediaTagsDataModel> mArrayListPostMediaTags;
    List<ModelClassTagForNachosTextView> mTagListForNachos;
    /**
     * Suggestion list for the site, loaded by getTagList; checkNewTag matches added labels against
     * it.
     */
    List<Chip> mTagsList;
    List<String> mTagListNachos;
    /**
     * Negated, second-scale form of the stored Global_Timestamp; appPost mode uses it as the post
     * id for the links it saves.
     */
    long restoredGlobalCameraTimeStamp, restoredGlobalCameraTimeStampNegative;
    ImageView mImageViewArrowLeft;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_construction_autocomplete_tag_handler);
        mContext = this;

        Toolbar mToolbar = findViewById(R.id.toolbarPosts);
        setSupportActionBar(mToolbar);

        username = Util.getSharedPreferencesProperty(mContext, GlobalString.USERNAME);
        userGuid = Util.getSharedPreferencesProperty(mContext, username);
        password = Util.getSharedPreferencesProperty(mContext, GlobalString.PASSWORD);
        userID = Util.getSharedPreferencesProperty(mContext, GlobalString.USERID);
        companyID = Util.getSharedPreferencesProperty(mContext, GlobalString.COMPANYID);
        deviceID= DeviceInfo.getDeviceID(mContext);
        mImageViewArrowLeft=findViewById(R.id.imageViewArrowLeft);
        mImageViewArrowLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        mTextViewSiteTitle=findViewById(R.id.textViewSiteTitle);

        Intent inIntent = getIntent();
        if (inIntent != null) {
            mCallFrom = inIntent.getStringExtra("callFrom");
            // Only editPost reads postId, which defaults to 0 when the extra is absent.
            if(mCallFrom.equals("editPost"))
            {
                mPostId=inIntent.getLongExtra("postId",0);
            }
            mSiteId = inIntent.getStringExtra("siteId");
            mSiteName=inIntent.getStringExtra("siteName");
            mTextViewSiteTitle.setText(mSiteName);
            mCurrentTimeStampMilliSec=inIntent.getStringExtra("timeStampMilli");
            Log.e("tag","onCreate: "+mSiteId+" :-: "+mCurrentTimeStampMilliSec);
        }

        mCurrentDateTimeMillisecEdit = System.currentTimeMillis();
        // Prefixing "-" and parsing negates the millisecond value, and dividing by 1000 truncates
        // toward zero into seconds: 1234567890123 becomes -1234567890123, then -1234567890.
        mCurrentDateTimeMillisecNegativeEdit = Long.parseLong("-" + mCurrentDateTimeMillisecEdit);
        mCurrentDateTimeMillisecNegativeEdit = mCurrentDateTimeMillisecNegativeEdit / 1000L;


        mQnoteChipsInput = findViewById(R.id.qnote_tag_chips_input);
        mQnoteHelperView = findViewById(R.id.qnote_tag_helper_text);

        Spanned helperNoteText = null;
        String rawString = "Note: Write tag and add [space] to enter the tag or choose from suggestions.";
        // From API 24 the fromHtml overload with a mode flag is used; older versions only have the
        // one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            helperNoteText = Html.fromHtml(rawString, Html.FROM_HTML_MODE_LEGACY);
        } else {
            helperNoteText = Html.fromHtml(rawString);
        }
        mQnoteHelperView.setText(helperNoteText);

        mQnoteChipsInput.setShowChipDetailed(false);
        mQnoteChipsInput.setChipDeletable(true);
        mQnoteChipsInput.chipHasAvatarIcon();
        mQnoteChipsInput.setChipHasAvatarIcon(true);
        mQnoteChipsInput.setFocusable(true);

        // Same negate-then-divide on the saved Global_Timestamp; with no saved value the default 0
        // parses as "-0", which gives 0.
        restoredGlobalCameraTimeStampNegative = Long.parseLong("-" + PreferenceHandler.readLong(this, "Global_Timestamp", 0));
        restoredGlobalCameraTimeStampNegative = restoredGlobalCameraTimeStampNegative / 1000L;

        mCurrentDateTimeMillisec = System.currentTimeMillis();
        mCurrentDateTimeMillisecNegative = Long.parseLong("-" + mCurrentDateTimeMillisec);
        mCurrentDateTimeMillisecNegative = mCurrentDateTimeMillisecNegative / 1000L;

        // Both preloads run before the listener below is registered, so the chips they add never
        // reach onChipAdded and write nothing.
        getAlreadySelectedTags();
        getAlreadySelectedTagsForEdit();

        // get all the tags on load
        getTagList(mSiteId);

        // Each chip add or remove writes straight to the local tables, before any save.
        mQnoteChipsInput.addChipsListener(new ChipsInput.ChipsListener() {
            @Override
            public void onChipAdded(ChipInterface chipInterface, int newSize) {
                if (mCallFrom.equals("appPost")) {
                    // checkNewTag must run first, because the branch below reads the status it
                    // sets.
                    checkNewTag(chipInterface);

                    Log.e("countTag", "onChipAdded: " + chipInterface.getLabel() + " tag id: " + chipInterface.getId() + " tag info: " + chipInterface.getInfo());
                    if (status.equals("match")) {
                        status = "";
                        Log.e("countTag", "onChipAdded: " + chipInterface.getLabel() + " tag id: " + chipInterface.getId() + " tag info: " + chipInterface.getInfo());
                    } else {
                        int rTagId = new Random().nextInt(999999);
                        RTagDataSourceQNote mRTagDataSourceQnote = new RTagDataSourceQNote(mContext);

                        String tagName = "#" + chipInterface.getLabel();
                        long dTagId = Long.valueOf(String.valueOf(chipInterface.getId()));
                        // The chip id is negated and cut to seconds, the same rule the save step
                        // uses for 13-digit ids, so both paths address the same row; chip id
                        // 1234567890123 gives -1234567890.
                        long tagId = Long.parseLong("-" + dTagId) / 1000L;

                        boolean tagExist = mRTagDataSourceQnote.checkRefTagIdExist(tagId);

                        // The insert is skipped when a tag with this id is already stored, so
                        // re-adding the same new chip creates no second row.
                        if (!tagExist) {
                            mRTagDataSourceQnote.insertCustomTagToRTagData(userID, mSiteId, companyID, tagId, tagName, userID, "0", "0", "0", dTagId, "0", rTagId + "");
                        }
                    }
                }

                if (mCallFrom.equals("editPost")) {
                    checkNewTag(chipInterface);
                    Log.e("countTag", "onChipAdded: " + chipInterface.getLabel() + " tag id: " + chipInterface.getId() + " tag info: " + chipInterface.getInfo());
                    if (status.equals("match")) {
                        status = "";
                        Log.e("countTag", "onChipAdded: " + chipInterface.getLabel() + " tag id: " + chipInterface.getId() + " tag info: " + chipInterface.getInfo());
                        // A known tag in edit mode is linked to the post now under a random local
                        // id, and that id is recorded so saving can set its sync flag.
                        String chipId = String.valueOf(chipInterface.getId());
                        int localRTagId = new Random().nextInt(999999);
                        Log.e("EditPostTagAdded", "onChipAdded: " + chipInterface.getLabel() + " tag id: " + chipInterface.getId() + " tag info: " + chipInterface.getInfo());
                        CTagDataSourceQNote mCTagDataSourceQnote = new CTagDataSourceQNote(mContext);
                        mCTagDataSourceQnote.insertNewcTagForPostOnEdit("0", mPostId, chipId, userID, userID, "0",
                                "0", mCurrentDateTimeMillisec + "", mCurrentDateTimeMillisec + "", null, mSiteId,
                                "1", localRTagId + "", localRTagId + "");
                        arrayListRandomId.add(localRTagId);

                    } else {
                        int rTagId = new Random().nextInt(999999);
                        RTagDataSourceQNote mRTagDataSourceQnote = new RTagDataSourceQNote(mContext);
                        String tagName = "#" + chipInterface.getLabel();
                        long dTagId = Long.valueOf(String.valueOf(chipInterface.getId()));
                        long tagId = Long.parseLong("-" + dTagId) / 1000L;

                        boolean tagExist = mRTagDataSourceQnote.checkRefTagIdExist(tagId);

                        if (!tagExist) {
                            // Unlike the appPost insert, this one passes userID in the seventh
                            // slot and the chip id as text in the eleventh.
                            mRTagDataSourceQnote.insertCustomTagToRTagData(userID, mSiteId, companyID, tagId, tagName, userID
                                    , userID, "0", "0", dTagId, dTagId + "", rTagId + "");
                        }
                    }
                }
            }

            @Override
            public void onChipRemoved(ChipInterface chipInterface, int newSize) {
                Log.e("chipRemoved", "onChipRemoved: " + "chip id:- " + chipInterface.getId() + " chip label:- " + chipInterface.getLabel() + " chip info:- " + chipInterface.getInfo());
                // Each removal builds a one-label list and sends it to updateTagIdToRemove with
                // the post id, user and load time. The list is cleared afterwards.
                arrayListRemovedTagLabels = new ArrayList<>();

                arrayListRemovedTagLabels.add(chipInterface.getLabel());
                CTagDataSourceQNote mCTagDataSourceQnote = new CTagDataSourceQNote(mContext);
                mCTagDataSourceQnote.updateTagIdToRemove(arrayListRemovedTagLabels, mPostId, userID, mCurrentDateTimeMillisec);

                arrayListRemovedTagLabels.clear();

            }

            @Override
            public void onTextChanged(CharSequence text) {

            }
        });
    }

    /**
     * This loads the tags already linked to post mPostId. Each tag reaches the chips input with
     * its id, label and info.
     */
    private void getAlreadySelectedTagsForEdit() {
        CTagDataSourceQNote mCTagDataSourceQNote = new CTagDataSourceQNote(mContext);
        mArrayListPostMediaTags = mCTagDataSourceQNote.getTags(mSiteId + "", userID, mPostId);
        List<Chip> chipListTags = new ArrayList<>();
        for (int i = 0; i < mArrayListPostMediaTags.size(); i++) {
            // Each chip gets the parsed reference tag id as its id, and the tag text as both label
            // and info; the query result is also kept in mArrayListPostMediaTags.
            Chip chip = new Chip(Integer.valueOf(mArrayListPostMediaTags.get(i).getR_tagId()), mArrayListPostMediaTags.get(i).getR_tag(), mArrayListPostMediaTags.get(i).getR_tag());

            chipListTags.add(chip);

        }
        for (int i = 0; i < chipListTags.size(); i++) {
            mQnoteChipsInput.addChip(chipListTags.get(i));
        }
    }

    /**
     * Preloads chips for every tag selection stored for the site, not tied to a post id, and
     * builds them the same way as the edit loader. Both loaders run on every launch, whatever the
     * mode.
     */
    private void getAlreadySelectedTags() {
        CTagDataSourceQNote mCTagDataSourceQNote = new CTagDataSourceQNote(mContext);
        ArrayList<ConstructionPostMediaTagsDataModel> mArrayListPostMediaTags = mCTagDataSourceQNote.getAllSelectedTags(mSiteId);
        List<Chip> chipListTags = new ArrayList<>();
        for (int i = 0; i < mArrayListPostMediaTags.size(); i++) {
            Chip chip = new Chip(Integer.valueOf(mArrayListPostMediaTags.get(i).getR_tagId()), mArrayListPostMediaTags.get(i).getR_tag(), mArrayListPostMediaTags.get(i).getR_tag());

            chipListTags.add(chip);

        }
        for (int i = 0; i < chipListTags.size(); i++) {
            mQnoteChipsInput.addChip(chipListTags.get(i));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Sets status to "match" if any suggestion's label equals the chip's label exactly, case
     * included. With no match or no list, status is left as it was.
     */
    private void checkNewTag(ChipInterface chipInterface) {

        try {
            if (mTagsList != null) {
                for (int i = 0; i < mTagsList.size(); i++) {
                    if (mTagsList.get(i).getLabel().equals(chipInterface.getLabel())) {
                        status = "match";
                    }
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.qnote_tag_save, menu);
        return super.onCreateOptionsMenu(menu);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.actionSaveTags) {
            mSelectedTagsList = (List<Chip>) mQnoteChipsInput.getSelectedChipList();

            // With no chips selected, a toast is shown and the screen stays open.
            if (mSelectedTagsList.size() > 0) {
                for (int i = 0; i < mSelectedTagsList.size(); i++) {
                    if (mCallFrom.equals("editPost")) {
                        Log.e("selectedTags", "onOptionsItemSelected: tag id: " + mSelectedTagsList.get(i).getId() + " tag: " + mSelectedTagsList.get(i).getLabel() + " tag info: " + mSelectedTagsList.get(i).getInfo());
                        String strId = String.valueOf(mSelectedTagsList.get(i).getId());
                        String rTagId = "";

                        int idLength = strId.length();

                        // A 13-digit id takes the new-tag path. Stored tags enter as Integer ids,
                        // which have at most 10 digits, so they fall to the shorter branch.
                        if (idLength == 13) {
                            long dTagId = Long.valueOf(String.valueOf(mSelectedTagsList.get(i).getId()));
                            long tagId = Long.parseLong("-" + dTagId) / 1000L;
                            rTagId = String.valueOf(tagId);

                            //updating rtag datasyncflag

                            RTagDataSourceQNote mRTagDataSource = new RTagDataSourceQNote(mContext);
                            // Marks the reference tag for saving, then links it to the post under
                            // a random local id. If that id is already taken, the link is skipped,
                            // not retried.
                            mRTagDataSource.updateDataSyncFlagToSave(tagId);

                            CTagDataSourceQNote mCTagDataSourceQnote = new CTagDataSourceQNote(mContext);

                            int localTagId = new Random().nextInt(999999);
                            if (!mCTagDataSourceQnote.checkIfcTagIdExist(localTagId)) {
                                mCTagDataSourceQnote.insertNewcTagForPost("0", mPostId, rTagId, userID, userID, "0",
                                        "0", mCurrentTimeStampMilliSec,
                                        mCurrentTimeStampMilliSec, null, mSiteId, "1", null, localTagId + "");
                            }


                        } else if (idLength < 13) {
                            // In edit mode a known tag was already linked when it was added, so
                            // saving only sets the sync flag on every recorded link id. This runs
                            // once for each such chip.
                            if (mCallFrom.equals("editPost")) {
                                Log.e("edit", "onOptionsItemSelected: ");

                                CTagDataSourceQNote mCTagDataSourceQNote = new CTagDataSourceQNote(mContext);
                                if (arrayListRandomId != null) {
                                    if (arrayListRandomId.size() > 0) {
                                        mCTagDataSourceQNote.updateDataSyncFlagOnEdit(arrayListRandomId);
                                    }
                                }
                            }
                        }


                    }
                    if (mCallFrom.equals("appPost")) {
                        Log.e("selectedTags", "onOptionsItemSelected: tag id: " + mSelectedTagsList.get(i).getId() + " tag: " + mSelectedTagsList.get(i).getLabel() + " tag info: " + mSelectedTagsList.get(i).getInfo());

                        String strId = String.valueOf(mSelectedTagsList.get(i).getId());
                        String rTagId = "";

                        int idLength = strId.length();

                        if (idLength == 13) {
                            long dTagId = Long.valueOf(String.valueOf(mSelectedTagsList.get(i).getId()));
                            long tagId = Long.parseLong("-" + dTagId) / 1000L;
                            rTagId = String.valueOf(tagId);

                            //updating rtag datasyncflag

                            RTagDataSourceQNote mRTagDataSource = new RTagDataSourceQNote(mContext);
                            mRTagDataSource.updateDataSyncFlagToSave(tagId);
                            int localTagId = new Random().nextInt(999999);
                            CTagDataSourceQNote mCTagDataSourceQnote = new CTagDataSourceQNote(mContext);
                            if (!mCTagDataSourceQnote.checkIfcTagIdExist(localTagId)) {
                                // appPost links use the negated Global_Timestamp as the post id,
                                // and "0" for the second user field and the edit time.
                                mCTagDataSourceQnote.insertNewcTagForPost("0", restoredGlobalCameraTimeStampNegative, rTagId, userID, "0", "0",
                                        "0", mCurrentTimeStampMilliSec, "0",
                                        null, mSiteId,
                                        "1", null, localTagId + "");
                            }

                        } else if (idLength < 13) {
                            if (mCallFrom.equals("editPost")) {
                                Log.e("edit", "onOptionsItemSelected: ");

                                CTagDataSourceQNote mCTagDataSourceQNote = new CTagDataSourceQNote(mContext);
                                if (arrayListRandomId != null) {
                                    if (arrayListRandomId.size() > 0) {
                                        mCTagDataSourceQNote.updateDataSyncFlagOnEdit(arrayListRandomId);
                                    }
                                }
                            }
                            else if (mCallFrom.equals("appPost")) {
                                int localCTagId = new Random().nextInt(999999);
                                CTagDataSourceQNote mCTagDataSourceQNote = new CTagDataSourceQNote(mContext);
                                if (!mCTagDataSourceQNote.checkIfcTagIdExist(localCTagId)) {
                                    mCTagDataSourceQNote.insertNewcTagForPost("0", restoredGlobalCameraTimeStampNegative, strId,
                                            userID, "0", "0",
                                            "0", mCurrentTimeStampMilliSec, "0",
                                            null, mSiteId,
                                            "1",
                                            null, localCTagId + "");
                                }
                            }
                        }

                    }
                }

                // RESULT_OK with a fixed message extra tells the calling screen that the tags were
                // saved.
                Intent result_data = new Intent();
                result_data.putExtra("result", " switch from tag activity");
                setResult(Activity.RESULT_OK, result_data);
                finish();

            } else {
                Toast.makeText(mContext, "You haven't added any tags yet.", Toast.LENGTH_SHORT).show();
            }

        }
        // Both the save item and every other item end in the default handling.
        return super.onOptionsItemSelected(item);
    }

    private void getTagList(String siteId) {
        //Getting tag list from the database
        RTagDataSourceQNote mTagDataSource = new RTagDataSourceQNote(mContext);
        // The site's tags feed both the input's suggestions and checkNewTag.
        mTagsList = mTagDataSource.getAllTagsForSite(siteId);

        mQnoteChipsInput.setFilterableList(mTagsList);

    }

    // Hides the soft keyboard when the screen is touched
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Each touch-down hides the keyboard. If nothing has focus, getCurrentFocus returns null;
        // the exception is caught and logged, and the event is still passed on.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            try {
                InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("tagAutoComplete", "dispatchTouchEvent()");
            }
        }
        return super.dispatchTouchEvent(ev);
    }

}
