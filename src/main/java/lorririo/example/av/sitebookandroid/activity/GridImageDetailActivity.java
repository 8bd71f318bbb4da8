/*
 * Shows the media attached to one post in a list where the user can remove items and edit
 * captions, then writes those changes to the local database when the save menu action is chosen.
 * onCreate reads the post id, site id and caller tag from the launching intent, loads login values
 * from shared preferences, shows the site name as the title, and picks the layout and data by
 * caller tag: a horizontal pager with an indicator, or a vertical list of the post's media. The
 * adapter collects the removals and caption edits. onOptionsItemSelected reads those two lists
 * from the adapter, marks the post for sync and applies each change. Clear_GlideCaches then clears
 * Glide's memory cache and closes the screen, while the disk cache is cleared on a background
 * thread.
 */
package lorririo.example.av.sitebookandroid.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import lorririo.example.av.sitebookandroid.GlobalString;
import lorririo.example.av.sitebookandroid.R;
import lorririo.example.av.sitebookandroid.UIutils.ProgressDialogActivity;
import lorririo.example.av.sitebookandroid.adapter.AdapterGridImageDetailWithCaption;
import lorririo.example.av.sitebookandroid.classes.ConstructionLinePagerIndicatorDecoration;
import lorririo.example.av.sitebookandroid.classes.DeviceInfo;
import lorririo.example.av.sitebookandroid.customviews.CustomTextView;
import lorririo.example.av.sitebookandroid.database.MediaDataSourceQNote;
import lorririo.example.av.sitebookandroid.database.PostDataSourceQNote;
import lorririo.example.av.sitebookandroid.database.SiteDataSource;
import lorririo.example.av.sitebookandroid.modelClasses.ConstructionMediaDataModel;
import lorririo.example.av.sitebookandroid.util.Util;

public class GridImageDetailActivity extends ProgressDialogActivity{
    ImageView mImageViewArrowLeft;
    TextView mTextViewSiteTitle;
    private RecyclerView mRecyclerViewImageDetail;

    private AdapterGridImageDetailWithCaption adapterGridImageDetailWithCaption;
    Context mContext;
    ConstructionMediaDataModel mConstructionMediaDataModel;
    ArrayList<ConstructionMediaDataModel> mArrayListMediaData;
    /**
     * Filled only when the caller tag is AddPostActivity, from getNewMediaDataFromDB rather than
     * getMediaDataOnEdit.
     */
    ArrayList<ConstructionMediaDataModel> arrayListNewMediaDataToDelete;
    @BindView(R.id.tvNoAttachment)
    TextView tvNoAttachment;
    String urlPicasso;
    int mImagePosition;
    Long mPostId;
    String mCallFrom;
    String mSiteId;
    String siteName,username,userGuid,password,userID,companyID,deviceID;

    @BindView(R.id.tvNoteGridImage)
    CustomTextView tvNoteGridImage; // Note for Image



    public RecyclerView getmRecyclerViewImageDetail() {
        return mRecyclerViewImageDetail;
    }

    public TextView getTvNoAttachment() {
        return tvNoAttachment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_display);
        // Binding must follow setContentView so the annotated text views can be found; the other
        // views are looked up with findViewById further down.
        ButterKnife.bind(this);
        mContext=this;

        Intent i=getIntent();
        if(i!=null)
        {
            // Missing extras give 0 for postId and position, and null for siteId and callFrom.
            mPostId=i.getLongExtra("postId",0);
            mImagePosition=i.getIntExtra("position",0);
            mSiteId=i.getStringExtra("siteId");
            mCallFrom=i.getStringExtra("callFrom");
        }

        username = Util.getSharedPreferencesProperty(mContext, GlobalString.USERNAME);
        // The user guid is stored under the username as its key, so the username must be read
        // first.
        userGuid = Util.getSharedPreferencesProperty(mContext, username);
        password = Util.getSharedPreferencesProperty(mContext, GlobalString.PASSWORD);
        userID = Util.getSharedPreferencesProperty(mContext, GlobalString.USERID);
        companyID = Util.getSharedPreferencesProperty(mContext, GlobalString.COMPANYID);
        deviceID = DeviceInfo.getDeviceID(mContext);

        // this section is used for getting toolbar title (site name) , left arrow , RecyclerView
        // then set adapters to the data
        mRecyclerViewImageDetail = findViewById(R.id.recycler_view_ImageDetail);
        mImageViewArrowLeft=findViewById(R.id.imageViewArrowLeft);
        mTextViewSiteTitle=findViewById(R.id.textViewSiteTitle);


        // Set OnClickListener on left arrow
        mImageViewArrowLeft.setOnClickListener(v->finish());

        // get siteName by siteID
        siteName = new SiteDataSource(mContext).getSiteNamefromID(Integer.parseInt(mSiteId));
        // Set Title
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Regular.ttf");
        mTextViewSiteTitle.setTypeface(typeface);
        mTextViewSiteTitle.setText(siteName);


        // Loaded for every caller tag, but only the SimpleNoteDataAdapter and EditPostActivity
        // branches hand this list to the adapter.
        MediaDataSourceQNote media=new MediaDataSourceQNote(mContext);
        mArrayListMediaData=media.getMediaDataOnEdit(mPostId);

