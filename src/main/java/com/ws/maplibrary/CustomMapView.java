/*
 * Hosts a single map engine inside this RelativeLayout and adds location display, tap-to-mark
 * route points and a plane marker on top of it. The engine is chosen once in init():
 * RegionUtils.isZh picks an AMap TextureMapView, otherwise a Google MapView, and every later call
 * branches on the china flag. Location fixes arrive through onLocationChanged, are stored in
 * WGS-84 in myLocation, are converted to GCJ-02 for AMap and are pushed to the map's location
 * source. Map taps record the raw tap position and pass a WGS-84 LngLat to OnMapClickListener.
 * addMarker then places a numbered marker at that recorded tap and redraws the polyline, keeping
 * the marker list, lngLatList and pointValue in step. The host must call init() first and forward
 * onResume, onPause, onDestroy and onSaveInstanceState; onResume also starts a compass that
 * rotates the camera.
 */
package com.ws.maplibrary;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.ws.maplibrary.location.LocationUtils;
import com.ws.maplibrary.model.LngLat;
import com.ws.maplibrary.utils.CompassUtils;
import com.ws.maplibrary.utils.CoordinateTransformUtil;
import com.ws.maplibrary.utils.RegionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * CustomMapView:地圖控件,用于展示地圖相關的業務
 */

public class CustomMapView extends RelativeLayout implements OnMapReadyCallback, LocationListener {

    /**
     * Tag passed to Log for the location-source and map-ready messages.
     */
    private static String TAG = "CustomMapView";

    private Location myLocation;//當前位置
    /**
     * Only the AMap path uses this. The touch handler clears it when the camera target is more
     * than 3 away from myLocation, and LocationSource.activate sets it again. While it is false,
     * setMyLocation does not push fixes to AMap.
     */
    private boolean locationChange = true;

    private LocationUtils locationUtils;//定位控制器
    private Location lastLocation;//最後一次定位信息

    /**
     * 高德
     */
    private TextureMapView gaodeMv;//高德地图控件
    private AMap gaodeMap;//高德地图控制器
    /**
     * Null until AMap calls activate on the location source; until then setMyLocation only records
     * myLocation for AMap.
     */
    private LocationSource.OnLocationChangedListener aLocationChangedListener;//设置自定义定位监听--A
    private GoogleMap googleMap;//google地图控制器
    private MapView googleMv;//google地圖
    /**
     * Null until Google Maps calls activate; setMyLocation forwards every fix through it once it
     * is set, with no locationChange check.
     */
    private com.google.android.gms.maps.LocationSource.OnLocationChangedListener gLocationChangedListener;//设置自定义定位监听--G

    /**
     * Holds a GCJ-02 position. movePlane creates it lazily, and addPlaneMarker repoints it at each
     * new marker it adds; the title update reads whichever marker it currently refers to.
     */
    private Marker gaodePlaneMarker;//高德地图飞机定位标记
    private Polyline gaodePolyline;//高德地图线

    /**
     * Raw GCJ-02 tap coordinates from AMap. They are written only while onMapClickListener is set
     * and stay 0 until the first recorded tap; addMarker places its marker here.
     */
    private double gaodeClickLng;//每次点击新的点的时候更新,用于判断是否接近我的位置
    private double gaodeClickLat;//每次点击新的点的时候更新,用于判断是否接近我的位置

    /**
     * Numbered route markers in placement order. The order defines the polyline, and the list is
     * kept the same length as lngLatList.
     */
    private List<com.amap.api.maps.model.Marker> gaodeMarkerList = new ArrayList<>();//高德地图Marker标记(添加标识的打点)
    private List<com.google.android.gms.maps.model.Marker> googleMarkerList = new ArrayList<>();//google地圖Marker標記(添加標識的打點)

    private com.google.android.gms.maps.model.Marker googlePlaneMarker;//google地圖飛機定位標記
    private com.google.android.gms.maps.model.Polyline googlePolyline;//google地圖線

    /**
     * Google tap coordinates, stored as given by the map and used unconverted by addMarker for
     * both the distance check and the marker position.
     */
    private double googleClickLng;//每次點擊新的點的時候更新,用於判斷是否接近我的位置
    private double googleClickLat;//每次點擊新的點的時候更新,用于判断是否接近我的位置

    /**
     * Markers placed by setMarkPoint on AMap; each setMarkPoint call removes every marker in it
     * from the map before adding one more.
     */
    private List<Marker> gaodePlaneList = new ArrayList<>();//高德地图飞机标记集合
    private List<com.google.android.gms.maps.model.Marker> googlePlaneList = new ArrayList<>();//google地图飞机标记集合

    private CompassUtils compassUtils;//指南针工具类
    /**
     * Last heading that moved the camera, starting at 0; used as the reference for the 2-degree
     * threshold in the compass listener.
     */
    private float lastOrientation;//上一次方向

