/*
 * Drives the vehicle tab: a pager of promotional pictures and a list of the user's vehicles, a
 * detail panel and an instrument panel for one vehicle, and a map used for ride tracking and route
 * navigation. Vehicle state arrives as Bluetooth broadcasts in mReceiver, where text replies go to
 * parseStrData and binary frames are unpacked into the show*View methods. User taps in onClick
 * send text or hex commands through LFBluetootService and usually queue a query on msgHandler to
 * read the new state back. msgHandler, on the main looper, carries every timer and delayed step:
 * the ride clock, connected seconds, summary, screenshot, uploads and notices. Location updates
 * feed mLocationListener, which filters jumps, moves the position marker and appends points while
 * recording or navigating, and ride distances for both come from the odometer value odoDis sampled
 * at start and end. receiveData, set in showVehicle, decides whether incoming data may change the
 * panels at all.
 */
package com.telranex.iohawk.vehicle;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.PixelCopy;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.telranex.iohawk.R;
import com.telranex.iohawk.bean.HomepageInfoData;
import com.telranex.iohawk.bean.MapSearchResultItem;
import com.telranex.iohawk.bean.PagerItem;
import com.telranex.iohawk.bean.PublishLocBean;
import com.telranex.iohawk.bean.ResultListResponse;
import com.telranex.iohawk.bean.ResultResponse;
import com.telranex.iohawk.bluetooth.BytesUtils;
import com.telranex.iohawk.bluetooth.DiscoverActivity;
import com.telranex.iohawk.bluetooth.LFBluetootService;
import com.telranex.iohawk.more.TrackRecordActivity;
import com.telranex.iohawk.social.HomePageActivity;
import com.telranex.iohawk.user.SignLoginActivity;
import com.telranex.iohawk.utils.ChangeToHour;
import com.telranex.iohawk.utils.Constants;
import com.telranex.iohawk.utils.DensityUtils;
import com.telranex.iohawk.utils.MyApplication;
import com.telranex.iohawk.utils.NetLink;
import com.telranex.iohawk.utils.RouteUtils;
import com.telranex.iohawk.utils.ScreenShot;
import com.telranex.iohawk.utils.Utils;
import com.telranex.iohawk.utils.VolleySingleton;
import com.telranex.iohawk.utils.toolUtil;
import com.telranex.iohawk.vehicle.adapter.PosSearchedAdapter;
import com.telranex.iohawk.vehicle.adapter.SpinnerAdapter;
import com.telranex.iohawk.vehicle.adapter.VehicleListAdapter;
import com.telranex.iohawk.view.CircleImageView;
import com.telranex.iohawk.view.CircleProgressView;
import com.telranex.iohawk.view.CornerImageView;
import com.telranex.iohawk.view.JumpDefSpinner;
import com.telranex.iohawk.view.SobLooperPager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.orhanobut.hawk.Hawk;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Listens to the route search box, the search result list, RouteUtils route and nearby-place
 * callbacks, the map becoming ready, the vehicle list adapter and the two mode spinners, so all of
 * these call straight back into this fragment and share its fields.
 */
