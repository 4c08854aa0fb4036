/*
 * Shows the flight-limit popup and sends the limits directly over TCP through MyApplication as
 * fixed-length byte frames. The bars set the distance, altitude and return fields through
 * onProgressChanged. The save button shows a progress dialog and runs sendSetThread, which sends
 * the limits frame twice. The night switch runs sendLightThread, which sends its frame eight
 * times. initView reads stored values from SettingSPUtils, setData writes new values there before
 * reloading, and onSaveSuccess only closes the progress dialog.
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

import com.vison.baselibrary.utils.ETTool;
import com.vison.baselibrary.utils.LogUtils;
import com.galvovo.bsh.R;
import com.galvovo.bsh.app.MyApplication;
import com.galvovo.bsh.util.SettingSPUtils;

/**
 * 设置弹出层
 */
public class SettingPopupWindow implements SeekBar.OnSeekBarChangeListener, CompoundButton.OnCheckedChangeListener {

    private Context context;
    private PopupWindow settingFlyParamPw;

    /**
     * Runs on a worker thread and sends the limits frame twice, 1.5 s apart; in novice mode it
     * first overwrites the fields with 30, 30 and 25, so the getters report those values
     * afterwards too.
     */
    Runnable sendSetThread = new Runnable() {
        @Override
        public void run() {
            for (int i = 0; i < 2; i++) {
                if (novice) {
                    altitude = 30;
                    distance = 30;
                    returnData = 25;
                }
                // Bytes 0 to 3 are fixed, bytes 4 to 6 carry altitude, half the distance and
                // return, byte 7 depends on novice, and byte 8 is the checksum.
                byte[] str = new byte[9];
                str[0] = (byte) 0xFF;
                str[1] = (byte) 0xFD;
                str[2] = (byte) 0x06;
                str[3] = (byte) 0x03;
                str[4] = (byte) altitude;
                // Distance runs 20 to 500, so halving gives 10 to 250, which fits one unsigned
                // byte; for example, 100 is sent as 50.
                str[5] = (byte) (distance / 2);
                str[6] = (byte) returnData;
                // Worked case for novice: bytes 4 to 7 are 30, 15, 25 and 0xFE, and the XOR of
                // bytes 2 to 7 gives 0xF3.
                if (novice) {
                    str[7] = (byte) 0xFE;
                } else {
                    str[7] = (byte) 0x10;
                }
                // XOR checksum over bytes 2..7
                str[8] = (byte) (str[2] ^ str[3] ^ str[4] ^ str[5] ^ str[6] ^ str[7]);
                LogUtils.i("发送设置");
                MyApplication.getInstance().writeTCPCmd(str);
                try {
                    // An interrupted sleep is logged, and the loop goes on to the next send.
                    Thread.sleep(1500);
                } catch (InterruptedException e) {
                    LogUtils.e(e);
                }
            }
        }
    };

    /**
     * Sends the night frame eight times back to back with no pause, and byte 5 is 1 when isNight
     * is set and 0 otherwise.
     */
    Runnable sendLightThread = new Runnable() {
        @Override
        public void run() {
            for (int i = 0; i < 8; i++) {
                byte[] str = new byte[7];
                str[0] = (byte) 0xFF;
                str[1] = (byte) 0xFD;
                str[2] = (byte) 0x04;
                str[3] = (byte) 0x02;
                str[4] = (byte) 0x00;
                if (isNight) {
                    str[5] = (byte) 0x01;
                } else {
                    str[5] = (byte) 0x00;
                }
                // Checksum over bytes 2 to 5: 0x07 in night mode and 0x06 otherwise.
                str[6] = (byte) (str[2] ^ str[3] ^ str[4] ^ str[5]);

                MyApplication.getInstance().writeTCPCmd(str);
                LogUtils.d("str" + ETTool.BytesToHexString(str, str.length));
            }
        }
    };

    private ImageView backBtn;

    private CheckBox noviceSwitch,
            nightSwitch;

    private SeekBar distanceSb,
            altitudeSb,
            returnSb;
    private TextView distanceTv,
            distanceHintTv,
            altitudeTv,
            altitudeHintTv,
            returnTv,
            returnHintTv;

    private Button saveBtn;

    private ProgressDialog saveFlyParamPd;

    /**
     * Display values: distance is progress times 2 plus 20, and altitude and return are progress
     * plus 10.
     */
    private int distance,
            altitude,
            returnData;

    /**
     * Holds the switch state, which sendSetThread and the switch handlers read; storage gets a
     * novice flag only through setData's argument.
     */
    private boolean novice;

    private boolean sendSuccess;

    private SettingSPUtils settingSPUtils;

    /**
     * 构造函数
     *
     * @param context 上下文
     */
    public SettingPopupWindow(Context context) {
        this.context = context;
        settingSPUtils = new SettingSPUtils(context);
        View view = LayoutInflater.from(context).inflate(R.layout.view_setting_fly_param, null);
        backBtn = (ImageView) view.findViewById(R.id.back_tv);
        noviceSwitch = (CheckBox) view.findViewById(R.id.new_check);
        nightSwitch = (CheckBox) view.findViewById(R.id.night_mode);
        distanceSb = (SeekBar) view.findViewById(R.id.sbFlyLen);
        distanceTv = (TextView) view.findViewById(R.id.tvFlyLen);
        distanceHintTv = (TextView) view.findViewById(R.id.dis_text);
        distanceSb.setOnSeekBarChangeListener(this);
        altitudeSb = (SeekBar) view.findViewById(R.id.sbFlyHigh);
        altitudeTv = (TextView) view.findViewById(R.id.tvFlyHigh);
        altitudeHintTv = (TextView) view.findViewById(R.id.len_text);
        altitudeSb.setOnSeekBarChangeListener(this);
        returnSb = (SeekBar) view.findViewById(R.id.sbFlyReturn);
        returnTv = (TextView) view.findViewById(R.id.tvFlyReturn);
        returnHintTv = (TextView) view.findViewById(R.id.return_text);
        returnSb.setOnSeekBarChangeListener(this);
        saveBtn = (Button) view.findViewById(R.id.save_btn);
        initView();
        initListener();
        // Focusable, so the popup takes touch and key input while shown.
        settingFlyParamPw = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
    }