    /**
     * The LngLat values passed to addMarker, in the same order as the engine's marker list. It is
     * shared by both engines, capped at MAX_POINT, and returned live by getAllLngLat.
     */
    private List<LngLat> lngLatList = new ArrayList<>();//打点经纬度集合

    private OnMapClickListener onMapClickListener;//地图点击回调
    private OnMapReadyListener onMapReadyListener;//地图初始化成功回调

    /**
     * Set at the end of init(), before the map itself may be ready; compare isMapReady.
     */
    private boolean init = false;//地图是否初始化成功

    /**
     * Set by AMap's onMapLoaded or by Google's onMapReady. movePlane and setMarkPoint do nothing
     * while it is false, and the compass does not rotate the camera.
     */
    private boolean isMapReady;//地图是否已经准备完成(初始化完成)

    /**
     * addMarker refuses new points once lngLatList holds this many.
     */
    private static final int MAX_POINT = 16;//最多打点数量

    /**
     * One-based number of the point being placed. addMarker increments it before its distance
     * check and decrements it on rejection, cleanLastMarker decrements it, and cleanAllMarker
     * resets it to 0. Example: the third accepted point sees the value 3 and uses imgGcoding[2].
     */
    private int pointValue = 0;//当前第几个打点

    /**
     * Marker icons indexed by pointValue - 1, so entry i is the icon for the (i+1)-th point.
     */
    private int[] imgGcoding = {
            R.drawable.icon_gcoding_1,
            R.drawable.icon_gcoding_2,
            R.drawable.icon_gcoding_3,
            R.drawable.icon_gcoding_4,
            R.drawable.icon_gcoding_5,
            R.drawable.icon_gcoding_6,
            R.drawable.icon_gcoding_7,
            R.drawable.icon_gcoding_8,
            R.drawable.icon_gcoding_9,
            R.drawable.icon_gcoding_10,
            R.drawable.icon_gcoding_11,
            R.drawable.icon_gcoding_12,
            R.drawable.icon_gcoding_13,
            R.drawable.icon_gcoding_14,
            R.drawable.icon_gcoding_15,
            R.drawable.icon_gcoding_16,
            R.drawable.icon_gcoding_17,
            R.drawable.icon_gcoding_18,
            R.drawable.icon_gcoding_19,
            R.drawable.icon_gcoding_20,
            R.drawable.icon_gcoding_21,
            R.drawable.icon_gcoding_22,
            R.drawable.icon_gcoding_23,
            R.drawable.icon_gcoding_24,
            R.drawable.icon_gcoding_25,
            R.drawable.icon_gcoding_26,
            R.drawable.icon_gcoding_27,
            R.drawable.icon_gcoding_28,
            R.drawable.icon_gcoding_29,
            R.drawable.icon_gcoding_30,
            R.drawable.icon_gcoding_31,
            R.drawable.icon_gcoding_32,
    };

    /**
     * 判斷是否為zh
     */
    private boolean china = true;//true= 高德,false= google

    /**
     * None of the constructors creates a map; the view stays empty until init(Context) is called.
     */
    public CustomMapView(Context context) {
        super(context);
    }

    public CustomMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 初始化
     */
    public void init(Context context) {
        //初始化定位控制器
        locationUtils = new LocationUtils(context);
        //获取完成后再赋值
        lastLocation = locationUtils.getLastKnownLocation();
        //判断是否为中文
        china = RegionUtils.isZh(context);
        //初始化地图
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.MATCH_PARENT);
        // AMap returns its controller synchronously, so it is configured right away. Google
        // delivers its controller later through getMapAsync, so that setup runs in onMapReady.
        if (china) {//高德
            gaodeMv = new TextureMapView(context);
            addView(gaodeMv, 0, params);
            // onCreate gets null, so no saved map state is restored here even though
            // onSaveInstanceState forwards state out.
            gaodeMv.onCreate(null);
            gaodeMap = gaodeMv.getMap();
            initGaode();
        } else {//google
            googleMv = new MapView(context);
            addView(googleMv, 0, params);
            googleMv.onCreate(null);
            googleMv.getMapAsync(this);
        }

