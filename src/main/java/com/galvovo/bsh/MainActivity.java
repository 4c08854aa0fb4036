/*
 * Shows the map, turns map taps into waypoint markers, and wires the settings, unlock, route and
 * clear buttons. Commands go out through DataTransformUtils. The aircraft's replies come back into
 * data(), which MyApplication calls on the main thread with a key and a slice of the frame.
 * MyApplication.isLeWei reflects the protocol of the last frame received, and it decides which
 * popup opens, which route command is sent and the byte order of position data. The map view gets
 * every lifecycle call and starts only once fine location is granted.
 */
package com.galvovo.bsh;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.galvovo.bsh.app.MyApplication;
import com.galvovo.bsh.util.DataTransformUtils;
import com.galvovo.bsh.util.SettingSPUtils;
import com.galvovo.bsh.view.SettingPopupBitWindow;
import com.galvovo.bsh.view.SettingPopupWindow;
import com.galvovo.bsh.view.UnLookDialog;
import com.vison.baselibrary.listeners.AnalysisListener;
import com.ws.maplibrary.CustomMapView;
import com.ws.maplibrary.model.LngLat;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The map with the aircraft, the waypoint route, the settings popups and the unlock dialog. It
 * takes the aircraft's replies as the AnalysisListener of MyApplication.
 */
public class MainActivity extends Activity implements AnalysisListener {

    /**
     * These fields are package-private, so tests in this package read and drive them directly.
     */
    CustomMapView mapView;
    SettingPopupWindow settingPopupWindow;
    SettingPopupBitWindow settingPopupBitWindow;
    UnLookDialog unLookDialog;
    /**
     * These are the stored settings: the route reads its altitude from them and reply 4004 writes
     * the limits into them.
     */
    SettingSPUtils settingSPUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mapView = findViewById(R.id.map_view);
        // The map follows my location, so it starts once that may be read.
        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mapView.init(this);
        } else {
            // Request code 0 is answered in onRequestPermissionsResult, which starts the map only
            // on a grant, so a refusal leaves the map uninitialised.
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 0);
        }
        // Each tap adds a marker, and the markers later read by getAllLngLat become the route's
        // waypoints.
        mapView.setOnMapClickListener(lngLat -> mapView.addMarker(lngLat));
        settingPopupWindow = new SettingPopupWindow(this);
        settingPopupBitWindow = new SettingPopupBitWindow(this);
        unLookDialog = new UnLookDialog(this);
        // Finishing the slide sends the unlock command with value 1, a 0x67 frame with body 01 in
        // the lewei protocol, and then closes the dialog.
        unLookDialog.setOnUnLockListener(() -> {
            DataTransformUtils.getInstance().lockData(1);
            unLookDialog.dismiss();
        });
        settingSPUtils = new SettingSPUtils(this);
        MyApplication.getInstance().setAnalysisListener(this);

        findViewById(R.id.settings_btn).setOnClickListener(view -> {
            // Until a frame arrives the leWei flag keeps its default of false, so the FF FD popup
            // opens.
            if (MyApplication.getInstance().isLeWei()) {
                settingPopupBitWindow.show(view);
            } else {
                settingPopupWindow.show(view);
            }
        });
        findViewById(R.id.unlock_btn).setOnClickListener(view -> {
            unLookDialog.setTitle(R.string.unlock_title);
            unLookDialog.setMessage(R.string.unlock_message);
            unLookDialog.show();
        });
        findViewById(R.id.route_btn).setOnClickListener(view -> {
            // The two lists are parallel, so index i of lats and lons is the same marker; with no
            // markers both are empty and are still passed on.
            ArrayList<Double> lats = new ArrayList<>();
            ArrayList<Double> lons = new ArrayList<>();
            for (LngLat lngLat : mapView.getAllLngLat()) {
                lats.add(lngLat.getLatitude());
                lons.add(lngLat.getLongitude());
            }
            if (MyApplication.getInstance().isLeWei()) {
                // Each protocol takes its own stored altitude: getbHigh for lewei and getVAltitude
                // for FF FD.
                DataTransformUtils.getInstance().flyPointData(settingSPUtils.getbHigh(), lats, lons);
            } else {
                DataTransformUtils.AdviceMoreFly(settingSPUtils.getVAltitude(), lats, lons);
            }
        });
        findViewById(R.id.clear_btn).setOnClickListener(view -> mapView.cleanAllMarker());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result is checked and the request code is ignored, since this activity
        // asks for only one permission.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            mapView.init(this);
        }
    }

    @Override
    public void data(int key, byte[] data) {
        switch (key) {
            // Each byte is masked with 0xff, so 0xC8 reads as 200, not -56.
            case 1001:
                // The reply to SettingPopupWindow's save: altitude, half the distance, return, mode.
                settingPopupWindow.setData(data[3] == (byte) 0xFE, data[1] & 0xff, data[0] & 0xff, data[2] & 0xff);
                // Closes the save's progress once the reply's values are in the popup.
                settingPopupWindow.onSaveSuccess();
                break;
            case 210:
                // The night switch is body byte 1 equal to 1, so body {0, 1} turns night on.
                settingPopupWindow.setNight(data[1] == 1);
                break;
            case 4007:
                // 4007 acknowledges the limits save, and asking for the limits again brings the
                // 4004 reply that refreshes this popup.
                settingPopupBitWindow.onSaveSuccess();
                DataTransformUtils.getInstance().getPointParam();
                break;
            case 4004:
                // Distance, altitude and return, each a little-endian short.
                settingSPUtils.setbDistance(DataTransformUtils.byte2ShortBit(Arrays.copyOfRange(data, 0, 2)));
                // Bytes 2 and 3, for example 64 00, give 100.
                settingSPUtils.setbHigh(DataTransformUtils.byte2ShortBit(Arrays.copyOfRange(data, 2, 4)));
                settingSPUtils.setbReturn(DataTransformUtils.byte2ShortBit(Arrays.copyOfRange(data, 4, 6)));
                // The popup redraws from the values just stored, so they must be set first.
                settingPopupBitWindow.setData();
                break;
            case 4008:
                // Here night is body byte 0 equal to 2, unlike byte 1 equal to 1 in reply 210.
                settingPopupBitWindow.setNight(data[0] == 2);
                break;
            case 214:
                // Latitude then longitude in degrees x 1e7, in the byte order of the frame's protocol.
                ByteBuffer position = ByteBuffer.wrap(data).order(MyApplication.getInstance().isLeWei() ? ByteOrder.LITTLE_ENDIAN : ByteOrder.BIG_ENDIAN);
                // Latitude goes into a local first because each getInt advances the buffer,
                // arguments are evaluated left to right, and movePlane takes longitude first. For
                // example, lewei bytes D8 CD 6F 0D read as 225431000, which is 22.5431.
                double lat = position.getInt() / 1e7;
                mapView.movePlane(position.getInt() / 1e7, lat, 0);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map view needs each lifecycle call forwarded to it in step with the activity.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }
}
