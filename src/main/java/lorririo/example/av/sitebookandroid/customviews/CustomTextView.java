/*
 * Sets the asset font on each CustomTextView built from a layout. The two-argument constructor is
 * the one that layout inflation calls.
 */
package lorririo.example.av.sitebookandroid.customviews;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView in the app's font, fonts/OpenSans-Regular.ttf.
 */
public class CustomTextView extends AppCompatTextView {
    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/OpenSans-Regular.ttf"));
    }
}
