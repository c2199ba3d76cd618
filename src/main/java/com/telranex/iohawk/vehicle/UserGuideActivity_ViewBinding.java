/*
 * Connects the back button and the go button of a UserGuideActivity layout to the activity's
 * onClick, and later detaches them. The one-argument constructor searches from the window's decor
 * view. The two-argument constructor fails if either view is missing, then gives each one a
 * debouncing listener that passes the clicked view on to onClick. Call unbind once; a second call
 * throws.
 */
package com.telranex.iohawk.vehicle;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telranex.iohawk.R;

public class UserGuideActivity_ViewBinding implements Unbinder {
  private UserGuideActivity target;

  private View actionBarBackBtnView;

  private View userGuideGoBtnView;

  public UserGuideActivity_ViewBinding(UserGuideActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UserGuideActivity_ViewBinding(final UserGuideActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.action_bar_back_btn, "method 'onClick'");
    actionBarBackBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_guide_go_btn, "method 'onClick'");
    userGuideGoBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // A null target means the bindings were already cleared, so a repeated unbind fails here
    // instead of touching views that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    actionBarBackBtnView.setOnClickListener(null);
    actionBarBackBtnView = null;
    userGuideGoBtnView.setOnClickListener(null);
    userGuideGoBtnView = null;
  }
}
