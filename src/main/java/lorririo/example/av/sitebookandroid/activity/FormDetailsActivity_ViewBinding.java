/*
 * Binds and clears the layout field of FormDetailsActivity for ButterKnife. The one-argument
 * constructor searches from the window's decor view, and the required-view lookup fails if the id
 * is missing. unbind sets the field to null and throws if it is called a second time.
 */
package lorririo.example.av.sitebookandroid.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lorririo.example.av.sitebookandroid.R;

public class FormDetailsActivity_ViewBinding implements Unbinder {
  private FormDetailsActivity target;

  public FormDetailsActivity_ViewBinding(FormDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FormDetailsActivity_ViewBinding(FormDetailsActivity target, View source) {
    this.target = target;

    target.llLocDetails = Utils.findRequiredViewAsType(source, R.id.locDetailsList, "field 'llLocDetails'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    FormDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llLocDetails = null;
  }
}
