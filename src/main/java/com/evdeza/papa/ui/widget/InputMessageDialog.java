/*
 * Shows one text field and a button as a dialog pinned to the bottom of the screen at full width.
 * setMessage can prefill the field; a button tap closes the dialog and then hands the current
 * text, which may be empty, to the listener if one is set.
 */
package com.evdeza.papa.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.feiyou666.tangdou.R;

/** A line of text to type at the bottom of the screen; the button hands it to the listener and closes. */
public class InputMessageDialog extends Dialog {
    private final EditText input;
    private OnInputListener listener;

    public InputMessageDialog(Context context, String buttonText) {
        super(context, R.style.dialog);
        setContentView(R.layout.dialog_input_message);
        input = findViewById(R.id.et_input_message);
        Button button = findViewById(R.id.btn_input_message);
        button.setText(buttonText);
        button.setOnClickListener(v -> {
            // Closing first still leaves the field's text readable for the listener below.
            dismiss();
            if (listener != null) {
                listener.onInput(input.getText().toString());
            }
        });
        // The window is set after setContentView so the dialog sits at the bottom and spans the
        // screen width.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setOnInputListener(OnInputListener listener) {
        this.listener = listener;
    }

    public void setMessage(String text) {
        input.setText(text);
    }

    public interface OnInputListener {
        void onInput(String text);
    }
}
