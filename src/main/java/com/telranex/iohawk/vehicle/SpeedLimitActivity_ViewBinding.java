/*
 * Generated ButterKnife binding. It fills the activity's fields for the back button, the title,
 * four gear rows with their unit and value labels, and two range sliders. Taps on the back button
 * and the four rows reach the activity's onClick through debounced listeners. unbind clears the
 * fields and listeners and may be called only once.
 */
package com.telranex.iohawk.vehicle;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaygoo.widget.RangeSeekBar;
import com.telranex.iohawk.R;

/**
 * Binds the gear rows, their labels and the two sliders, and sends clicks on the rows and the back
 * button to onClick.
 */
public class SpeedLimitActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null; a null here means the binding was already cleared.
   */
  private SpeedLimitActivity target;

  /**
   * Kept only so unbind can take the listeners off these five views.
   */
  private View topBackBtnView;

  private View gearOneLimitView;

  private View gearTwoLimitView;

  private View gearThreeLimitView;

  private View gearFourLimitView;

  /**
   * Searches the whole window from the decor view, so setContentView must already have run.
   */
  public SpeedLimitActivity_ViewBinding(SpeedLimitActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SpeedLimitActivity_ViewBinding(final SpeedLimitActivity target, View source) {
    this.target = target;

    View view;
    // The back button is both a field and a click target, so the view is found once, kept for
    // unbind and cast to ImageView.
    view = Utils.findRequiredView(source, R.id.top_back_btn, "field 'topBackBtn' and method 'onClick'");
    target.topBackBtn = Utils.castView(view, R.id.top_back_btn, "field 'topBackBtn'", ImageView.class);
    topBackBtnView = view;
    // Debounced: a click that arrives before the main thread re-enables clicks after an earlier
    // one, on this or any other debounced view, is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The title and the eight unit and value labels get no listener here; a missing ID throws
    // IllegalStateException naming the field.
    target.topBackTitle = Utils.findRequiredViewAsType(source, R.id.top_back_title, "field 'topBackTitle'", TextView.class);
    target.gearOneLimitUnit = Utils.findRequiredViewAsType(source, R.id.gear_one_limit_unit, "field 'gearOneLimitUnit'", TextView.class);
    target.gearTwoLimitUnit = Utils.findRequiredViewAsType(source, R.id.gear_two_limit_unit, "field 'gearTwoLimitUnit'", TextView.class);
    target.gearThreeLimitUnit = Utils.findRequiredViewAsType(source, R.id.gear_three_limit_unit, "field 'gearThreeLimitUnit'", TextView.class);
    target.gearFourLimitUnit = Utils.findRequiredViewAsType(source, R.id.gear_four_limit_unit, "field 'gearFourLimitUnit'", TextView.class);
    target.gearOneLimitValue = Utils.findRequiredViewAsType(source, R.id.gear_one_limit_value, "field 'gearOneLimitValue'", TextView.class);
    target.gearTwoLimitValue = Utils.findRequiredViewAsType(source, R.id.gear_two_limit_value, "field 'gearTwoLimitValue'", TextView.class);
    target.gearThreeLimitValue = Utils.findRequiredViewAsType(source, R.id.gear_three_limit_value, "field 'gearThreeLimitValue'", TextView.class);
    target.gearFourLimitValue = Utils.findRequiredViewAsType(source, R.id.gear_four_limit_value, "field 'gearFourLimitValue'", TextView.class);
    view = Utils.findRequiredView(source, R.id.gear_one_limit, "field 'gearOneLimit' and method 'onClick'");
    // castView throws if gear_one_limit is not a RelativeLayout, so changing that row's layout
    // type means changing the field type.
    target.gearOneLimit = Utils.castView(view, R.id.gear_one_limit, "field 'gearOneLimit'", RelativeLayout.class);
    gearOneLimitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.gear_two_limit, "field 'gearTwoLimit' and method 'onClick'");
    target.gearTwoLimit = Utils.castView(view, R.id.gear_two_limit, "field 'gearTwoLimit'", RelativeLayout.class);
    gearTwoLimitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.gear_three_limit, "field 'gearThreeLimit' and method 'onClick'");
    target.gearThreeLimit = Utils.castView(view, R.id.gear_three_limit, "field 'gearThreeLimit'", RelativeLayout.class);
    gearThreeLimitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.gear_four_limit, "field 'gearFourLimit' and method 'onClick'");
    target.gearFourLimit = Utils.castView(view, R.id.gear_four_limit, "field 'gearFourLimit'", RelativeLayout.class);
    gearFourLimitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Both sliders are plain field lookups; this binding attaches no listener to them.
    target.gear_one_mode = Utils.findRequiredViewAsType(source, R.id.gear_one_mode, "field 'gear_one_mode'", RangeSeekBar.class);
    target.gear_two_mode = Utils.findRequiredViewAsType(source, R.id.gear_two_mode, "field 'gear_two_mode'", RangeSeekBar.class);
  }

  @Override
  public void unbind() {
    SpeedLimitActivity target = this.target;
    // Only the first unbind succeeds; any later one throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field stops the activity from referring to views of a destroyed layout; code
    // must not read these fields after this point.
    target.topBackBtn = null;
    target.topBackTitle = null;
    target.gearOneLimitUnit = null;
    target.gearTwoLimitUnit = null;
    target.gearThreeLimitUnit = null;
    target.gearFourLimitUnit = null;
    target.gearOneLimitValue = null;
    target.gearTwoLimitValue = null;
    target.gearThreeLimitValue = null;
    target.gearFourLimitValue = null;
    target.gearOneLimit = null;
    target.gearTwoLimit = null;
    target.gearThreeLimit = null;
    target.gearFourLimit = null;
    target.gear_one_mode = null;
    target.gear_two_mode = null;

    // Each listener's anonymous class holds the activity, so the listener is removed before the
    // view reference is dropped.
    topBackBtnView.setOnClickListener(null);
    topBackBtnView = null;
    gearOneLimitView.setOnClickListener(null);
    gearOneLimitView = null;
    gearTwoLimitView.setOnClickListener(null);
    gearTwoLimitView = null;
    gearThreeLimitView.setOnClickListener(null);
    gearThreeLimitView = null;
    gearFourLimitView.setOnClickListener(null);
    gearFourLimitView = null;
  }
}