public class VehicleFragment extends Fragment implements TextWatcher, AdapterView.OnItemClickListener, RouteUtils.onRouteAnalysisListener,
        RouteUtils.onNearbyPlaceListener, OnMapReadyCallback, VehicleListAdapter.OnShowNoneVehicleView,
        VehicleListAdapter.OnShowVehicleDetailView, AdapterView.OnItemSelectedListener {

    private static final String TAG = "VehicleFragment";
    /**
     * 里程数类型
     */
    private static final int MILEAGE_TYPE_TRIP = 1; //  当前行程
    /**
     * Any type other than these two that reaches showMileageView, such as the 3 sent for the
     * 16-byte frame, is shown as remaining range.
     */
    private static final int MILEAGE_TYPE_ODO = 2; //  总里程数
    /**
     * handler常量标识
     */
    private static final int COUNTING = 10;            //  计时
    /**
     * Message codes handled by msgHandler; the bare numbers 15, 1100 and 2200 are handled there
     * too, for the navigation upload, the search list refresh and route drawing.
     */
    private static final int TRACK_SIGN = 11;           //  轨迹标记
    private static final int UPLOAD_RECORD = 12;        //  提交到接口保存数据
    private static final int CAPTURING_AND_SHOW = 13;   //  截屏并显示
    private static final int FINISH_TRACKING = 14;      //  结束轨迹，显示自定义进度条
    /**
     * Ticks connectTime once a second while a vehicle is connected: it is restarted from zero on
     * ACTION_BLE_CODE_OK and removed on disconnect and in onDestroyView.
     */
    private static final int CONNECTION_TIMING = 101;   //  连接时间
    /**
     * Static, so it outlives this fragment instance. It turns true after ACTION_BLE_CODE_OK or any
     * ACTION_DATA_AVAILABLE and false after a disconnect; while false, askVehicle sends nothing
     * and the light-effects page won't open.
     */
    private static boolean isConnect;
    /**
     * Static and public. getVehicleType only ever returns "ihwk01" or an empty string; the other
     * names compared against in this class (hypg07 to hypg12, X10_1, X10_2) reach it only through
     * the test input field. It picks the mode titles, the mode command frames and how 0xf7 and
     * 0xB2 frames are read.
     */
    public static String vehicleType = "";
    /**
     * Distance from the current position to endLatLng in the units of RouteUtils.getDistance; a
     * value under 100 opens the end-navigation dialog.
     */
    public Double distanceDes;
    /**
     * Last known coordinates, 0.0 until a location arrives; written by getCurrentLocation and by
     * the location listener and used for the first point of a ride and for marked pause points.
     */
    public Double nowLatitude = 0.0;
    public Double nowLongitude = 0.0;
    /**
     * Odometer readings, before any unit ratio, copied from odoDis when a ride starts and ends;
     * their difference is the ride distance.
     */
    public float startTrackDis = 0;
    public float endTrackDis = 0;
    @BindView(R.id.vehicle_main_sl_pager)
    SobLooperPager vehicleMainSlPager;
    /**
     * Not bound by ButterKnife; looked up again on each initDotLayout call.
     */
    LinearLayout dotLayout;
    @BindView(R.id.test_is_receive)
    TextView test_is_receive;
    /**
     * 主页面UI
     */
    @BindView(R.id.vehicle_user_avatar)
    CircleImageView vehicle_user_avatar;
    @BindView(R.id.vehicle_username)
    TextView vehicle_username;
    @BindView(R.id.vehicle_user_profile)
    TextView vehicle_user_profile;
    @BindView(R.id.btn_setting)
    ImageView btnSetting;
    @BindView(R.id.layout_vehicle_main)
    LinearLayout layoutVehicleMain;
    @BindView(R.id.layout_vehicle_map)
    FrameLayout layoutMainMap;
    @BindView(R.id.gaode_map_layout)
    RelativeLayout gaodeMapLayout;
    @BindView(R.id.google_map_layout)
    RelativeLayout googleMapLayout;

    /**
     * 主时间界面UI
     */
    @BindView(R.id.vehicle_riding_time)
    TextView vehicle_riding_time;
    @BindView(R.id.start_riding_layout)
    LinearLayout start_riding_layout;
    /**
     * 轨迹和导航过程界面UI
     */
    @BindView(R.id.progress_Linear)
    LinearLayout progress_Linear;
    @BindView(R.id.screen_cap)
    CornerImageView screenCap;
    @BindView(R.id.share_linear)
    LinearLayout shareLinear;
    @BindView(R.id.detail_user_name)
    TextView shareNameTv;
    @BindView(R.id.detail_user_avatar)
    CircleImageView sharePhotoIv;
    @BindView(R.id.detail_trip_dis)
    TextView itemTripDis;
    @BindView(R.id.detail_max_speed)
    TextView itemMaxSpeed;
    @BindView(R.id.detail_avg_speed)
    TextView itemAvgSpeed;
    @BindView(R.id.detail_trip_time)
    TextView itemTripTime;
    @BindView(R.id.detail_start_loc_tv)
    TextView startLocTv;
    @BindView(R.id.detail_end_loc_tv)
    TextView endLocTv;
    @BindView(R.id.vehicle_riding_status)
    TextView vehicle_riding_status;
    @BindView(R.id.riding_time)
    TextView riding_time;
    @BindView(R.id.route_et)
    EditText routeEt;
    @BindView(R.id.vehicle_list_rv)
    RecyclerView vehicleListRv;
    @BindView(R.id.none_vehicle_layout)
    RelativeLayout noneVehicleLayout;
    @BindView(R.id.mode_sp)
    JumpDefSpinner modeSp;
    @BindView(R.id.instrument_mode_sp)
    JumpDefSpinner instrumentModeSp;
    @BindView(R.id.exit_navigation_btn)
    TextView exitNavigationBtn;
    @BindView(R.id.cur_pos)
    ImageButton curPos;
    @BindView(R.id.map_tracking_btn)
    TextView startTrackBtn;
    @BindView(R.id.map_back_btn)
    ImageView mapBackBtn;
    @BindView(R.id.map_using_view)
    RelativeLayout mapUsingView;
    @BindView(R.id.map_bottom_field)
    LinearLayout mapBottomField;
    @BindView(R.id.track_function_layout)
    LinearLayout trackFunctionLayout;
    @BindView(R.id.tracking_sign)
    ImageView trackingSign;
    @BindView(R.id.detail_go_btn)
    TextView detailGoBtn;
    @BindView(R.id.main_go_btn)
    TextView mainGoBtn;
    @BindView(R.id.capture_bottom)
    RelativeLayout captureBottom;
    @BindView(R.id.continue_finish_linear)
    LinearLayout continueFinishLinear;
    @BindView(R.id.tracking_speed_layout)
    LinearLayout trackingSpeedLayout;
    @BindView(R.id.map_trip_time)
    TextView mapTripTime;
    @BindView(R.id.map_trip_unit)
    TextView mapTripUnit;
    @BindView(R.id.map_trip_tv)
    TextView mapTripTv;
    @BindView(R.id.map_odo)
    TextView mapOdo;
    @BindView(R.id.map_odo_unit)
    TextView mapOdoUnit;
    @BindView(R.id.map_battery)
    TextView mapBattery;
    @BindView(R.id.dashboard_bg)
    ImageView scale;
    @BindView(R.id.circle_view)
    CircleProgressView circleView;
    @BindView(R.id.search_result)
    ListView searchResult;
    @BindView(R.id.loc_change)
    TextView locChange;
    @BindView(R.id.long_jing)
    TextView longJing;
    @BindView(R.id.long_wei)
    TextView longWei;
    @BindView(R.id.other_data)
    TextView other_data;
    /**
     * 主界面UI
     */
    @BindView(R.id.track_record_btn)
    ImageView trackRecordBtn;
    @BindView(R.id.navigation_btn)
    TextView navigationBtn;
    /**
     * 导航UI
     */
    @BindView(R.id.tracking_speed)
    TextView trackingSpeed;
    @BindView(R.id.tracking_speed_unit)
    TextView trackingSpeedUnit;
    @BindView(R.id.navigation_speed)
    TextView navigationSpeed;
    @BindView(R.id.navigation_speed_unit)
    TextView navigationSpeedUnit;
    @BindView(R.id.next_direction)
    ImageView nextDirection;
    @BindView(R.id.after_dis)
    TextView afterDis;
    @BindView(R.id.navigation_tips_layout)
    RelativeLayout navigationTipsLayout;
    /**
     * detail界面UI
     */
    @BindView(R.id.instrument_drive_layout)
    LinearLayout instrumentDriveLayout;
    @BindView(R.id.layout_vehicle_detail)
    LinearLayout layoutVehicleDetail;
    @BindView(R.id.detail_speed)
    TextView detailSpeed;
    @BindView(R.id.detail_speed_unit)
    TextView detailSpeedUnit;
    @BindView(R.id.detail_trip)
    TextView detailTrip;
    @BindView(R.id.detail_trip_unit)
    TextView detailTripUnit;
    @BindView(R.id.detail_battery)
    TextView detailBattery;
    @BindView(R.id.detail_voltage)
    TextView detailVoltage;
    @BindView(R.id.detail_battery_unit)
    TextView detailBatteryUnit;
    @BindView(R.id.detail_odo)
    TextView detailOdo;
    @BindView(R.id.detail_riding_status_layout)
    LinearLayout detailRidingStatusLayout;
    @BindView(R.id.detail_odo_unit)
    TextView detailOdoUnit;
    @BindView(R.id.detail_remaining)
    TextView detailRemaining;
    @BindView(R.id.detail_remaining_unit)
    TextView detailRemainingUnit;
    @BindView(R.id.detail_blue_icon)
    ImageView detailBlueIcon;
    @BindView(R.id.detail_blue_name)
    TextView detailBlueName;
    @BindView(R.id.detail_lock_layout)
    LinearLayout detailLockLayout;
    @BindView(R.id.detail_light_layout)
    LinearLayout detailLightLayout;
    @BindView(R.id.detail_drive_layout)
    LinearLayout detailDriveLayout;
    @BindView(R.id.detail_lock_img)
    ImageView detailLockImg;
    @BindView(R.id.detail_light_img)
    ImageView detailLightImg;
    @BindView(R.id.detail_rgb_layout)
    LinearLayout detailRgbLayout;
    @BindView(R.id.detail_rgb_img)
    ImageView detailRgbImg;
    @BindView(R.id.detail_drive_img)
    ImageView detailDriveImg;
    @BindView(R.id.detail_vehicle_img)
    ImageView detailVehicleImg;
    @BindView(R.id.detail_map_entrance)
    FrameLayout detailMapEntrance;
    /**
     * instrument界面UI
     */
    @BindView(R.id.layout_vehicle_instrument)
    LinearLayout layoutVehicleInstrument;
    @BindView(R.id.instrument_speed)
    TextView instrumentSpeed;
    @BindView(R.id.instrument_speed_unit)
    TextView instrumentSpeedUnit;
    @BindView(R.id.instrument_trip)
    TextView instrumentTrip;
    @BindView(R.id.instrument_trip_unit)
    TextView instrumentTripUnit;
    @BindView(R.id.instrument_battery)
    TextView instrumentBattery;
    @BindView(R.id.instrument_battery_unit)
    TextView instrumentBatteryUnit;
    @BindView(R.id.instrument_voltage)
    TextView instrumentVoltage;
    @BindView(R.id.instrument_odo)
    TextView instrumentOdo;
    @BindView(R.id.instrument_remaining)
    TextView instrumentRemaining;
    @BindView(R.id.instrument_remaining_unit)
    TextView instrumentRemainingUnit;
    @BindView(R.id.instrument_odo_unit)
    TextView instrumentOdoUnit;
    @BindView(R.id.instrument_blue_icon)
    ImageView instrumentBlueIcon;
    @BindView(R.id.instrument_blue_name)
    TextView instrumentBlueName;
    @BindView(R.id.instrument_lock_layout)
    LinearLayout instrumentLockLayout;
    @BindView(R.id.instrument_light_layout)
    LinearLayout instrumentLightLayout;
    @BindView(R.id.instrument_drive_img)
    ImageView instrumentDriveImg;
    @BindView(R.id.instrument_lock_img)
    ImageView instrumentLockImg;
    @BindView(R.id.instrument_light_img)
    ImageView instrumentLightImg;
    @BindView(R.id.instrument_rgb_layout)
    LinearLayout instrumentRgbLayout;
    @BindView(R.id.instrument_rgb_img)
    ImageView instrumentRgbImg;
    /**
     * Highest speedValue seen since the last reset; cleared when tracking or navigation starts and
     * on disconnect, and sent to the server divided by 3.6.
     */
    private float maxSpeed = 0;
    /**
     * isKMH picks the display unit and is stored in preferences; isLocked and isLightOn mirror the
     * vehicle and change when its replies or status frames are parsed, the light also when it is
     * tapped.
     */
    private boolean isKMH, isLocked, isLightOn;
    @BindView(R.id.test_vehicle_type)
    TextView test_vehicle_type;
    ArrayList<String> carouselUrls;
    @BindView(R.id.test_edt)
    EditText test_edt;
    @BindView(R.id.test_imgoo)
    TextView test_imgoo;
    @BindView(R.id.test_input)
    EditText test_input;
    @BindView(R.id.test_rx)
    EditText test_rx;
    @BindView(R.id.test_receive)
    TextView test_receive;
    /**
     * True only while the detail page shows the vehicle that is connected. When false,
     * parseStrData still reads a device id reply, but every other reply and every binary frame is
     * ignored.
     */
    boolean receiveData = false;
    private boolean isPush = false;
    private Unbinder unbinder;
    private Context mConText;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    private Activity parentActivity;
    private LocationManager mLocationManager;
    private Location mLocation;
    /**
     * File of the last cropped screenshot, written in showShareImg and handed to the share intent
     * by share_ok.
     */
    private File shareImgFile;
    /**
     * isNavigate and isRecordTrack select which array the location listener appends to and which
     * name a nearby-place result fills; isSingleDrive is only ever set from a +DRMD reply.
     */
    private boolean isNavigate, isRecordTrack, isSingleDrive, isLogin, isClick;
    private String selectedAddress, selectedPlaceId, address, endPlaceId;
    private String lightValue;
    private PosSearchedAdapter searchedAdapter;
    private ArrayList<MapSearchResultItem> mapSearchResultItems;
    private boolean isRequestRouteData;
    /**
     * Points as JSON objects made by toolUtil.changeDataToJson. trackLocArray and pauseLocArray
     * are created fresh at each track start and naviLocArray at each destination pick; each
     * becomes a string only at upload.
     */
    private JSONArray trackLocArray, pauseLocArray, naviLocArray;
    /**
     * vehicleOdo starts at -1 so a disconnect saves mileage only after at least one odometer value
     * has arrived; odoDis holds the same value and is the base for ride distances.
     */
    private float odoDis, vehicleOdo = -1;
    private int tripDis;
    /**
     * Raised by each COUNTING message, so it counts seconds since the ride or navigation began.
     */
    private long recordTime = 0;        //  单位:s
    private String trackStartName = "",
            trackEndName = "",
            naviStartName = "",
            naviEndName = "";
    /**
     * Route distance and duration as reported by RouteUtils.routeDisAndTime for the current route.
     */
    private int mapDistance = 0;
    private int mapDuration = 0;
    /**
     * 1 for km/h and 0.62 for mph; it multiplies speed and distance only when they are displayed,
     * so maxSpeed, odoDis and the dial keep the vehicle's own values.
     */
    private double ratioNum;        //  比例系数
    /**
     * Seconds connected, counted by CONNECTION_TIMING and saved as the timelog when the vehicle
     * disconnects.
     */
    private long connectTime = 0;       // 单位：s
    private String userToken, loginUserId;
    /**
     * Ride distance from the odometer, recomputed at the end; more than 0.1 decides whether a
     * record is uploaded and which notice the user sees.
     */
    private float trackDis = 0;
    /**
     * Set only in endTracking when the ride is long enough and cleared by the first UPLOAD_RECORD
     * that uploads, so the two upload triggers for one ride send it once.
     */
    private boolean canSaveTrackData = false;
    private GoogleMap googleMap;
    /**
     * Time and place of the last accepted location, used by the listener to reject jumps; zero and
     * null before the first one.
     */
    private long oldChangeTime;
    private LatLng oldLatLng;
    /**
     * Kept across view recreation; onCreateView reuses it.
     */
    private View inflateView;
    /**
     * 0 when the system language is Chinese, 1 otherwise; selects the language of place searches,
     * directions and the next-turn text.
     */
    private int languageType;
    /**
     * Last vehicle speed after dividing the raw value by ten; the listener stores ride points only
     * while it is above 2.
     */
    private float speedValue = 0f;
    private VehicleListAdapter vehicleListAdapter;
    private ScheduledExecutorService scheduledExecutorService;

    public static VehicleFragment newInstance() {
        return new VehicleFragment();
    }
    private Typeface typeface;
    private List<PagerItem> pagerItems;
    private List<ImageView> dotViewList;
    private ArrayList<HomepageInfoData.ResultList> infoDataList;

    /**
     * The host activity must implement ShowTabLayout, otherwise this cast throws
     * ClassCastException as the fragment attaches.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        showTabLayout = (ShowTabLayout) getActivity();
    }

    /**
     * Both mode spinners land here. Positions 0, 1 and 2 send +MODE=1, 2 and 3, and 200 ms later
     * +MODE=? asks the vehicle back, so parseStrData moves both spinners to the mode it really
     * took. Code that only wants to show a mode uses setSelectedWithOutLinkage so it doesn't come
     * back here and send a command.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.mode_sp:
            case R.id.instrument_mode_sp:
                switch (position) {
                    case 0:
                        LFBluetootService.getInstent().sendString("+MODE=1");
                        msgHandler.postDelayed((new Runnable() {
                            @Override
                            public void run() {
                                LFBluetootService.getInstent().sendString("+MODE=?");
                            }
                        }), 200);
                        break;
                    case 1:
                        LFBluetootService.getInstent().sendString("+MODE=2");
                        msgHandler.postDelayed((new Runnable() {
                            @Override
                            public void run() {
                                LFBluetootService.getInstent().sendString("+MODE=?");
                            }
                        }), 200);
                        break;
                    case 2:
                        LFBluetootService.getInstent().sendString("+MODE=3");
                        msgHandler.postDelayed((new Runnable() {
                            @Override
                            public void run() {
                                LFBluetootService.getInstent().sendString("+MODE=?");
                            }
                        }), 200);
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * initEvent registers the Bluetooth receiver here, once per fragment instance, matching the
     * single unregister in onDestroy. The lists are made before the view exists because
     * initLooperImg, run from onCreateView, fills pagerItems.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initEvent();
        pagerItems = new ArrayList<>();
        carouselUrls = new ArrayList<>();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is kept and reused when the view is recreated, so its state survives.
        // ButterKnife is bound again each time and unbound in onDestroy.
        if (inflateView == null) {
            inflateView = inflater.inflate(R.layout.fragment_vehicle, container, false);
        }
        unbinder = ButterKnife.bind(this, inflateView);
        initView();
        return inflateView;
    }


    /**
     * Runs once the view is bound. The pause marker bitmap, pointList and search list are ready
     * before the map and location callbacks can use them, and setAdapter creates infoDataList
     * before onResume may fetch vehicles into it.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 绑定搜索box
        routeEt.addTextChangedListener(this);
        enableGPS();
        initPausePoint();
        pointList = new ArrayList<>();
        mapSearchResultItems = new ArrayList<>();
        searchResult.setOnItemClickListener(this);
        searchedAdapter = new PosSearchedAdapter(mapSearchResultItems, getContext());
        searchResult.setAdapter(searchedAdapter);
        RouteUtils.setOnRouteAnalysisListener(this);
        RouteUtils.setOnNearbyPlaceListener(this);
        initGoogleMap();
        setAdapter();
    }

    /**
     * Rebuilds the dot row from scratch so there is exactly one dot per pager item, with the first
     * lit; dotViewList is replaced and read by the page change listener. With three items, three
     * dots are added and index 0 is lit.
     */
    private void initDotLayout() {
        dotLayout = inflateView.findViewById(R.id.vehicle_main_dot_layout);

        dotLayout.removeAllViews();
        dotViewList = new ArrayList<>();
        for (int i = 0; i < pagerItems.size(); i++) {
            ImageView displayImage = new ImageView(mConText);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    new ActionBar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            layoutParams.leftMargin = (int) getResources().getDimension(R.dimen.x2);
            layoutParams.rightMargin = (int) getResources().getDimension(R.dimen.x2);
            // 当前页（首页）的圆点高亮
            if (i == 0) {
                displayImage.setBackgroundResource(R.mipmap.show_point_light);
            } else {
                displayImage.setBackgroundResource(R.mipmap.show_point_normal);
            }
            dotLayout.addView(displayImage, layoutParams);
            dotViewList.add(displayImage);
        }
    }

    /**
     * Needs the activity attached, as it is from onCreate on. Keeps the screen on for the host
     * window, takes the preferences editor used for units, modes and coordinates, reads the
     * language once and registers the receiver.
     */
    private void initEvent() {
        parentActivity = getActivity();
        // 保持屏幕常亮
        parentActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        preferences = MyApplication.preferences;
        editor = preferences.edit();
        mConText = getContext();
        getLanguageType();
        registerMyBroadcast();
    }

    /**
     * Runs on every onCreateView, including when the kept view is reused, so the pager, fonts and
     * animators are set up again for the freshly bound widgets.
     */
    private void initView() {
        initLooperImg();
        setSlideshow();
        setTypeface();
        initViewAnimator();
    }

    /**
     * Only the large numbers on the detail and instrument panels get the bundled font; unit labels
     * keep the default one.
     */
    private void setTypeface() {
        typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/CONTHRAX-SB.ttf");
        detailTrip.setTypeface(typeface);
        instrumentTrip.setTypeface(typeface);
        detailSpeed.setTypeface(typeface);
        instrumentSpeed.setTypeface(typeface);
        detailBattery.setTypeface(typeface);
        instrumentBattery.setTypeface(typeface);
        detailOdo.setTypeface(typeface);
        instrumentOdo.setTypeface(typeface);
    }

    private ObjectAnimator mapFadeIn;
    private ObjectAnimator mapFadeOut;
    private ObjectAnimator detailFadeIn;
    private ObjectAnimator detailFadeOut;
    private ObjectAnimator instrumentFadeIn;
    private ObjectAnimator instrumentFadeOut;


    /**
     * Each of the three overlay panels gets one fade-in and one fade-out animator, reused on every
     * tap instead of being made anew.
     */
    private void initViewAnimator() {
        mapFadeIn = setFadeInAnimator(layoutMainMap);
        mapFadeOut = setFadeOutAnimator(layoutMainMap);

        detailFadeIn = setFadeInAnimator(layoutVehicleDetail);
        detailFadeOut = setFadeOutAnimator(layoutVehicleDetail);

        instrumentFadeIn = setFadeInAnimator(layoutVehicleInstrument);
        instrumentFadeOut = setFadeOutAnimator(layoutVehicleInstrument);
    }

    /**
     * Fades alpha from 1 to 0 over 200 ms and sets GONE only at the end, so the panel stays
     * visible during the fade and then stops taking touches.
     */
    private ObjectAnimator setFadeOutAnimator(View view) {
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(view, "alpha",
                1f, 0f);
        fadeOut.setDuration(200);
        fadeOut.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                view.setVisibility(View.GONE);
            }
        });
        return fadeOut;
    }

    /**
     * Sets VISIBLE as the animation starts so the 200 ms fade from 0 to 1 is seen; the view keeps
     * alpha 1 afterwards.
     */
    private ObjectAnimator setFadeInAnimator(View view) {
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(view, "alpha",
                0f, 1f);
        fadeIn.setDuration(200);
        fadeIn.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                view.setVisibility(View.VISIBLE);
            }
        });
        return fadeIn;
    }

    /**
     * infoDataList is shared with the adapter: getVehicleData and saveVehicleInfo change this same
     * list and then call notifyDataSetChanged. The adapter calls back showNoneVehicleView and
     * showVehicle, and the list scrolls sideways.
     */
    private void setAdapter() {
        // 适配
        infoDataList = new ArrayList<>();
        vehicleListAdapter = new VehicleListAdapter(infoDataList, getContext(), getFragmentManager());
        vehicleListRv.setAdapter(vehicleListAdapter);
        vehicleListAdapter.setOnShowNoneVehicleView(this);
        vehicleListAdapter.setOnShowVehicleDetailView(this);
        // 横向布局
        LinearLayoutManager layoutManager = new LinearLayoutManager(mConText);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        vehicleListRv.setLayoutManager(layoutManager);
    }

    /**
     * Exactly one of the empty-state layout and the vehicle list is visible at a time.
     */
    @Override
    public void showNoneVehicleView(boolean isListEmpty) {
        if (isListEmpty) {
            noneVehicleLayout.setVisibility(View.VISIBLE);
            vehicleListRv.setVisibility(View.GONE);
        } else {
            noneVehicleLayout.setVisibility(View.GONE);
            vehicleListRv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 查看详细界面
     *
     * @param resultList
     */
    @Override
    public void showVehicle(HomepageInfoData.ResultList resultList) {
        boolean isConnected = false;
        receiveData = false;
        if (LFBluetootService.getInstent() != null && LFBluetootService.getInstent().getCurrentDevice() != null) {
            if (resultList.getMac().equals(LFBluetootService.getInstent().getCurrentDevice().getAddress())) {
                //  当前查看界面车辆与连接的车辆一致
                isConnected = true;
                receiveData = true;
            } else {
                receiveData = false;
            }
        }
        test_is_receive.setText(receiveData + "");
        askVehicle();
        initDetailUi(isConnected, resultList);
        detailFadeIn.start();
    }

    /**
     * 设置首页海报轮播
     */

    private void setSlideshow() {
        vehicleMainSlPager.setData(mInnerAdapter, new SobLooperPager.BindTitleListener() {
            @Override
            public String getTitle(int index) {
                return pagerItems.get(index).getTitle();
            }
        });
        vehicleMainSlPager.setOnItemClickListener(new SobLooperPager.OnItemClickListener() {
            @Override
            public void onItemClick(int index) {

            }
        });
        // 页面切换时更新圆点状态
        vehicleMainSlPager.setOnPageChangeListener(new SobLooperPager.OnPageChangeListener() {
            @Override
            public void onPageChanged(int index) {
                // Lights only the dot at the new index: with index 2 of 4, dot 2 gets
                // show_point_light and dots 0, 1 and 3 get show_point_normal.
                for (int i = 0; i < dotViewList.size(); i++) {
                    if (i == index) {
                        dotViewList.get(index).setBackgroundResource(R.mipmap.show_point_light);
                    } else {
                        dotViewList.get(i).setBackgroundResource(R.mipmap.show_point_normal);
                    }
                }
            }
        });
    }

    /**
     * Page count and pictures both come from pagerItems, so it must be refilled before
     * notifyDataSetChanged. A page uses the item's resource id when it has one, otherwise loads
     * its URL with ImageLoader; only the plain ImageView is returned to the pager.
     */
    private SobLooperPager.InnerAdapter mInnerAdapter = new SobLooperPager.InnerAdapter() {

        // 继承InnerAdapter时需要设置数据的大小
        @Override
        protected int getDataSize() {
            return pagerItems.size();
        }

        // 传递数据给用户显示的图片
        @Override
        protected View getSubView(ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            CornerImageView vehicleCornerImg = new CornerImageView(container.getContext());
            vehicleCornerImg.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            if (pagerItems.get(position).getPicResId() == null) {
                ImageLoader.getInstance().displayImage(pagerItems.get(position).getPicUrl(), imageView, Utils.getMainCarouselOptions());
                ImageLoader.getInstance().displayImage(pagerItems.get(position).getPicUrl(), vehicleCornerImg, Utils.getMainCarouselOptions());
            } else {
                imageView.setImageResource(pagerItems.get(position).getPicResId());
                vehicleCornerImg.setImageResource(pagerItems.get(position).getPicResId());

            }
            return imageView;
        }

        // 用来优化刷新
        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes the pager drop and rebuild every page on
            // notifyDataSetChanged, so a new URL list shows at once.
            return POSITION_NONE;
        }

    };


    /**
     * Shows the URL list cached in Hawk first so the pager has pictures without network, then asks
     * the server for carousel type "3", replaces the list and caches it again. Titles use indexOf,
     * so duplicate URLs share the first index: ["a","b","a"] gives 第0, 第1 and 第0.
     */
    private void initLooperImg() {

        ArrayList<String> mainCarouselUrls = Hawk.get(Constants.CAROUSEL_MAIN);
        carouselUrls = mainCarouselUrls;
        if (mainCarouselUrls != null) {
            pagerItems.clear();
            for (String url : mainCarouselUrls) {
                PagerItem items = new PagerItem("第" + carouselUrls.indexOf(url) + "个图片", url);
                pagerItems.add(items);
            }
            // 将底部圆点添加到线性布局中
            initDotLayout();
        }

        NetLink netLink = MyApplication.getNetLink();
        netLink.getCarousel("getCarousel", "3")
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Subscriber<ResultListResponse>() {
                            @Override
                            public void onCompleted() {
                                // Runs after onNext, so the pager rebuilds from the new
                                // pagerItems; on error the cached pictures stay.
                                mInnerAdapter.notifyDataSetChanged();
                                Log.i("getCarouselForMain", "获取结束");
                            }

                            @Override
                            public void onError(Throwable e) {
                                Log.i("getCarouselForMain", "获取失败==" + e.getMessage());
                            }

                            @Override
                            public void onNext(ResultListResponse response) {
                                Log.i("getCarouselForMain", "获取完成" + " getStatus==" +
                                        response.getStatus() + " // getResult.length==" + response.getResult().size());
                                carouselUrls = new ArrayList<>();
                                for (int i = 0; i < response.getResult().size(); i++) {
                                    carouselUrls.add(response.getResult().get(i).getCarouselUrl());
                                }
                                pagerItems.clear();
                                // 处理顶部轮播图 carouselUrls 数组里面包含所有的轮播URL
                                if (carouselUrls != null) {
                                    // A single picture is not scrolled automatically; two or more
                                    // are.
                                    vehicleMainSlPager.setmIsAutoScroll(carouselUrls.size() > 1);
                                    for (String url : carouselUrls) {
                                        PagerItem items = new PagerItem("第" + carouselUrls.indexOf(url) + "个图片", url);
                                        pagerItems.add(items);
                                    }
                                    // 将底部圆点添加到线性布局中
                                    initDotLayout();
                                    Hawk.put(Constants.CAROUSEL_MAIN, carouselUrls);
                                }
                            }
                        });
    }


    /**
     * Registered as not exported, so only broadcasts sent inside this app reach mReceiver, where
     * every action is handled.
     */
    private void registerMyBroadcast() {
        IntentFilter filter = new IntentFilter();
        //对配对状态的监听
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        filter.addAction(LFBluetootService.ACTION_GATT_CONNECTED);
        filter.addAction(LFBluetootService.ACTION_GATT_DISCONNECTED);
        filter.addAction(LFBluetootService.ACTION_GATT_SERVICES_DISCOVERED);
        filter.addAction(LFBluetootService.ACTION_BLE_REQUEST_PASSWORD);
        filter.addAction(LFBluetootService.ACTION_DATA_AVAILABLE);
        filter.addAction(LFBluetootService.ACTION_BLE_REQUEST_PASSWORD_AGAIN);
        filter.addAction(LFBluetootService.ACTION_BLE_CODE_OK);
        ContextCompat.registerReceiver(mConText, mReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }


    /**
     * The map loads asynchronously and arrives in onMapReady; mLocationManager is set first
     * because onMapReady and the location methods use it.
     */
    private void initGoogleMap() {
        mLocationManager = (LocationManager) parentActivity.getSystemService(Context.LOCATION_SERVICE);
        // reference the Google Map from the map fragment
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.google_map);
        // attach the interface to get the map asycn
        mapFragment.getMapAsync(this);
    }

    /**
     * Refreshes what may have changed on another screen: unit, login, account details and the
     * battery choice. remainingNum becomes 60 or 100, the percentage applied to remaining range,
     * so battery 80 with 60 shows 48. askVehicle re-reads the vehicle's settings when connected,
     * and the vehicle list is fetched only when logged in.
     */
    @Override
    public void onResume() {
        super.onResume();
        isKMH = preferences.getBoolean(Constants.PREFERENCES_PREFERENCE_IS_KMH, false);
        isLogin = preferences.getBoolean(Constants.PREFERENCES_ISLOGIN, false);
        select_battery = preferences.getBoolean(Constants.PREFERENCES_PREFERENCE_SELECT_BATTERY, true);
        if (isLogin) {
            userToken = preferences.getString(Constants.PREFERENCES_USER_TOKEN, "");
            loginUserId = preferences.getString(Constants.PREFERENCES_USER_ID, "");
            avatarUrl = preferences.getString(Constants.PREFERENCES_USER_PORTRAIT, "");
            if (!TextUtils.isEmpty(avatarUrl)) {
                Log.i("sasasas", avatarUrl);
                ImageLoader.getInstance().displayImage(Constants.ABSOLUTE_URL + avatarUrl,
                        vehicle_user_avatar, Utils.getPortraitImageOptions());
            }
        } else {
            vehicle_user_avatar.setImageDrawable(getResources().getDrawable(R.mipmap.avatar_photo));
        }
        if (select_battery) {
            remainingNum = 60;
        } else {
            remainingNum = 100;
        }
        askVehicle();
        if (isLogin) {
            getVehicleData();
        }
        String userProfile = preferences.getString(Constants.PREFERENCES_USER_PROFILE, "");
        userName = preferences.getString(Constants.PREFERENCES_USERNAME, "");
        vehicle_user_profile.setText(userProfile);
        vehicle_username.setText(userName);
        //根据preferences设置公英制单位
        showUnitView(isKMH);

        showNameColor();
    }

    /**
     * Does nothing unless the service has a current device. The name stored under the device MAC
     * wins over the Bluetooth name, and a missing or unknown colour shows the yellow picture.
     */
    private void showNameColor() {
        if (LFBluetootService.getInstent() != null && LFBluetootService.getInstent().getCurrentDevice() != null) {
            String nameValue = preferences.getString(LFBluetootService.getInstent().getCurrentDevice().getAddress() +
                    Constants.PREFERENCES_BLUETOOTH_NAME, "");
            String colorValue = preferences.getString(LFBluetootService.getInstent().getCurrentDevice().getAddress() +
                    Constants.PREFERENCES_VEHICLE_COLOR, "yellow");
            if (nameValue.equals("")) {
                detailBlueName.setText(LFBluetootService.getInstent().getCurrentDevice().getName());
                instrumentBlueName.setText(LFBluetootService.getInstent().getCurrentDevice().getName());
            } else {
                detailBlueName.setText(nameValue);
                instrumentBlueName.setText(nameValue);
            }
            //根据色彩进行颜色设置
            switch (colorValue) {
                case "yellow":
                    detailVehicleImg.setImageResource(R.mipmap.icon_vehicle);
                    break;
                case "black":
                    detailVehicleImg.setImageResource(R.mipmap.icon_vehicle_black);
                    break;
                case "red":
                    detailVehicleImg.setImageResource(R.mipmap.icon_vehicle_red);
                    break;
                case "green":
                    detailVehicleImg.setImageResource(R.mipmap.icon_vehicle_green);
                    break;
                default:
                    detailVehicleImg.setImageResource(R.mipmap.icon_vehicle);
                    break;
            }
        }
    }

    /**
     * Sends only when connected. Five queries go out at 0, 150, 300, 450 and 600 ms, so each is
     * written on its own; every reply comes back through ACTION_DATA_AVAILABLE into parseStrData.
     */
    private void askVehicle() {
        if (isConnect) {
            LFBluetootService.getInstent().sendString("+UNIT=?");
            msgHandler.postDelayed((new Runnable() {
                @Override
                public void run() {
                    LFBluetootService.getInstent().sendString("+MODE=?");
                }
            }), 150);
            msgHandler.postDelayed((new Runnable() {
                @Override
                public void run() {
                    LFBluetootService.getInstent().sendString("+LOCK=?");
                }
            }), 300);
            msgHandler.postDelayed((new Runnable() {
                @Override
                public void run() {
                    LFBluetootService.getInstent().sendString("+DRMD=?");
                }
            }), 450);
            msgHandler.postDelayed((new Runnable() {
                @Override
                public void run() {
                    LFBluetootService.getInstent().sendString("+HLGT=?");
                }
            }), 600);
        }
    }

    /**
     * 获取系统语言设置
     */
    private void getLanguageType() {
        Locale locale = this.getResources().getConfiguration().getLocales().get(0);
        String language = locale.getLanguage();
        if ("zh".equals(language)) {
            languageType = 0;
        } else {
            languageType = 1;
        }
    }

    /**
     * 要求打开GPS
     */
    private void enableGPS() {
        LocationManager locationManager = (LocationManager) parentActivity.getSystemService(Context.LOCATION_SERVICE);
        boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (!isGPSEnabled) {   //If gps is not enabled
            AlertDialog.Builder builder = new AlertDialog.Builder(parentActivity);
            builder.setMessage(R.string.open_gps);
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    //launch settings, allowing user to make a change
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(intent, 0);
                }
            });
            builder.setNeutralButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            builder.show();
        }
    }


    /**
     * 车辆版本号通信后获取
     */
    private void updateVehicleData() {
        Log.i("VehicleFragmentuploadTTest", "装载数据");
        HomepageInfoData.ResultList resultList = new HomepageInfoData.ResultList();
        resultList.setModel(LFBluetootService.getInstent().getCurrentDevice().getName());
        resultList.setBluetooth(LFBluetootService.getInstent().getCurrentDevice().getName());
        resultList.setMac(LFBluetootService.getInstent().getCurrentDevice().getAddress());
        resultList.setVersion(vehicleType);
        saveVehicleInfo(resultList);
    }

    /**
     * 解析字符型数据
     *
     * @param data
     */
    private void parseStrData(String data) {
        try {
            String reply = new String(data.getBytes("utf-8"), "gbk");
            Log.i("VehicleFragmentparseStrData(String code_ok)", "code_ok==" + reply);
            if (reply.contains("imoogoo") || reply.contains("imoog") || reply.contains("moogoo")) {
                Log.i("testst", "vehicleType==" + reply);
                // Only an exact "imoogoo-ihwk01" or "imoogoo-ihwk02" gives a type; any other id
                // text that passed the contains test sets vehicleType to an empty string.
                vehicleType = getVehicleType(reply);
                updateVehicleData();
                askVehicle();
                Log.i(TAG, "vehicleType==" + vehicleType);
            }
            // Everything below changes the panels, so it runs only for the vehicle the detail page
            // shows as connected.
            if (!receiveData) {
                return;
            }
            if (reply.contains("MODE")) {
                // Reads the digit right after "+MODE=": "+MODE=2" gives gear 2, shown as spinner
                // index 1. A reply shorter than seven characters makes substring throw
                // StringIndexOutOfBoundsException, which the catch here does not cover.
                gearNum = Integer.parseInt(reply.substring(6, 7));
                showGear(gearNum);
            } else if (reply.contains("UNIT")) {
                // In these text replies 0 means km/h and 1 means mph.
                if (reply.equals("+UNIT=0")) {
                    isKMH = true;
                } else if (reply.equals("+UNIT=1")) {
                    isKMH = false;
                }
                showUnitView(isKMH);
            } else if (reply.contains("+HLGT")) {
                if (reply.equals("+HLGT=0")) {
                    isLightOn = false;
                } else if (reply.equals("+HLGT=1")) {
                    isLightOn = true;
                }
                showLightView(isLightOn);
            } else if (reply.contains("LOCK")) {
                if (reply.equals("+LOCK=0")) {
                    isLocked = false;
                } else if (reply.equals("+LOCK=1")) {
                    isLocked = true;
                }
                showLockView(isLocked);
            } else if (reply.contains("SPLT")) {
                if (reply.equals("+SPLT=0")) {
                } else if (reply.equals("+SPLT=1")) {
                }
            }
            // Outside the else-if chain above, so this check runs after that chain whatever it
            // matched.
            if (reply.contains("+DRMD")) {
                if (reply.equals("+DRMD=0")) {
                    isSingleDrive = true;
                } else if (reply.equals("+DRMD=1")) {
                    isSingleDrive = false;
                }
                showDriveView(isSingleDrive);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据设备返回的标识得到车型
     */
    private String getVehicleType(String code) {
        switch (code) {
            case "imoogoo-ihwk01":
            case "imoogoo-ihwk02":
                return "ihwk01";
            default:
                return "";
        }
    }


    /**
     * 显示档位
     *
     * @param gear
     */
    private void showGear(int gear) {
        switch (gear) {
            case 1:
                // 仅设置选中项，不触发选择事件
                modeSp.setSelectedWithOutLinkage(0);
                instrumentModeSp.setSelectedWithOutLinkage(0);

                break;
            case 2:
                modeSp.setSelectedWithOutLinkage(1);
                instrumentModeSp.setSelectedWithOutLinkage(1);
                break;
            case 3:
                modeSp.setSelectedWithOutLinkage(2);
                instrumentModeSp.setSelectedWithOutLinkage(2);
            default:
                break;
        }
    }

    /**
     * 显示单位（km/mph）
     *
     * @param isKMH
     */
    private void showUnitView(boolean isKMH) {
        if (isKMH) {
            ratioNum = 1;
            detailSpeedUnit.setText(getString(R.string.txt_kmh));
            instrumentSpeedUnit.setText(getString(R.string.txt_kmh));
            detailTripUnit.setText(getString(R.string.txt_km));
            instrumentTripUnit.setText(getString(R.string.txt_km));
            detailOdoUnit.setText(getString(R.string.txt_km));
            instrumentOdoUnit.setText(getString(R.string.txt_km));
            navigationSpeedUnit.setText(getString(R.string.txt_kmh));
            mapTripUnit.setText(getString(R.string.txt_km));
            mapOdoUnit.setText(getString(R.string.txt_km));
            detailRemainingUnit.setText(getString(R.string.txt_km));
            instrumentRemainingUnit.setText(getString(R.string.txt_km));
        } else {
            ratioNum = 0.62;
            detailSpeedUnit.setText(getString(R.string.txt_mph));
            instrumentSpeedUnit.setText(getString(R.string.txt_mph));
            detailTripUnit.setText(getString(R.string.txt_miles));
            instrumentTripUnit.setText(getString(R.string.txt_miles));
            detailOdoUnit.setText(getString(R.string.txt_miles));
            instrumentOdoUnit.setText(getString(R.string.txt_miles));
            navigationSpeedUnit.setText(getString(R.string.txt_mph));
            mapTripUnit.setText(getString(R.string.txt_miles));
            mapOdoUnit.setText(getString(R.string.txt_miles));
            detailRemainingUnit.setText(getString(R.string.txt_miles));
            instrumentRemainingUnit.setText(getString(R.string.txt_miles));
        }
        editor.putBoolean(Constants.PREFERENCES_PREFERENCE_IS_KMH, isKMH).apply();

    }

    /**
     * 手电筒设置
     *
     * @param isLightOn
     */
    private void showLightView(boolean isLightOn) {
        detailLightImg.setSelected(isLightOn);
        instrumentLightImg.setSelected(isLightOn);
        Log.d(TAG, "showLightView: isLightOn  " + isLightOn);
    }

    /**
     * 锁设置
     *
     * @param isLocked
     */
    private void showLockView(boolean isLocked) {
        detailLockImg.setSelected(isLocked);
        instrumentLockImg.setSelected(isLocked);
        detailRgbImg.setEnabled(isLocked);
        instrumentRgbImg.setEnabled(isLocked);

    }

    /**
     * 驱动模式设置
     *
     * @param isSingleDrive
     */
    private void showDriveView(boolean isSingleDrive) {
        if (isSingleDrive) {
            detailDriveImg.setImageResource(R.drawable.selector_drive_single);
            instrumentDriveImg.setImageResource(R.drawable.selector_drive_single);

        } else {
            detailDriveImg.setImageResource(R.drawable.selector_drive_dual);
            instrumentDriveImg.setImageResource(R.drawable.selector_drive_dual);
        }
        detailDriveImg.setSelected(true);
        instrumentDriveImg.setSelected(true);

    }

    /**
     * 电池信息设置
     */
    private void showBatteryView(int batteryPercent) {
        String batteryValue = String.valueOf(batteryPercent);
        detailBattery.setText(batteryValue);
        instrumentBattery.setText(batteryValue);
        mapBattery.setText(batteryValue);
    }

    /**
     * One decimal in the default locale, so some locales show a comma.
     */
    private void showVoltageView(float voltage) {
        String voltageValue = String.format("%.1f", voltage);
        detailVoltage.setText(voltageValue);
        instrumentVoltage.setText(voltageValue);
    }

    /**
     * 车速设置
     */
    private void showSpeedView(float value) {
        speedValue = value / 10f;
        maxSpeed = Math.max(maxSpeed, speedValue);
        String speedValueStr = String.format("%.0f", speedValue * ratioNum);
        detailSpeed.setText(speedValueStr);
        instrumentSpeed.setText(speedValueStr);
        rotationScale(speedValue); //需传入单位未转换的速度值
        navigationSpeed.setText(speedValueStr);
        trackingSpeed.setText(speedValueStr);
    }

    /**
     * 里程速度设置
     */
    private void showMileageView(int type, float value) {
        float disNum = value / 10f;
        String disValue = "";
        // Only X10_1 and X10_2 drop the decimal; every other type, including an empty one, shows
        // one.
        if (vehicleType.equals("X10_1") || vehicleType.equals("X10_2")) {
            disValue = String.format("%.0f", disNum * ratioNum);
        } else {
            disValue = String.format("%.1f", disNum * ratioNum);
        }
        if (type == MILEAGE_TYPE_TRIP) {
            detailTrip.setText(disValue);
            mapTripTv.setText(disValue);
            instrumentTrip.setText(disValue);
        } else if (type == MILEAGE_TYPE_ODO) {
            // odoDis, in km, is the base for every track and navigation distance: start and end
            // are sampled from it and their difference is the distance.
            odoDis = disNum;
            vehicleOdo = disNum;
            detailOdo.setText(disValue);
            mapOdo.setText(disValue);
            instrumentOdo.setText(disValue);
        } else {
            String remainingStr = String.format("%.0f", value * ratioNum * remainingNum / 100.0);
            detailRemaining.setText(remainingStr);
            instrumentRemaining.setText(remainingStr);
        }
    }

    /**
     * 查看车辆详情
     */
    private void initDetailUi(boolean isConnected, HomepageInfoData.ResultList resultList) {
        test_vehicle_type.setText(vehicleType);
        switch (resultList.getVersion()) {
            case "ihwk01":

                break;
            default:

                break;
        }
        detailLightLayout.setVisibility(View.VISIBLE);
        detailLockLayout.setVisibility(View.VISIBLE);
        setSpinnerAdapter();
        if (isConnected) {
            ConnectShowUIDef();
        } else {
            disConnectShowUIDef(resultList);
        }
    }

    /**
     * 输入密码进行模式转换
     *
     * @param modeNumber
     */
    public void requestPassword(int modeNumber) {

        //输入6位数密码
        final Dialog dialog = new Dialog(mConText, R.style.myStyle);
        dialog.setContentView(R.layout.mode_dialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        EditText pwd_num = dialog.findViewById(R.id.age_num);
        // Typing stops at six characters; shorter entries are still compared as they are.
        pwd_num.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        pwd_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        dialog.findViewById(R.id.age_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.age_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String pwd = pwd_num.getText().toString();
                if (TextUtils.isEmpty(pwd)) {
                    Toast.makeText(mConText, "password can not be empty.", Toast.LENGTH_LONG).show();
                    return;
                } else {
                    if (pwd.equals(preferences.getString(LFBluetootService.getInstent().getCurrentDevice().getAddress(), "000000"))) {
                        switch (modeNumber) {
                            case 1:
                                sendNormalMode();
                                editor.putInt(Constants.PREFERENCES_SPEED_MODE, 2).apply();
                                break;
                            case 2:
                                sendSportMode();
                                editor.putInt(Constants.PREFERENCES_SPEED_MODE, 3).apply();
                                break;
                            default:
                                break;
                        }
                        dialog.dismiss();
                    } else {
                        Toast.makeText(mConText, "password error.", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }

    /**
     * Last point of the current route: the destination marker and the arrival check both use it.
     */
    private LatLng endLatLng;

    /**
     * Frames depend on vehicleType. hypg09 and hypg12 send one frame; hypg10 and hypg11 send the
     * same frame and move both spinners to index 1; hypg07 and hypg08 add a second frame 100 ms
     * later; any other type sends three different frames at 0, 100 and 200 ms, so each is written
     * on its own.
     */
    private void sendNormalMode() {
        switch (vehicleType) {
            case "hypg09":
                LFBluetootService.getInstent().sendHexString("AA5B020ABB");
                break;
            case "hypg10":
            case "hypg11":
                LFBluetootService.getInstent().sendHexString("AA5B020ABB");
                modeSp.setSelectedWithOutLinkage(1);
                instrumentModeSp.setSelectedWithOutLinkage(1);
                break;
            case "hypg07":
            case "hypg08":
                LFBluetootService.getInstent().sendHexString("AA5B020ABB");
                msgHandler.postDelayed((new Runnable() {
                    @Override
                    public void run() {
                        LFBluetootService.getInstent().sendHexString("AA6F0608BB");
                    }
                }), 100);

                break;
            case "hypg12":
                LFBluetootService.getInstent().sendHexString("AA5B020ABB");
                break;
            default:
                LFBluetootService.getInstent().sendHexString("AA5F0308BB");
                msgHandler.postDelayed((new Runnable() {
                    @Override
                    public void run() {
                        LFBluetootService.getInstent().sendHexString("AA6F0F06BB");
                    }
                }), 100);
                msgHandler.postDelayed((new Runnable() {
                    @Override
                    public void run() {
                        LFBluetootService.getInstent().sendHexString("AA7F0A07BB");
                    }
                }), 200);
                break;
        }
    }

    /**
     * Same layout as sendNormalMode with the sport frames; hypg10 and hypg11 move the spinners to
     * index 2.
     */
    private void sendSportMode() {
        switch (vehicleType) {
            case "hypg09":
                LFBluetootService.getInstent().sendHexString("AA5B0309BB");
                break;
            case "hypg10":
            case "hypg11":
                LFBluetootService.getInstent().sendHexString("AA5B0309BB");
                modeSp.setSelectedWithOutLinkage(2);
                instrumentModeSp.setSelectedWithOutLinkage(2);
                break;
            case "hypg07":
            case "hypg08":
                LFBluetootService.getInstent().sendHexString("AA5B0309BB");
                msgHandler.postDelayed((new Runnable() {
                    @Override
                    public void run() {
                        LFBluetootService.getInstent().sendHexString("AA6F1009BB");
                    }
                }), 100);

                break;
            case "hypg12":
                LFBluetootService.getInstent().sendHexString("AA5B0309BB");
                break;
            default:
                LFBluetootService.getInstent().sendHexString("AA5F0409BB");
                msgHandler.postDelayed((new Runnable() {
                    @Override
                    public void run() {
                        LFBluetootService.getInstent().sendHexString("AA6F0F06BB");
                    }
                }), 100);
                msgHandler.postDelayed((new Runnable() {
                    @Override
                    public void run() {
                        LFBluetootService.getInstent().sendHexString("AA7F0A07BB");
                    }
                }), 200);
                break;
        }

    }

    /**
     * 给模式设置适配器
     */
    private void setSpinnerAdapter() {
        SpinnerAdapter adapter = new SpinnerAdapter(setModeTitle(), mConText);
        modeSp.setPopupBackgroundResource(R.drawable.shape_spinner);
        modeSp.setAdapter(adapter);
        modeSp.setOnItemSelectedListener(this);
        instrumentModeSp.setPopupBackgroundResource(R.drawable.shape_spinner);
        instrumentModeSp.setAdapter(adapter);
        instrumentModeSp.setOnItemSelectedListener(this);
        // Every time the detail page opens, the third entry is selected and 3 is stored, whatever
        // the vehicle reported before; sport mode is sent only when the page shows the connected
        // vehicle.
        if (receiveData) {
            sendSportMode();
        }
        modeSp.setSelectedWithOutLinkage(2);
        instrumentModeSp.setSelectedWithOutLinkage(2);
        editor.putInt(Constants.PREFERENCES_SPEED_MODE, 3).apply();
    }

    /**
     * The hypg types get child, normal and sport titles; every other type, including "ihwk01" and
     * an empty one, gets medium, hard and acceleration. Index order matches the +MODE values 1 to
     * 3.
     */
    private String[] setModeTitle() {
        switch (vehicleType) {
            case "hypg07":
            case "hypg08":
            case "hypg09":
            case "hypg10":
            case "hypg11":
            case "hypg12":
                return new String[]{getResources().getString(R.string.child_mode),
                        getResources().getString(R.string.normal_mode), getResources().getString(R.string.sport_mode)};
            default:
                return new String[]{getResources().getString(R.string.medium_mode),
                        getResources().getString(R.string.hard_mode), getResources().getString(R.string.acceleration_mode)};
        }
    }

    /**
     * 断开连接UI设置
     *
     * @param resultList
     */
    private void disConnectShowUIDef(HomepageInfoData.ResultList resultList) {
        String nameValue = preferences.getString(resultList.getMac() +
                Constants.PREFERENCES_BLUETOOTH_NAME, "");
        String colorValue = preferences.getString(resultList.getMac() +
                Constants.PREFERENCES_VEHICLE_COLOR, "yellow");
        if (nameValue.equals("")) {
            detailBlueName.setText(resultList.getBluetooth());
            instrumentBlueName.setText(resultList.getBluetooth());
        } else {
            detailBlueName.setText(nameValue);
            instrumentBlueName.setText(nameValue);
        }
        //根据色彩进行颜色设置
        switch (colorValue) {
            case "yellow":
                detailVehicleImg.setImageResource(R.mipmap.icon_vehicle);
                break;
            case "black":
                detailVehicleImg.setImageResource(R.mipmap.icon_vehicle_black);
                break;
            case "red":
                detailVehicleImg.setImageResource(R.mipmap.icon_vehicle_red);
                break;
            case "green":
                detailVehicleImg.setImageResource(R.mipmap.icon_vehicle_green);
                break;
            default:
                detailVehicleImg.setImageResource(R.mipmap.icon_vehicle);
                break;
        }

        detailBlueIcon.setImageDrawable(getResources().getDrawable(R.mipmap.detail_blue_disconnect));
        detailMapEntrance.setVisibility(View.GONE);
        detailSpeed.setText("- -");
        detailTrip.setText("- -");
        detailBattery.setText("- -");
        detailOdo.setText("- -");
        detailLockLayout.setEnabled(false);
        detailLightLayout.setEnabled(false);
        detailDriveLayout.setEnabled(false);
        detailLightImg.setEnabled(false);
        detailLockImg.setEnabled(false);
        detailRgbLayout.setEnabled(false);
        detailRgbImg.setEnabled(false);

        instrumentBlueIcon.setImageDrawable(getResources().getDrawable(R.mipmap.detail_blue_disconnect));

        instrumentSpeed.setText("- -");
        instrumentTrip.setText("- -");
        instrumentBattery.setText("- -");
        instrumentOdo.setText("- -");
        instrumentLockLayout.setEnabled(false);
        instrumentLightLayout.setEnabled(false);
        instrumentLightImg.setEnabled(false);
        instrumentLockImg.setEnabled(false);
        instrumentRgbLayout.setEnabled(false);
        instrumentRgbImg.setEnabled(false);

        modeSp.setEnabled(false);
        instrumentDriveLayout.setEnabled(false);
        instrumentModeSp.setEnabled(false);
        detailDriveImg.setEnabled(false);
        instrumentDriveImg.setEnabled(false);
    }

    /**
     * Name and colour come from the connected device through showNameColor; numbers start at zero
     * until data arrives, and every control that disConnectShowUIDef disabled is enabled again.
     */
    private void ConnectShowUIDef() {
        showNameColor();
        detailSpeedUnit.setVisibility(View.VISIBLE);
        detailTripUnit.setVisibility(View.VISIBLE);
        detailOdoUnit.setVisibility(View.VISIBLE);
        detailBatteryUnit.setVisibility(View.VISIBLE);
        detailBlueIcon.setImageDrawable(getResources().getDrawable(R.mipmap.detail_blue_connected));
        detailMapEntrance.setVisibility(View.VISIBLE);
        detailSpeed.setText("0.0");
        detailTrip.setText("0.0");
        detailBattery.setText("0");
        detailOdo.setText("0.0");

        instrumentSpeedUnit.setVisibility(View.VISIBLE);
        instrumentTripUnit.setVisibility(View.VISIBLE);
        instrumentOdoUnit.setVisibility(View.VISIBLE);
        instrumentBatteryUnit.setVisibility(View.VISIBLE);
        instrumentBlueIcon.setImageDrawable(getResources().getDrawable(R.mipmap.detail_blue_connected));
        instrumentSpeed.setText("0.0");
        instrumentTrip.setText("0.0");
        instrumentBattery.setText("0");
        instrumentOdo.setText("0.0");
        detailLockLayout.setEnabled(true);
        detailLightLayout.setEnabled(true);
        detailDriveLayout.setEnabled(true);
        instrumentDriveLayout.setEnabled(true);
        detailDriveImg.setEnabled(true);
        instrumentDriveImg.setEnabled(true);
        detailRgbLayout.setEnabled(true);
        detailRgbImg.setEnabled(true);
        detailLightImg.setEnabled(true);
        detailLockImg.setEnabled(true);
        instrumentLockLayout.setEnabled(true);
        instrumentLightLayout.setEnabled(true);
        instrumentLightImg.setEnabled(true);
        instrumentLockImg.setEnabled(true);
        instrumentRgbLayout.setEnabled(true);
        instrumentRgbImg.setEnabled(true);
        modeSp.setEnabled(true);
        instrumentModeSp.setEnabled(true);
    }


    /**
     * One handler for every bound button. Vehicle commands go through LFBluetootService and assume
     * it has a device; panel buttons only run the fade animators.
     */
    @OnClick({R.id.detail_light_img, R.id.detail_light_layout, R.id.detail_lock_img, R.id.detail_lock_layout, R.id.detail_rgb_layout, R.id.detail_rgb_img, R.id.vehicle_instrument, R.id.instrument_vehicle, R.id.vehicle_user_avatar, R.id.detail_blue_icon, R.id.btn_setting, R.id.dis_add_vehicle_btn, R.id.exit_navigation_btn, R.id.main_open_map_btn, R.id.main_go_btn, R.id.cur_pos, R.id.detail_open_map_btn, R.id.detail_go_btn, R.id.detail_riding_status_layout, R.id.track_record_btn, R.id.map_tracking_btn, R.id.tracking_sign, R.id.finish_track, R.id.share_ok, R.id.share_cancel, R.id.back_btn, R.id.buy_now, R.id.test_input_btn, R.id.test_button, R.id.map_back_btn, R.id.add_vehicle_btn, R.id.navigation_btn, R.id.instrument_blue_icon, R.id.instrument_lock_layout, R.id.instrument_lock_img, R.id.instrument_light_layout, R.id.instrument_light_img, R.id.instrument_rgb_img, R.id.instrument_rgb_layout, R.id.detail_drive_img, R.id.detail_drive_layout, R.id.instrument_drive_img, R.id.instrument_drive_layout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.test_button:
                // Integer.parseInt throws NumberFormatException on empty or non-numeric text.
                rotationScale(Integer.parseInt(test_edt.getText().toString()));
                break;
            case R.id.test_input_btn:
                // Opens the detail panel for a made-up vehicle with no MAC, using the typed text
                // as both its version and vehicleType.
                HomepageInfoData.ResultList resultList = new HomepageInfoData.ResultList();
                resultList.setBluetooth("test1");
                resultList.setVersion(test_input.getText().toString());
                vehicleType = test_input.getText().toString();
                showVehicle(resultList);
                break;
            case R.id.detail_drive_layout:
            case R.id.instrument_drive_layout:
            case R.id.detail_drive_img:
            case R.id.instrument_drive_img:
                // Drive mode is not flipped locally. isSingleDrive changes only when the +DRMD reply 150
                // ms later is parsed.
                if (isSingleDrive) {
                    LFBluetootService.getInstent().sendString("+DRMD=1");
                } else {
                    LFBluetootService.getInstent().sendString("+DRMD=0");
                }
                msgHandler.postDelayed((new Runnable() {
                    @Override
                    public void run() {
                        LFBluetootService.getInstent().sendString("+DRMD=?");
                    }
                }), 150);
                break;
            case R.id.instrument_vehicle:
                instrumentFadeOut.start();
                break;
            case R.id.vehicle_instrument:
                instrumentFadeIn.start();
                break;
            case R.id.detail_light_layout:
            case R.id.detail_light_img:
            case R.id.instrument_light_img:
            case R.id.instrument_light_layout:
                // The light is flipped locally first for a quick response, then +HLGT=? 200 ms
                // later reads the real state back.
                if (isLightOn) {
                    isLightOn = false;
                    LFBluetootService.getInstent().sendString("+HLGT=0");
                } else {
                    isLightOn = true;
                    LFBluetootService.getInstent().sendString("+HLGT=1");
                }
                showLightView(isLightOn);
                msgHandler.postDelayed((new Runnable() {
                    @Override
                    public void run() {
                        LFBluetootService.getInstent().sendString("+HLGT=?");
                    }
                }), 200);
                break;
            case R.id.detail_lock_layout:
            case R.id.detail_lock_img:
            case R.id.instrument_lock_img:
            case R.id.instrument_lock_layout:
                // Unlike the light, the lock flag is not flipped here: showLockView repeats the
                // current state, and isLocked changes only when the +LOCK reply 150 ms later is
                // parsed. The light is read again at 300 ms as well.
                if (isLocked) {
                    LFBluetootService.getInstent().sendString("+LOCK=0");
                } else {
                    LFBluetootService.getInstent().sendString("+LOCK=1");
                }
                msgHandler.postDelayed((new Runnable() {
                    @Override
                    public void run() {
                        LFBluetootService.getInstent().sendString("+LOCK=?");
                    }
                }), 150);
                msgHandler.postDelayed((new Runnable() {
                    @Override
                    public void run() {
                        LFBluetootService.getInstent().sendString("+HLGT=?");
                    }
                }), 300);
                showLockView(isLocked);
                break;
            case R.id.detail_rgb_img:
            case R.id.detail_rgb_layout:
            case R.id.instrument_rgb_layout:
            case R.id.instrument_rgb_img:
                // The light-effects page needs a live connection; otherwise a disconnect dialog is
                // shown.
                if (isConnect) {
                    Intent intent = new Intent(parentActivity, BeamLightsActivity.class);
                    startActivity(intent);
                } else {
                    DensityUtils.disconnectDialog(parentActivity);
                }
                break;
            case R.id.back_btn:
                // Closes both panels together, since the instrument panel may be open above the
                // detail panel.
                detailFadeOut.start();
                instrumentFadeOut.start();
                break;
            case R.id.add_vehicle_btn:
            case R.id.dis_add_vehicle_btn:
            case R.id.detail_blue_icon:
            case R.id.instrument_blue_icon:
                startActivity(new Intent(getContext(), DiscoverActivity.class));
                break;
            case R.id.detail_go_btn:
            case R.id.main_go_btn:
            case R.id.detail_riding_status_layout:
            case R.id.detail_open_map_btn:
            case R.id.main_open_map_btn:
                // Hides the host's tab bar through ShowTabLayout and fades the map in;
                // map_back_btn does the reverse.
                showTabLayout.showTab(false);
                mapFadeIn.start();
                break;
            case R.id.btn_setting:
                Intent settingsIntent = new Intent(parentActivity, SettingsActivity.class);
                startActivity(settingsIntent);
                break;
            case R.id.buy_now:
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse("https://shop.example/");
                intent.setData(content_url);
                getContext().startActivity(intent);
                break;
            case R.id.track_record_btn:
                if (isLogin) {
                    startActivity(new Intent(parentActivity, TrackRecordActivity.class));
                } else {
                    Toast.makeText(parentActivity, getString(R.string.log_hint_text), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.navigation_btn:
                routeEt.requestFocus();
                showInput();
                break;
            case R.id.cur_pos:
                getCurrentLocation();
                // nowLatlng is set only by the location listener, so before the first update this
                // does nothing. The marker is redrawn and the camera moved only when a position
                // marker already exists.
                if (nowLatlng == null) {
                    return;
                } else if (oldMarker != null) {
                    oldMarker.remove();
                    drawMarker(nowLatlng, R.mipmap.now_loc, null);
                    googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(nowLatlng, 17));
                }
                break;
            case R.id.exit_navigation_btn:
                end_Navigation();
                break;
            case R.id.finish_track:
                endTracking(false);
                break;
            case R.id.map_back_btn:
                showTabLayout.showTab(true);
                mapFadeOut.start();
                break;
            case R.id.share_ok:
                ScreenShot.shareImge02(parentActivity, shareImgFile);
                showInitialView();
                // Share and cancel both return to the start layout, then show the saved or
                // not-saved notice by the rule endTracking saves by.
                if (trackDis > 0.1) {
                    showSaveTrackDialog();
                } else {
                    showNoSaveDialog();
                }
                break;
            case R.id.share_cancel:
                showInitialView();
                if (trackDis > 0.1) {
                    showSaveTrackDialog();
                } else {
                    showNoSaveDialog();
                }
                break;
            case R.id.map_tracking_btn:
                //开始轨迹记录
                Log.i("VehicleFragmenttracking_operation", "start_tracking");
                // Switches to the tracking layout first, then resets the ride state and starts the
                // clock.
                showTrackingView();
                startTrackRide();
                break;
            case R.id.tracking_sign:
                //开始标记标印
                msgHandler.sendEmptyMessage(TRACK_SIGN);
                break;
            case R.id.vehicle_user_avatar:
                // Logged-in users go to their own home page; others get the login prompt.
                if (isLogin) {
                    Intent homePageIntent = new Intent(parentActivity, HomePageActivity.class);
                    homePageIntent.putExtra(Constants.HOME_PAGE_ID, loginUserId);
                    startActivity(homePageIntent);
                } else {
                    loginDialog();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 仪表盘指针旋转
     *
     * @param value
     */
    private void rotationScale(float value) {
        if (value != -1) {
            circleView.setCurrent(value);
        }
        scale.setPivotX(scale.getWidth() / 2);
        scale.setPivotY(scale.getHeight() / 2);
        scale.setRotation(value * 3 - 119.5f);
    }


    /**
     * Logging in opens the sign-in page with its back button shown and its skip button hidden.
     */
    private void loginDialog() {
        // 提示未登录 弹出对话框
        final Dialog dialog = new Dialog(getContext(), R.style.dialog_warn);
        dialog.setContentView(R.layout.layout_log_first);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        dialog.findViewById(R.id.log_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.log_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                Intent intent = new Intent(getContext(), SignLoginActivity.class);
                intent.putExtra("showBackBtn", true);
                intent.putExtra("showSkipBtn", false);
                getContext().startActivity(intent);
            }
        });
    }

    /**
     * A one-button notice with the walk mode text that can't be closed by touching outside it.
     */
    private void dialogModeOfWalk() {
        final Dialog dialog = new Dialog(getContext(), R.style.dialog_warn);
        dialog.setContentView(R.layout.dialog_tips);
        TextView tipsContent = dialog.findViewById(R.id.tips_content);
        tipsContent.setText(getText(R.string.walk_mode_tips));
        dialog.findViewById(R.id.dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

    }


    /**
     * routeEt should already have focus; the navigation button requests it first.
     */
    private void showInput() {
        InputMethodManager mInputMethodManager = (InputMethodManager) parentActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        mInputMethodManager.showSoftInput(routeEt, 0);

    }

    private void hideInput() {
        InputMethodManager mInputMethodManager = (InputMethodManager) parentActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        mInputMethodManager.hideSoftInputFromWindow(routeEt.getWindowToken(), 0);
    }


    /**
     * Only the connection timer stops here; ride timers and delayed steps keep running until
     * onDestroy.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        msgHandler.removeMessages(CONNECTION_TIMING);
    }

    /**
     * removeCallbacksAndMessages drops every pending timer, upload and delayed dialog, so an
     * upload still waiting at this point is not sent. The receiver, location updates and view
     * bindings are released in the same call.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (msgHandler != null) {
            msgHandler.removeCallbacksAndMessages(null);
        }
        parentActivity.unregisterReceiver(mReceiver);
        mLocationManager.removeUpdates(mLocationListener);
        unbinder.unbind();
    }

    // 轨迹记录相关
    private String userName = "";
    /**
     * 60 or 100, set in onResume from the battery preference; the percentage of the battery value
     * shown as remaining range.
     */
    private int remainingNum;
    private int gearNum;
    private String avatarUrl;
    /**
     * Number drawn on the next pause marker; reset when tracking starts.
     */
    private int pauseNum = 0;
    /**
     * Accepted track points in order; the track polyline is given this whole list each time.
     */
    private List<LatLng> pointList;
    private PolylineOptions rectOptions;
    private Polyline polyline;
    /**
     * photoBg is the pause marker background loaded once in initPausePoint; newIcon is the
     * numbered copy painted for each marker.
     */
    private Bitmap photoBg, newIcon;
    private Rect bitmapSrc, bitmapDst;
    private Paint textPaint;
    /**
     * Set only by the location listener, never by getCurrentLocation, so it stays null until the
     * first update even when mLocation already has a last known value.
     */
    private LatLng nowLatlng;
    private int bgWidth, bgHeight;
    /**
     * The single current-position marker, kept so it can be removed before the next one is drawn,
     * leaving one on the map.
     */
    private Marker oldMarker;
    private boolean select_battery;


    /**
     * Resets everything the previous ride left: the map (only when a route was drawn), the point
     * arrays, the distance base, top speed, clock and pause count. The first point is stored with
     * altitude 0 when a last known location exists. The start-name lookup goes out before
     * isRecordTrack turns true; nearbySearchResult files the name by the flags as they are when it
     * runs.
     */
    private void startTrackRide() {
        Log.i("VehicleFragmenttracking_operation", "startTrackRide()");
        if (googleMap != null && lineOptions != null) {
            googleMap.clear();
        }
        trackLocArray = new JSONArray();
        pauseLocArray = new JSONArray();
        pointList.clear();
        trackDis = 0;
        startTrackDis = odoDis;
        maxSpeed = 0;
        recordTime = 0;
        pauseNum = 0;
        canSaveTrackData = false;
        if (mLocation != null) {
            JSONObject object = toolUtil.changeDataToJson(0, nowLongitude, nowLatitude);
            trackLocArray.put(object);
        }
        msgHandler.sendEmptyMessage(COUNTING);  // 开始计时
        getLocName(nowLatlng);
        isRecordTrack = true;
    }


    private void testData() {
        trackDis = 10;
        maxSpeed = 36;
        JSONObject object1 = toolUtil.changeDataToJson(0, 113.90005554199217, 22.579990482616996);
        JSONObject object2 = toolUtil.changeDataToJson(0, 113.90015554199216, 22.579880482616996);
        JSONObject object3 = toolUtil.changeDataToJson(0, 113.90025554199217, 22.579770482616997);
        if (isRecordTrack) {
            trackLocArray.put(object1);
            pauseLocArray.put(object2);
            trackLocArray.put(object2);
            trackLocArray.put(object3);
        } else {
            naviLocArray.put(object1);
            naviLocArray.put(object2);
            naviLocArray.put(object3);
        }
    }


    /**
     * Null means no update has come in yet; then nothing is looked up and the start or end name
     * keeps its old value.
     */
    private void getLocName(LatLng mLatLng) {
        Log.d("trackingLocation", "getLocName: mLatLng==" + mLatLng);
        if (mLatLng != null) {
            String longitude = String.valueOf(mLatLng.longitude);
            String latitude = String.valueOf(mLatLng.latitude);
            //获取定位地址
            getNetData(longitude, latitude);
        }
    }


    /**
     * Paints the pause background into a new bitmap of the same size and centres the number near
     * the bottom: with a 100 × 120 background and text 20 wide, x is 40 and the baseline y is 120
     * − 24 = 96.
     */
    private void drawTrackSign(String s) {
        newIcon = Bitmap.createBitmap(bgWidth, bgHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newIcon);
        float textWidth = textPaint.measureText(s);
        canvas.drawBitmap(photoBg, bitmapSrc, bitmapDst, textPaint);
        canvas.drawText(s, (bgWidth - textWidth) / 2, bgHeight - bgHeight / 5, textPaint);
    }

    /**
     * Source and destination rects are both the full background size, so drawTrackSign copies it
     * unscaled. Text size is 14 dp converted to pixels for this screen.
     */
    private void initPausePoint() {
        photoBg = BitmapFactory.decodeResource(getResources(), R.mipmap.pause_hint);
        bgWidth = photoBg.getWidth();
        bgHeight = photoBg.getHeight();
        textPaint = new Paint();
        int mTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14,
                getResources().getDisplayMetrics());
        textPaint.setTextSize(mTextSize);
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        textPaint.setFilterBitmap(true);
        textPaint.setColor(getResources().getColor(R.color.main_style_color));
        bitmapSrc = new Rect(0, 0, photoBg.getWidth(), photoBg.getHeight());
        bitmapDst = new Rect(0, 0, bgWidth, bgHeight);
    }


    /**
     * isVehicleDisconnected is true when called from a disconnect. Then only the confirm button is
     * shown, because the ride can't go on.
     */
    private void endTracking(boolean isVehicleDisconnected) {
        final Dialog dialog = new Dialog(parentActivity, R.style.dialog_warn);
        dialog.setContentView(R.layout.map_stop_dialog);
        TextView title = dialog.findViewById(R.id.map_top_title);
        TextView exitYes = dialog.findViewById(R.id.exit_yes);
        TextView exitNo = dialog.findViewById(R.id.exit_no);
        View centerView = dialog.findViewById(R.id.center_view);
        if (isVehicleDisconnected) {
            title.setText(getString(R.string.vehicle_disconnnect));
            exitYes.setVisibility(View.VISIBLE);
            exitNo.setVisibility(View.GONE);
            centerView.setVisibility(View.GONE);

        } else {
            title.setText(getString(R.string.quit_this_track));
            exitYes.setVisibility(View.VISIBLE);
            exitNo.setVisibility(View.VISIBLE);
            centerView.setVisibility(View.VISIBLE);
        }
        exitNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.exit_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i("VehicleFragmenttracking_operation", "finish_track");
                showInitialView();
                if (nowLatlng != null) {
                    googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(nowLatlng, 16.5f));
                }
                isRecordTrack = false;
                endTrackDis = odoDis;
                // Looked up after isRecordTrack is cleared, so the result fills trackEndName; with
                // canSaveTrackData set by then, that result may trigger the upload itself.
                getLocName(nowLatlng);
                // The clock stops and the progress bar shows; 2 s later FINISH_TRACKING builds the
                // summary and screenshot. The 6 s UPLOAD_RECORD below is a second trigger beside
                // the end-name lookup, and whichever runs first uploads and clears
                // canSaveTrackData.
                msgHandler.removeMessages(COUNTING);
                progress_Linear.setVisibility(View.VISIBLE);
                msgHandler.sendEmptyMessageDelayed(FINISH_TRACKING, 2000);
                // Example: an odometer of 120.0 at start and 123.5 at end gives 3.5 km. Anything up
                // to 0.1 km is not saved.
                trackDis = endTrackDis - startTrackDis;
                if (trackDis > 0.1) {
                    canSaveTrackData = true;
                    msgHandler.sendEmptyMessageDelayed(UPLOAD_RECORD, 6000);
                }
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }


    /**
     * Ends navigation after confirmation: distance comes from the odometer base set in
     * startNaviRide, the clock stops and shows 0, and the route and markers are cleared. Over 0.1
     * the record goes out as message 15 after 500 ms; otherwise the not-saved notice appears 500
     * ms plus its own 1500 ms later.
     */
    private void end_Navigation() {
        Dialog dialog = new Dialog(parentActivity, R.style.dialog_warn);
        dialog.setContentView(R.layout.map_stop_dialog);
        dialog.findViewById(R.id.exit_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.exit_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                endTrackDis = odoDis;
                trackDis = endTrackDis - startTrackDis;
                msgHandler.removeMessages(COUNTING);
                mapTripTime.setText("0");
                riding_time.setText("0");
                mapTripTime.setText("0");
                vehicle_riding_time.setText("0");
                googleMap.clear();
                exitNavigationBtn.setVisibility(View.GONE);
                isNavigate = false;
                startTrackBtn.setVisibility(View.VISIBLE);
                navigationTipsLayout.setVisibility(View.GONE);
                // Clearing the box fires afterTextChanged with empty text, which sends no search.
                routeEt.setText("");
                // Clearing the map also removed the position marker, so it is drawn again when a
                // position is known.
                if (nowLatlng != null) {
                    oldMarker.remove();
                    drawMarker(nowLatlng, R.mipmap.now_loc, null);
                    googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(nowLatlng, 16));
                }
                // The 0.1 limit is the one endTracking uses, so short drives are neither uploaded
                // nor reported as saved.
                if (trackDis > 0.1) {
                    // 上传导航记录
                    msgHandler.sendEmptyMessageDelayed(15, 500);
                    dialog.dismiss();
                    showSaveTrackDialog();
                } else {
                    dialog.dismiss();
                    msgHandler.postDelayed((new Runnable() {
                        @Override
                        public void run() {
                            showNoSaveDialog();
                        }
                    }), 500);

                }
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }


    /**
     * 显示截屏操作栏
     */

    private void showShareImg(Bitmap bitmap) {
        Bitmap screenShot = cropBitmap(bitmap);
        if (screenShot != null) {
            screenCap.setImageBitmap(screenShot);
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(shareLinear, "alpha", 0);
            objectAnimator.setDuration(0);
            objectAnimator.start();
            shareLinear.setVisibility(View.VISIBLE);
            shareImgFile = ScreenShot.SaveBitmapToCache(screenShot, parentActivity);
            objectAnimator = ObjectAnimator.ofFloat(shareLinear, "alpha", 0, 1);
            objectAnimator.setDuration(800);
            objectAnimator.start();
            captureBottom.setVisibility(View.GONE);
        }
    }

    /**
     * A share bar anchored to the bottom as a dialog; both buttons restore the map layout and then
     * show the saved or not-saved notice according to canSaveTrackData.
     */
    private void showShareBar(File file) {
        Dialog barDialog = new Dialog(parentActivity, R.style.dialog_warn02);
        barDialog.setContentView(R.layout.layout_share_bar);
        Window window = barDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        barDialog.findViewById(R.id.share_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ScreenShot.shareImge02(parentActivity, file);
                hideOtherView(false);
                barDialog.dismiss();
                if (canSaveTrackData) {
                    showSaveTrackDialog();
                } else {
                    showNoSaveDialog();
                }
            }
        });
        barDialog.findViewById(R.id.share_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                hideOtherView(false);
                barDialog.dismiss();
                if (canSaveTrackData) {
                    showSaveTrackDialog();
                } else {
                    showNoSaveDialog();
                }
            }
        });
        barDialog.setCanceledOnTouchOutside(false);
        barDialog.show();
    }


    private void loadingTrackData() {
        // Recomputed from the two odometer samples so the summary shows the same distance
        // endTracking decided on.
        trackDis = endTrackDis - startTrackDis;
        // Average speed is distance per hour from seconds. For example, 3.5 over 420 s gives 30.0.
        float avgSpeed = 3600 * trackDis / recordTime;
        // With recordTime 0 the float division gives Infinity, or NaN when trackDis is also 0, and
        // these are printed as text rather than throwing.
        itemTripDis.setText(String.format("%.1f", trackDis));
        itemMaxSpeed.setText(String.format("%.1f", maxSpeed));
        itemAvgSpeed.setText(String.format("%.1f", avgSpeed));
        itemTripTime.setText(ChangeToHour.SecondToMin(recordTime));
        startLocTv.setText(trackStartName);
        endLocTv.setText(trackEndName);
        shareNameTv.setText(userName);
    }

    /**
     * Captures the window into a bitmap 100 px narrower than the fragment's view and passes it to
     * showShareImg; on API 26 and up the returned bitmap may not be filled yet.
     */
    private Bitmap screenshotSystem() {
        int width = inflateView.getWidth();
        int height = inflateView.getHeight();
        width = width - 100;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // PixelCopy exists only from API 26. On older systems the bitmap is shown blank. The
            // copy is complete only when the listener runs, so the picture is shown from there.
            PixelCopy.request(parentActivity.getWindow(), bitmap, new PixelCopy.OnPixelCopyFinishedListener() {
                @Override
                public void onPixelCopyFinished(int copyResult) {
                    // A failed copy shows the toast and still passes on the bitmap, which then
                    // holds no picture.
                    if (copyResult != PixelCopy.SUCCESS) {
                        Toast.makeText(parentActivity, getString(R.string.share_fail), Toast.LENGTH_SHORT).show();
                    }
                    showShareImg(bitmap);
                }
            }, new Handler());
        } else {
            showShareImg(bitmap);
        }
        return bitmap;
    }

    /**
     * true clears the map controls away for a capture; false hides the share layer, restores the
     * controls and clears everything drawn on the map.
     */
    private void hideOtherView(boolean viewOn) {
        if (viewOn) {
            continueFinishLinear.setVisibility(View.GONE);
            mapBottomField.setVisibility(View.GONE);
            startTrackBtn.setVisibility(View.GONE);
            curPos.setVisibility(View.GONE);
            captureBottom.setVisibility(View.VISIBLE);
            mapBackBtn.setVisibility(View.GONE);
            trackingSpeedLayout.setVisibility(View.GONE);
        } else {
            shareLinear.setVisibility(View.GONE);
            mapBottomField.setVisibility(View.VISIBLE);
            startTrackBtn.setVisibility(View.VISIBLE);
            curPos.setVisibility(View.VISIBLE);
            mapBackBtn.setVisibility(View.GONE);
            trackingSpeedLayout.setVisibility(View.GONE);
            if (googleMap != null) {
                googleMap.clear();
            }
        }
    }


    /**
     * Cuts the status bar from the top and 60 sp plus 90 px from the bottom: a 2000 px tall
     * capture with an 80 px status bar and 60 sp of 165 px keeps rows 80 to 1744, 1665 rows. A
     * remaining height of zero or less makes Bitmap.createBitmap throw IllegalArgumentException.
     */
    private Bitmap cropBitmap(Bitmap bitmap) {
        // 得到图片的宽，高
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int statusBarHeight = getStatusBarHeight(parentActivity);
        return Bitmap.createBitmap(bitmap, 0, statusBarHeight, width, height -
                statusBarHeight - toolUtil.sp2px(60, parentActivity) - 90, null, false);
    }

    /**
     * 获取手机状态栏高度
     *
     * @param context
     * @return
     */
    private int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * 提交连接信息
     */
    private void postConnectInfo(final String token, final String time, final String distance) {
        final HashMap changeMap = new HashMap<>();
        changeMap.put("token", token);
        changeMap.put("time", time);
        changeMap.put("distance", distance);
        changeMap.put("method", "odoTime");
        // 清空时间数据
        connectTime = 0;
        StringRequest request = new StringRequest(Request.Method.POST, Constants.USER_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            String status = jsonObject.getString("status");
                            if (status.equals("0")) {
                                Log.i("postConnectInfo", "success!");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(parentActivity.getBaseContext(), getText(R.string.homefragment_check_network), Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return changeMap;
            }
        };
        VolleySingleton.getVolleySingleton(parentActivity.getBaseContext()).addToRequestQueue(request);
    }


    /**
     * google map
     */


    @Override
    public void onMapReady(final GoogleMap googleMap) {
        Log.i("VehicleFragmentgoogle_map", "execute onMapReady");
        this.googleMap = googleMap;
        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        if (ContextCompat.checkSelfPermission(parentActivity, Manifest.permission.ACCESS_FINE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED) {
            //Request location permission
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        } else if (this.googleMap != null) {
            checkLocationPermission();
            this.googleMap.setMyLocationEnabled(true);
            this.googleMap.getUiSettings().setZoomControlsEnabled(false);
            this.googleMap.setMyLocationEnabled(false);
            this.googleMap.getUiSettings().setMyLocationButtonEnabled(false);
            this.googleMap.getUiSettings().setAllGesturesEnabled(true);
            this.googleMap.setMaxZoomPreference(35);
            getCurrentLocation();
            // With no last known location the method returns here, so the recentre runnable and
            // camera-idle listener below are not set up for this map.
            if (mLocation == null) {
                return;
            }
            LatLng myLng = new LatLng(mLocation.getLatitude(), mLocation.getLongitude());
            if (oldMarker != null) {
                oldMarker.remove();
            }
            drawMarker(myLng, R.mipmap.now_loc, null);
            this.googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(myLng, 17));
            editor.putString(Constants.PREFERENCES_LONGITUDE, String.valueOf(mLocation.getLongitude())).apply();
            editor.putString(Constants.PREFERENCES_LATITUDE, String.valueOf(mLocation.getLatitude())).apply();
        }
        // Each time the camera stops, any pending recentre is cancelled and a new one is scheduled
        // 5 s later, so the map returns to nowLatlng at zoom 17 only after 5 s without movement.
        mRunnable = new Runnable() {
            @Override
            public void run() {
                if (nowLatlng != null) {
                    googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(nowLatlng, 17));
                }
            }
        };
        this.googleMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
            @Override
            public void onCameraIdle() {
                msgHandler.removeCallbacks(mRunnable);
                msgHandler.postDelayed(mRunnable, 5000);
            }
        });
    }

    private Runnable mRunnable;

    @Override
    public void beforeTextChanged(final CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }


    /**
     * Every edit with text sends an autocomplete query for the whole box content, encoded for the
     * URL; results return through mapSearchResult. An empty box sends nothing and leaves the old
     * results.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        address = editable.toString();
        Log.i("matches001", "matches==" + editable.toString());
        if (!TextUtils.isEmpty(address)) {
            String et_search_address_url = "https://maps.googleapis.com/maps/api/place/autocomplete/json?input=" + Uri.encode(address) +
                    "&key=YOUR_GOOGLE_API_KEY";
            Log.i("testHttp", "matches==" + et_search_address_url);
            RouteUtils.getSearchResultAndAnalysis(et_search_address_url, address);
        }
    }


    /**
     * naviLocArray must be created here before showMapResult calls startNaviRide, which puts the
     * start point into it.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        MapSearchResultItem item = mapSearchResultItems.get(position);
        selectedAddress = item.getAddress_title();
        selectedPlaceId = item.getPlace_id();
        //  地图记录
        naviEndName = item.getAddress_title();
        Log.i("recordRoute02", "endNaviLoc==" + naviEndName);
        naviLocArray = new JSONArray();
        searchResult.setVisibility(View.GONE);
        navigationTipsLayout.setVisibility(View.VISIBLE);
        exitNavigationBtn.setVisibility(View.VISIBLE);
        showMapResult();
        Log.i("searchResultId", "01==" + selectedAddress + "02==" + selectedPlaceId);
    }

    /**
     * Needs a location and a chosen place; otherwise nothing starts. endPlaceId keeps the
     * destination for later re-routing after selectedPlaceId is cleared.
     */
    private void showMapResult() {
        Log.i("searchResultId", "011==" + selectedAddress + "012==" + selectedPlaceId);
        if (mLocation != null && !TextUtils.isEmpty(selectedPlaceId)) {
            Log.w("showMapResult==", mLocation + "---" + selectedPlaceId);
            endPlaceId = selectedPlaceId;
            startNaviRide();
            selectedPlaceId = "";
            String et_route_url = RouteUtils.getDirectionsUrl(
                    new LatLng(mLocation.getLatitude(), mLocation.getLongitude()),
                    null,
                    endPlaceId,
                    null,
                    languageType);
            RouteUtils.getRouteDataAndAnalysis(et_route_url);
        }
    }

    /**
     * The adapter holds this same list, so it is replaced in place; the list view is shown and
     * refreshed on the main thread through message 1100.
     */
    @Override
    public void mapSearchResult(final ArrayList<MapSearchResultItem> addMapSearchResultItems) {
        mapSearchResultItems.clear();
        mapSearchResultItems.addAll(addMapSearchResultItems);
        Log.i("mapSearchResult", "itemSize==" + mapSearchResultItems.size());
        // 刷新搜索结果列表
        msgHandler.sendEmptyMessage(1100);
    }


    private PolylineOptions lineOptions;


    /**
     * An empty route is ignored and leaves isRequestRouteData as it was. Otherwise the flag is
     * cleared so the next qualifying location may ask for a new route, the last point becomes the
     * destination, and drawing goes through message 2200.
     */
    @Override
    public void analysisRouteResult(ArrayList<LatLng> allPoints) {
        if (allPoints.size() > 0) {
            isRequestRouteData = false;
            endLatLng = allPoints.get(allPoints.size() - 1);
            Log.i("ridedata=endloc=", "endLat==" + endLatLng.toString());
            lineOptions = new PolylineOptions();
            lineOptions.addAll(allPoints);
            lineOptions.width(12);
            lineOptions.color(getResources().getColor(R.color.dial_blue));
            // 绘制导航路线
            msgHandler.sendEmptyMessage(2200);
        }
    }

    @Override
    public void routeDisAndTime(int distance, int duration) {
        mapDistance = distance;
        mapDuration = duration;
        Log.i("total0002", "mapDistance==" + mapDistance + "   mapDuration==" + mapDuration);
    }

    /**
     * Checks "left" before "right", and within each "slight" before "roundabout":
     * "turn-slight-left" gives the slight-left icon and "roundabout-right" the roundabout-right
     * one. Text with neither side, such as "straight", keeps the previous icon.
     */
    @Override
    public void nextStepNavi(String distance, String maneuver) {
        if (languageType == 0) {
            afterDis.setText(distance + " 之后");
        } else {
            afterDis.setText("After " + distance);
        }

        if (maneuver.contains("left")) {
            if (maneuver.contains("slight")) {
                nextDirection.setImageDrawable(getResources().getDrawable(R.mipmap.dire_slight_left));
            } else if (maneuver.contains("roundabout")) {
                nextDirection.setImageDrawable(getResources().getDrawable(R.mipmap.dire_round_left));
            } else {
                nextDirection.setImageDrawable(getResources().getDrawable(R.mipmap.dire_trun_left));
            }
        } else {
            if (maneuver.contains("right")) {
                if (maneuver.contains("slight")) {
                    nextDirection.setImageDrawable(getResources().getDrawable(R.mipmap.dire_slight_right));
                } else if (maneuver.contains("roundabout")) {
                    nextDirection.setImageDrawable(getResources().getDrawable(R.mipmap.dire_round_right));
                } else {
                    nextDirection.setImageDrawable(getResources().getDrawable(R.mipmap.dire_turn_right));
                }
            }
        }
    }


    /**
     * Takes the last place in the list. Navigating fills the navigation start name, recording
     * fills the track start name, and neither fills the track end name, which then triggers the
     * upload when canSaveTrackData is set. An empty list or empty end name changes nothing, and a
     * place named "trackEnd" doesn't trigger the upload.
     */
    @Override
    public void nearbySearchResult(ArrayList<PublishLocBean> nearByDataList) {
        Log.i("trackingLocation", "---nearbySearchResult--- nearByDataList.size==" + nearByDataList.size());
        if (nearByDataList.size() > 0) {
            PublishLocBean dataBean = nearByDataList.get(nearByDataList.size() - 1);
            if (isNavigate) {
                naviStartName = dataBean.getDetailLoc();
                Log.i("uploadData", "startNaviLoc==" + naviStartName);
            } else if (isRecordTrack) {
                trackStartName = dataBean.getDetailLoc();
                Log.i("uploadData", "startrackLoc==" + trackStartName);
            } else {
                trackEndName = dataBean.getDetailLoc();
                if (TextUtils.isEmpty(trackEndName)) {
                    return;
                } else {
                    Log.i("nearbySearchResult", "enddetailLoc==" + trackEndName);
                    if (!"trackEnd".equals(trackEndName)) {
                        if (canSaveTrackData) {
                            msgHandler.sendEmptyMessage(UPLOAD_RECORD);
                            Log.i("uploadData", "endtrackLoc==" + trackEndName);
                        }
                    }
                }
            }
        }
    }

    /**
     * Three kinds: a pause marker from a bitmap, the current-position marker and a destination
     * marker. Only the position marker is kept in oldMarker; the pause and position markers move
     * the camera to zoom 17, the destination marker doesn't. A null map or position draws nothing.
     */
    private void drawMarker(LatLng latlng, int iconRes, Bitmap bmResource) {
        if (googleMap == null || latlng == null) {
            return;
        }
        MarkerOptions markerOption = new MarkerOptions().position(latlng);//标点
        if (bmResource != null) {
            Log.i("recordRoute", "draw pause_icon");
            markerOption.icon(BitmapDescriptorFactory.fromBitmap(bmResource)).
                    title(getString(R.string.txt_pause_point));
            googleMap.addMarker(markerOption);
            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latlng, 17));
        } else {
            if (R.mipmap.now_loc == iconRes) {
                markerOption.icon(BitmapDescriptorFactory.fromResource(iconRes)).
                        title(getString(R.string.txt_now_loc));
                oldMarker = googleMap.addMarker(markerOption);
                googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latlng, 17));
            } else {
                markerOption.icon(BitmapDescriptorFactory.fromResource(iconRes)).title(getString(R.string.txt_destination));
                googleMap.addMarker(markerOption);

            }
        }
    }

    public void checkLocationPermission() {
        if (ActivityCompat.checkSelfPermission(parentActivity, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(parentActivity, Manifest.permission
                .ACCESS_COARSE_LOCATION) != PackageManager
                .PERMISSION_GRANTED) {

        }
    }

    /**
     * Both providers report to the same listener at most every 1500 ms or 15 m. When both are on,
     * the network's last fix, if it has one, overwrites the GPS one in mLocation.
     */
    private void getCurrentLocation() {
        boolean isGPSEnabled = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean isNetworkEnabled = mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // Registering the same listener again replaces its earlier request, so repeated calls
        // don't pile up listeners. With neither provider on, nothing is registered and mLocation
        // keeps its value.
        if (isGPSEnabled || isNetworkEnabled) {
            Log.i("recordRoute", "isGPSEnabled=" + isGPSEnabled + "  isNetworkEnabled=" + isNetworkEnabled);
            if (isGPSEnabled) {
                if (ActivityCompat.checkSelfPermission(parentActivity, Manifest.permission.ACCESS_FINE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(parentActivity, Manifest.permission
                        .ACCESS_COARSE_LOCATION) != PackageManager
                        .PERMISSION_GRANTED) {
                    // Returns when neither fine nor coarse permission is granted, before asking
                    // any provider.
                    return;
                }
                mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1500, 15, mLocationListener, Looper.getMainLooper());
                mLocation = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (mLocation != null) {

                    Log.d(TAG, mLocation.getLatitude() + "--gps--" + mLocation.getLongitude());
                    nowLongitude = mLocation.getLongitude();
                    nowLatitude = mLocation.getLatitude();
                    Log.i("VehicleFragmentgetCurrentLocation", "mLocation==" + mLocation.toString());
                } else {
                    Log.i("VehicleFragmentgetCurrentLocation", "mLocation==null");
                }
            }
            if (isNetworkEnabled) {
                if (ActivityCompat.checkSelfPermission(parentActivity, Manifest.permission.ACCESS_FINE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(parentActivity, Manifest.permission
                        .ACCESS_COARSE_LOCATION) != PackageManager
                        .PERMISSION_GRANTED) {
                    return;
                }
                mLocationManager.requestLocationUpdates
                        (LocationManager.NETWORK_PROVIDER, 1500, 15, mLocationListener, Looper.getMainLooper());
                checkLocationPermission();
                Location networkLocation = mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                if (networkLocation != null) {
                    mLocation = networkLocation;
                    Log.d(TAG, mLocation.getLatitude() + "--gps--" + mLocation.getLongitude());
                    nowLongitude = mLocation.getLongitude();
                    nowLatitude = mLocation.getLatitude();
                    Log.i("getCurrentLocation", "mLocation==" + mLocation.toString());
                } else {
                    Log.i("VehicleFragmentgetCurrentLocation", "mLocation==null");
                }
            }
        }
    }

    /**
     * Asks for a new route from the current location to the same destination; the listener sets
     * mLocation before it calls this.
     */
    private void continueGetNavRouteData() {
        if (!TextUtils.isEmpty(endPlaceId)) {
            String naviUrl = RouteUtils.getDirectionsUrl(new LatLng(mLocation.getLatitude(),
                    mLocation.getLongitude()),
                    null,
                    endPlaceId,
                    null,
                    languageType);
            RouteUtils.getRouteDataAndAnalysis(naviUrl);
        }
    }

    /**
     * Removes any running COUNTING message before sending a new one so only one clock ticks.
     * naviLocArray must already exist, as onItemClick creates it.
     */
    private void startNaviRide() {
        isNavigate = true;
        startTrackDis = odoDis;
        maxSpeed = 0;
        recordTime = 0;
        trackDis = 0;
        if (mLocation != null) {
            JSONObject json_object = toolUtil.changeDataToJson(0, nowLongitude, nowLatitude);
            naviLocArray.put(json_object);
        }
        msgHandler.removeMessages(COUNTING);
        recordTime = 0;
        msgHandler.sendEmptyMessage(COUNTING);  // 开始计时
        getLocName(nowLatlng);
        Log.i("recordRoute", "startRide");
    }


    /**
     * @param longitude
     * @param latitude
     */
    private void getNetData(final String longitude, final String latitude) {
        Log.i(TAG, "longitudeStr==" + longitude + "  latitudeStr==" + latitude);
        if (!TextUtils.isEmpty(longitude) && !TextUtils.isEmpty(latitude)) {
            final String url;
            if (languageType == 0) {
                url = "https://maps.googleapis.com/maps/api/place/nearbysearch/json?&location=" + latitude + "%2C" + longitude +
                        "&radius=500&type=establishment&key=YOUR_GOOGLE_API_KEY&language=zh-CN";
            } else {
                url = "https://maps.googleapis.com/maps/api/place/nearbysearch/json?&location=" + latitude + "%2C" + longitude +
                        "&radius=500&type=establishment&key=YOUR_GOOGLE_API_KEY&language=en-US";
            }
            RouteUtils.getNearbyPlace(url, languageType);
        }
    }


    /**
     * Posted on msgHandler with a 1500 ms delay, so it is dropped if the fragment is destroyed
     * first.
     */
    private void showNoSaveDialog() {
        msgHandler.postDelayed((new Runnable() {
            @Override
            public void run() {
                final Dialog dialog = new Dialog(parentActivity, R.style.dialog_warn);
                dialog.setContentView(R.layout.no_save_data_dialog);
                dialog.findViewById(R.id.dialog_ok).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
        }), 1500);

    }


    /**
     * Same delay and the same cancellation on destroy as showNoSaveDialog.
     */
    private void showSaveTrackDialog() {
        msgHandler.postDelayed((new Runnable() {
            @Override
            public void run() {
                final Dialog barDialog = new Dialog(parentActivity, R.style.dialog_warn);
                barDialog.setContentView(R.layout.save_track_dialog);
                barDialog.findViewById(R.id.save_track_ok).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        barDialog.dismiss();
                    }
                });
                barDialog.setCanceledOnTouchOutside(false);
                barDialog.show();
            }
        }), 1500);
    }


    /**
     * 上传轨迹数据
     */
    private void uploadTrackRecord(final String token, final String time, final String distance,
                                   final String timeLong, final String topSpeed, final String rideType,
                                   final String location, final String start,
                                   final String end, final String suspendArr) {
        final HashMap mHashMap = new HashMap<>();
        mHashMap.put("token", token);
        mHashMap.put("time", time);
        mHashMap.put("distance", distance);
        mHashMap.put("timeLong", timeLong);
        mHashMap.put("topSpeed", topSpeed);
        mHashMap.put("rideType", rideType);
        mHashMap.put("start", start);
        mHashMap.put("end", end);
        mHashMap.put("location", location);
        mHashMap.put("suspendArr", suspendArr);
        mHashMap.put("method", "save");
        Log.i("recordRoute02", "time=" + time + "  distance=" + distance +
                "  timeLong=" + timeLong + "  topSpeed=" + topSpeed + "  rideType=" + rideType +
                "  start==" + start + "  end=" + end + "  location=" + location + " suspendArr=" +
                suspendArr + "  method=save");
        StringRequest request = new StringRequest(Request.Method.POST, Constants.UPDATE_ACTIVITY_ROUTE,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            Log.i("recordRoute02", "status=" + jsonObject.getString("status"));
                            if (jsonObject.getString("status").equals("0")) {
                                Log.i("recordRoute02", jsonObject.get("result").toString());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i("recordRoute02", "error=" + error.toString());
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return mHashMap;
            }
        };
        VolleySingleton.getVolleySingleton(MyApplication.mContext).addToRequestQueue(request);
    }


    /**
     * 获得车辆信息
     */
    private void getVehicleData() {
        Log.d("VehicleFragmentuploadTTest", "获取连车信息");

        MyApplication.getNetLink().getPageInfoData(preferences.getString(Constants.PREFERENCES_USER_TOKEN, ""), preferences.getString(Constants.PREFERENCES_USER_ID, ""), "getinfo").enqueue(new retrofit2.Callback<HomepageInfoData>() {
            @Override
            public void onResponse(Call<HomepageInfoData> call, retrofit2.Response<HomepageInfoData> response) {
                HomepageInfoData responseInfoData = response.body();
                if (responseInfoData == null) return;
                if ("0".equals(responseInfoData.getStatus())) {
                    List<HomepageInfoData.ResultList> resultList = responseInfoData.getResult();
                    if (resultList.size() > 0) {
                        // Replaces the whole list, so vehicles added locally by saveVehicleInfo
                        // give way to the server list.
                        infoDataList.clear();
                        infoDataList.addAll(resultList);
                        vehicleListAdapter.notifyDataSetChanged();
                        showNoneVehicleView(infoDataList.size() == 0);
                    }
                }

            }

            @Override
            public void onFailure(Call<HomepageInfoData> call, Throwable t) {

            }
        });
    }


    /**
     * Saves on a new thread and handles the outcome on the main thread. On completion the vehicle
     * goes to the front of the list unless one with the same MAC is already there; an error skips
     * onCompleted, so nothing is added.
     */
    private void saveVehicleInfo(HomepageInfoData.ResultList resultList) {
        NetLink netLink = MyApplication.getNetLink();
        Log.i("VehicleFragmentuploadTTest", "// mac==" + resultList.getMac() + " // Version==" + resultList.getVersion() + " // Bluetooth==" +
                resultList.getBluetooth() + " // Model==" + resultList.getModel() + " // Mileage==" + resultList.getMileage() + " // Bleuuid==" +
                resultList.getBleuuid() + " // Timelog==" + resultList.getTimelog());
        netLink.saveVehicleInfo("saveconnected", userToken, resultList.getModel(), resultList.getBluetooth(),
                resultList.getMileage(), resultList.getTimelog(), resultList.getVersion(), resultList.getBleuuid(),
                resultList.getMac(), String.valueOf(maxSpeed)).subscribeOn(Schedulers.newThread()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ResultResponse>() {
            @Override
            public void onCompleted() {
                Log.i("VehicleFragmentuploadTTest", "上传执行结束");
                for (HomepageInfoData.ResultList listedVehicle : infoDataList) {
                    if (resultList.getMac().equals(listedVehicle.getMac())) {
                        return;
                    }
                }
                infoDataList.add(0, resultList);
                vehicleListAdapter.notifyDataSetChanged();
                showNoneVehicleView(infoDataList.size() == 0);
            }

            @Override
            public void onError(Throwable e) {
                Log.i("VehicleFragmentuploadTTest", "上传失败");
            }

            @Override
            public void onNext(ResultResponse resultResponse) {
                Log.i("VehicleFragmentuploadTTest", "上传结束 getStatus==" + resultResponse.getStatus() + " // getResult==" + resultResponse.getResult());
            }
        });

    }


    /**
     * Tracking layout: start, navigation and record buttons hidden; live speed, mark and finish
     * controls shown.
     */
    private void showTrackingView() {
        progress_Linear.setVisibility(View.GONE);
        shareLinear.setVisibility(View.GONE);
        captureBottom.setVisibility(View.GONE);
        mapUsingView.setVisibility(View.VISIBLE);
        mapBackBtn.setVisibility(View.VISIBLE);
        navigationBtn.setVisibility(View.GONE);
        trackRecordBtn.setVisibility(View.GONE);
        trackingSpeedLayout.setVisibility(View.VISIBLE);
        mapBottomField.setVisibility(View.VISIBLE);
        exitNavigationBtn.setVisibility(View.GONE);
        trackFunctionLayout.setVisibility(View.VISIBLE);
        startTrackBtn.setVisibility(View.GONE);
        continueFinishLinear.setVisibility(View.VISIBLE);
        navigationTipsLayout.setVisibility(View.GONE);
    }

    /**
     * Layout after a ride: the start and record buttons come back and the ride controls are
     * hidden.
     */
    private void showInitialView() {
        progress_Linear.setVisibility(View.GONE);
        shareLinear.setVisibility(View.GONE);
        captureBottom.setVisibility(View.GONE);
        mapUsingView.setVisibility(View.VISIBLE);
        mapBackBtn.setVisibility(View.VISIBLE);
        trackRecordBtn.setVisibility(View.VISIBLE);
        trackingSpeedLayout.setVisibility(View.GONE);
        mapBottomField.setVisibility(View.VISIBLE);
        exitNavigationBtn.setVisibility(View.GONE);
        trackFunctionLayout.setVisibility(View.VISIBLE);
        startTrackBtn.setVisibility(View.VISIBLE);
        continueFinishLinear.setVisibility(View.GONE);
        navigationTipsLayout.setVisibility(View.GONE);

    }

    /**
     * Navigation layout: turn hints and exit button shown, tracking controls and back button
     * hidden.
     */
    private void showNavigatingView() {
        progress_Linear.setVisibility(View.GONE);
        shareLinear.setVisibility(View.GONE);
        captureBottom.setVisibility(View.GONE);
        mapUsingView.setVisibility(View.VISIBLE);
        mapBackBtn.setVisibility(View.GONE);
        navigationBtn.setVisibility(View.GONE);
        trackRecordBtn.setVisibility(View.GONE);
        trackingSpeedLayout.setVisibility(View.GONE);
        mapBottomField.setVisibility(View.VISIBLE);
        exitNavigationBtn.setVisibility(View.VISIBLE);
        trackFunctionLayout.setVisibility(View.GONE);
        navigationTipsLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the summary card for the screenshot with the map controls hidden; the avatar loads
     * only when one is saved.
     */
    private void showCapturingView() {
        progress_Linear.setVisibility(View.GONE);
        shareLinear.setVisibility(View.GONE);
        captureBottom.setVisibility(View.VISIBLE);
        mapUsingView.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(avatarUrl)) {
            ImageLoader.getInstance().displayImage(Constants.ABSOLUTE_URL + avatarUrl,
                    sharePhotoIv, Utils.getPortraitImageOptions());
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The device name and MAC are kept in bleName and bleMac for the record saved on
            // disconnect. The connection timer restarts from zero, GETDEVID asks for the id that
            // parseStrData turns into vehicleType, and the light state is read 200 ms later.
            if (LFBluetootService.ACTION_BLE_CODE_OK.equals(action)) {
                isConnect = true;
                Log.d(TAG, action);
                bleMac = LFBluetootService.getInstent().getCurrentDevice().getAddress();
                bleName = LFBluetootService.getInstent().getCurrentDevice().getName();
                msgHandler.removeMessages(CONNECTION_TIMING);
                connectTime = 0;
                msgHandler.sendEmptyMessage(CONNECTION_TIMING);
                LFBluetootService.getInstent().sendString("GETDEVID");
                msgHandler.postDelayed((new Runnable() {
                    @Override
                    public void run() {
                        LFBluetootService.getInstent().sendString("+HLGT=?");
                    }
                }), 200);
            } else if (LFBluetootService.ACTION_GATT_CONNECTED.equals(action)) {
                ConnectShowUIDef();
                Log.d(TAG, action);
            } else if (LFBluetootService.ACTION_GATT_DISCONNECTED.equals(action)) {
                Log.d(TAG, action);
                isConnect = false;
                HomepageInfoData.ResultList resultInfo = new HomepageInfoData.ResultList();
                resultInfo.setMac(bleMac);
                resultInfo.setVersion(vehicleType);
                resultInfo.setModel(bleName);
                if (vehicleOdo >= 0) {
                    resultInfo.setMileage(String.valueOf(vehicleOdo));
                    resultInfo.setTimelog(String.valueOf(connectTime));
                    saveVehicleInfo(resultInfo);
                }
                msgHandler.removeMessages(CONNECTION_TIMING);
                maxSpeed = 0;
                if (isRecordTrack) {
                    isRecordTrack = false;
                    endTracking(true);
                }
                disConnectShowUIDef(resultInfo);
            } else if (LFBluetootService.ACTION_GATT_SERVICES_DISCOVERED.equals(action)) {
                Log.d(TAG, action);
            } else if (LFBluetootService.ACTION_DATA_AVAILABLE.equals(action)) {
                Log.d(TAG, action);
                isConnect = true;
                byte[] data_byte = intent.getByteArrayExtra(LFBluetootService.EXTRA_DATA);
                Log.i(TAG, "ACTION_DATA_AVAILABLE data==" + BytesUtils.BytesToString(data_byte));
                // Every packet is first read as text, so device id replies are handled even when
                // receiveData is false; binary frames below are read only when it is true.
                parseStrData(new String(data_byte));//解析字符串类型消息
                test_receive.setText("receive==" + BytesUtils.BytesToString(data_byte));
                if (!receiveData) {
                    return;
                }
                if (data_byte.length == 0) {
                    return;
                } else if ((data_byte.length == 6 || data_byte.length == 7) &&
                        (data_byte[0] & 0xff) == 0xAA && ((data_byte[5] & 0xff) == 0xBB || data_byte.length == 7 && (data_byte[6] & 0xff) == 0xBB)) {
                    int headValue = data_byte[1] & 0xff;
                    int resultValueAi = data_byte[2] & 0xff;
                    int resultValueSpeed = data_byte[3] & 0xff;
                    int resultValueUnit = data_byte[4] & 0xff;
                    // Bytes 2 and 3 as a big-endian 16-bit number: 0x01 and 0x2C give 300, shown
                    // as 30.0 by showMileageView.
                    int value = ((data_byte[2] & 0xff) << 8) + (data_byte[3] & 0xff);
                    Log.d("value=", String.valueOf(value));
                    // The hex strings are padded to two digits so charAt(0) is always the high
                    // digit: 0x10 becomes "10" and 0x05 becomes "05".
                    String batteryValue = Integer.toHexString(resultValueAi);
                    if (batteryValue.length() < 2) {
                        batteryValue = "0" + batteryValue;
                    }
                    Log.d("resultValueAi==", batteryValue);

                    String speedValue = Integer.toHexString(resultValueSpeed);
                    if (speedValue.length() < 2) {
                        speedValue = "0" + speedValue;
                    }
                    String unitValue = Integer.toHexString(resultValueUnit);
                    if (unitValue.length() < 2) {
                        unitValue = "0" + unitValue;
                    }
                    switch (headValue) {
                        case 0xf2:
                            showMileageView(MILEAGE_TYPE_TRIP, value);
                            break;
                        case 0xf3:
                            showMileageView(MILEAGE_TYPE_ODO, value);
                            break;
                        // Byte 2 is clamped to 100 for battery and byte 3 to 200 for speed, so
                        // speed shows at most 20.0 before the unit ratio. Byte 4 of 0 means mph
                        // here, the other way round from the +UNIT text reply.
                        case 0xf1:
                            if (resultValueAi > 100) {
                                resultValueAi = 100;
                            }
                            showBatteryView(resultValueAi);

                            if (resultValueSpeed > 200) {
                                resultValueSpeed = 200;
                            }
                            showSpeedView(resultValueSpeed);

                            if (resultValueUnit == 0) {
                                isKMH = false;
                            } else {
                                isKMH = true;
                            }
                            showUnitView(isKMH);
                            break;
                        case 0xf7:
                            // For the hypg types the high digit of byte 2 is the light (0 off, 1
                            // on) and the low digit of byte 3 the lock (1 locked, 2 unlocked):
                            // bytes 0x10 and 0x21 mean light on and locked. Other types read 1 as
                            // off and 2 as on, and the lock isn't read.
                            if ("hypg07".equals(vehicleType) || "hypg08".equals(vehicleType) || "hypg09".equals(vehicleType) ||
                                    "hypg10".equals(vehicleType) || "hypg11".equals(vehicleType) || "hypg12".equals(vehicleType)) {
                                //头灯
                                if (batteryValue.charAt(0) == '0') {
                                    isLightOn = false;
                                } else if (batteryValue.charAt(0) == '1') {
                                    isLightOn = true;
                                }
                                showLightView(isLightOn);
                                //锁
                                String lockValue = speedValue.substring(1, 2);
                                if ("1".equals(lockValue)) {
                                    isLocked = true;
                                } else if ("2".equals(lockValue)) {
                                    isLocked = false;
                                }
                                showLockView(isLocked);
                            } else {
                                //头灯
                                if (batteryValue.charAt(0) == '1') {
                                    isLightOn = false;
                                } else if (batteryValue.charAt(0) == '2') {
                                    isLightOn = true;
                                }
                                showLightView(isLightOn);
                            }
                            break;
                        case 0xB2:
                            // Mode frames are read only for the hypg types: the high digit of byte
                            // 2, from 1 to 3, selects spinner index 0 to 2 without sending a
                            // command.
                            if (vehicleType.equals("hypg07") || "hypg08".equals(vehicleType) || "hypg09".equals(vehicleType) ||
                                    "hypg10".equals(vehicleType) || "hypg11".equals(vehicleType) || "hypg12".equals(vehicleType)) {
                                Log.d(TAG, "onReceive: mode===" + BytesUtils.BytesToString(data_byte));
                                if (batteryValue.charAt(0) == '1') {
                                    modeSp.setSelectedWithOutLinkage(0);
                                    instrumentModeSp.setSelectedWithOutLinkage(0);

                                } else if (batteryValue.charAt(0) == '2') {
                                    modeSp.setSelectedWithOutLinkage(1);
                                    instrumentModeSp.setSelectedWithOutLinkage(1);
                                } else if (batteryValue.charAt(0) == '3') {
                                    modeSp.setSelectedWithOutLinkage(2);
                                    instrumentModeSp.setSelectedWithOutLinkage(2);
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }
                //新版车辆数据
                if (data_byte.length == 16 && (data_byte[0] & 0xff) == 0x3A) {   //判断包头
                    if ((data_byte[1] & 0xff) == 0xA0) {
                        int resultValueAiCap = data_byte[3] & 0xff; //  剩余电量
                        int voValue = (data_byte[4] & 0xff) << 8 |
                                (data_byte[5] & 0xff);   //  电压
                        int tripValue = (data_byte[6] & 0xff) << 8 |
                                (data_byte[7] & 0xff);   //    当前行程
                        int odoValue = (data_byte[8] & 0xff) << 24 |
                                (data_byte[9] & 0xff) << 16 |
                                (data_byte[10] & 0xff) << 8 |
                                (data_byte[11] & 0xff);  // 总里程
                        int spValue = (data_byte[12] & 0xff) << 8 |
                                (data_byte[13] & 0xff);  //  当前车速

                        if (resultValueAiCap < 0) {
                            resultValueAiCap = 0;
                            showBatteryView(resultValueAiCap);
                        } else if (resultValueAiCap > 100) {
                            resultValueAiCap = 100;
                            showBatteryView(resultValueAiCap);
                        } else {
                            showBatteryView(resultValueAiCap);
                        }
                        // Type 3 turns the clamped battery percent into remaining range.
                        showMileageView(3, resultValueAiCap);
                        // Raw voltage is scaled by 48 × 3.6 / 2047: a raw 1023 gives 86.4.
                        showVoltageView(voValue * 48 * 3.6f / 2047f);
                        showSpeedView(spValue);
                        // Odometer is shown before trip, so odoDis is current whenever a ride
                        // reads it.
                        showMileageView(MILEAGE_TYPE_ODO, odoValue);
                        showMileageView(MILEAGE_TYPE_TRIP, tripValue);
                    }
                }
            }
        }
    };
    /**
     * MAC and name from the last ACTION_BLE_CODE_OK, used for the record saved on disconnect;
     * empty before any connection.
     */
    private String bleMac = "", bleName = "";//连接设备的mac,name


    /**
     * Runs on the main looper, so every timer and delayed step can touch views directly; onDestroy
     * clears it.
     */
    private Handler msgHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Re-sends itself every second until removeMessages(COUNTING) stops it; each copy
                // in the queue raises recordTime once per second.
                case COUNTING:
                    recordTime++;
                    mapTripTime.setText(ChangeToHour.SecondToMin(recordTime));
                    riding_time.setText(ChangeToHour.SecondToMin(recordTime));
                    vehicle_riding_time.setText(ChangeToHour.SecondToMin(recordTime));
                    Log.i("VehicleFragmenttracking_status", "recordTime==" + recordTime);
                    msgHandler.sendEmptyMessageDelayed(COUNTING, 1000);
                    break;
                // The pause position is stored only while recording, but the counter is raised and
                // the numbered marker drawn in any case; the bitmap is recycled right after the
                // marker is added.
                case TRACK_SIGN:
                    Log.i("VehicleFragmenttracking_operation", "sign_in_map");
                    if (isRecordTrack) {
                        Log.i("tracking_operation", "put_LatLng_to_jsonArray");
                        JSONObject json_object = toolUtil.changeDataToJson(0, nowLongitude, nowLatitude);
                        pauseLocArray.put(json_object);
                    }
                    pauseNum = pauseNum + 1;
                    drawTrackSign(String.valueOf(pauseNum));
                    drawMarker(nowLatlng, -1, newIcon);
                    newIcon.recycle();
                    break;
                case CAPTURING_AND_SHOW:
                    screenshotSystem();
                    break;
                // Fills the summary, switches to the capture layout and takes the screenshot 200
                // ms later so the new layout has been drawn.
                case FINISH_TRACKING:
                    loadingTrackData();
                    showCapturingView();
                    msgHandler.sendEmptyMessageDelayed(CAPTURING_AND_SHOW, 200);
                    break;
                // Needs login, a distance over 0.1 and canSaveTrackData, which it clears at once
                // so the record goes out once. rideType is "2" for a track and "1" for navigation.
                // Locale.ROOT keeps a dot as decimal separator, and top speed is divided by 3.6,
                // so 36 becomes "10.0".
                case UPLOAD_RECORD:
                    if (isLogin) {
                        Log.i("VehicleFragmenttracking_operation", "uploadTrackRecord");
                        if (trackDis > 0.1 && canSaveTrackData) {
                            canSaveTrackData = false;
                            String locArray = toolUtil.changeJsonToData(trackLocArray);
                            String pauseArray = toolUtil.changeJsonToData(pauseLocArray);
                            String currentTime = String.valueOf(System.currentTimeMillis() / 1000);
                            Log.i("VehicleFragmenttracking_operation", "locArray==" + locArray);
                            Log.i("VehicleFragmenttracking_operation", "pauseArray==" + pauseArray);
                            // trackDis is multiplied by 1000 for the server. For example, 3.5 is
                            // sent as "3500.0".
                            String distanceValue = String.format(Locale.ROOT, "%.1f", trackDis * 1000);
                            String timeLong = String.valueOf(recordTime);
                            String topSpeed = String.format(Locale.ROOT, "%.1f", maxSpeed / 3.6);
                            uploadTrackRecord(userToken, currentTime, distanceValue, timeLong,
                                    topSpeed, "2", locArray, trackStartName, trackEndName, pauseArray);
                        }
                    }
                    break;
                // Navigation upload: the same fields with the navigation points and names, no
                // pause points and no distance check or once-only flag here; end_Navigation sends
                // it only when the distance is over 0.1.
                case 15:  // 上传导航记录
                    if (isLogin) {
                        Log.i("recordRoute", "uploadTrackRecord");
                        String locArray = toolUtil.changeJsonToData(naviLocArray);
                        String currentTime = String.valueOf(System.currentTimeMillis() / 1000);
                        Log.i("recordRoute", "locArray==" + locArray);
                        String distanceValue = String.format(Locale.ROOT, "%.1f", trackDis * 1000);
                        String timeLong = String.valueOf(recordTime);
                        String topSpeed = String.format(Locale.ROOT, "%.1f", maxSpeed / 3.6);
                        uploadTrackRecord(userToken, currentTime, distanceValue, timeLong,
                                topSpeed, "1", locArray, naviStartName, naviEndName, "");
                    }
                    break;
                case 1100:  // 刷新搜索结果
                    Log.i("recordRou", "刷新数据");
                    searchResult.setVisibility(View.VISIBLE);
                    searchedAdapter.notifyDataSetChanged();
                    break;
                // Clears the map, draws the route, then the position and destination markers, and
                // zooms to 13 on the position; drawMarker ignores a null position. The keyboard is
                // hidden once the route is shown.
                case 2200:  // 绘制导航路线
                    if (lineOptions != null) {
                        googleMap.clear();
                        Polyline routeLine = googleMap.addPolyline(lineOptions);
                        routeLine.setWidth(12);
                        routeLine.setColor(getResources().getColor(R.color.dial_blue));
                        routeLine.setGeodesic(false);
                    }
                    Log.i("执行001", "drawMarkerJ1335");
                    drawMarker(nowLatlng, R.mipmap.now_loc, null);
                    drawMarker(endLatLng, R.mipmap.location_end, null);
                    exitNavigationBtn.setVisibility(View.VISIBLE);
                    if (nowLatlng != null) {
                        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(nowLatlng, 13));
                    }
                    hideInput();
                    break;
                // Same self-rescheduling as COUNTING, for connected seconds.
                case CONNECTION_TIMING:
                    connectTime = connectTime + 1;
                    msgHandler.sendEmptyMessageDelayed(CONNECTION_TIMING, 1000);
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Every update first becomes mLocation, nowLatitude, nowLongitude and nowLatlng, even when the
     * jump filter then drops it. Compared with the last accepted update, it is dropped when the
     * speed between them is above 15, when it moved more than 30 in under 2 s, or when it moved
     * less than 10, in RouteUtils.getDistance units. Example: 40 in 5 s gives 8 and passes; 40 in
     * 2 s gives 20 and is dropped. The first update skips the filter.
     */
    private LocationListener mLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            Log.i(TAG + "/mLocationListener", "onLocationChanged");
            if (location != null) {
                Log.i(TAG + "/mLocationListener", "location != null");
                locationUpdateCount++;
                locChange.setText("更新次数" + locationUpdateCount);
                longJing.setText("当前经度：" + location.getLatitude() + "  num==" + locationUpdateCount);
                longWei.setText("当前纬度：" + location.getLongitude() + "  num==" + locationUpdateCount);
                mLocation = location;
                nowLatitude = mLocation.getLatitude();      // 纬度
                nowLongitude = mLocation.getLongitude();
                double alti = mLocation.getAltitude();      //  海拔
                nowLatlng = new LatLng(nowLatitude, nowLongitude);
                // Dropped updates don't move oldLatLng or oldChangeTime, so the next one is
                // measured from the last accepted update.
                if (oldLatLng != null && oldChangeTime != 0) {
                    double distance = RouteUtils.getDistance(nowLatlng, oldLatLng);
                    float timeSlot = (System.currentTimeMillis() - oldChangeTime) / 1000f;
                    double avgSpeed = distance / timeSlot;
                    other_data.setText("距离：" + distance + "  时间间隔：" + timeSlot +
                            "  平速：" + avgSpeed);
                    if (avgSpeed > 15) {
                        return;
                    } else if (timeSlot < 2 && distance > 30) {
                        return;
                    } else if (distance < 10) {
                        return;
                    }
                }
                editor.putString(Constants.PREFERENCES_LONGITUDE, String.valueOf
                        (mLocation.getLongitude())).apply();
                editor.putString(Constants.PREFERENCES_LATITUDE, String.valueOf
                        (mLocation.getLatitude())).apply();
                if (oldMarker != null) {
                    oldMarker.remove();
                }
                drawMarker(nowLatlng, R.mipmap.now_loc, null);
                // Points are stored only while the vehicle reports a speed above 2, so standing
                // still adds nothing. Each stored point adds a new polyline that is given the
                // whole pointList.
                if (isRecordTrack) {
                    if (speedValue > 2) {
                        Log.i("recordRoute", "trackLocArray.put");
                        JSONObject json_object = toolUtil.changeDataToJson(alti, nowLongitude, nowLatitude);
                        trackLocArray.put(json_object);
                        rectOptions = new PolylineOptions();
                        rectOptions.add(nowLatlng);
                        polyline = googleMap.addPolyline(rectOptions);
                        polyline.setWidth(10);
                        polyline.setColor(getResources().getColor(R.color.color_track_path));
                        polyline.setGeodesic(true);
                        pointList.add(nowLatlng);
                        polyline.setPoints(pointList);
                    }
                }
                // Within 100 of the destination the end dialog opens. A new route is asked for
                // only when none is pending; analysisRouteResult clears the flag when a route
                // comes back.
                if (isNavigate) {
                    if (speedValue > 2) {
                        Log.i("recordRoute", "naviLocArray.put");
                        JSONObject json_object = toolUtil.changeDataToJson(alti, nowLongitude, nowLatitude);
                        naviLocArray.put(json_object);
                        distanceDes = RouteUtils.getDistance(nowLatlng, endLatLng);
                        if (distanceDes < 100) {
                            if (isNavigate) {
                                end_Navigation();
                            }

                        }
                        if (!isRequestRouteData) {
                            isRequestRouteData = true;
                            Log.i("recordRoute", "持续获得导航路线数据");
                            continueGetNavRouteData();
                        }
                    }
                }
                oldLatLng = nowLatlng;
                oldChangeTime = System.currentTimeMillis();
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            Log.i(TAG + "/mLocationListener", "onStatusChanged==" + provider);
        }

        @Override
        public void onProviderEnabled(String provider) {
            Log.i(TAG + "/mLocationListener", "onProviderEnabled==" + provider);
        }

        @Override
        public void onProviderDisabled(String provider) {
            Log.i(TAG + "/mLocationListener", "onProviderDisabled==" + provider);
        }
    };
    /**
     * Starts at 1 and is raised before display, so the first update shows 2.
     */
    private int locationUpdateCount = 1;

    /**
     * Implemented by the host activity and cast in onAttach; showTab(false) hides its tab bar
     * while the map is open and showTab(true) shows it again.
     */
    public interface ShowTabLayout {
        void showTab(boolean isShow);
    }
    ShowTabLayout showTabLayout;


}