    private void initView() {

        // Distance progress counts steps of 2, so a maximum of 240 gives 20 to 500; altitude and
        // return run 10 to 120.
        distanceSb.setMax(240);
        altitudeSb.setMax(110);
        returnSb.setMax(110);

        novice = settingSPUtils.isVNovice();
        // The listener is detached so restoring the stored state does not open the leave-novice
        // dialog; the bars are locked here instead.
        noviceSwitch.setOnCheckedChangeListener(null);
        noviceSwitch.setChecked(novice);
        noviceSwitch.setOnCheckedChangeListener(this);
        distanceSb.setEnabled(!novice);
        altitudeSb.setEnabled(!novice);
        returnSb.setEnabled(!novice);

        isNight = settingSPUtils.isVNight();
        // Detached so that restoring the switch does not start sendLightThread.
        nightSwitch.setOnCheckedChangeListener(null);
        nightSwitch.setChecked(isNight);
        nightSwitch.setOnCheckedChangeListener(this);

        // Storage keeps half the distance: a stored 50 shows 100 and sets progress (100 - 20) / 2
        // = 40.
        distance = settingSPUtils.getVDistance() * 2;

        distanceTv.setText(String.valueOf(distance));
        distanceSb.setProgress((distance - 20) / 2);

        altitude = settingSPUtils.getVAltitude();
        altitudeTv.setText(String.valueOf(altitude));
        altitudeSb.setProgress(altitude - 10);

        returnData = settingSPUtils.getVReturn();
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

                // Made once and reused across saves.
                if (saveFlyParamPd == null) {
                    saveFlyParamPd = new ProgressDialog(context);
                    saveFlyParamPd.setCanceledOnTouchOutside(true);
                    saveFlyParamPd.setMessage("saving...");
                }
                saveFlyParamPd.show();
                // Each press starts a new sending thread, even while an earlier one is still
                // running.
                new Thread(sendSetThread).start();
            }
        });
    }


    public void show(View parent) {
        // Reloads stored values, so unsaved edits are replaced before the popup shows.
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
        switch (seekBar.getId()) {
            case R.id.sbFlyHigh:
                altitude = i + 10;
                altitudeTv.setText(String.valueOf(altitude));
                break;
            case R.id.sbFlyLen:
                // For example, progress 40 gives 100.
                distance = i * 2 + 20;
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
        // Replaces the listener from initListener, so the save button then no longer shows the
        // dialog or sends the frame.
        saveBtn.setOnClickListener(listener);
    }

    public void setNight(boolean isNight) {
        // Only writes the stored flag; the switch follows at the next initView.
        settingSPUtils.setVNight(isNight);
    }

    /**
     * Only closes the progress dialog; values reach storage through setData.
     */
    public void onSaveSuccess() {
        if (saveFlyParamPd != null) {
            saveFlyParamPd.dismiss();
        }
    }

    /**
     * distance is stored as given and doubled by initView, so it is taken in the halved unit:
     * passing 50 shows 100.
     */
    public void setData(boolean isVNovice, int distance, int altitude, int rData) {
        settingSPUtils.setVNovice(isVNovice);
        settingSPUtils.setVDistance(distance);
        settingSPUtils.setVAltitude(altitude);
        settingSPUtils.setVReturn(rData);
        initView();
    }

    public int getDistance() {
        return distance;
    }

    public int getAltitude() {
        return altitude;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        if (compoundButton.getId() == R.id.new_check) {
            if (b) {
                novice = true;
                distanceSb.setEnabled(!b);
                altitudeSb.setEnabled(!b);
                returnSb.setEnabled(!b);
                // Progress 5 maps back to 30 through onProgressChanged, which matches the 30 that
                // sendSetThread sends in novice mode.
                distanceSb.setProgress((30 - 20) / 2);
                altitudeSb.setProgress(30 - 10);
                returnSb.setProgress(25 - 10);
                distanceTv.setText(String.valueOf(30));
                altitudeTv.setText(String.valueOf(30));
                returnTv.setText(String.valueOf(25));
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setCancelable(false);
                builder.setMessage(context.getString(R.string.quit_beginner_mode_hint));
                builder.setNegativeButton(context.getString(R.string.quit_beginner_mode_no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        // The listener is attached, so this re-enters onCheckedChanged with b true
                        // and applies the locked defaults again.
                        noviceSwitch.setChecked(true);
                        novice = true;
                    }
                });
                builder.setPositiveButton(context.getString(R.string.quit_beginner_mode_yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        novice = false;
                        // b is false, so the bars are unlocked but keep the default progress until
                        // moved.
                        distanceSb.setEnabled(!b);
                        altitudeSb.setEnabled(!b);
                        returnSb.setEnabled(!b);
                    }
                });
                builder.show();
            }

        }
        if (compoundButton.getId() == R.id.night_mode) {
            if (b) {
                // Set before the thread starts, so its frames carry the new state.
                isNight = true;
                new Thread(sendLightThread).start();
            } else {
                isNight = false;
                new Thread(sendLightThread).start();
            }
        }
    }

    private boolean isNight;
}