        // check if coming from SimpleNoteDataAdapter
        if(mCallFrom.equals("SimpleNoteDataAdapter")){
            tvNoteGridImage.setVisibility(View.GONE); // hiding note for images

            mRecyclerViewImageDetail.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            adapterGridImageDetailWithCaption = new AdapterGridImageDetailWithCaption(mArrayListMediaData,mContext,mCallFrom);
            // The pager indicator decoration is added only in this horizontal mode.
            mRecyclerViewImageDetail.addItemDecoration(new ConstructionLinePagerIndicatorDecoration(mContext));
        }
        // check if coming from EditPostActivity
        if(mCallFrom.equals("EditPostActivity")){
            mRecyclerViewImageDetail.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
            adapterGridImageDetailWithCaption = new AdapterGridImageDetailWithCaption(mArrayListMediaData,mContext,mCallFrom);
        }
        // check if coming from AddPostActivity
        if(mCallFrom.equals("AddPostActivity")){
            // The post id is turned into text by concatenation, so 42L becomes "42".
            arrayListNewMediaDataToDelete=media.getNewMediaDataFromDB(mPostId+"");
            mRecyclerViewImageDetail.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
            adapterGridImageDetailWithCaption = new AdapterGridImageDetailWithCaption(arrayListNewMediaDataToDelete,mContext,"AddPostActivity");
        }

        mRecyclerViewImageDetail.setAdapter(adapterGridImageDetailWithCaption);

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.qnote_tag_save,menu);
        return super.onCreateOptionsMenu(menu);
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        if(item.getItemId()==R.id.actionSaveTags){

            Util.hideKeyboard(this);
            // The progress dialog is shown before the database work and is not dismissed here; the
            // screen closes once the caches are cleared.
            showAlertProgress();
            // Removing deleted media and updating captions
            if(adapterGridImageDetailWithCaption!=null){
                // One timestamp is shared by the sync flag and every caption update, so all rows
                // written by this save carry the same time.
                long millis=System.currentTimeMillis();

                // The post's sync flag is reset only when at least one item was removed; the
                // caption block below does the same, so with both lists non-empty it is written
                // twice with the same time.
                if(adapterGridImageDetailWithCaption.getFilesToDeleteList().size()>0){
                    PostDataSourceQNote post=new PostDataSourceQNote(mContext);
                    post.updatePostSyncFlag(mPostId,userID,millis+"",0,0);
                    for (ConstructionMediaDataModel constructionMediaDataModel:
                            adapterGridImageDetailWithCaption.getFilesToDeleteList()) {
                        MediaDataSourceQNote mediaDataSourceQNote=new MediaDataSourceQNote(mContext);
                        // From EditPostActivity the media row is kept and only its display flag is
                        // set to zero; every other caller deletes the row by file name and post
                        // id.
                        if(mCallFrom.equals("EditPostActivity"))
                            mediaDataSourceQNote.updateMediaDisplayFlagToZeroOnEdit(constructionMediaDataModel.getPostId(),constructionMediaDataModel.getFileName());
                        else mediaDataSourceQNote.deleteMediaDataByFileName(constructionMediaDataModel.getFileName(),constructionMediaDataModel.getPostId()+"");

                    }
                }
                if(adapterGridImageDetailWithCaption.getFilesToSave().size()>0){
                    PostDataSourceQNote post=new PostDataSourceQNote(mContext);
                    post.updatePostSyncFlag(mPostId,userID,millis+"",0,0);
                    for (ConstructionMediaDataModel constructionMediaDataModel:
                            adapterGridImageDetailWithCaption.getFilesToSave()) {
                        String fileName = constructionMediaDataModel.getFileName();
                        String postId = constructionMediaDataModel.getPostId()+"";
                        // Captions are trimmed before saving, so "  roof  " is stored as "roof".
                        String caption = constructionMediaDataModel.getCaption().trim();

                        MediaDataSourceQNote mediaDataSourceQNote=new MediaDataSourceQNote(mContext);
                        mediaDataSourceQNote.updateCaptionOnEdit(fileName,userID,millis,postId,caption);

                    }
                }
            }
            // Set to 1 on every save, whether or not either list held anything.
            GlobalString.AddPostImageDelete=1;
            // Closing the screen happens inside Clear_GlideCaches, so only the save action ends
            // the activity; other items fall through to the default handling.
            Clear_GlideCaches();
        }
        return super.onOptionsItemSelected(item);
    }

    public void Clear_GlideCaches(){
        GlobalString.AddPostImageDelete=1;
        // Memory cache is cleared on the main thread, disk cache on a background thread
        final Handler mHandler = new Handler();
        mHandler.postDelayed(()-> {
            Glide.get(mContext).clearMemory();
            finish();
        }, 0);

        // Glide's clearDiskCache must not run on the main thread, so it goes to AsyncTask's shared
        // executor and may still be running after the activity has finished.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                Glide.get(mContext).clearDiskCache();

            }
        });
    }
}
