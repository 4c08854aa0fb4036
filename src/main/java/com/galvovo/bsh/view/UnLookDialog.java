/*
 * Wraps a non-cancelable AlertDialog whose window shows a slide-to-unlock layout with a title, a
 * SlideUnLockView and a cancel button. Callers set the title, the slider text and an unlock
 * listener, then call show, and the cancel button or dismiss closes it.
 */
package com.galvovo.bsh.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.vison.baselibrary.widgets.SlideUnLockView;
import com.galvovo.bsh.R;

public class UnLookDialog {

    private Dialog dialog;
    private View contentView;

    private Context context;

    private TextView titleTv;
    private SlideUnLockView slideUnLockView;
    private Button cancelBtn;

    public UnLookDialog(Context context) {
        this.context = context;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Back and outside touches do not close it; only the cancel button or dismiss does.
        builder.setCancelable(false);
        dialog = builder.create();
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_slide_unlock, null);
        titleTv = (TextView) contentView.findViewById(R.id.title_tv);
        slideUnLockView = (SlideUnLockView) contentView.findViewById(R.id.slideUnLockView);
        cancelBtn = (Button) contentView.findViewById(R.id.cancel_btn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    public void setTitle(String title) {
        titleTv.setText(title);
    }

    public void setTitle(CharSequence title, int sp) {
        titleTv.setText(title);
        // The size is applied in density-independent pixels.
        titleTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sp);
    }

    public void setTitle(int res) {
        titleTv.setText(res);
    }

    public void setTitle(int res, int sp) {
        titleTv.setText(res);
        titleTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sp);
    }

    public void setMessage(String text) {
        slideUnLockView.setText(text);
    }

    public void setMessage(int res) {
        slideUnLockView.setText(context.getResources().getString(res));
    }

    public void setOnUnLockListener(SlideUnLockView.OnUnLockListener unLockListener) {
        slideUnLockView.setOnUnLockListener(unLockListener);
    }

    public void show() {
        dialog.show();
        Window window = dialog.getWindow();
        // Set only after show, so it replaces the content the AlertDialog installs while being
        // shown; the null background removes the dialog's default frame.
        window.setContentView(contentView);
        window.setBackgroundDrawable(null);
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
