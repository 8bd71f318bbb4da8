/*
 * Binds the activity's two annotated text views from a view hierarchy and clears them again on
 * unbind. The one-argument constructor uses the window's decor view as root; each lookup throws,
 * naming the field, if its id is absent or the view has another type.
 */
package lorririo.example.av.sitebookandroid.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lorririo.example.av.sitebookandroid.R;
import lorririo.example.av.sitebookandroid.customviews.CustomTextView;

public class GridImageDetailActivity_ViewBinding implements Unbinder {
  private GridImageDetailActivity target;

  public GridImageDetailActivity_ViewBinding(GridImageDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GridImageDetailActivity_ViewBinding(GridImageDetailActivity target, View source) {
    this.target = target;

    target.tvNoAttachment = Utils.findRequiredViewAsType(source, R.id.tvNoAttachment, "field 'tvNoAttachment'", TextView.class);
    target.tvNoteGridImage = Utils.findRequiredViewAsType(source, R.id.tvNoteGridImage, "field 'tvNoteGridImage'", CustomTextView.class);
  }

  @Override
  public void unbind() {
    GridImageDetailActivity target = this.target;
    // A second unbind call fails here because the first one nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNoAttachment = null;
    target.tvNoteGridImage = null;
  }
}
