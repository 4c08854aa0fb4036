/*
 * Shows a full-screen popup for three flight limits (distance, altitude and return) plus novice
 * and night switches, and reloads them from SettingSPUtils each time it is shown. The seek bars
 * feed onProgressChanged, which turns progress into values in the fields. Saving starts
 * PointParamThread, which sends those values through DataTransformUtils every 200 ms until
 * onSaveSuccess stops it. The thread reads the novice field on each pass, so toggling the switch
 * during a save changes what is sent. onSaveSuccess is the only place novice is written back to
 * storage.
 */
package com.galvovo.bsh.view;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galvovo.bsh.R;
import com.galvovo.bsh.util.DataTransformUtils;
import com.galvovo.bsh.util.SettingSPUtils;

/**
 * Listens to its own three bars and two checkboxes, and each callback tells them apart by view id.
 */
public class SettingPopupBitWindow implements SeekBar.OnSeekBarChangeListener, CompoundButton.OnCheckedChangeListener {

    private Context context;
    private PopupWindow settingFlyParamPw;

    private ImageView backBtn;

    private CheckBox noviceSwitch;

    private SeekBar distanceSb,
            altitudeSb,
            returnSb;
    private TextView distanceTv,
            distanceHintTv,
            altitudeTv,
            altitudeHintTv,
            returnTv,
            returnHintTv;

    private CheckBox nightMode;

    private Button saveBtn;

    private ProgressDialog saveFlyParamPd;

    /**
     * Current values in display units: distance is progress plus 20, and altitude and return are
     * progress plus 10; the save thread copies them when it is created.
     */
    private int distance,
            altitude,
            returnData;

    /**
     * Follows the switch, but storage only receives it in onSaveSuccess, so a change made without
     * a confirmed save is replaced by the stored flag at the next initView.
     */
    private boolean novice;

    private SettingSPUtils settingSPUtils;

    public SettingPopupBitWindow(Context context) {
        this.context = context;
        settingSPUtils = new SettingSPUtils(context);
        View view = LayoutInflater.from(context).inflate(R.layout.view_setting_fly_param, null);
        backBtn = (ImageView) view.findViewById(R.id.back_tv);
        noviceSwitch = (CheckBox) view.findViewById(R.id.new_check);
        distanceSb = (SeekBar) view.findViewById(R.id.sbFlyLen);
        distanceTv = (TextView) view.findViewById(R.id.tvFlyLen);
        distanceHintTv = (TextView) view.findViewById(R.id.dis_text);
        distanceHintTv.setText(R.string.text_dis_hint);
        distanceSb.setOnSeekBarChangeListener(this);
        altitudeSb = (SeekBar) view.findViewById(R.id.sbFlyHigh);
        altitudeTv = (TextView) view.findViewById(R.id.tvFlyHigh);
        altitudeHintTv = (TextView) view.findViewById(R.id.len_text);
        altitudeHintTv.setText(R.string.text_alt_hint);
        altitudeSb.setOnSeekBarChangeListener(this);
        returnSb = (SeekBar) view.findViewById(R.id.sbFlyReturn);
        returnTv = (TextView) view.findViewById(R.id.tvFlyReturn);
        returnHintTv = (TextView) view.findViewById(R.id.return_text);
        returnHintTv.setText(R.string.text_return_hint);
        returnSb.setOnSeekBarChangeListener(this);
        saveBtn = (Button) view.findViewById(R.id.save_btn);
        nightMode = (CheckBox) view.findViewById(R.id.night_mode);
        initView();
        initListener();
        // Built after initView, so the first showing already holds the stored values; the last
        // argument makes the popup focusable, so it takes touch and key input.
        settingFlyParamPw = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
    }

