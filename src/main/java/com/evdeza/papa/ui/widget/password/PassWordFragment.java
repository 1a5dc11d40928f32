/*
 * Shows a pay password field with cancel and confirm buttons as a dialog without a title. An empty
 * entry shows a toast and keeps the dialog open; otherwise the dialog closes and the password goes
 * to the host activity's requestExchange, only when the host is a WithdrawActivity.
 */
package com.evdeza.papa.ui.widget.password;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.evdeza.papa.ui.withdraw.WithdrawActivity;
import com.evdeza.papa.utils.ToastUtils;
import com.feiyou666.tangdou.R;

/**
 * Asks for the pay password. On confirm the password goes to the withdraw screen that opened
 * this dialog (WithdrawActivity.requestExchange), which sends the exchange.
 */
public class PassWordFragment extends DialogFragment {

    /**
     * @param value the caller's value for this request; kept with the dialog's arguments
     */
    public static PassWordFragment newInstance(long value) {
        PassWordFragment fragment = new PassWordFragment();
        Bundle args = new Bundle();
        // Stored in the arguments bundle under "value", which the fragment manager keeps across
        // recreation.
        args.putLong("value", value);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme 0 keeps the default dialog theme; setStyle must run before the dialog is created,
        // hence onCreate.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_pass_word, container, false);
        EditText passwordInput = view.findViewById(R.id.et_password);
        view.findViewById(R.id.btn_cancel).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.btn_confirm).setOnClickListener(v -> {
            String password = passwordInput.getText().toString();
            if (TextUtils.isEmpty(password)) {
                ToastUtils.show("请输入支付密码");
                return;
            }
            dismiss();
            // Any other host gets nothing, and the typed password is dropped.
            if (getActivity() instanceof WithdrawActivity) {
                ((WithdrawActivity) getActivity()).requestExchange(password);
            }
        });
        return view;
    }
}
