/*
 * Wires AutoShotDownTimeActivity to its layout: it fills the activity's twelve view fields and
 * routes clicks on seven views to onClick. Every lookup is required, so a missing id or a view of
 * the wrong type stops construction with an error that quotes the description string. unbind
 * reverses the work by clearing the fields and detaching every listener, and it can run only once.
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
import com.jaygoo.widget.RangeSeekBar;

public class AutoShotDownTimeActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind, where null marks bindings already released.
   */
  private AutoShotDownTimeActivity target;

  /**
   * Each clickable view is kept so unbind can detach its listener, including the two that have no
   * field in the activity.
   */
  private View shutdownTime10LlView;

  private View shutdownTime30LlView;

  private View shutdownTime60LlView;

  private View shutdownTime90LlView;

  private View shutdownTime120LlView;

  private View shotDownTimeView;

  private View topBackBtnView;

  public AutoShotDownTimeActivity_ViewBinding(AutoShotDownTimeActivity target) {
    // With no root given, the search starts from the window's decor view, so the binding must be
    // built after setContentView, as onCreate does.
    this(target, target.getWindow().getDecorView());
  }

  public AutoShotDownTimeActivity_ViewBinding(final AutoShotDownTimeActivity target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the method, so a failure says which binding broke.
    view = Utils.findRequiredView(source, R.id.shutdown_time10_ll, "field 'shutdown_time10_ll' and method 'onClick'");
    target.shutdown_time10_ll = Utils.castView(view, R.id.shutdown_time10_ll, "field 'shutdown_time10_ll'", LinearLayout.class);
    shutdownTime10LlView = view;
    // Debouncing listeners drop rapid repeat clicks, so a quick double tap on a row does not run
    // onClick twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.shutdown_time30_ll, "field 'shutdown_time30_ll' and method 'onClick'");
    target.shutdown_time30_ll = Utils.castView(view, R.id.shutdown_time30_ll, "field 'shutdown_time30_ll'", LinearLayout.class);
    shutdownTime30LlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.shutdown_time60_ll, "field 'shutdown_time60_ll' and method 'onClick'");
    target.shutdown_time60_ll = Utils.castView(view, R.id.shutdown_time60_ll, "field 'shutdown_time60_ll'", LinearLayout.class);
    shutdownTime60LlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.shutdown_time90_ll, "field 'shutdown_time90_ll' and method 'onClick'");
    target.shutdown_time90_ll = Utils.castView(view, R.id.shutdown_time90_ll, "field 'shutdown_time90_ll'", LinearLayout.class);
    shutdownTime90LlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.shutdown_time120_ll, "field 'shutdown_time120_ll' and method 'onClick'");
    target.shutdown_time120_ll = Utils.castView(view, R.id.shutdown_time120_ll, "field 'shutdown_time120_ll'", LinearLayout.class);
    shutdownTime120LlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views that only need a field are found and cast in one step, with no listener.
    target.topBackTitle = Utils.findRequiredViewAsType(source, R.id.top_back_title, "field 'topBackTitle'", TextView.class);
    target.shutdown_time10_iv = Utils.findRequiredViewAsType(source, R.id.shutdown_time10_iv, "field 'shutdown_time10_iv'", ImageView.class);
    target.shutdown_time30_iv = Utils.findRequiredViewAsType(source, R.id.shutdown_time30_iv, "field 'shutdown_time30_iv'", ImageView.class);
    target.shutdown_time60_iv = Utils.findRequiredViewAsType(source, R.id.shutdown_time60_iv, "field 'shutdown_time60_iv'", ImageView.class);
    target.shutdown_time90_iv = Utils.findRequiredViewAsType(source, R.id.shutdown_time90_iv, "field 'shutdown_time90_iv'", ImageView.class);
    target.shutdown_time120_iv = Utils.findRequiredViewAsType(source, R.id.shutdown_time120_iv, "field 'shutdown_time120_iv'", ImageView.class);
    target.seekbar_shut_down_time = Utils.findRequiredViewAsType(source, R.id.seekbar_shut_down_time, "field 'seekbar_shut_down_time'", RangeSeekBar.class);
    // The confirm button and the back button get listeners only; the activity holds no field for
    // them.
    view = Utils.findRequiredView(source, R.id.shot_down_time, "method 'onClick'");
    shotDownTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.top_back_btn, "method 'onClick'");
    topBackBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    AutoShotDownTimeActivity target = this.target;
    // A second unbind throws rather than clearing an activity that is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's view fields are null, so its code must not touch them once
    // onDestroy has unbound.
    target.shutdown_time10_ll = null;
    target.shutdown_time30_ll = null;
    target.shutdown_time60_ll = null;
    target.shutdown_time90_ll = null;
    target.shutdown_time120_ll = null;
    target.topBackTitle = null;
    target.shutdown_time10_iv = null;
    target.shutdown_time30_iv = null;
    target.shutdown_time60_iv = null;
    target.shutdown_time90_iv = null;
    target.shutdown_time120_iv = null;
    target.seekbar_shut_down_time = null;

    // Removing each listener drops the anonymous listener's reference to the activity, along with
    // the held view.
    shutdownTime10LlView.setOnClickListener(null);
    shutdownTime10LlView = null;
    shutdownTime30LlView.setOnClickListener(null);
    shutdownTime30LlView = null;
    shutdownTime60LlView.setOnClickListener(null);
    shutdownTime60LlView = null;
    shutdownTime90LlView.setOnClickListener(null);
    shutdownTime90LlView = null;
    shutdownTime120LlView.setOnClickListener(null);
    shutdownTime120LlView = null;
    shotDownTimeView.setOnClickListener(null);
    shotDownTimeView = null;
    topBackBtnView.setOnClickListener(null);
    topBackBtnView = null;
  }
}
