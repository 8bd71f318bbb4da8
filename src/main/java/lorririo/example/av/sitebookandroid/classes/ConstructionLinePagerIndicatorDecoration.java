/*
 * Draws a page indicator over a horizontally paged RecyclerView and reserves the strip it needs
 * below every item. getItemOffsets adds mIndicatorHeight under each item, and onDrawOver centres
 * one line per item in that strip, giving the first visible item's line the active colour.
 */
package lorririo.example.av.sitebookandroid.classes;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws one short line an item, centred below a horizontal pager, the current page's line
 * highlighted, and keeps room for them under the items.
 */
public class ConstructionLinePagerIndicatorDecoration extends RecyclerView.ItemDecoration {
    private static final int ACTIVE_COLOR = 0xFF1565C0;
    private static final int INACTIVE_COLOR = 0x66000000;

    private final float mDensity;
    private final int mIndicatorHeight;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ConstructionLinePagerIndicatorDecoration(Context context) {
        mDensity = context.getResources().getDisplayMetrics().density;
        // 16 dp in pixels; at density 2 the strip is 32 px tall.
        mIndicatorHeight = (int) (16 * mDensity);
        mPaint.setStrokeWidth(2 * mDensity);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int count = state.getItemCount();
        float lineLength = 16 * mDensity;
        float gap = 4 * mDensity;
        // Centres the row of lines. With width 1080 px, density 2 and 3 items, each line is 32 px
        // and each gap 8 px, so the row is 3*32 + 2*8 = 112 px and starts at (1080 - 112) / 2 =
        // 484.
        float x = (parent.getWidth() - count * lineLength - (count - 1) * gap) / 2f;
        // The middle of the reserved bottom strip, e.g. height - 16 at density 2.
        float y = parent.getHeight() - mIndicatorHeight / 2f;
        // The cast requires a LinearLayoutManager. During a swipe, the page still partly on screen
        // keeps the highlight.
        int current = ((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition();
        for (int i = 0; i < count; i++, x += lineLength + gap) {
            mPaint.setColor(i == current ? ACTIVE_COLOR : INACTIVE_COLOR);
            canvas.drawLine(x, y, x + lineLength, y, mPaint);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = mIndicatorHeight;
    }
}
