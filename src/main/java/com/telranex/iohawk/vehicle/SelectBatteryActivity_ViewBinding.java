/*
 * Connects SelectBatteryActivity's fields to views in its layout and sends their clicks to its
 * onClick. The constructor finds each required view by id under the source view and casts it to
 * the field's type. For the five clickable views, it also keeps a reference and attaches a
 * listener that forwards to target.onClick. unbind undoes all of this and may run only once.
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

public class SelectBatteryActivity_ViewBinding implements Unbinder {
  private SelectBatteryActivity target;

  private View cb1View;
  private View line1View;
  private View cb2View;
  private View line2View;
  private View topBackBtnView;

  public SelectBatteryActivity_ViewBinding(SelectBatteryActivity target) {
    // Uses the window's decor view as the lookup root, so setContentView must already have run
    // when this binding is made.
    this(target, target.getWindow().getDecorView());
  }

  public SelectBatteryActivity_ViewBinding(final SelectBatteryActivity target, View source) {
    this.target = target;

    View view;
    // Lookup fails if the id is absent from the layout. The description string names the field and
    // the method in that failure's message.
    view = Utils.findRequiredView(source, R.id.cb_1, "field 'cb1' and method 'onClick'");
    target.cb1 = Utils.castView(view, R.id.cb_1, "field 'cb1'", CheckBox.class);
    cb1View = view;
    // The debouncing listener suppresses a rapid repeat click, so a quick double tap calls onClick
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.line_1, "field 'line1' and method 'onClick'");
    target.line1 = Utils.castView(view, R.id.line_1, "field 'line1'", LinearLayout.class);
    line1View = view;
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
    // The title is only displayed, so it gets no listener and no stored view reference.
    target.topBackTitle = Utils.findRequiredViewAsType(source, R.id.top_back_title, "field 'topBackTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    SelectBatteryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first means any later unbind call hits the check above and throws.
    this.target = null;

    target.cb1 = null;
    target.line1 = null;
    target.cb2 = null;
    target.line2 = null;
    target.topBackBtn = null;
    target.topBackTitle = null;

    // Removing each listener stops the anonymous listeners, which hold the activity, from keeping
    // it reachable through the views.
    cb1View.setOnClickListener(null);
    cb1View = null;
    line1View.setOnClickListener(null);
    line1View = null;
    cb2View.setOnClickListener(null);
    cb2View = null;
    line2View.setOnClickListener(null);
    line2View = null;
    topBackBtnView.setOnClickListener(null);
    topBackBtnView = null;
  }
}
