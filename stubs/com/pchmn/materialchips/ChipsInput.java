/*
 * Stand-in for the chips library com.pchmn.materialchips, which no registry serves: written from
 * this app's calls alone, with only the members that the tag screen uses. A text field where a
 * space ends a typed tag, the suggestions that match the typed text below it, and a row for each
 * selected chip above it.
 */
package com.pchmn.materialchips;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pchmn.materialchips.model.Chip;
import com.pchmn.materialchips.model.ChipInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ChipsInput extends LinearLayout {
    private final LinearLayout mChipsView;
    private final EditText mEditText;
    private final LinearLayout mSuggestionsView;
    private final List<Chip> mSelectedChips = new ArrayList<>();
    private final List<ChipsListener> mListeners = new ArrayList<>();
    private List<? extends ChipInterface> mFilterableList = new ArrayList<>();
    private boolean mShowChipDetailed = true;
    private boolean mChipDeletable;
    private boolean mChipHasAvatarIcon = true;

    public ChipsInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mChipsView = new LinearLayout(context);
        mChipsView.setOrientation(VERTICAL);
        mEditText = new EditText(context);
        // This stub fixes the hint to "Tag" and passes attrs only to LinearLayout, unlike the
        // library's ChipsInput, which reads its own XML attributes, such as app:hint and the chip
        // options, from attrs.
        mEditText.setHint("Tag");
        mSuggestionsView = new LinearLayout(context);
        mSuggestionsView.setOrientation(VERTICAL);
        addView(mChipsView);
        addView(mEditText);
        addView(mSuggestionsView);
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                onTyped(s.toString());
            }
        });
    }

    public interface ChipsListener {
        void onChipAdded(ChipInterface chip, int newSize);

        void onChipRemoved(ChipInterface chip, int newSize);

        void onTextChanged(CharSequence text);
    }

    public void setShowChipDetailed(boolean showChipDetailed) {
        mShowChipDetailed = showChipDetailed;
    }

    public void setChipDeletable(boolean chipDeletable) {
        mChipDeletable = chipDeletable;
    }

    public boolean chipHasAvatarIcon() {
        return mChipHasAvatarIcon;
    }

    public void setChipHasAvatarIcon(boolean chipHasAvatarIcon) {
        mChipHasAvatarIcon = chipHasAvatarIcon;
    }

    public void addChipsListener(ChipsListener listener) {
        mListeners.add(listener);
    }

    public void addChip(ChipInterface chip) {
        add(chip instanceof Chip ? (Chip) chip : new Chip(chip.getId(), chip.getLabel(), chip.getInfo()));
    }

    public List<? extends ChipInterface> getSelectedChipList() {
        return mSelectedChips;
    }

    public void setFilterableList(List<? extends ChipInterface> filterableList) {
        mFilterableList = filterableList;
    }

    /**
     * A space ends a typed tag, which becomes a chip with the id of the suggestion with that label,
     * or else the current time in milliseconds; other text lists the suggestions whose labels hold it.
     */
    private void onTyped(String text) {
        for (ChipsListener listener : mListeners) {
            listener.onTextChanged(text);
        }
        String label = text.trim();
        if (text.endsWith(" ")) {
            mEditText.setText("");
            if (!label.isEmpty()) {
                Object id = System.currentTimeMillis();
                String info = null;
                for (ChipInterface suggestion : mFilterableList) {
                    if (suggestion.getLabel().equals(label)) {
                        id = suggestion.getId();
                        info = suggestion.getInfo();
                    }
                }
                add(new Chip(id, label, info));
            }
            return;
        }
        mSuggestionsView.removeAllViews();
        if (label.isEmpty()) {
            return;
        }
        for (ChipInterface suggestion : mFilterableList) {
            if (suggestion.getLabel().toLowerCase(Locale.ROOT).contains(label.toLowerCase(Locale.ROOT))) {
                TextView view = textView(suggestion.getLabel(), Color.BLACK, Color.TRANSPARENT);
                view.setOnClickListener(v -> {
                    mEditText.setText("");
                    addChip(suggestion);
                });
                mSuggestionsView.addView(view);
            }
        }
    }

    private void add(Chip chip) {
        mSelectedChips.add(chip);
        LinearLayout row = new LinearLayout(getContext());
        row.setBackgroundColor(0xFFE0E0E0);
        if (mChipHasAvatarIcon && !chip.getLabel().isEmpty()) {
            row.addView(textView(chip.getLabel().substring(0, 1).toUpperCase(Locale.ROOT), Color.WHITE, 0xFF1565C0));
        }
        boolean detailed = mShowChipDetailed && chip.getInfo() != null;
        row.addView(textView(detailed ? chip.getLabel() + " (" + chip.getInfo() + ")" : chip.getLabel(), Color.BLACK, Color.TRANSPARENT));
        if (mChipDeletable) {
            TextView delete = textView("remove", 0xFFB71C1C, Color.TRANSPARENT);
            delete.setOnClickListener(v -> {
                mSelectedChips.remove(chip);
                mChipsView.removeView(row);
                for (ChipsListener listener : mListeners) {
                    listener.onChipRemoved(chip, mSelectedChips.size());
                }
            });
            row.addView(delete);
        }
        mChipsView.addView(row);
        for (ChipsListener listener : mListeners) {
            listener.onChipAdded(chip, mSelectedChips.size());
        }
    }

    private TextView textView(String text, int textColor, int backgroundColor) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(textColor);
        view.setBackgroundColor(backgroundColor);
        view.setPadding(16, 8, 16, 8);
        return view;
    }
}
