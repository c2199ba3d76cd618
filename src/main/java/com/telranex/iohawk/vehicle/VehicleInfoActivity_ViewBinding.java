/*
 * Fills the five TextView fields of a VehicleInfoActivity from its layout, and sends back-button
 * clicks through a debouncing listener to onViewClicked. Each lookup throws if its view is missing
 * or has the wrong type. The one-argument constructor searches the window's decor view, so the
 * content view must already be set. unbind reverses all of this, and a second call throws.
 */
package com.telranex.iohawk.vehicle;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telranex.iohawk.R;

public class VehicleInfoActivity_ViewBinding implements Unbinder {
  private VehicleInfoActivity target;

  private View topBackBtnView;

  public VehicleInfoActivity_ViewBinding(VehicleInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VehicleInfoActivity_ViewBinding(final VehicleInfoActivity target, View source) {
    this.target = target;

    View view;
    target.topBarTitle = Utils.findRequiredViewAsType(source, R.id.top_back_title, "field 'topBarTitle'", TextView.class);
    target.currentVoltage = Utils.findRequiredViewAsType(source, R.id.current_voltage, "field 'currentVoltage'", TextView.class);
    target.currentElectricity = Utils.findRequiredViewAsType(source, R.id.current_electricity, "field 'currentElectricity'", TextView.class);
    target.currentPower = Utils.findRequiredViewAsType(source, R.id.current_power, "field 'currentPower'", TextView.class);
    target.chargeCycles = Utils.findRequiredViewAsType(source, R.id.charge_cycles, "field 'chargeCycles'", TextView.class);
    view = Utils.findRequiredView(source, R.id.top_back_btn, "method 'onViewClicked'");
    topBackBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // The activity is copied into a local before the field is cleared, so its view fields can
    // still be nulled below.
    VehicleInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBarTitle = null;
    target.currentVoltage = null;
    target.currentElectricity = null;
    target.currentPower = null;
    target.chargeCycles = null;

    topBackBtnView.setOnClickListener(null);
    topBackBtnView = null;
  }
}
