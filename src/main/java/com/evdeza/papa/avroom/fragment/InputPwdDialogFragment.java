/*
 * Shows a non-cancelable dialog that hands the typed room password, or a cancel, to a listener;
 * the dialog never checks the password or dismisses itself, and leaves both to the listener's
 * owner.
 */
package com.evdeza.papa.avroom.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.feiyou666.tangdou.R;

/** Asks the password of a locked room; it stays open until the room lets the user in or they cancel. */
public class InputPwdDialogFragment extends DialogFragment {
    private OnPasswordInputListener listener;

    /**
     * Call this before the buttons can be tapped; a tap with no listener set throws
     * NullPointerException.
     */
    public void setOnPasswordInputListener(OnPasswordInputListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Back presses and taps outside do not close the dialog, so the two buttons are the only
        // ways out.
        setCancelable(false);
        Dialog dialog = new Dialog(requireContext(), R.style.dialog);
        dialog.setContentView(R.layout.dialog_input_pwd);
        EditText input = dialog.findViewById(R.id.et_room_pwd);
        // The password is passed exactly as typed, without trimming, and may be empty.
        dialog.findViewById(R.id.btn_pwd_ok).setOnClickListener(v -> listener.onPasswordInput(input.getText().toString()));
        dialog.findViewById(R.id.btn_pwd_cancel).setOnClickListener(v -> listener.onCancel());
        return dialog;
    }

    public interface OnPasswordInputListener {
        void onPasswordInput(String password);

        void onCancel();
    }
}