        //填充上一次位置
        if (lastLocation != null) {
            // This records myLocation, but it reaches a map only if that map's location source has
            // already called activate; otherwise the listener fields are still null.
            setMyLocation(lastLocation);
        }
        //设置定位变化监听,当前位置更新回调onLocationChanged
        locationUtils.setLocationListener(this);
        // Marks the view as set up; map readiness is tracked separately by isMapReady.
        init = true;
    }

    /**
     * 高德地图初始化
     */
    private void initGaode() {
        // Gesture, control and location-layer settings for AMap; tilt is disabled while rotation
        // stays enabled so the compass can turn the camera.
        gaodeMap.setMapType(AMap.MAP_TYPE_NORMAL);
        // 实例化UiSettings类对象
        UiSettings uiSettings = gaodeMap.getUiSettings();
        // 设置倾斜手势是否可用
        uiSettings.setTiltGesturesEnabled(false);
        /*
         旋转手势
		 设置为 true 表示启用手势，设置为 false 表示禁用手势，默认值为 true。
		 */
        uiSettings.setRotateGesturesEnabled(true);
        // 控制缩放按钮的显示
        uiSettings.setZoomControlsEnabled(true);
        //控制指南针,罗盘
        uiSettings.setCompassEnabled(true);
        //控制定位按钮
        uiSettings.setMyLocationButtonEnabled(true);//设置默认定位按钮是否显示
        // Shows the map scale bar.
        uiSettings.setScaleControlsEnabled(true);
        // 定位样式
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        //定位图标
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromResource(R.drawable.ic_my_location));
        //去掉默认定位蓝点效果
        myLocationStyle.strokeColor(Color.TRANSPARENT);
        // With stroke and fill transparent, only the custom ic_my_location icon is drawn for the
        // user's position.
        myLocationStyle.radiusFillColor(Color.TRANSPARENT);
        //应用定位样式
        gaodeMap.setMyLocationStyle(myLocationStyle);
        // zoom越大放大越多
        gaodeMap.moveCamera(CameraUpdateFactory.zoomTo(17));
        //定位控制
        //构建一个定位源LocationSource，覆写activate()，deactivate()方法。
        //在激活回调中获得OnLocationChangedListener对象
        //注意：必须先设置LocationSource对象才能开启定位图层，否则定位图层不会开启。
        gaodeMap.setLocationSource(new LocationSource() {
            // Called by AMap when the location layer is turned on. Storing the listener lets
            // setMyLocation feed fixes, and resetting locationChange makes the map follow the user
            // again.
            @Override
            public void activate(OnLocationChangedListener onLocationChangedListener) {
                Log.i(TAG, "-LocationSource.activate-");
                locationChange = true;
                aLocationChangedListener = onLocationChangedListener;
            }

            @Override
            public void deactivate() {
                Log.i(TAG, "-LocationSource.deactivate-");
            }
        });
        gaodeMap.setMyLocationEnabled(true);
        //地圖點擊
        gaodeMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            /**
             * 对地图的点击事件回调
             * <p>
             * 当用户单击地图时，会触发此回调。
             */
            @Override
            public void onMapClick(com.amap.api.maps.model.LatLng lng) {
                // With no listener the tap is ignored entirely, including the stored tap
                // coordinates, so addMarker would still see the previous values.
                if (onMapClickListener != null) {
                    gaodeClickLng = lng.longitude;
                    gaodeClickLat = lng.latitude;
                    //創建坐標轉換
                    double[] doubles = CoordinateTransformUtil.gcj02towgs84(lng.longitude, lng.latitude);
                    // AMap works in GCJ-02, so the tap is converted to WGS-84 before it reaches
                    // the listener, matching the system used on the Google side.
                    onMapClickListener.onMapClick(new LngLat(doubles[0], doubles[1]));
                }

            }
        });
        //Marker点击
        gaodeMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            /**
             * 点击Marker回调,返回true表示对Marker的点击事件已处理完成,
             * false表示还有点击Marker后的后续处理
             */
            @Override
            public boolean onMarkerClick(com.amap.api.maps.model.Marker marker) {
                // A tap on a marker is handled like a map tap at that marker's position, and
                // returning true consumes it.
                if (onMapClickListener != null) {
                    com.amap.api.maps.model.LatLng lng = marker.getPosition();
                    gaodeClickLng = lng.longitude;
                    gaodeClickLat = lng.latitude;
                    //創建坐標轉換
                    double[] doubles = CoordinateTransformUtil.gcj02towgs84(lng.longitude, lng.latitude);
                    onMapClickListener.onMapClick(new LngLat(doubles[0], doubles[1]));
                    return true;
                }
                // Returning false leaves the marker tap to AMap's default handling when nobody
                // listens.
                return false;
            }
        });
        //设置地图加载完成后监听
        gaodeMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            /**
             * 地圖初始化完成后的回調
             */
            @Override
            public void onMapLoaded() {
                // isMapReady turns true before the listener runs, so it may call movePlane and
                // setMarkPoint.
                isMapReady = true;
                if (onMapReadyListener != null) {
                    onMapReadyListener.onMapReady();
                }
            }
        });
        //地圖觸摸事件
        gaodeMap.setOnMapTouchListener(new AMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent event) {
                // The camera target is in GCJ-02, so myLocation is converted before the distance
                // is measured.
                CameraPosition cameraPosition = gaodeMap.getCameraPosition();
                if (myLocation != null) {
                    //創建坐標轉換
                    double[] gaodeLocation = CoordinateTransformUtil.wgs84togcj02(myLocation.getLongitude(), myLocation.getLatitude());
                    double distance = LocationUtils.getDistance(gaodeLocation[0], gaodeLocation[1], cameraPosition.target.longitude, cameraPosition.target.latitude);
                    // The distance comes from LocationUtils.getDistance, which this class
                    // elsewhere labels in metres. Once the user drags the view away, fixes stop
                    // moving the AMap location layer until activate runs again.
                    if (distance > 3) {
                        locationChange = false;
                    }
                }
            }
        });
    }

    /**
     * Google's asynchronous callback from getMapAsync in init(); it does the Google equivalent of
     * initGaode and then marks the map ready.
     */
    @Override
    @SuppressLint("MissingPermission")
    public void onMapReady(GoogleMap googleMap) {
        Log.i(TAG, "-onMapReady-");
        // Stored so moveCamera, movePlane, setMarkPoint, addMarker and setMapType can reach the
        // Google map.
        this.googleMap = googleMap;
        // 地圖類型
        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

        // UI設定
        com.google.android.gms.maps.UiSettings uiSettings = googleMap.getUiSettings();
        // 顯示zoom控制項
        uiSettings.setZoomControlsEnabled(true);
        //控制指南針,罗盘
        uiSettings.setCompassEnabled(true);
        // 允許手勢
        uiSettings.setAllGesturesEnabled(true);

        // Unlike AMap, Google also enables tilt gestures here, so the camera can tilt.
        uiSettings.setMyLocationButtonEnabled(true);//控制定位按钮是否显示
        uiSettings.setScrollGesturesEnabled(true);
        uiSettings.setZoomGesturesEnabled(true);
        uiSettings.setTiltGesturesEnabled(true);
        uiSettings.setRotateGesturesEnabled(true);
        //隐藏地图工具栏
        uiSettings.setMapToolbarEnabled(false);

        // Unlike the AMap source, activation does not touch locationChange, so the Google location
        // layer keeps following every fix.
        googleMap.setLocationSource(new com.google.android.gms.maps.LocationSource() {
            @Override
            public void activate(OnLocationChangedListener onLocationChangedListener) {
                Log.i(TAG, "-LocationSource.activate-");
                gLocationChangedListener = onLocationChangedListener;
            }

            @Override
            public void deactivate() {
                Log.i(TAG, "-LocationSource.deactivate-");
            }
        });
        // The lint suppression assumes location permission was granted before this view is
        // initialised.
        googleMap.setMyLocationEnabled(true);
        //地圖點擊
        googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(com.google.android.gms.maps.model.LatLng latLng) {
                // Taps are dropped when no listener is set, leaving googleClickLng/Lat unchanged.
                if (onMapClickListener != null) {
                    googleClickLng = latLng.longitude;
                    googleClickLat = latLng.latitude;
                    // Taps go to the listener unconverted, and googleClickLng/Lat hold the same
                    // values that addMarker will use.
                    onMapClickListener.onMapClick(new LngLat(latLng.longitude, latLng.latitude));
                }
            }
        });
        //填充上一次位置
        if (lastLocation != null) {
            // This runs again here because the location source is activated only after
            // setMyLocationEnabled. The call in init() came before Google had a listener to feed.
            setMyLocation(lastLocation);
        }
        // As on the AMap side, the flag is set before the listener runs.
        isMapReady = true;
        if (onMapReadyListener != null) {
            onMapReadyListener.onMapReady();
        }
    }

    /**
     * 移动相机,用于设置地图跟随旋转
     */
    private void moveCamera(float orientation) {
        // Keeps the current target, zoom and tilt and sets the bearing to the compass orientation
        // plus 90. Example: orientation 30 gives bearing 120. It is reached only from the compass
        // listener after isMapReady.
        if (china) {
            CameraPosition cameraPosition = gaodeMap.getCameraPosition();
            CameraUpdate newCameraPositionCenter = CameraUpdateFactory.newCameraPosition(new CameraPosition(cameraPosition.target, cameraPosition.zoom, cameraPosition.tilt, orientation + 90));
            gaodeMap.moveCamera(newCameraPositionCenter);
        } else {
            com.google.android.gms.maps.model.CameraPosition cameraPosition = googleMap.getCameraPosition();
            com.google.android.gms.maps.CameraUpdate newCameraPositionCenter = com.google.android.gms.maps.CameraUpdateFactory.newCameraPosition(new com.google.android.gms.maps.model.CameraPosition(cameraPosition.target, cameraPosition.zoom, cameraPosition.tilt, orientation + 90));
            googleMap.moveCamera(newCameraPositionCenter);
        }
    }

    /**
     * 设置当前位置
     */
    private void setMyLocation(android.location.Location location) {
        // myLocation always keeps the raw WGS-84 fix; only the copy sent to AMap is converted.
        myLocation = location;
        //高德需要转换为GCJ-02坐标
        if (aLocationChangedListener != null) {
            double[] doubles = CoordinateTransformUtil.wgs84togcj02(location.getLongitude(), location.getLatitude());
            // The copy constructor keeps the fix's other fields, such as accuracy and time, and
            // only the coordinates are replaced with the GCJ-02 values.
            android.location.Location locationGaode = new android.location.Location(location);
            locationGaode.setLongitude(doubles[0]);
            locationGaode.setLatitude(doubles[1]);
            //地图未被拖离当前位置时才更新
            if (locationChange) {
                aLocationChangedListener.onLocationChanged(locationGaode);
            }
        }
        // Google receives the fix unchanged because it works in WGS-84.
        if (gLocationChangedListener != null) {
            gLocationChangedListener.onLocationChanged(location);
        }
    }

    /**
     * 移动飞机标记
     */
    public void movePlane(double longitude, double latitude, float bearing) {
        // Before the map is ready the call is silently dropped, not queued.
        if (!isMapReady) return;
        if (china) {
            // The input is WGS-84. The converted array is (lng, lat), while LatLng takes (lat,
            // lng), so the indices are swapped.
            double[] doubles = CoordinateTransformUtil.wgs84togcj02(longitude, latitude);
            com.amap.api.maps.model.LatLng gaodeLatLng = new com.amap.api.maps.model.LatLng(doubles[1], doubles[0]);
            // The first call creates the marker, and later calls only move it; a marker created by
            // addPlaneMarker is moved the same way.
            if (gaodePlaneMarker == null) {
                gaodePlaneMarker = gaodeMap.addMarker(new MarkerOptions()
                        .position(gaodeLatLng)
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.img_plane_location))
                );
            } else {
                gaodePlaneMarker.setPosition(gaodeLatLng);
            }
            // AMap adds the heading to the camera bearing. Example: camera bearing 90 and bearing
            // 30 give a rotate angle of 120.
            gaodePlaneMarker.setRotateAngle(gaodeMap.getCameraPosition().bearing + bearing);
        } else {
            com.google.android.gms.maps.model.LatLng googleLatLng = new com.google.android.gms.maps.model.LatLng(latitude, longitude);
            if (googlePlaneMarker == null) {
                googlePlaneMarker = googleMap.addMarker(new com.google.android.gms.maps.model.MarkerOptions()
                        .position(googleLatLng)
                        .icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromResource(R.drawable.img_plane_location))
                );
            } else {
                googlePlaneMarker.setPosition(googleLatLng);
            }
            /* 设置图标生效角度  */
            googlePlaneMarker.setRotation(360 - googleMap.getCameraPosition().bearing - bearing);
        }
    }

    /**
     * 添加飞机标记
     */
    public void addPlaneMarker(double longitude, double latitude) {
        // There is no isMapReady check here. Each call adds a new marker and points the plane
        // field at it, and the title stays empty until a last known location exists.
        String msg = "";
        if (china) {
            double[] doubles = CoordinateTransformUtil.wgs84togcj02(longitude, latitude);
            com.amap.api.maps.model.LatLng gaodeLatLng = new com.amap.api.maps.model.LatLng(doubles[1], doubles[0]);
            // Distance is measured between the WGS-84 input and lastLocation, then cut to whole
            // units; for example 152.9 becomes "Distance:152/m". The AMap title also lists the
            // input latitude and longitude.
            if (lastLocation != null) {
                msg = "Distance:" + (int) LocationUtils.getDistance(lastLocation.getLongitude(), lastLocation.getLatitude(), longitude, latitude)
                        + "/m\n" + "Latitude:" + latitude + "\n" + "Longitude:" + longitude;
            }
            gaodePlaneMarker = gaodeMap.addMarker(new MarkerOptions()
                    .position(gaodeLatLng)
                    .title(msg)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.img_plane_location))
            );
        } else {
            // Google needs no conversion, and its title carries only the distance.
            com.google.android.gms.maps.model.LatLng googleLatLng = new com.google.android.gms.maps.model.LatLng(latitude, longitude);
            if (lastLocation != null) {
                msg = "Distance:" + (int) LocationUtils.getDistance(lastLocation.getLongitude(), lastLocation.getLatitude()
                        , googleLatLng.longitude, googleLatLng.latitude) + "/m";
            }
            googlePlaneMarker = googleMap.addMarker(new com.google.android.gms.maps.model.MarkerOptions()
                    .position(googleLatLng)
                    .title(msg)
                    .icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromResource(R.drawable.img_plane_location))
            );
        }
    }

    /**
     * 更新飛機的Title內容
     */
    private void updatePlaneMarkerTitle(android.location.Location location) {
        // Called on every location fix so the plane's title shows the current distance to the
        // user.
        String msg = "";
        if (china) {
            if (gaodePlaneMarker != null) {
                com.amap.api.maps.model.LatLng gaodeLatLng = gaodePlaneMarker.getPosition();
                // The AMap marker position is GCJ-02, so it is converted back to WGS-84 before
                // measuring against the raw fix, while the title still prints the marker's stored
                // GCJ-02 latitude and longitude.
                double[] doubles = CoordinateTransformUtil.gcj02towgs84(gaodeLatLng.longitude, gaodeLatLng.latitude);
                msg = "Distance:" + (int) LocationUtils.getDistance(location.getLongitude(), location.getLatitude(), doubles[0], doubles[1])
                        + "/m\n" + "Latitude:" + gaodeLatLng.latitude + "\n" + "Longitude:" + gaodeLatLng.longitude;
                gaodePlaneMarker.setTitle(msg);
            }
        } else {
            // Nothing happens until movePlane or addPlaneMarker has created a plane marker.
            if (googlePlaneMarker != null) {
                com.google.android.gms.maps.model.LatLng googleLatLng = googlePlaneMarker.getPosition();
                msg = "Distance:" + (int) LocationUtils.getDistance(location.getLongitude(), location.getLatitude()
                        , googleLatLng.longitude, googleLatLng.latitude) + "/m";
                googlePlaneMarker.setTitle(msg);
            }
        }
    }

    /**
     * 添加标记
     */
    public void setMarkPoint(double lng, double lat) {
        // Before the map is ready the call is dropped. When ready, the coordinates are placed
        // exactly as given on both engines, with no datum conversion.
        if (!isMapReady) {
            return;
        }
        if (china) {
            //清除之前的飞机标记
            if (gaodePlaneList != null && gaodePlaneList.size() > 0) {
                for (int i = 0; i < gaodePlaneList.size(); i++) {
                    gaodePlaneList.get(i).remove();
                }
            }
            //实例化一个覆盖物选项
            MarkerOptions markOptions = new MarkerOptions();
            //设置图标的自定义Icon图标
            markOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.img_plane_location));
            //设置标记的位置
            markOptions.position(new com.amap.api.maps.model.LatLng(lat, lng));
            //把Marker覆盖物添加到地图中
            com.amap.api.maps.model.Marker marker = gaodeMap.addMarker(markOptions);
            //把Marker覆盖物添加到List容器中
            gaodePlaneList.add(marker);
        } else {
            //清除之前的飞机标记
            if (googlePlaneList != null && googlePlaneList.size() > 0) {
                // Same removal as on the AMap side, done for the Google marker list.
                for (int i = 0; i < googlePlaneList.size(); i++) {
                    googlePlaneList.get(i).remove();
                }
            }
            //实例化一个覆盖物选项
            com.google.android.gms.maps.model.MarkerOptions markOptions = new com.google.android.gms.maps.model.MarkerOptions();
            //设置图标的自定义Icon图标
            markOptions.icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromResource(R.drawable.img_plane_location));
            //设置标记的位置
            markOptions.position(new com.google.android.gms.maps.model.LatLng(lat, lng));
            //把Marker覆盖物添加到地图中
            com.google.android.gms.maps.model.Marker marker = googleMap.addMarker(markOptions);
            //把Marker覆盖物添加到List容器中
            googlePlaneList.add(marker);
        }
    }

    /**
     * 增加标记点
     */
    public void addMarker(LngLat lngLat) {
        // The cap counts accepted points in lngLatList; at 16 a toast is shown and nothing
        // changes.
        if (lngLatList.size() >= MAX_POINT) {
            Toast.makeText(getContext(), R.string.marker_mix_alert, Toast.LENGTH_SHORT).show();
            return;
        }

        // Incremented before the distance check so the icon index pointValue - 1 is ready, and
        // undone in both rejection branches.
        pointValue++;

        if (china) {
            //創建坐標轉換
            double[] doubles = CoordinateTransformUtil.gcj02towgs84(gaodeClickLng, gaodeClickLat);
            // The marker is placed at the last tapped map position (gaodeClickLng/Lat, in GCJ-02),
            // not at lngLat; lngLat is only recorded in lngLatList. The tap is converted to WGS-84
            // first so it is in the same system as myLocation, and the point is accepted only when
            // CoordinateTransformUtil.getDistance returns true.
            if (getMyLocation() != null && CoordinateTransformUtil.getDistance(getMyLocation().getLongitude(), getMyLocation().getLatitude(), doubles[0], doubles[1])) {
                com.amap.api.maps.model.LatLng latLng = new com.amap.api.maps.model.LatLng(gaodeClickLat, gaodeClickLng);
                //実例化一個覆蓋物選項
                MarkerOptions markOptions = new MarkerOptions();
                //設置標記的位置
                markOptions.position(latLng);
                //設置圖標的自定義Icon圖標
                markOptions.icon(BitmapDescriptorFactory.fromResource(imgGcoding[pointValue - 1]));
                //把Marker覆蓋物添加到地圖中
                com.amap.api.maps.model.Marker marker = gaodeMap.addMarker(markOptions);
                //把Marker覆蓋物添加到List容器中
                gaodeMarkerList.add(marker);
                // Added right after the marker so lngLatList and gaodeMarkerList stay the same
                // length, which cleanLastMarker relies on.
                lngLatList.add(lngLat);
                // The whole line is rebuilt from every marker position in order, and the previous
                // polyline is removed, so exactly one route line stays on the map.
                PolylineOptions polylineOptions = new PolylineOptions().color(Color.BLUE).width(10);
                for (int i = 0; i < gaodeMarkerList.size(); i++) {
                    polylineOptions.add(gaodeMarkerList.get(i).getPosition());
                }
                if (gaodePolyline != null) {
                    gaodePolyline.remove();
                }
                gaodePolyline = gaodeMap.addPolyline(polylineOptions);
            } else {
                // A rejection also happens when there is no fix yet, because getMyLocation() is
                // null.
                Toast.makeText(getContext(), R.string.text_point_error, Toast.LENGTH_LONG).show();
                pointValue--;
                return;
            }
        } else {
            // On Google the stored tap and myLocation are both used as given, so no conversion is
            // needed before the check.
            if (getMyLocation() != null && CoordinateTransformUtil.getDistance(getMyLocation().getLongitude(), getMyLocation().getLatitude(), googleClickLng, googleClickLat)) {
                com.google.android.gms.maps.model.LatLng latLng = new com.google.android.gms.maps.model.LatLng(googleClickLat, googleClickLng);
                //実例化一個覆蓋物選項
                com.google.android.gms.maps.model.MarkerOptions markOptions = new com.google.android.gms.maps.model.MarkerOptions();
                //設置標記的位置
                markOptions.position(latLng);
                //設置圖標的自定義Icon圖標
                markOptions.icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromResource(imgGcoding[pointValue - 1]));
                //把Marker覆蓋物添加到地圖中
                com.google.android.gms.maps.model.Marker marker = googleMap.addMarker(markOptions);
                //把Marker覆蓋物添加到List容器中
                googleMarkerList.add(marker);
                lngLatList.add(lngLat);
                com.google.android.gms.maps.model.PolylineOptions polylineOptions = new com.google.android.gms.maps.model.PolylineOptions().color(Color.BLUE).width(10);
                for (int i = 0; i < googleMarkerList.size(); i++) {
                    polylineOptions.add(googleMarkerList.get(i).getPosition());
                }
                if (googlePolyline != null) {
                    googlePolyline.remove();
                }
                // The Google route line is replaced with one drawn through all current markers,
                // mirroring the AMap branch.
                googlePolyline = googleMap.addPolyline(polylineOptions);
            } else {
                Toast.makeText(getContext(), R.string.text_point_error, Toast.LENGTH_LONG).show();
                pointValue--;
                return;
            }
        }

    }

    /**
     * 清除所有标记点
     */
    public void cleanAllMarker() {
        // Resets numbering so the next accepted point uses imgGcoding[0] again.
        pointValue = 0;
        if (china) {
            if (gaodePolyline != null) gaodePolyline.remove();
            for (com.amap.api.maps.model.Marker marker : gaodeMarkerList) {
                marker.remove();
            }
            gaodeMarkerList.clear();
        } else {
            if (googlePolyline != null) googlePolyline.remove();
            for (com.google.android.gms.maps.model.Marker marker : googleMarkerList) {
                marker.remove();
            }
            googleMarkerList.clear();
        }
        // Cleared outside the branch because the list is shared by both engines.
        lngLatList.clear();
    }

    /**
     * 清除上一个标记点
     */
    public void cleanLastMarker() {
        // The guard keeps the counter from going below zero when nothing has been placed.
        if (pointValue > 0) pointValue--;
        if (china) {
            // With no markers nothing else changes; otherwise the last marker and the last LngLat
            // are dropped together, relying on the two lists having the same length.
            if (!gaodeMarkerList.isEmpty()) {
                com.amap.api.maps.model.Marker removeMarker = gaodeMarkerList.get(gaodeMarkerList.size() - 1);
                removeMarker.remove();
                gaodeMarkerList.remove(removeMarker);
                lngLatList.remove(lngLatList.size() - 1);
                // The line is redrawn through the remaining markers; with none left, a polyline
                // with no points is added.
                PolylineOptions polylineOptions = new PolylineOptions().color(Color.BLUE).width(10);
                for (com.amap.api.maps.model.Marker gaodeMarker : gaodeMarkerList) {
                    polylineOptions.add(gaodeMarker.getPosition());
                }
                if (gaodePolyline != null) {
                    gaodePolyline.remove();
                }
                gaodePolyline = gaodeMap.addPolyline(polylineOptions);
            }
        } else {
            // Google mirror of the AMap branch above: drop the last marker and LngLat, then redraw
            // the line through what remains.
            if (!googleMarkerList.isEmpty()) {
                com.google.android.gms.maps.model.Marker removeMarker = googleMarkerList.get(googleMarkerList.size() - 1);
                removeMarker.remove();
                googleMarkerList.remove(removeMarker);
                lngLatList.remove(lngLatList.size() - 1);
                com.google.android.gms.maps.model.PolylineOptions polylineOptions = new com.google.android.gms.maps.model.PolylineOptions().color(Color.BLUE).width(10);
                for (com.google.android.gms.maps.model.Marker googleMarker : googleMarkerList) {
                    polylineOptions.add(googleMarker.getPosition());
                }
                if (googlePolyline != null) {
                    googlePolyline.remove();
                }
                googlePolyline = googleMap.addPolyline(polylineOptions);
            }
        }
    }

    /**
     * 设置地图类型
     * 1 卫星,其他 正常
     */
    public void setMapType(int iMapType) {
        // Applied to whichever controller exists. 1 selects satellite, and any other value selects
        // normal.
        if (iMapType == 1) {
            if (gaodeMap != null) {
                gaodeMap.setMapType(AMap.MAP_TYPE_SATELLITE);
            }
            if (googleMap != null) {
                googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
            }
        } else {
            if (gaodeMap != null) {
                gaodeMap.setMapType(AMap.MAP_TYPE_NORMAL);
            }
            if (googleMap != null) {
                googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            }
        }

    }

    /**
     * 獲取所有的經緯度
     */
    public List<LngLat> getAllLngLat() {
        // Returns the internal list itself, so later addMarker and clean calls show up in it and
        // changes made by the caller affect this view.
        return lngLatList;
    }

    /**
     * Must be set before the user taps, because the tap handlers record coordinates for addMarker
     * only while a listener exists.
     */
    public void setOnMapClickListener(OnMapClickListener onMapClickListener) {
        this.onMapClickListener = onMapClickListener;
    }

    /**
     * Should be set before the map becomes ready, since the ready callback is invoked once and is
     * not replayed.
     */
    public void setOnMapReadyListener(OnMapReadyListener onMapReadyListener) {
        this.onMapReadyListener = onMapReadyListener;
    }

    /**
     * Raw WGS-84 fix from the last onLocationChanged or from init's last known location; null
     * until one exists.
     */
    public android.location.Location getMyLocation() {
        return myLocation;
    }

    /**
     * 地圖是否初始化成功
     */
    public boolean isInit() {
        // True once init() has run, even if the map has not finished loading.
        return init;
    }

    /**
     * Receives coordinates in WGS-84: AMap taps are converted, and Google taps are passed as
     * given.
     */
    public interface OnMapClickListener {
        void onMapClick(LngLat lngLat);
    }

    /**
     * Called after isMapReady is already true, so the listener can place markers immediately.
     */
    public interface OnMapReadyListener {
        void onMapReady();
    }

    /**
     * 透傳life
     */
    public void onDestroy() {
        // Also stops location updates so no fixes reach this view after destruction.
        if (gaodeMv != null) gaodeMv.onDestroy();
        if (googleMv != null) googleMv.onDestroy();
        if (locationUtils != null) locationUtils.removeLocationListener(this);
    }

    public void onResume() {
        if (gaodeMv != null) gaodeMv.onResume();
        if (googleMv != null) googleMv.onResume();
        //开启指南针监听
        if (compassUtils == null) {
            compassUtils = new CompassUtils(getContext());
            compassUtils.setCompassListener(new CompassUtils.CompassListener() {
                @Override
                public void onOrientationChange(float orientation) {
                    //防抖动,变化超过2度才转动地图
                    if (Math.abs(orientation - lastOrientation) > 2 && isMapReady) {
                        moveCamera(orientation);
                        lastOrientation = orientation;
                    }
                }
            });
        }
    }

    public void onPause() {
        if (gaodeMv != null) gaodeMv.onPause();
        if (googleMv != null) googleMv.onPause();
        if (compassUtils != null) {
            compassUtils.unbind();
            compassUtils = null;
        }
    }

    /**
     * Forwards only to the map view that init created.
     */
    public void onSaveInstanceState(Bundle outState) {
        if (gaodeMv != null) gaodeMv.onSaveInstanceState(outState);
        if (googleMv != null) googleMv.onSaveInstanceState(outState);
    }

    @Override
    public void onLocationChanged(android.location.Location location) {
        // The location is stored and pushed first; the plane title is then refreshed against the
        // same fix.
        setMyLocation(location);
        updatePlaneMarkerTitle(location);
    }

    /**
     * Provider status changes are ignored; only position fixes are used.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    /**
     * Enabling a provider triggers nothing here; fixes still arrive only through
     * onLocationChanged.
     */
    @Override
    public void onProviderEnabled(String provider) {

    }

    /**
     * Disabling a provider is ignored as well; myLocation keeps its last value.
     */
    @Override
    public void onProviderDisabled(String provider) {

    }

}
