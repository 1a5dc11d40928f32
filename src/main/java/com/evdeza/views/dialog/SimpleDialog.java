/*
 * Centered dialog with a title, a scrollable message and left and right text buttons. Texts passed
 * to the constructor or setTitle are only copied into the views by show(), which also hides any
 * part whose text is empty, sizes the window and applies the cancel flag. A click on either button
 * dismisses the dialog and then forwards it to the listener, if one is set.
 */
package com.evdeza.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.evdeza.papa.utils.ScreenUtils;
import com.feiyou666.tangdou.R;

/**
 * 只有标题和消息，并且有左右按钮的对话框
 */
public class SimpleDialog extends Dialog implements View.OnClickListener {

    private TextView titleView;
    private TextView messageView;

    private TextView leftButton;
    private TextView rightButton;

    /**
     * Held until show(); an empty value hides the matching view.
     */
    private CharSequence title;
    private CharSequence message;
    private CharSequence leftText;
    private CharSequence rightText;

    /**
     * Optional; clicks without a listener only dismiss.
     */
    private ConfirmDialogListener listener;

    /**
     * 是否可以触摸屏幕关闭，默认为可以
     */
    private boolean cancelableOnTouchOutside = true;

    /**
     * 高度比例
     */
    private float heightRatio = 0.5f;

    /**
     * 宽度比例
     */
    private float widthRatio = 0.8f;

    private Context context;

    private View contentView;

    public SimpleDialog(Context context, CharSequence title, CharSequence message, CharSequence leftText, CharSequence rightText) {

        super(context, R.style.mbasewaitdialog_style);
        this.context = context;
        this.title = title;
        this.message = message;
        this.leftText = leftText;
        this.rightText = rightText;
        initViews();
    }

    private int getDialogWidth() {
        // Example: a 1080 px wide screen gives 864 px.
        return (int) (widthRatio * ScreenUtils.getScreenWidth());
    }

    private void initViews() {

        // Inflated without a parent; layout params are supplied when show() sets the content.
        contentView = LayoutInflater.from(context).inflate(R.layout.mbasesimpledialog_layout, null);
        titleView = contentView.findViewById(R.id.tv_title);
        messageView = contentView.findViewById(R.id.tv_message);
        leftButton = contentView.findViewById(R.id.tv_left);
        rightButton = contentView.findViewById(R.id.tv_right);
        // Lets a long message scroll inside the maximum height set by getDialogHeight.
        messageView.setMovementMethod(new ScrollingMovementMethod());

        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
    }

    public void setButtonListener(ConfirmDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Dismissal comes first, so callbacks run with the dialog already closing.
        dismiss();
        if (v.getId() == R.id.tv_left) {
            if (listener != null)
                listener.onLeftClick(v, this);
        } else if (v.getId() == R.id.tv_right) {
            if (null != listener)
                listener.onRightClick(v, this);
        }
    }

    @Override
    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        // Only records the flag; show() applies it to both outside-touch and back-key cancelling.
        this.cancelableOnTouchOutside = canceledOnTouchOutside;
    }

    @Override
    public void setTitle(CharSequence title) {
        // Only stored; a title set while showing appears on the next show().
        this.title = title;
    }

    @Override
    public void show() {
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }

        if (TextUtils.isEmpty(message)) {
            messageView.setVisibility(View.GONE);
        } else {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(message);
        }

        if (TextUtils.isEmpty(leftText)) {
            leftButton.setVisibility(View.GONE);
        } else {
            leftButton.setVisibility(View.VISIBLE);
            leftButton.setText(leftText);
        }

        if (TextUtils.isEmpty(rightText)) {
            rightButton.setVisibility(View.GONE);
        } else {
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setText(rightText);
        }
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        // getDialogHeight also caps the message height before the content is attached.
        ViewGroup.LayoutParams vlp = new ViewGroup.LayoutParams(getDialogWidth(), getDialogHeight());
        setContentView(contentView, vlp);
        super.setCanceledOnTouchOutside(cancelableOnTouchOutside);
        // The same flag governs back-key cancelling, so disabling outside-touch also blocks the
        // back key.
        super.setCancelable(cancelableOnTouchOutside);

        super.show();
    }

    private int getDialogHeight() {
        // Example: a 1920 px high screen caps the message at 960 px, while the dialog itself wraps
        // its content.
        float maxHeight = ScreenUtils.getScreenHeight() * heightRatio;

        //将消息lable设置最大高度
        messageView.setMaxHeight((int) maxHeight);
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /**
     * Receives the clicked view and this dialog after it has been dismissed.
     */
    public interface ConfirmDialogListener {
        void onLeftClick(View v, Dialog dialog);
        void onRightClick(View v, Dialog dialog);
    }
}
