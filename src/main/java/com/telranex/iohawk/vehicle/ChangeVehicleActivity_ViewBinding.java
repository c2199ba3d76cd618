/*
 * Generated ButterKnife binding. Its constructor looks up the name, colour and title views into
 * the activity's fields and gives ten views a debounced click listener that forwards to the
 * activity's onClick. unbind reverses both and may run only once. The activity must set its
 * content view before binding, and must not use the bound fields after unbind.
 */
package com.telranex.iohawk.vehicle;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telranex.iohawk.R;

/**
 * Binds the name and colour editors and sends every click, rows, check boxes, save and back, to
 * onClick, which switches on the view ID.
 */
public class ChangeVehicleActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, which is how a second unbind is detected.
   */
  private ChangeVehicleActivity target;

  /**
   * Each view that gets a listener is kept so unbind can remove it; the line rows have no field on
   * the activity.
   */
  private View cb1View;

  private View cb2View;

  private View cb3View;

  private View cb4View;

  private View topBackBtnView;

  private View summitBtnView;

  private View line1View;

  private View line2View;

  private View line3View;

  private View line4View;

  /**
   * Uses the window's decor view as the search root, so the whole activity layout is searched.
   */
  public ChangeVehicleActivity_ViewBinding(ChangeVehicleActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChangeVehicleActivity_ViewBinding(final ChangeVehicleActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView and its variants throw IllegalStateException naming the field when the ID
    // is missing from the layout, so the layout and the fields must stay in step.
    target.topBartitle = Utils.findRequiredViewAsType(source, R.id.top_back_title, "field 'topBartitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cb_1, "field 'cb1' and method 'onClick'");
    // castView throws if the view found under cb_1 is not a CheckBox.
    target.cb1 = Utils.castView(view, R.id.cb_1, "field 'cb1'", CheckBox.class);
    cb1View = view;
    // ButterKnife's debouncing listener ignores further clicks on any debounced view until the
    // main thread runs the pending re-enable, so two taps in one frame produce one onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_2, "field 'cb2' and method 'onClick'");
    target.cb2 = Utils.castView(view, R.id.cb_2, "field 'cb2'", CheckBox.class);
    cb2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_3, "field 'cb3' and method 'onClick'");
    target.cb3 = Utils.castView(view, R.id.cb_3, "field 'cb3'", CheckBox.class);
    cb3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_4, "field 'cb4' and method 'onClick'");
    target.cb4 = Utils.castView(view, R.id.cb_4, "field 'cb4'", CheckBox.class);
    cb4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Plain lookups: these four views get no listener here.
    target.newName = Utils.findRequiredViewAsType(source, R.id.new_name, "field 'newName'", TextView.class);
    target.newNameEt = Utils.findRequiredViewAsType(source, R.id.new_name_et, "field 'newNameEt'", EditText.class);
    target.select_color_ll = Utils.findRequiredViewAsType(source, R.id.select_color_ll, "field 'select_color_ll'", LinearLayout.class);
    target.new_name_ll = Utils.findRequiredViewAsType(source, R.id.new_name_ll, "field 'new_name_ll'", LinearLayout.class);
    // The back and save buttons are bound only for clicks, so no activity field refers to them.
    view = Utils.findRequiredView(source, R.id.top_back_btn, "method 'onClick'");
    topBackBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.summit_btn, "method 'onClick'");
    summitBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The four line rows share the same onClick, and only the view ID passed in tells them apart.
    view = Utils.findRequiredView(source, R.id.line_1, "method 'onClick'");
    line1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.line_2, "method 'onClick'");
    line2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.line_3, "method 'onClick'");
    line3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.line_4, "method 'onClick'");
    line4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ChangeVehicleActivity target = this.target;
    // A second call finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // This is cleared first, so the check above fails on any later call.
    this.target = null;

    // Dropping the view references lets the views be collected with the layout; the activity must
    // not use these fields afterwards.
    target.topBartitle = null;
    target.cb1 = null;
    target.cb2 = null;
    target.cb3 = null;
    target.cb4 = null;
    target.newName = null;
    target.newNameEt = null;
    target.select_color_ll = null;
    target.new_name_ll = null;

    // Removing each listener releases the anonymous listener that holds the activity, so a view
    // kept alive elsewhere does not keep the activity alive too.
    cb1View.setOnClickListener(null);
    cb1View = null;
    cb2View.setOnClickListener(null);
    cb2View = null;
    cb3View.setOnClickListener(null);
    cb3View = null;
    cb4View.setOnClickListener(null);
    cb4View = null;
    topBackBtnView.setOnClickListener(null);
    topBackBtnView = null;
    summitBtnView.setOnClickListener(null);
    summitBtnView = null;
    line1View.setOnClickListener(null);
    line1View = null;
    line2View.setOnClickListener(null);
    line2View = null;
    line3View.setOnClickListener(null);
    line3View = null;
    line4View.setOnClickListener(null);
    line4View = null;
  }
}
