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

/**
 * Binds BeamLightsActivity views. Every click routes to onViewClicked, which must tell views apart
 * by id.
 */
public class BeamLightsActivity_ViewBinding implements Unbinder {
  private BeamLightsActivity target;

  /**
   * One kept reference per clickable view, used only to detach its listener in unbind.
   */
  private View view7f0a0338;

  private View view7f0a0336;

  private View view7f0a05ef;

  private View view7f0a0337;

  private View view7f0a0339;

  private View view7f0a02a3;

  private View view7f0a02a5;

  private View view7f0a02a6;

  private View view7f0a02a4;

  private View hBlueView;

  public BeamLightsActivity_ViewBinding(BeamLightsActivity target) {
    // The decor view is searched so any id in the window can be found.
    this(target, target.getWindow().getDecorView());
  }

  public BeamLightsActivity_ViewBinding(final BeamLightsActivity target, View source) {
    this.target = target;

    View view;
    // lights_solid is both a field and a click source. A missing id or wrong view type throws
    // here.
    view = Utils.findRequiredView(source, R.id.lights_solid, "field 'lightsSolid' and method 'onViewClicked'");
    target.lightsSolid = Utils.castView(view, R.id.lights_solid, "field 'lightsSolid'", FrameLayout.class);
    view7f0a0338 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Plain view fields, bound by type with no listener.
    target.llSolidSelect = Utils.findRequiredViewAsType(source, R.id.ll_solid_select, "field 'llSolidSelect'", LinearLayout.class);
    target.light_main = Utils.findRequiredViewAsType(source, R.id.light_main, "field 'light_main'", LinearLayout.class);
    target.red_select_ll = Utils.findRequiredViewAsType(source, R.id.red_select_ll, "field 'red_select_ll'", LinearLayout.class);
    // lights_color_on is also both a field and a click source.
    view = Utils.findRequiredView(source, R.id.lights_color_on, "field 'lights_color_on' and method 'onViewClicked'");
    target.lights_color_on = Utils.castView(view, R.id.lights_color_on, "field 'lights_color_on'", ImageView.class);
    view7f0a0336 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.light_color = Utils.findRequiredViewAsType(source, R.id.light_color, "field 'light_color'", ImageView.class);
    target.solid_tv = Utils.findRequiredViewAsType(source, R.id.solid_tv, "field 'solid_tv'", TextView.class);
    target.random_tv = Utils.findRequiredViewAsType(source, R.id.random_tv, "field 'random_tv'", TextView.class);
    target.stealth_tv = Utils.findRequiredViewAsType(source, R.id.stealth_tv, "field 'stealth_tv'", TextView.class);
    target.testview = Utils.findRequiredViewAsType(source, R.id.testview, "field 'testview'", TextView.class);
    target.testtv = Utils.findRequiredViewAsType(source, R.id.testtv, "field 'testtv'", TextView.class);
    // The brightness seekbar is only bound here; any change listener has to be set by the
    // activity.
    target.mSeekBar_bright = Utils.findRequiredViewAsType(source, R.id.light_seekBar_bright, "field 'mSeekBar_bright'", SeekBar.class);
    // The back button, random, stealth and the five colour views have listeners but no activity
    // field.
    view = Utils.findRequiredView(source, R.id.top_back_btn, "method 'onViewClicked'");
    view7f0a05ef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lights_random, "method 'onViewClicked'");
    view7f0a0337 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lights_stealth, "method 'onViewClicked'");
    view7f0a0339 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The five colour views share onViewClicked with the mode buttons.
    view = Utils.findRequiredView(source, R.id.h_green, "method 'onViewClicked'");
    view7f0a02a3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.h_red, "method 'onViewClicked'");
    view7f0a02a5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.h_yellow, "method 'onViewClicked'");
    view7f0a02a6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.h_purple, "method 'onViewClicked'");
    view7f0a02a4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.h_blue, "method 'onViewClicked'");
    hBlueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BeamLightsActivity target = this.target;
    // A second unbind throws, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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

    // Every kept view was set in the constructor, so none is null here.
    view7f0a0338.setOnClickListener(null);
    view7f0a0338 = null;
    view7f0a0336.setOnClickListener(null);
    view7f0a0336 = null;
    view7f0a05ef.setOnClickListener(null);
    view7f0a05ef = null;
    view7f0a0337.setOnClickListener(null);
    view7f0a0337 = null;
    view7f0a0339.setOnClickListener(null);
    view7f0a0339 = null;
    view7f0a02a3.setOnClickListener(null);
    view7f0a02a3 = null;
    view7f0a02a5.setOnClickListener(null);
    view7f0a02a5 = null;
    view7f0a02a6.setOnClickListener(null);
    view7f0a02a6 = null;
    view7f0a02a4.setOnClickListener(null);
    view7f0a02a4 = null;
    hBlueView.setOnClickListener(null);
    hBlueView = null;
  }
}
