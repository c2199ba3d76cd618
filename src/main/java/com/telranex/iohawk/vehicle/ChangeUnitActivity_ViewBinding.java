/*
 * Connects ChangeUnitActivity to its layout. The constructor looks up each required view by id,
 * stores the typed ones in the activity's fields and gives every clickable view a listener that
 * forwards to the activity's onClick, which tells the views apart by id. unbind reverses this by
 * clearing the fields and listeners, and it may be called only once.
 */
package com.telranex.iohawk.vehicle;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telranex.iohawk.R;

public class ChangeUnitActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind uses it to detect a second call.
   */
  private ChangeUnitActivity target;

  /**
   * Each clickable view is kept here so unbind can remove its listener, including the test views
   * that have no field in the activity.
   */
  private View cbKmhView;
  private View lineKmhView;
  private View cbMphView;
  private View lineMphView;
  private View topBackBtnView;
  private View testAtView;
  private View testProView;
  private View testAt1View;
  private View testPro1View;

  public ChangeUnitActivity_ViewBinding(ChangeUnitActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set, as onCreate does before calling ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  public ChangeUnitActivity_ViewBinding(final ChangeUnitActivity target, View source) {
    this.target = target;

    View view;
    // A missing id throws, and the quoted description names the field and method that needed the
    // view; castView likewise throws if the view is not a CheckBox.
    view = Utils.findRequiredView(source, R.id.cb_kmh, "field 'cbKmh' and method 'onClick'");
    target.cbKmh = Utils.castView(view, R.id.cb_kmh, "field 'cbKmh'", CheckBox.class);
    cbKmhView = view;
    // All nine click listeners forward to the same onClick. ButterKnife's debouncing listener
    // ignores further clicks on any bound view until a main-thread post re-enables it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.line_kmh, "field 'lineKmh' and method 'onClick'");
    target.lineKmh = Utils.castView(view, R.id.line_kmh, "field 'lineKmh'", LinearLayout.class);
    lineKmhView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_mph, "field 'cbMph' and method 'onClick'");
    target.cbMph = Utils.castView(view, R.id.cb_mph, "field 'cbMph'", CheckBox.class);
    cbMphView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.line_mph, "field 'lineMph' and method 'onClick'");
    target.lineMph = Utils.castView(view, R.id.line_mph, "field 'lineMph'", LinearLayout.class);
    lineMphView = view;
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
    // topBackTitle takes no clicks, so only its field is set and no view is stored for it.
    target.topBackTitle = Utils.findRequiredViewAsType(source, R.id.top_back_title, "field 'topBackTitle'", TextView.class);
    // The four test views must exist in the layout even though the activity has no field for them;
    // only their clicks are wired.
    view = Utils.findRequiredView(source, R.id.test_at, "method 'onClick'");
    testAtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.test_pro, "method 'onClick'");
    testProView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.test_at_1, "method 'onClick'");
    testAt1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.test_pro_1, "method 'onClick'");
    testPro1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ChangeUnitActivity target = this.target;
    if (target == null) {
      // A second unbind fails here instead of calling setOnClickListener on views that were
      // already cleared.
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Nulling the fields and detaching the listeners breaks the links between the views and the
    // activity.
    target.cbKmh = null;
    target.lineKmh = null;
    target.cbMph = null;
    target.lineMph = null;
    target.topBackBtn = null;
    target.topBackTitle = null;

    cbKmhView.setOnClickListener(null);
    cbKmhView = null;
    lineKmhView.setOnClickListener(null);
    lineKmhView = null;
    cbMphView.setOnClickListener(null);
    cbMphView = null;
    lineMphView.setOnClickListener(null);
    lineMphView = null;
    topBackBtnView.setOnClickListener(null);
    topBackBtnView = null;
    testAtView.setOnClickListener(null);
    testAtView = null;
    testProView.setOnClickListener(null);
    testProView = null;
    testAt1View.setOnClickListener(null);
    testAt1View = null;
    testPro1View.setOnClickListener(null);
    testPro1View = null;
  }
}