    private void initView() {

        // These maxima fix the ranges: distance runs 20 to 1000, and altitude and return run 10 to
        // 120, because onProgressChanged adds 20 or 10 to the progress.
        distanceSb.setMax(980);
        altitudeSb.setMax(110);
        returnSb.setMax(110);

        novice = settingSPUtils.isVNovice();
        // The listener is detached while the stored state is applied. Otherwise setChecked(false)
        // would run onCheckedChanged and open the leave-novice dialog on every reload, so the bars
        // are locked here.
        noviceSwitch.setOnCheckedChangeListener(null);
        noviceSwitch.setChecked(novice);
        noviceSwitch.setOnCheckedChangeListener(this);
        distanceSb.setEnabled(!novice);
        altitudeSb.setEnabled(!novice);
        returnSb.setEnabled(!novice);

        isNight = settingSPUtils.isVNight();
        // Detached so that restoring the stored night flag does not send a nightMode command.
        nightMode.setOnCheckedChangeListener(null);
        nightMode.setChecked(isNight);
        nightMode.setOnCheckedChangeListener(this);

        distance = settingSPUtils.getbDistance();
        distanceTv.setText(String.valueOf(distance));
        // Progress is the value less the minimum, so a stored 200 sets progress 180; when the
        // progress changes this also fires onProgressChanged, which writes the same 200 back.
        distanceSb.setProgress(distance - 20);

        altitude = settingSPUtils.getbHigh();
        altitudeTv.setText(String.valueOf(altitude));
        altitudeSb.setProgress(altitude - 10);

        returnData = settingSPUtils.getbReturn();
        returnTv.setText(String.valueOf(returnData));
        returnSb.setProgress(returnData - 10);

    }

