/*
 * Shows a dialog that back presses and outside touches can't close, with its layout and two
 * buttons found by resource name at run time. Each button dismisses the dialog first and then
 * calls the matching listener method, if a listener is set.
 */
package com.peldadex.sdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.peldadex.sdk.utils.ResourceHelper;

/**
 * Asks before a visitor login: confirm or cancel, each closing the dialog.
 */
public class TouristPromptDialog extends Dialog {

    public interface OnButtonClickListener {
        void onConfirm();

        void onCancel();
    }

    /**
     * May stay null; a click then only closes the dialog.
     */
    private OnButtonClickListener listener;

    public TouristPromptDialog(Context context, int theme) {
        super(context, theme);
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resolved by name through ResourceHelper, which returns 0 for an unknown name, so a
        // renamed layout fails here at run time rather than at build time.
        setContentView(ResourceHelper.getIdentifier(getContext(), "R.layout.peldadex_dialog_tourist_login"));
        // With this off, the two buttons are the only way out, so every closing goes through one
        // of the listener calls.
        setCancelable(false);
        findViewById(ResourceHelper.getIdentifier(getContext(), "R.id.peldadex_confirm")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the listener runs, so the dialog is already closing when the
                // listener starts whatever comes next.
                dismiss();
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
        findViewById(ResourceHelper.getIdentifier(getContext(), "R.id.peldadex_cancel")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
    }
}
