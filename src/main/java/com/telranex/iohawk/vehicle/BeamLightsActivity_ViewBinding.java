/*
 * Wires BeamLightsActivity to its layout: it fills twelve view fields and routes clicks on ten
 * views to onViewClicked. The ten are lights_solid, lights_color_on, lights_random,
 * lights_stealth, the back button and five colour views. The brightness seek bar, the text views
 * and the container layouts are bound as fields only, with no listener here. Lookups are required,
 * so a missing id or a mismatched view type fails construction. unbind clears all twelve fields
 * and ten listeners, and it can run only once.
 */
package com.telranex.iohawk.vehicle;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telranex.iohawk.R;

public class BeamLightsActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null to refuse a second call.
   */
  private BeamLightsActivity target;

  /**
   * Kept only so unbind can detach each of the ten click listeners.
   */
  private View lightsSolidView;

  private View lightsColorOnView;

  private View topBackBtnView;

  private View lightsRandomView;

  private View lightsStealthView;

  private View hGreenView;

  private View hRedView;

  private View hYellowView;

  private View hPurpleView;

  private View hBlueView;

  public BeamLightsActivity_ViewBinding(BeamLightsActivity target) {
    // Uses the window's decor view as the search root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public BeamLightsActivity_ViewBinding(final BeamLightsActivity target, View source) {
    this.target = target;

    View view;
    // lights_solid is both a FrameLayout field and a click target; castView fails if the layout
    // declares another type.
    view = Utils.findRequiredView(source, R.id.lights_solid, "field 'lightsSolid' and method 'onViewClicked'");
    target.lightsSolid = Utils.castView(view, R.id.lights_solid, "field 'lightsSolid'", FrameLayout.class);
    lightsSolidView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every listener passes the clicked view through, so onViewClicked receives which of the
        // ten views was tapped.
        target.onViewClicked(v);
      }
    });
    // These three layouts are looked up and cast to LinearLayout in one call, with no listener.
    target.llSolidSelect = Utils.findRequiredViewAsType(source, R.id.ll_solid_select, "field 'llSolidSelect'", LinearLayout.class);
    target.light_main = Utils.findRequiredViewAsType(source, R.id.light_main, "field 'light_main'", LinearLayout.class);
    target.red_select_ll = Utils.findRequiredViewAsType(source, R.id.red_select_ll, "field 'red_select_ll'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.lights_color_on, "field 'lights_color_on' and method 'onViewClicked'");
    // Cast to ImageView and given a listener, unlike light_color below, which gets a field only.
    target.lights_color_on = Utils.castView(view, R.id.lights_color_on, "field 'lights_color_on'", ImageView.class);
    lightsColorOnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.light_color = Utils.findRequiredViewAsType(source, R.id.light_color, "field 'light_color'", ImageView.class);
    target.solid_tv = Utils.findRequiredViewAsType(source, R.id.solid_tv, "field 'solid_tv'", TextView.class);
    target.random_tv = Utils.findRequiredViewAsType(source, R.id.random_tv, "field 'random_tv'", TextView.class);
    target.stealth_tv = Utils.findRequiredViewAsType(source, R.id.stealth_tv, "field 'stealth_tv'", TextView.class);
    target.testview = Utils.findRequiredViewAsType(source, R.id.testview, "field 'testview'", TextView.class);
    target.testtv = Utils.findRequiredViewAsType(source, R.id.testtv, "field 'testtv'", TextView.class);
    // The field name differs from the id light_seekBar_bright, and error text quotes the field; no
    // change listener is attached in this class.
    target.mSeekBar_bright = Utils.findRequiredViewAsType(source, R.id.light_seekBar_bright, "field 'mSeekBar_bright'", SeekBar.class);
    // The back button, random, stealth and the five colour views have listeners but no activity
    // field.
    view = Utils.findRequiredView(source, R.id.top_back_btn, "method 'onViewClicked'");
    topBackBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // lights_random and lights_stealth get listeners only, while random_tv and stealth_tv above
    // are separate fields.
    view = Utils.findRequiredView(source, R.id.lights_random, "method 'onViewClicked'");
    lightsRandomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lights_stealth, "method 'onViewClicked'");
    lightsStealthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The five colour views share onViewClicked with the mode buttons.
    view = Utils.findRequiredView(source, R.id.h_green, "method 'onViewClicked'");
    hGreenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.h_red, "method 'onViewClicked'");
    hRedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.h_yellow, "method 'onViewClicked'");
    hYellowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.h_purple, "method 'onViewClicked'");
    hPurpleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.h_blue, "method 'onViewClicked'");
    hBlueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    BeamLightsActivity target = this.target;
    // Nulling target before anything else makes any later unbind fail at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's twelve fields become null, so it must not use them after unbinding.
    target.lightsSolid = null;
    target.llSolidSelect = null;
    target.light_main = null;
    target.red_select_ll = null;
    target.lights_color_on = null;
    target.light_color = null;
    target.solid_tv = null;
    target.random_tv = null;
    target.stealth_tv = null;
    target.testview = null;
    target.testtv = null;
    target.mSeekBar_bright = null;

    // Detaching the listeners removes the views' references back to the activity.
    lightsSolidView.setOnClickListener(null);
    lightsSolidView = null;
    lightsColorOnView.setOnClickListener(null);
    lightsColorOnView = null;
    topBackBtnView.setOnClickListener(null);
    topBackBtnView = null;
    lightsRandomView.setOnClickListener(null);
    lightsRandomView = null;
    lightsStealthView.setOnClickListener(null);
    lightsStealthView = null;
    hGreenView.setOnClickListener(null);
    hGreenView = null;
    hRedView.setOnClickListener(null);
    hRedView = null;
    hYellowView.setOnClickListener(null);
    hYellowView = null;
    hPurpleView.setOnClickListener(null);
    hPurpleView = null;
    hBlueView.setOnClickListener(null);
    hBlueView = null;
  }
}
