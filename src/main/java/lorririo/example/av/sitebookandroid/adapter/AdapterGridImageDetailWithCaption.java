/*
 * Shows a post's media as a list of rows, each loading its file through Glide beside an editable
 * caption and a delete button. The adapter keeps the caller's list itself, so a delete also
 * shrinks the list the caller passed in. A caption edit writes straight into the media object and
 * records it in mFilesToSave. A delete moves the media out of the list and into mFilesToDelete.
 * The getters hand out these same list objects, not copies. When the list is empty, at
 * construction or after the last delete, a GridImageDetailActivity host swaps its recycler view
 * for its no-attachment view.
 */
package lorririo.example.av.sitebookandroid.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import lorririo.example.av.sitebookandroid.R;
import lorririo.example.av.sitebookandroid.activity.GridImageDetailActivity;
import lorririo.example.av.sitebookandroid.modelClasses.ConstructionMediaDataModel;

/**
 * The media of a post, each with its image, an editable caption and a delete button. It collects
 * the edited and the deleted media for the screen's Save; the same items serve every caller
 * (callFrom), whose layout manager alone makes the list a pager or a vertical list.
 */
public class AdapterGridImageDetailWithCaption extends RecyclerView.Adapter<AdapterGridImageDetailWithCaption.ViewHolder> {
    private final ArrayList<ConstructionMediaDataModel> mMediaList;
    private final Context mContext;
    /**
     * Each media appears here at most once, since contains() is checked before add. The model does
     * not override equals, so that check compares object identity.
     */
    private final ArrayList<ConstructionMediaDataModel> mFilesToSave = new ArrayList<>();
    private final ArrayList<ConstructionMediaDataModel> mFilesToDelete = new ArrayList<>();

    public AdapterGridImageDetailWithCaption(ArrayList<ConstructionMediaDataModel> mediaList, Context context, String callFrom) {
        mMediaList = mediaList;
        mContext = context;
        // An empty list at construction already switches the host to its no-attachment view.
        showNoAttachmentWhenEmpty();
    }

    public ArrayList<ConstructionMediaDataModel> getFilesToSave() {
        return mFilesToSave;
    }

    public ArrayList<ConstructionMediaDataModel> getFilesToDeleteList() {
        return mFilesToDelete;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_grid_image_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ConstructionMediaDataModel media = mMediaList.get(position);
        // Cleared while the stored caption is shown, so that showing it is not taken for an edit.
        holder.media = null;
        holder.caption.setText(media.getCaption());
        // Set only after setText, so from here on any change to the caption counts as an edit of
        // this media.
        holder.media = media;
        Glide.with(mContext).load(media.getFileName()).into(holder.image);
    }

    @Override
    public int getItemCount() {
        return mMediaList.size();
    }

    /**
     * Removing the media from mFilesToSave first means that a media whose caption was edited and
     * then deleted ends up only in the delete list, not in both.
     */
    private void delete(int position) {
        ConstructionMediaDataModel media = mMediaList.remove(position);
        mFilesToSave.remove(media);
        mFilesToDelete.add(media);
        notifyItemRemoved(position);
        showNoAttachmentWhenEmpty();
    }

    private void showNoAttachmentWhenEmpty() {
        // Only a GridImageDetailActivity host reacts; with any other context an empty list just
        // shows no rows.
        if (mMediaList.isEmpty() && mContext instanceof GridImageDetailActivity) {
            GridImageDetailActivity activity = (GridImageDetailActivity) mContext;
            activity.getTvNoAttachment().setVisibility(View.VISIBLE);
            activity.getmRecyclerViewImageDetail().setVisibility(View.GONE);
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final EditText caption;
        ConstructionMediaDataModel media;

        ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.imageViewMedia);
            caption = itemView.findViewById(R.id.editTextCaption);
            caption.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (media != null) {
                        media.setCaption(s.toString());
                        if (!mFilesToSave.contains(media)) {
                            mFilesToSave.add(media);
                        }
                    }
                }
            });
            itemView.findViewById(R.id.buttonDeleteMedia).setOnClickListener(v -> {
                // getAdapterPosition() is NO_POSITION once the row has been removed or while its
                // position is not yet known, so a repeated tap on a row already being removed is
                // ignored.
                if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                    delete(getAdapterPosition());
                }
            });
        }
    }
}
