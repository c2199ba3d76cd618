/*
 * Wires a VehicleNameColorActivity to its layout. The two row views and the back button are found,
 * cast into the activity's fields, and given debouncing click listeners that pass the clicked view
 * to onClick. The title is bound as a plain TextView with no listener. The one-argument
 * constructor uses the window's decor view as the search root. unbind clears every field and
 * listener, and throws if called a second time.
 */
package com.telranex.iohawk.vehicle;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telranex.iohawk.R;

public class VehicleNameColorActivity_ViewBinding implements Unbinder {
  private VehicleNameColorActivity target;

  private View line1View;

  private View line2View;

  private View topBackBtnView;

  public VehicleNameColorActivity_ViewBinding(VehicleNameColorActivity activity) {
    this(activity, activity.getWindow().getDecorView());
  }

  public VehicleNameColorActivity_ViewBinding(final VehicleNameColorActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, naming the field and method, if the id is absent. castView throws
    // if the view is not the expected type.
    view = Utils.findRequiredView(source, R.id.line_1, "field 'line1' and method 'onClick'");
    target.line1 = Utils.castView(view, R.id.line_1, "field 'line1'", LinearLayout.class);
    line1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.line_2, "field 'line2' and method 'onClick'");
    target.line2 = Utils.castView(view, R.id.line_2, "field 'line2'", LinearLayout.class);
    line2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.top_back_btn, "field 'topBackBtn' and method 'onClick'");
    target.topBackBtn = Utils.castView(view, R.id.top_back_btn, "field 'topBackBtn'", ImageView.class);
    topBackBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.topBackTitle = Utils.findRequiredViewAsType(source, R.id.top_back_title, "field 'topBackTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    // A local copy keeps the activity reachable after the field is cleared, so its view fields can
    // still be nulled.
    VehicleNameColorActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.line1 = null;
    target.line2 = null;
    target.topBackBtn = null;
    target.topBackTitle = null;

    // Removing the listeners stops the views from holding a reference back to the activity.
    line1View.setOnClickListener(null);
    line1View = null;
    line2View.setOnClickListener(null);
    line2View = null;
    topBackBtnView.setOnClickListener(null);
    topBackBtnView = null;
  }
}