    private void initListener() {

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The dialog is made once and reused, and it can be closed by touching outside,
                // which leaves the sender running.
                if (saveFlyParamPd == null) {
                    saveFlyParamPd = new ProgressDialog(context);
                    saveFlyParamPd.setCanceledOnTouchOutside(true);
                    saveFlyParamPd.setMessage("saving...");
                }
                saveFlyParamPd.show();
                // Only one sender runs at a time: while one exists, another press just shows the
                // dialog again, and bar moves made since the first press are not sent until
                // onSaveSuccess clears the thread.
                if (pointParamThread == null) {
                    // Argument order matches the constructor's (dis, highs, returnH).
                    pointParamThread = new PointParamThread(distance, altitude, returnData);
                    pointParamThread.start();
                }
            }
        });
    }


    public void show(View parent) {
        // Reloads stored values each time, so unsaved edits are replaced before the popup appears.
        initView();
        settingFlyParamPw.showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    public void dismiss() {
        if (settingFlyParamPw != null) {
            settingFlyParamPw.dismiss();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {
        // The id picks the bar, and each case adds that bar's minimum to the progress; for
        // example, altitude progress 90 gives 100.
        switch (seekBar.getId()) {
            case R.id.sbFlyHigh:
                altitude = i + 10;
                altitudeTv.setText(String.valueOf(altitude));
                break;
            case R.id.sbFlyLen:
                distance = i + 20;
                distanceTv.setText(String.valueOf(distance));
                break;
            case R.id.sbFlyReturn:
                returnData = i + 10;
                returnTv.setText(String.valueOf(returnData));
                break;
            default:
                break;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    public void setOnSaveListener(View.OnClickListener listener) {
        // Replaces the click listener from initListener, so from then on the save button no longer
        // shows the progress dialog or starts the sender.
        saveBtn.setOnClickListener(listener);
    }

    /**
     * Only writes the stored flag; the checkbox picks it up at the next initView.
     */
    public void setNight(boolean isNight) {
        settingSPUtils.setVNight(isNight);
    }

    /**
     * Stores the novice state, which the limits read back with 0x75 do not carry, then stops the
     * repeating sender and clears it, so the next save starts a fresh thread with the current
     * values.
     */
    public void onSaveSuccess() {
        settingSPUtils.setVNovice(novice);
        if (saveFlyParamPd != null) {
            saveFlyParamPd.dismiss();
        }
        if (pointParamThread != null) {
            // cancel also interrupts, so a thread in its 200 ms sleep wakes and sees isRun false
            // at once.
            pointParamThread.cancel();
            pointParamThread = null;
        }
    }

    /**
     * Reloads the switches, bars and texts from storage, discarding edits that were not saved.
     */
    public void setData() {
        initView();
    }

    public int getDistance() {
        return distance;
    }

    public int getAltitude() {
        return altitude;
    }

    private boolean sendSuccess;

    /**
     * Null while no save is running; the save click sets it and onSaveSuccess clears it.
     */
    private PointParamThread pointParamThread;

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Novice on locks the bars and applies the default limits (200, 100 and 30) as progress
        // less the minimum, so the fields and the texts hold the same values.
        if (compoundButton.getId() == R.id.new_check) {
            if (b) {
                novice = true;
                distanceSb.setEnabled(!b);
                altitudeSb.setEnabled(!b);
                returnSb.setEnabled(!b);
                distanceSb.setProgress(SettingSPUtils.DEFAULT_B_DIS - 20);
                altitudeSb.setProgress(SettingSPUtils.DEFAULT_B_HIGH - 10);
                returnSb.setProgress(SettingSPUtils.DEFAULT_B_RETURN - 10);
                distanceTv.setText(String.valueOf(SettingSPUtils.DEFAULT_B_DIS));
                altitudeTv.setText(String.valueOf(SettingSPUtils.DEFAULT_B_HIGH));
                returnTv.setText(String.valueOf(SettingSPUtils.DEFAULT_B_RETURN));
            } else {
                // Leaving novice needs confirmation, and the dialog cannot be closed by back or by
                // an outside touch, so one of the two buttons decides.
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setCancelable(false);
                builder.setMessage(context.getString(R.string.quit_beginner_mode_hint));
                builder.setNegativeButton(context.getString(R.string.quit_beginner_mode_no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        // The listener is still attached, so this re-enters onCheckedChanged with
                        // b true and applies the locked defaults again.
                        noviceSwitch.setChecked(true);
                        novice = true;
                    }
                });
                builder.setPositiveButton(context.getString(R.string.quit_beginner_mode_yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        novice = false;
                        // b is false here, so the bars are unlocked, and they keep the default
                        // progress until moved.
                        distanceSb.setEnabled(!b);
                        altitudeSb.setEnabled(!b);
                        returnSb.setEnabled(!b);
                    }
                });
                builder.show();
            }

        }
        // Only sends the command; neither isNight nor the stored flag changes here.
        if (compoundButton.getId() == R.id.night_mode) {
            if (b) {
                DataTransformUtils.getInstance().nightMode(2);
            } else {
                DataTransformUtils.getInstance().nightMode(1);
            }
        }
    }

    private class PointParamThread extends Thread {
        /**
         * Set false by cancel and checked by the loop on each pass.
         */
        private boolean isRun = true;
        /**
         * Limits captured when the save began; later bar moves do not reach a running thread.
         */
        private int highs, dis, returnH;

        public PointParamThread(int dis, int highs, int returnH) {
            this.dis = dis;
            this.highs = highs;
            this.returnH = returnH;
        }

        public void cancel() {
            isRun = false;
            this.interrupt();
        }

        public boolean getRun() {
            return isRun;
        }

        @Override
        public void run() {
            // Repeats until cancel, reading the popup's novice field on every pass, so the
            // defaults replace the captured values while novice is on.
            while (isRun) {
                int high = 0, dist = 0, returnHigh = 0;
                if (novice) {
                    dist = SettingSPUtils.DEFAULT_B_DIS;
                    high = SettingSPUtils.DEFAULT_B_HIGH;
                    returnHigh = SettingSPUtils.DEFAULT_B_RETURN;
                } else {
                    dist = dis;
                    high = highs;
                    returnHigh = returnH;
                }
                DataTransformUtils.getInstance().pointParam(dist, high, returnHigh);
                // An interrupt from cancel lands here; the exception is printed, and the loop ends
                // at the next isRun check.
                try {
                    Thread.sleep(200);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private boolean isNight;
}
