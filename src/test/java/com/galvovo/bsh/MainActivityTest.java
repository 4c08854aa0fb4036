/*
 * Drives MainActivity's buttons and popups against the test aircraft over MyApplication's real
 * connection. Each frame sent is read through Flight.nextFrame and compared as hex, and the test
 * waits on the main looper for replies to take effect. Every test except the permission one starts
 * through Flight.start; the permission test builds the activity bare. Most assertions expect 46 48
 * frames.
 */
package com.galvovo.bsh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.galvovo.bsh.view.UnLookDialogTest;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.vison.baselibrary.utils.ETTool;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The buttons and popups of MainActivity, with the stand-in aircraft answering.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Clearing drops frames left over from earlier test classes in the same run.
     */
    @BeforeClass
    public static void startAircraft() {
        Flight.AIRCRAFT.frames.clear();
    }

    /**
     * Robolectric records the latest PopupWindow, and its content view holds the popup's controls.
     */
    private static View shownPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /**
     * Unchecks the novice switch and confirms leaving novice mode.
     */
    private static void leaveNovice(View popup) {
        // Unchecking brings up an AlertDialog, and idling the looper lets the positive button's
        // handler run before the check that it closed.
        popup.findViewById(R.id.new_check).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void theMapStartsOnceLocationIsAllowed() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Without Flight.start no permission is granted here, so onCreate asks for it instead of
        // starting the map.
        assertFalse(activity.mapView.isInit());
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // Granting through this callback is what starts the map.
        activity.onRequestPermissionsResult(0, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(activity.mapView.isInit());
    }

    @Test
    public void limitsPopupResendsUntil4007AndStoresTheLimitsFrom4004() {
        MainActivity activity = Flight.start();
        // The distance is stored before the popup opens, so the popup shows 300.
        activity.settingSPUtils.setbDistance((short) 300);
        activity.findViewById(R.id.settings_btn).performClick();
        View popup = shownPopup();
        assertEquals(activity.getString(R.string.text_dis_hint), ((TextView) popup.findViewById(R.id.dis_text)).getText().toString());
        assertEquals("300", ((TextView) popup.findViewById(R.id.tvFlyLen)).getText().toString());
        // The night switch sends command 0x92 with body 02, and the test then waits for the reply
        // to set night in settings.
        popup.findViewById(R.id.night_mode).performClick();
        assertEquals("46483C9201000291", ETTool.byte2HexStr(Flight.nextFrame(0x92)));
        Flight.waitFor(() -> activity.settingSPUtils.isVNight());
        leaveNovice(popup);
        // This value changes after the popup was filled, so the save must send the shown values
        // rather than the stored 1.
        activity.settingSPUtils.setbDistance((short) 1);
        popup.findViewById(R.id.save_btn).performClick();

        // 300, 100 and 30, as shown.
        assertEquals("46483C760700032C0164001E0025", ETTool.byte2HexStr(Flight.nextFrame(0x76)));
        // After 4007 the activity asks for the limits with 0x75, and the 4004 reply puts 300 back
        // in storage while the progress closes.
        Flight.nextFrame(0x75);
        Flight.waitFor(() -> activity.settingSPUtils.getbDistance() == 300 && !ShadowDialog.getLatestDialog().isShowing());
        Flight.waitFor(() -> false, 300);
        // Drains what is already queued; another half second with nothing sent shows the save
        // stopped repeating after 4007.
        Flight.AIRCRAFT.frames.clear();
        Flight.waitFor(() -> false, 500);
        assertNull(Flight.AIRCRAFT.frames.peek());

        // Reopened, novice stays off as saved; turned on, the limits are the presets as shown.
        activity.findViewById(R.id.settings_btn).performClick();
        // The same popup view is reused, so the earlier reference still holds its controls.
        assertFalse(((CheckBox) popup.findViewById(R.id.new_check)).isChecked());
        popup.findViewById(R.id.new_check).performClick();
        assertEquals(200, activity.settingPopupBitWindow.getDistance());
        assertEquals(100, activity.settingPopupBitWindow.getAltitude());
    }

    @Test
    public void settingsPopupSaveStoresThe1001ReplyAndClosesItsProgress() {
        MainActivity activity = Flight.start();
        // Opens the FF FD popup directly, whatever protocol the aircraft speaks.
        activity.settingPopupWindow.show(activity.mapView);
        View popup = shownPopup();
        assertEquals("60", ((TextView) popup.findViewById(R.id.tvFlyLen)).getText().toString());
        popup.findViewById(R.id.night_mode).performClick();
        // The frame is FF FD, length 4, command 02, body 00 01 and a checksum, which makes 7
        // bytes: the length byte plus 3.
        assertEquals("FFFD0402000107", ETTool.byte2HexStr(Flight.nextFrame(0x02)));
        Flight.waitFor(() -> activity.settingSPUtils.isVNight());
        leaveNovice(popup);
        popup.findViewById(R.id.save_btn).performClick();

        // Altitude 30, half of the shown distance 60, return 25, mode 0x10: sent twice.
        for (int i = 0; i < 2; i++) {
            assertEquals("FFFD0603" + "1E1E1910" + "0C", ETTool.byte2HexStr(Flight.nextFrame(0x03)));
        }
        Flight.waitFor(() -> !activity.settingSPUtils.isVNovice() && !ShadowDialog.getLatestDialog().isShowing());
        // After the 1001 reply the stored distance is 30, the halved value carried for the shown
        // 60.
        assertEquals(30, activity.settingSPUtils.getVDistance());

        // Novice on and off again leaves the presets as shown: 30, 30 and 25.
        Flight.waitFor(() -> false, 300);
        popup.findViewById(R.id.new_check).performClick();
        leaveNovice(popup);
        assertEquals(30, activity.settingPopupWindow.getDistance());
        assertEquals(30, activity.settingPopupWindow.getAltitude());
    }

    @Test
    public void routeSendsTheTappedWaypoints() {
        MainActivity activity = Flight.start();
        GoogleMap[] map = new GoogleMap[1];
        ((MapView) activity.mapView.getChildAt(0)).getMapAsync(googleMap -> map[0] = googleMap);
        Flight.waitFor(() -> map[0] != null);
        // Clicks go through the map's listener, which MainActivity wired to addMarker.
        map[0].onMapClickListener.onMapClick(new LatLng(22.5431, 114.0579));
        map[0].onMapClickListener.onMapClick(new LatLng(22.5440, 114.0590));
        activity.findViewById(R.id.route_btn).performClick();
        // Both points at the stored height 100.
        assertEquals("46483C6C150002D8CD6F0DB8DAFB43640200F16F0DB005FC4364024F", ETTool.byte2HexStr(Flight.nextFrame(0x6C)));

        // Clear removes every marker, leaving no waypoint for a later route.
        activity.findViewById(R.id.clear_btn).performClick();
        assertTrue(activity.mapView.getAllLngLat().isEmpty());
    }

    @Test
    public void unlockSlideSendsLockDataAndCloses() {
        MainActivity activity = Flight.start();
        activity.findViewById(R.id.unlock_btn).performClick();
        // Gives the dialog time to show before it is read.
        Flight.waitFor(() -> false, 100);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.unlock_title), ((TextView) dialog.findViewById(R.id.title_tv)).getText().toString());
        // Sliding to the end fires the unlock listener, which sends 0x67 with body 01 and
        // dismisses the dialog.
        UnLookDialogTest.slide(dialog.findViewById(R.id.slideUnLockView), 1);
        assertEquals("46483C6701000167", ETTool.byte2HexStr(Flight.nextFrame(0x67)));
        assertFalse(dialog.isShowing());
    }
}
