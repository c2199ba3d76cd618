/*
 * Wires the views of an inflated vehicle screen layout into a VehicleFragment and sends their
 * clicks to it. The constructor takes the fragment and a root view and looks up each view by
 * resource ID under that root. It casts each view to the class the fragment's field declares and
 * stores it in that field. Views that respond to taps also get a debouncing listener that forwards
 * to the fragment's single onClick(View), and this object keeps those views in its own fields.
 * unbind() reverses the work: it nulls the fragment's view fields, then detaches every listener
 * stored here, and it can succeed only once per binding.
 */
package com.telranex.iohawk.vehicle;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telranex.iohawk.R;
import com.telranex.iohawk.view.CircleImageView;
import com.telranex.iohawk.view.CircleProgressView;
import com.telranex.iohawk.view.CornerImageView;
import com.telranex.iohawk.view.JumpDefSpinner;
import com.telranex.iohawk.view.SobLooperPager;

/**
 * One instance serves one inflated layout, from construction until unbind(). There is no method to
 * rebind it afterwards, so a fresh layout needs a new instance built with the new root view.
 */
public class VehicleFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(). unbind() treats null here as "already cleared" and
   * rejects the call.
   */
  private VehicleFragment target;

  /**
   * Each View field below holds one clickable view so that unbind() can remove its listener. The
   * constructor sets them and only unbind() clears them. The fragment's own fields cannot serve
   * this purpose: unbind() nulls them before detaching listeners, and several clickable views have
   * no fragment field at all.
   */
  private View mapBackBtnView;

  private View trackRecordBtnView;

  private View navigationBtnView;

  private View mapTrackingBtnView;

  private View exitNavigationBtnView;

  private View trackingSignView;

  private View detailRidingStatusLayoutView;

  private View detailBlueIconView;

  private View detailRgbLayoutView;

  private View detailRgbImgView;

  private View detailLightLayoutView;

  private View detailLockLayoutView;

  private View detailLightImgView;

  private View detailLockImgView;

  private View detailDriveLayoutView;

  private View detailDriveImgView;

  private View instrumentDriveLayoutView;

  private View instrumentDriveImgView;

  private View mainGoBtnView;

  private View detailGoBtnView;

  private View btnSettingView;

  private View vehicleUserAvatarView;

  private View curPosView;

  private View instrumentBlueIconView;

  private View instrumentRgbLayoutView;

  private View instrumentRgbImgView;

  private View instrumentLightLayoutView;

  private View instrumentLockLayoutView;

  private View instrumentLightImgView;

  private View instrumentLockImgView;

  private View vehicleInstrumentView;

  private View instrumentVehicleView;

  private View disAddVehicleBtnView;

  private View mainOpenMapBtnView;

  private View detailOpenMapBtnView;

  private View finishTrackView;

  private View shareOkView;

  private View shareCancelView;

  private View backBtnView;

  private View buyNowView;

  private View testInputBtnView;

  private View testRxBtnView;

  private View testButtonView;

  private View addVehicleBtnView;

  /**
   * Binds everything in one eager pass. source must be a root whose subtree holds every ID used
   * here. If a lookup or cast throws, the exception leaves the constructor and no binding is
   * returned to unbind. The fragment fields and listeners set before the failing ID then stay in
   * place.
   */
  public VehicleFragment_ViewBinding(final VehicleFragment target, View source) {
    this.target = target;

    // One scratch variable is reused for each view that is both a field and a click target, so the
    // same instance is cast into the fragment field, remembered here and given the listener.
    View view;
    // findRequiredView searches source's subtree by ID and throws an IllegalStateException when
    // nothing matches. The quoted description appears only in that message, to say which field and
    // method needed the view.
    view = Utils.findRequiredView(source, R.id.map_back_btn, "field 'mapBackBtn' and method 'onClick'");
    // castView does a checked cast to ImageView. If the layout puts an unrelated view class at
    // map_back_btn, it throws an IllegalStateException carrying the same description, so the
    // layout element and this class argument have to agree.
    target.mapBackBtn = Utils.castView(view, R.id.map_back_btn, "field 'mapBackBtn'", ImageView.class);
    // Kept here so unbind() can still reach the view to detach its listener after
    // target.mapBackBtn has been set to null.
    mapBackBtnView = view;
    // All DebouncingOnClickListener instances share one enabled flag. A click turns the flag off,
    // posts a task to turn it back on, then calls doClick. Any click on any wired view that
    // arrives before that task runs is dropped. For example, tapping share_ok and then
    // share_cancel before the main thread runs the posted task reaches onClick only for share_ok.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every wired view calls the same target.onClick(View), so that method has to tell views
        // apart by the view it receives. The listener holds the fragment through the captured
        // parameter. Nulling this.target does not cut that link; only removing the listener does.
        target.onClick(v);
      }
    });
    // The same find, cast, store and listen steps repeat for every view that is both a fragment
    // field and a click target. Only the ID, the field, the class argument and the stored-view
    // field change from one repetition to the next.
    view = Utils.findRequiredView(source, R.id.track_record_btn, "field 'trackRecordBtn' and method 'onClick'");
    target.trackRecordBtn = Utils.castView(view, R.id.track_record_btn, "field 'trackRecordBtn'", ImageView.class);
    trackRecordBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The cast also accepts subclasses, so navigation_btn may be any TextView subclass in the
    // layout, a Button for instance.
    view = Utils.findRequiredView(source, R.id.navigation_btn, "field 'navigationBtn' and method 'onClick'");
    target.navigationBtn = Utils.castView(view, R.id.navigation_btn, "field 'navigationBtn'", TextView.class);
    navigationBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // findRequiredViewAsType does the required lookup and the checked cast in one call, for views
    // the fragment uses but that get no listener here. Both gaode_map_layout and google_map_layout
    // are required, so a layout missing either one makes the whole binding fail.
    target.gaodeMapLayout = Utils.findRequiredViewAsType(source, R.id.gaode_map_layout, "field 'gaodeMapLayout'", RelativeLayout.class);
    target.googleMapLayout = Utils.findRequiredViewAsType(source, R.id.google_map_layout, "field 'googleMapLayout'", RelativeLayout.class);
    target.trackingSpeedLayout = Utils.findRequiredViewAsType(source, R.id.tracking_speed_layout, "field 'trackingSpeedLayout'", LinearLayout.class);
    target.trackFunctionLayout = Utils.findRequiredViewAsType(source, R.id.track_function_layout, "field 'trackFunctionLayout'", LinearLayout.class);
    // The ID map_tracking_btn fills a field named startTrackBtn. A search for the field name will
    // not find this ID, and onClick receives a view whose ID is map_tracking_btn.
    view = Utils.findRequiredView(source, R.id.map_tracking_btn, "field 'startTrackBtn' and method 'onClick'");
    target.startTrackBtn = Utils.castView(view, R.id.map_tracking_btn, "field 'startTrackBtn'", TextView.class);
    mapTrackingBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // mapBottomField is typed LinearLayout. Changing that layout element to another container
    // class breaks this cast before the fragment uses the field.
    target.mapBottomField = Utils.findRequiredViewAsType(source, R.id.map_bottom_field, "field 'mapBottomField'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.exit_navigation_btn, "field 'exitNavigationBtn' and method 'onClick'");
    target.exitNavigationBtn = Utils.castView(view, R.id.exit_navigation_btn, "field 'exitNavigationBtn'", TextView.class);
    exitNavigationBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.continueFinishLinear = Utils.findRequiredViewAsType(source, R.id.continue_finish_linear, "field 'continueFinishLinear'", LinearLayout.class);
    // Each speed, trip, odometer and battery readout and its unit label is a separate required
    // TextView. Removing any one of these IDs from the layout makes the constructor throw at that
    // line.
    target.navigationSpeedUnit = Utils.findRequiredViewAsType(source, R.id.navigation_speed_unit, "field 'navigationSpeedUnit'", TextView.class);
    target.navigationSpeed = Utils.findRequiredViewAsType(source, R.id.navigation_speed, "field 'navigationSpeed'", TextView.class);
    target.trackingSpeed = Utils.findRequiredViewAsType(source, R.id.tracking_speed, "field 'trackingSpeed'", TextView.class);
    target.trackingSpeedUnit = Utils.findRequiredViewAsType(source, R.id.tracking_speed_unit, "field 'trackingSpeedUnit'", TextView.class);
    target.detailSpeedUnit = Utils.findRequiredViewAsType(source, R.id.detail_speed_unit, "field 'detailSpeedUnit'", TextView.class);
    target.detailSpeed = Utils.findRequiredViewAsType(source, R.id.detail_speed, "field 'detailSpeed'", TextView.class);
    target.detailTripUnit = Utils.findRequiredViewAsType(source, R.id.detail_trip_unit, "field 'detailTripUnit'", TextView.class);
    target.detailOdoUnit = Utils.findRequiredViewAsType(source, R.id.detail_odo_unit, "field 'detailOdoUnit'", TextView.class);
    target.detailTrip = Utils.findRequiredViewAsType(source, R.id.detail_trip, "field 'detailTrip'", TextView.class);
    target.detailOdo = Utils.findRequiredViewAsType(source, R.id.detail_odo, "field 'detailOdo'", TextView.class);
    target.mapTripTv = Utils.findRequiredViewAsType(source, R.id.map_trip_tv, "field 'mapTripTv'", TextView.class);
    target.mapTripUnit = Utils.findRequiredViewAsType(source, R.id.map_trip_unit, "field 'mapTripUnit'", TextView.class);
    target.mapTripTime = Utils.findRequiredViewAsType(source, R.id.map_trip_time, "field 'mapTripTime'", TextView.class);
    target.mapBattery = Utils.findRequiredViewAsType(source, R.id.map_battery, "field 'mapBattery'", TextView.class);
    target.mapOdo = Utils.findRequiredViewAsType(source, R.id.map_odo, "field 'mapOdo'", TextView.class);
    target.mapOdoUnit = Utils.findRequiredViewAsType(source, R.id.map_odo_unit, "field 'mapOdoUnit'", TextView.class);
    // trackingSign is both a displayed ImageView and a click source, so the fragment can change
    // its image while taps on it still reach onClick.
    view = Utils.findRequiredView(source, R.id.tracking_sign, "field 'trackingSign' and method 'onClick'");
    target.trackingSign = Utils.castView(view, R.id.tracking_sign, "field 'trackingSign'", ImageView.class);
    trackingSignView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.navigationTipsLayout = Utils.findRequiredViewAsType(source, R.id.navigation_tips_layout, "field 'navigationTipsLayout'", RelativeLayout.class);
    // The ID layout_vehicle_map is stored in a field named layoutMainMap. Renaming either side
    // means changing this line to match.
    target.layoutMainMap = Utils.findRequiredViewAsType(source, R.id.layout_vehicle_map, "field 'layoutMainMap'", FrameLayout.class);
    target.layoutVehicleDetail = Utils.findRequiredViewAsType(source, R.id.layout_vehicle_detail, "field 'layoutVehicleDetail'", LinearLayout.class);
    // A LinearLayout works as a click target because View.setOnClickListener also makes the view
    // clickable. Taps inside the layout then reach onClick unless a clickable child takes them
    // first.
    view = Utils.findRequiredView(source, R.id.detail_riding_status_layout, "field 'detailRidingStatusLayout' and method 'onClick'");
    target.detailRidingStatusLayout = Utils.castView(view, R.id.detail_riding_status_layout, "field 'detailRidingStatusLayout'", LinearLayout.class);
    detailRidingStatusLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mapUsingView = Utils.findRequiredViewAsType(source, R.id.map_using_view, "field 'mapUsingView'", RelativeLayout.class);
    target.captureBottom = Utils.findRequiredViewAsType(source, R.id.capture_bottom, "field 'captureBottom'", RelativeLayout.class);
    target.detailBattery = Utils.findRequiredViewAsType(source, R.id.detail_battery, "field 'detailBattery'", TextView.class);
    target.detailBatteryUnit = Utils.findRequiredViewAsType(source, R.id.detail_battery_unit, "field 'detailBatteryUnit'", TextView.class);
    // detail_blue_icon is an ImageView that the fragment holds in a field and that also forwards
    // taps.
    view = Utils.findRequiredView(source, R.id.detail_blue_icon, "field 'detailBlueIcon' and method 'onClick'");
    target.detailBlueIcon = Utils.castView(view, R.id.detail_blue_icon, "field 'detailBlueIcon'", ImageView.class);
    detailBlueIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Lines are bound in source order, and the first missing or mistyped ID stops the constructor.
    // The order of these lookups matters only for which failure is reported first.
    target.detailBlueName = Utils.findRequiredViewAsType(source, R.id.detail_blue_name, "field 'detailBlueName'", TextView.class);
    target.detailVoltage = Utils.findRequiredViewAsType(source, R.id.detail_voltage, "field 'detailVoltage'", TextView.class);
    target.instrumentVoltage = Utils.findRequiredViewAsType(source, R.id.instrument_voltage, "field 'instrumentVoltage'", TextView.class);
    target.detailRemaining = Utils.findRequiredViewAsType(source, R.id.detail_remaining, "field 'detailRemaining'", TextView.class);
    target.detailRemainingUnit = Utils.findRequiredViewAsType(source, R.id.detail_remaining_unit, "field 'detailRemainingUnit'", TextView.class);
    target.instrumentRemaining = Utils.findRequiredViewAsType(source, R.id.instrument_remaining, "field 'instrumentRemaining'", TextView.class);
    target.instrumentRemainingUnit = Utils.findRequiredViewAsType(source, R.id.instrument_remaining_unit, "field 'instrumentRemainingUnit'", TextView.class);
    target.detailVehicleImg = Utils.findRequiredViewAsType(source, R.id.detail_vehicle_img, "field 'detailVehicleImg'", ImageView.class);
    target.detailMapEntrance = Utils.findRequiredViewAsType(source, R.id.detail_map_entrance, "field 'detailMapEntrance'", FrameLayout.class);
    target.layoutVehicleMain = Utils.findRequiredViewAsType(source, R.id.layout_vehicle_main, "field 'layoutVehicleMain'", LinearLayout.class);
    // vehicle_main_sl_pager must be a SobLooperPager, or a subclass of it, in the layout, or the
    // checked cast throws.
    target.vehicleMainSlPager = Utils.findRequiredViewAsType(source, R.id.vehicle_main_sl_pager, "field 'vehicleMainSlPager'", SobLooperPager.class);
    // detail_rgb_layout and detail_rgb_img are wired separately, so onClick receives a different
    // view for each ID and has to handle both if both should act. If the image sits inside the
    // layout, a tap over the image reaches onClick with the image and not the layout.
    // setOnClickListener made the image clickable, and the innermost clickable view takes the
    // touch.
    view = Utils.findRequiredView(source, R.id.detail_rgb_layout, "field 'detailRgbLayout' and method 'onClick'");
    target.detailRgbLayout = Utils.castView(view, R.id.detail_rgb_layout, "field 'detailRgbLayout'", LinearLayout.class);
    detailRgbLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.detail_rgb_img, "field 'detailRgbImg' and method 'onClick'");
    target.detailRgbImg = Utils.castView(view, R.id.detail_rgb_img, "field 'detailRgbImg'", ImageView.class);
    detailRgbImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The light and lock controls follow the same pairing of layout and image as the RGB pair
    // above. Each half has its own listener and its own stored view for unbind().
    view = Utils.findRequiredView(source, R.id.detail_light_layout, "field 'detailLightLayout' and method 'onClick'");
    target.detailLightLayout = Utils.castView(view, R.id.detail_light_layout, "field 'detailLightLayout'", LinearLayout.class);
    detailLightLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.detail_lock_layout, "field 'detailLockLayout' and method 'onClick'");
    target.detailLockLayout = Utils.castView(view, R.id.detail_lock_layout, "field 'detailLockLayout'", LinearLayout.class);
    detailLockLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.detail_light_img, "field 'detailLightImg' and method 'onClick'");
    target.detailLightImg = Utils.castView(view, R.id.detail_light_img, "field 'detailLightImg'", ImageView.class);
    detailLightImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.detail_lock_img, "field 'detailLockImg' and method 'onClick'");
    target.detailLockImg = Utils.castView(view, R.id.detail_lock_img, "field 'detailLockImg'", ImageView.class);
    detailLockImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The drive control repeats the same pairing for the detail panel. A tap over detail_drive_img
    // arrives with that image's ID, not with detail_drive_layout's.
    view = Utils.findRequiredView(source, R.id.detail_drive_layout, "field 'detailDriveLayout' and method 'onClick'");
    target.detailDriveLayout = Utils.castView(view, R.id.detail_drive_layout, "field 'detailDriveLayout'", LinearLayout.class);
    detailDriveLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.detail_drive_img, "field 'detailDriveImg' and method 'onClick'");
    target.detailDriveImg = Utils.castView(view, R.id.detail_drive_img, "field 'detailDriveImg'", ImageView.class);
    detailDriveImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The instrument_ drive pair is a different set of views from the detail_ drive pair, so
    // onClick sees distinct IDs for the two.
    view = Utils.findRequiredView(source, R.id.instrument_drive_layout, "field 'instrumentDriveLayout' and method 'onClick'");
    target.instrumentDriveLayout = Utils.castView(view, R.id.instrument_drive_layout, "field 'instrumentDriveLayout'", LinearLayout.class);
    instrumentDriveLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.instrument_drive_img, "field 'instrumentDriveImg' and method 'onClick'");
    target.instrumentDriveImg = Utils.castView(view, R.id.instrument_drive_img, "field 'instrumentDriveImg'", ImageView.class);
    instrumentDriveImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // main_go_btn and detail_go_btn are separate TextViews in separate fields, so their text and
    // state can differ even though both forward to the same handler.
    view = Utils.findRequiredView(source, R.id.main_go_btn, "field 'mainGoBtn' and method 'onClick'");
    target.mainGoBtn = Utils.castView(view, R.id.main_go_btn, "field 'mainGoBtn'", TextView.class);
    mainGoBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.detail_go_btn, "field 'detailGoBtn' and method 'onClick'");
    target.detailGoBtn = Utils.castView(view, R.id.detail_go_btn, "field 'detailGoBtn'", TextView.class);
    detailGoBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // btn_setting is cast to ImageView. ImageButton extends ImageView, so either element type in
    // the layout passes this cast.
    view = Utils.findRequiredView(source, R.id.btn_setting, "field 'btnSetting' and method 'onClick'");
    target.btnSetting = Utils.castView(view, R.id.btn_setting, "field 'btnSetting'", ImageView.class);
    btnSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // routeEt, noneVehicleLayout, searchResult and the other views bound only with
    // findRequiredViewAsType get no listener from this class. Text watchers, item clicks or other
    // callbacks they need are not set here.
    target.routeEt = Utils.findRequiredViewAsType(source, R.id.route_et, "field 'routeEt'", EditText.class);
    target.noneVehicleLayout = Utils.findRequiredViewAsType(source, R.id.none_vehicle_layout, "field 'noneVehicleLayout'", RelativeLayout.class);
    target.searchResult = Utils.findRequiredViewAsType(source, R.id.search_result, "field 'searchResult'", ListView.class);
    target.afterDis = Utils.findRequiredViewAsType(source, R.id.after_dis, "field 'afterDis'", TextView.class);
    target.nextDirection = Utils.findRequiredViewAsType(source, R.id.next_direction, "field 'nextDirection'", ImageView.class);
    // The description quotes the field name vehicle_user_avatar exactly as spelled. It is used
    // only in the error message and has no effect on binding.
    view = Utils.findRequiredView(source, R.id.vehicle_user_avatar, "field 'vehicle_user_avatar' and method 'onClick'");
    target.vehicle_user_avatar = Utils.castView(view, R.id.vehicle_user_avatar, "field 'vehicle_user_avatar'", CircleImageView.class);
    vehicleUserAvatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.vehicle_username = Utils.findRequiredViewAsType(source, R.id.vehicle_username, "field 'vehicle_username'", TextView.class);
    target.vehicle_user_profile = Utils.findRequiredViewAsType(source, R.id.vehicle_user_profile, "field 'vehicle_user_profile'", TextView.class);
    target.vehicle_riding_time = Utils.findRequiredViewAsType(source, R.id.vehicle_riding_time, "field 'vehicle_riding_time'", TextView.class);
    target.riding_time = Utils.findRequiredViewAsType(source, R.id.riding_time, "field 'riding_time'", TextView.class);
    target.progress_Linear = Utils.findRequiredViewAsType(source, R.id.progress_Linear, "field 'progress_Linear'", LinearLayout.class);
    target.shareLinear = Utils.findRequiredViewAsType(source, R.id.share_linear, "field 'shareLinear'", LinearLayout.class);
    // screen_cap must be a CornerImageView and detail_user_avatar a CircleImageView. Both are this
    // project's view classes, so the layout has to use them, or subclasses, at these IDs.
    target.screenCap = Utils.findRequiredViewAsType(source, R.id.screen_cap, "field 'screenCap'", CornerImageView.class);
    // From here to endLocTv the IDs start with detail_, but the fields are named share*, item* or
    // *LocTv. Searching by field name will not find these IDs.
    target.sharePhotoIv = Utils.findRequiredViewAsType(source, R.id.detail_user_avatar, "field 'sharePhotoIv'", CircleImageView.class);
    target.shareNameTv = Utils.findRequiredViewAsType(source, R.id.detail_user_name, "field 'shareNameTv'", TextView.class);
    target.itemTripDis = Utils.findRequiredViewAsType(source, R.id.detail_trip_dis, "field 'itemTripDis'", TextView.class);
    target.itemMaxSpeed = Utils.findRequiredViewAsType(source, R.id.detail_max_speed, "field 'itemMaxSpeed'", TextView.class);
    target.itemAvgSpeed = Utils.findRequiredViewAsType(source, R.id.detail_avg_speed, "field 'itemAvgSpeed'", TextView.class);
    target.itemTripTime = Utils.findRequiredViewAsType(source, R.id.detail_trip_time, "field 'itemTripTime'", TextView.class);
    target.startLocTv = Utils.findRequiredViewAsType(source, R.id.detail_start_loc_tv, "field 'startLocTv'", TextView.class);
    target.endLocTv = Utils.findRequiredViewAsType(source, R.id.detail_end_loc_tv, "field 'endLocTv'", TextView.class);
    // cur_pos is cast to ImageButton. A plain ImageView at this ID fails the cast, because
    // ImageView is not an ImageButton.
    view = Utils.findRequiredView(source, R.id.cur_pos, "field 'curPos' and method 'onClick'");
    target.curPos = Utils.castView(view, R.id.cur_pos, "field 'curPos'", ImageButton.class);
    curPosView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.start_riding_layout = Utils.findRequiredViewAsType(source, R.id.start_riding_layout, "field 'start_riding_layout'", LinearLayout.class);
    target.vehicle_riding_status = Utils.findRequiredViewAsType(source, R.id.vehicle_riding_status, "field 'vehicle_riding_status'", TextView.class);
    // vehicle_list_rv must be the androidx RecyclerView or a subclass. Any other RecyclerView
    // class at this ID fails the cast.
    target.vehicleListRv = Utils.findRequiredViewAsType(source, R.id.vehicle_list_rv, "field 'vehicleListRv'", RecyclerView.class);
    target.layoutVehicleInstrument = Utils.findRequiredViewAsType(source, R.id.layout_vehicle_instrument, "field 'layoutVehicleInstrument'", LinearLayout.class);
    // circle_view must be this project's CircleProgressView or a subclass of it.
    target.circleView = Utils.findRequiredViewAsType(source, R.id.circle_view, "field 'circleView'", CircleProgressView.class);
    target.instrumentBattery = Utils.findRequiredViewAsType(source, R.id.instrument_battery, "field 'instrumentBattery'", TextView.class);
    target.instrumentBlueName = Utils.findRequiredViewAsType(source, R.id.instrument_blue_name, "field 'instrumentBlueName'", TextView.class);
    // instrument_blue_icon is clickable like detail_blue_icon, but it is a separate view with its
    // own ID and its own listener.
    view = Utils.findRequiredView(source, R.id.instrument_blue_icon, "field 'instrumentBlueIcon' and method 'onClick'");
    target.instrumentBlueIcon = Utils.castView(view, R.id.instrument_blue_icon, "field 'instrumentBlueIcon'", ImageView.class);
    instrumentBlueIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.instrumentSpeedUnit = Utils.findRequiredViewAsType(source, R.id.instrument_speed_unit, "field 'instrumentSpeedUnit'", TextView.class);
    target.instrumentSpeed = Utils.findRequiredViewAsType(source, R.id.instrument_speed, "field 'instrumentSpeed'", TextView.class);
    target.instrumentTripUnit = Utils.findRequiredViewAsType(source, R.id.instrument_trip_unit, "field 'instrumentTripUnit'", TextView.class);
    target.instrumentOdoUnit = Utils.findRequiredViewAsType(source, R.id.instrument_odo_unit, "field 'instrumentOdoUnit'", TextView.class);
    target.instrumentTrip = Utils.findRequiredViewAsType(source, R.id.instrument_trip, "field 'instrumentTrip'", TextView.class);
    target.instrumentOdo = Utils.findRequiredViewAsType(source, R.id.instrument_odo, "field 'instrumentOdo'", TextView.class);
    target.instrumentBatteryUnit = Utils.findRequiredViewAsType(source, R.id.instrument_battery_unit, "field 'instrumentBatteryUnit'", TextView.class);
    // The instrument_ RGB, light and lock controls repeat the detail panel's wiring of layout and
    // image. Each view has its own stored field so unbind() can detach it.
    view = Utils.findRequiredView(source, R.id.instrument_rgb_layout, "field 'instrumentRgbLayout' and method 'onClick'");
    target.instrumentRgbLayout = Utils.castView(view, R.id.instrument_rgb_layout, "field 'instrumentRgbLayout'", LinearLayout.class);
    instrumentRgbLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.instrument_rgb_img, "field 'instrumentRgbImg' and method 'onClick'");
    target.instrumentRgbImg = Utils.castView(view, R.id.instrument_rgb_img, "field 'instrumentRgbImg'", ImageView.class);
    instrumentRgbImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.instrument_light_layout, "field 'instrumentLightLayout' and method 'onClick'");
    target.instrumentLightLayout = Utils.castView(view, R.id.instrument_light_layout, "field 'instrumentLightLayout'", LinearLayout.class);
    instrumentLightLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.instrument_lock_layout, "field 'instrumentLockLayout' and method 'onClick'");
    target.instrumentLockLayout = Utils.castView(view, R.id.instrument_lock_layout, "field 'instrumentLockLayout'", LinearLayout.class);
    instrumentLockLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.instrument_light_img, "field 'instrumentLightImg' and method 'onClick'");
    target.instrumentLightImg = Utils.castView(view, R.id.instrument_light_img, "field 'instrumentLightImg'", ImageView.class);
    instrumentLightImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.instrument_lock_img, "field 'instrumentLockImg' and method 'onClick'");
    target.instrumentLockImg = Utils.castView(view, R.id.instrument_lock_img, "field 'instrumentLockImg'", ImageView.class);
    instrumentLockImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The ID dashboard_bg is stored in a field named scale.
    target.scale = Utils.findRequiredViewAsType(source, R.id.dashboard_bg, "field 'scale'", ImageView.class);
    // modeSp and instrumentModeSp are two separate JumpDefSpinner views. This class attaches no
    // selection listener to either one.
    target.modeSp = Utils.findRequiredViewAsType(source, R.id.mode_sp, "field 'modeSp'", JumpDefSpinner.class);
    target.instrumentModeSp = Utils.findRequiredViewAsType(source, R.id.instrument_mode_sp, "field 'instrumentModeSp'", JumpDefSpinner.class);
    // longJing, longWei and locChange are plain required TextViews that this class only binds and
    // never writes.
    target.longJing = Utils.findRequiredViewAsType(source, R.id.long_jing, "field 'longJing'", TextView.class);
    target.longWei = Utils.findRequiredViewAsType(source, R.id.long_wei, "field 'longWei'", TextView.class);
    target.locChange = Utils.findRequiredViewAsType(source, R.id.loc_change, "field 'locChange'", TextView.class);
    target.other_data = Utils.findRequiredViewAsType(source, R.id.other_data, "field 'other_data'", TextView.class);
    // The test_ TextViews and EditTexts are required like every other ID here, so they must stay
    // in the layout for binding to succeed.
    target.test_imgoo = Utils.findRequiredViewAsType(source, R.id.test_imgoo, "field 'test_imgoo'", TextView.class);
    target.test_is_receive = Utils.findRequiredViewAsType(source, R.id.test_is_receive, "field 'test_is_receive'", TextView.class);
    target.test_vehicle_type = Utils.findRequiredViewAsType(source, R.id.test_vehicle_type, "field 'test_vehicle_type'", TextView.class);
    target.test_receive = Utils.findRequiredViewAsType(source, R.id.test_receive, "field 'test_receive'", TextView.class);
    target.test_input = Utils.findRequiredViewAsType(source, R.id.test_input, "field 'test_input'", EditText.class);
    target.test_rx = Utils.findRequiredViewAsType(source, R.id.test_rx, "field 'test_rx'", EditText.class);
    target.test_edt = Utils.findRequiredViewAsType(source, R.id.test_edt, "field 'test_edt'", EditText.class);
    // From here on, views are bound only for clicks. The description names only the method, and
    // the fragment has no field for these views. The stored View field is the only reference
    // unbind() has for detaching each listener.
    view = Utils.findRequiredView(source, R.id.vehicle_instrument, "method 'onClick'");
    vehicleInstrumentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // vehicle_instrument and instrument_vehicle are distinct IDs with separate listeners. Swapping
    // them in the layout changes which ID onClick receives for each tap, and nothing here would
    // detect it.
    view = Utils.findRequiredView(source, R.id.instrument_vehicle, "method 'onClick'");
    instrumentVehicleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // dis_add_vehicle_btn and add_vehicle_btn, the latter bound last, are two separate click
    // targets with separate stored views.
    view = Utils.findRequiredView(source, R.id.dis_add_vehicle_btn, "method 'onClick'");
    disAddVehicleBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // main_open_map_btn and detail_open_map_btn both forward to onClick. Because debouncing is
    // shared, a tap on one can cause an immediate tap on the other to be dropped.
    view = Utils.findRequiredView(source, R.id.main_open_map_btn, "method 'onClick'");
    mainOpenMapBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.detail_open_map_btn, "method 'onClick'");
    detailOpenMapBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // finish_track is click-only. The fragment can reach it only through the view passed to
    // onClick.
    view = Utils.findRequiredView(source, R.id.finish_track, "method 'onClick'");
    finishTrackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // share_ok and share_cancel are the share views that respond to taps. The share image and text
    // views bound earlier, such as screenCap and shareNameTv, carry no listener.
    view = Utils.findRequiredView(source, R.id.share_ok, "method 'onClick'");
    shareOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_cancel, "method 'onClick'");
    shareCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // back_btn is click-only, like the other views in this final group.
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onClick'");
    backBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // buy_now is click-only, like the other views in this final group.
    view = Utils.findRequiredView(source, R.id.buy_now, "method 'onClick'");
    buyNowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // test_input_btn, test_rx_btn and test_button are wired like every other click target, so the
    // fragment's onClick receives their taps as well.
    view = Utils.findRequiredView(source, R.id.test_input_btn, "method 'onClick'");
    testInputBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.test_rx_btn, "method 'onClick'");
    testRxBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.test_button, "method 'onClick'");
    testButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Last binding. When the constructor returns, every ID above has been found and cast, and
    // every view in this final group has a listener.
    view = Utils.findRequiredView(source, R.id.add_vehicle_btn, "method 'onClick'");
    addVehicleBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Clears the fragment's view references first and detaches listeners second. Afterwards, these
   * fragment fields read as null, and taps on the stored views no longer reach onClick.
   */
  @Override
  public void unbind() {
    // Read into a local so the field can be cleared at once while the fragment's fields stay
    // reachable through the local.
    VehicleFragment target = this.target;
    // A second call finds target null and throws before anything else changes, so each binding
    // must be unbound at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Marks the binding as cleared before any other step, so any later unbind() call stops at the
    // check above.
    this.target = null;

    // Only the fragment's references are dropped. The views themselves stay in their parent
    // layout, so this removes nothing from the screen.
    target.mapBackBtn = null;
    target.trackRecordBtn = null;
    target.navigationBtn = null;
    target.gaodeMapLayout = null;
    target.googleMapLayout = null;
    target.trackingSpeedLayout = null;
    target.trackFunctionLayout = null;
    target.startTrackBtn = null;
    target.mapBottomField = null;
    target.exitNavigationBtn = null;
    target.continueFinishLinear = null;
    target.navigationSpeedUnit = null;
    target.navigationSpeed = null;
    target.trackingSpeed = null;
    target.trackingSpeedUnit = null;
    target.detailSpeedUnit = null;
    target.detailSpeed = null;
    target.detailTripUnit = null;
    target.detailOdoUnit = null;
    target.detailTrip = null;
    target.detailOdo = null;
    target.mapTripTv = null;
    target.mapTripUnit = null;
    target.mapTripTime = null;
    target.mapBattery = null;
    target.mapOdo = null;
    target.mapOdoUnit = null;
    target.trackingSign = null;
    target.navigationTipsLayout = null;
    target.layoutMainMap = null;
    target.layoutVehicleDetail = null;
    target.detailRidingStatusLayout = null;
    target.mapUsingView = null;
    target.captureBottom = null;
    target.detailBattery = null;
    target.detailBatteryUnit = null;
    target.detailBlueIcon = null;
    target.detailBlueName = null;
    target.detailVoltage = null;
    target.instrumentVoltage = null;
    target.detailRemaining = null;
    target.detailRemainingUnit = null;
    target.instrumentRemaining = null;
    target.instrumentRemainingUnit = null;
    target.detailVehicleImg = null;
    target.detailMapEntrance = null;
    target.layoutVehicleMain = null;
    target.vehicleMainSlPager = null;
    target.detailRgbLayout = null;
    target.detailRgbImg = null;
    target.detailLightLayout = null;
    target.detailLockLayout = null;
    target.detailLightImg = null;
    target.detailLockImg = null;
    target.detailDriveLayout = null;
    target.detailDriveImg = null;
    target.instrumentDriveLayout = null;
    target.instrumentDriveImg = null;
    target.mainGoBtn = null;
    target.detailGoBtn = null;
    target.btnSetting = null;
    target.routeEt = null;
    target.noneVehicleLayout = null;
    target.searchResult = null;
    target.afterDis = null;
    target.nextDirection = null;
    target.vehicle_user_avatar = null;
    target.vehicle_username = null;
    target.vehicle_user_profile = null;
    target.vehicle_riding_time = null;
    target.riding_time = null;
    target.progress_Linear = null;
    target.shareLinear = null;
    target.screenCap = null;
    target.sharePhotoIv = null;
    target.shareNameTv = null;
    target.itemTripDis = null;
    target.itemMaxSpeed = null;
    target.itemAvgSpeed = null;
    target.itemTripTime = null;
    target.startLocTv = null;
    target.endLocTv = null;
    target.curPos = null;
    target.start_riding_layout = null;
    target.vehicle_riding_status = null;
    target.vehicleListRv = null;
    target.layoutVehicleInstrument = null;
    target.circleView = null;
    target.instrumentBattery = null;
    target.instrumentBlueName = null;
    target.instrumentBlueIcon = null;
    target.instrumentSpeedUnit = null;
    target.instrumentSpeed = null;
    target.instrumentTripUnit = null;
    target.instrumentOdoUnit = null;
    target.instrumentTrip = null;
    target.instrumentOdo = null;
    target.instrumentBatteryUnit = null;
    target.instrumentRgbLayout = null;
    target.instrumentRgbImg = null;
    target.instrumentLightLayout = null;
    target.instrumentLockLayout = null;
    target.instrumentLightImg = null;
    target.instrumentLockImg = null;
    target.scale = null;
    target.modeSp = null;
    target.instrumentModeSp = null;
    target.longJing = null;
    target.longWei = null;
    target.locChange = null;
    target.other_data = null;
    target.test_imgoo = null;
    target.test_is_receive = null;
    target.test_vehicle_type = null;
    target.test_receive = null;
    target.test_input = null;
    target.test_rx = null;
    target.test_edt = null;

    // Each stored view first has its listener replaced with null, and then this binding drops its
    // own reference to the view. The calls expect every stored view to be non-null; this holds
    // because a constructor that returned set all of them.
    mapBackBtnView.setOnClickListener(null);
    mapBackBtnView = null;
    trackRecordBtnView.setOnClickListener(null);
    trackRecordBtnView = null;
    navigationBtnView.setOnClickListener(null);
    navigationBtnView = null;
    mapTrackingBtnView.setOnClickListener(null);
    mapTrackingBtnView = null;
    exitNavigationBtnView.setOnClickListener(null);
    exitNavigationBtnView = null;
    trackingSignView.setOnClickListener(null);
    trackingSignView = null;
    detailRidingStatusLayoutView.setOnClickListener(null);
    detailRidingStatusLayoutView = null;
    detailBlueIconView.setOnClickListener(null);
    detailBlueIconView = null;
    detailRgbLayoutView.setOnClickListener(null);
    detailRgbLayoutView = null;
    detailRgbImgView.setOnClickListener(null);
    detailRgbImgView = null;
    detailLightLayoutView.setOnClickListener(null);
    detailLightLayoutView = null;
    detailLockLayoutView.setOnClickListener(null);
    detailLockLayoutView = null;
    detailLightImgView.setOnClickListener(null);
    detailLightImgView = null;
    detailLockImgView.setOnClickListener(null);
    detailLockImgView = null;
    detailDriveLayoutView.setOnClickListener(null);
    detailDriveLayoutView = null;
    detailDriveImgView.setOnClickListener(null);
    detailDriveImgView = null;
    instrumentDriveLayoutView.setOnClickListener(null);
    instrumentDriveLayoutView = null;
    instrumentDriveImgView.setOnClickListener(null);
    instrumentDriveImgView = null;
    mainGoBtnView.setOnClickListener(null);
    mainGoBtnView = null;
    detailGoBtnView.setOnClickListener(null);
    detailGoBtnView = null;
    btnSettingView.setOnClickListener(null);
    btnSettingView = null;
    vehicleUserAvatarView.setOnClickListener(null);
    vehicleUserAvatarView = null;
    curPosView.setOnClickListener(null);
    curPosView = null;
    instrumentBlueIconView.setOnClickListener(null);
    instrumentBlueIconView = null;
    instrumentRgbLayoutView.setOnClickListener(null);
    instrumentRgbLayoutView = null;
    instrumentRgbImgView.setOnClickListener(null);
    instrumentRgbImgView = null;
    instrumentLightLayoutView.setOnClickListener(null);
    instrumentLightLayoutView = null;
    instrumentLockLayoutView.setOnClickListener(null);
    instrumentLockLayoutView = null;
    instrumentLightImgView.setOnClickListener(null);
    instrumentLightImgView = null;
    instrumentLockImgView.setOnClickListener(null);
    instrumentLockImgView = null;
    // The click-only views from the end of the constructor are detached here, in the same order
    // they were bound.
    vehicleInstrumentView.setOnClickListener(null);
    vehicleInstrumentView = null;
    instrumentVehicleView.setOnClickListener(null);
    instrumentVehicleView = null;
    disAddVehicleBtnView.setOnClickListener(null);
    disAddVehicleBtnView = null;
    mainOpenMapBtnView.setOnClickListener(null);
    mainOpenMapBtnView = null;
    detailOpenMapBtnView.setOnClickListener(null);
    detailOpenMapBtnView = null;
    finishTrackView.setOnClickListener(null);
    finishTrackView = null;
    shareOkView.setOnClickListener(null);
    shareOkView = null;
    shareCancelView.setOnClickListener(null);
    shareCancelView = null;
    backBtnView.setOnClickListener(null);
    backBtnView = null;
    buyNowView.setOnClickListener(null);
    buyNowView = null;
    testInputBtnView.setOnClickListener(null);
    testInputBtnView = null;
    testRxBtnView.setOnClickListener(null);
    testRxBtnView = null;
    testButtonView.setOnClickListener(null);
    testButtonView = null;
    // Last stored view. After the next line, target and every View field of this object are null.
    addVehicleBtnView.setOnClickListener(null);
    addVehicleBtnView = null;
  }
}
