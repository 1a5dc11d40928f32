/*
 * newInstance puts the message into the arguments and keeps the listener in a field. onCreateView
 * shows the message and sends both buttons to one click handler. That handler passes the tapped
 * view, so the listener tells OK from cancel by the view's id.
 */
package com.evdeza.papa.ui.im.actions;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.feiyou666.tangdou.R;

/** A message with cancel (R.id.btn_cancel) and OK (R.id.btn_ok); the listener decides what each does. */
public class ConfirmDialog extends DialogFragment {
    public interface OnClickListener {
        void onClick(View clickView, ConfirmDialog dialog);
    }

    private OnClickListener listener;

    public static ConfirmDialog newInstance(String message, OnClickListener listener) {
        ConfirmDialog dialog = new ConfirmDialog();
        Bundle args = new Bundle();
        args.putString("message", message);
        dialog.setArguments(args);
        // The listener is held only in this field, not in the arguments. A dialog the framework
        // recreates therefore has a null listener, and then either button just dismisses it.
        dialog.listener = listener;
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_im_confirm, container, false);
        ((TextView) view.findViewById(R.id.tv_message)).setText(getArguments().getString("message"));
        // When a listener is set, nothing dismisses the dialog for it: the listener must call
        // dismiss on the dialog it is given.
        View.OnClickListener click = v -> {
            if (listener != null) {
                listener.onClick(v, this);
            } else {
                dismiss();
            }
        };
        view.findViewById(R.id.btn_ok).setOnClickListener(click);
        view.findViewById(R.id.btn_cancel).setOnClickListener(click);
        return view;
    }
}
