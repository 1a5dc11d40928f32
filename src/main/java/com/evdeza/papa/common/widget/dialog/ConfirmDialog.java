/*
 * Keeps two slots that each hold at most one dialog: mDialog for AlertDialog-based message dialogs
 * and mProgressDialog for a custom progress dialog. Every message variant builds an
 * AlertDialog.Builder on the constructor's context and goes through show(builder), which replaces
 * whatever is in the slot. The progress methods reuse a progress dialog that is already showing
 * and update its text. Before any show or dismiss, canShow unwraps ContextWrappers to find an
 * Activity and refuses one that is finishing or destroyed, so calls made after the screen has gone
 * away are ignored.
 */
package com.evdeza.papa.common.widget.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.bumptech.glide.Glide;
import com.feiyou666.tangdou.R;

/**
 * Dialog manager of a screen: shows at most one message dialog and one progress dialog at a time.
 * A new message dialog replaces the one showing; dismissDialog closes both.
 */
public class ConfirmDialog {

    private final Context mContext;
    /**
     * This is the default back-key flag only for progress dialogs shown without one; message
     * dialogs take their own flag.
     */
    private boolean mCancelable = true;
    private Dialog mDialog;
    private Dialog mProgressDialog;
    /**
     * The message view of the current progress dialog, kept so that its text can be changed in
     * place.
     */
    private TextView mProgressMessage;

    public ConfirmDialog(Context context) {
        mContext = context;
    }

    /**
     * Whether progress dialogs shown without an explicit flag can be cancelled by the back key.
     */
    public void setCancelable(boolean cancelable) {
        mCancelable = cancelable;
    }

    // ---- progress ----

    public void showProgressDialog() {
        // Uses the constructor's context, the loading string and the stored default flag.
        showProgressDialog(mContext, mContext.getString(R.string.base_loading), mCancelable);
    }

    public void showProgressDialog(Context context, String message) {
        showProgressDialog(context, message, mCancelable);
    }

    public void showProgressDialogCancelable(Context context, String message, boolean cancelable) {
        showProgressDialog(context, message, cancelable);
    }

    /**
     * Shows the progress dialog, or updates its message if it is already showing.
     */
    public void showProgressDialog(Context context, String message, boolean cancelable) {
        // If a progress dialog is already showing, only its text and cancelable flag change, and
        // no second dialog is created.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressMessage.setText(message);
            mProgressDialog.setCancelable(cancelable);
            return;
        }
        // A null context falls back to the context passed to the constructor.
        Context ctx = context != null ? context : mContext;
        // If the context is not a live activity, nothing is shown and the slot keeps its old
        // value.
        if (!canShow(ctx)) {
            return;
        }
        Dialog dialog = new Dialog(ctx);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(ctx).inflate(R.layout.dialog_base_progress, null);
        mProgressMessage = view.findViewById(R.id.tv_progress_message);
        mProgressMessage.setText(message);
        // An empty message hides the text view.
        mProgressMessage.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        dialog.setContentView(view);
        dialog.setCancelable(cancelable);
        // A touch outside never cancels the progress dialog, even when the back key can.
        dialog.setCanceledOnTouchOutside(false);
        mProgressDialog = dialog;
        dialog.show();
    }

    public void dismissProgressDialog() {
        if (mProgressDialog != null) {
            // The dialog is dismissed only while its activity is alive. The reference is dropped
            // in either case, so the next call creates a new dialog.
            if (mProgressDialog.isShowing() && canShow(mProgressDialog.getContext())) {
                mProgressDialog.dismiss();
            }
            mProgressDialog = null;
        }
    }

    /**
     * Closes the message dialog and the progress dialog.
     */
    public void dismissDialog() {
        if (mDialog != null) {
            // Same rule as for the progress slot: dismiss only while alive, then always clear the
            // slot.
            if (mDialog.isShowing() && canShow(mDialog.getContext())) {
                mDialog.dismiss();
            }
            mDialog = null;
        }
        // The progress dialog is closed as well, so one call empties both slots.
        dismissProgressDialog();
    }

    // ---- message dialogs ----

    public void showOkDialog(String message, ConfirmListener listener) {
        // Always cancelable. A back-key cancel calls onCancel through the cancel listener, and OK
        // calls onConfirm.
        AlertDialog.Builder builder = builder(true)
                .setMessage(message)
                .setPositiveButton(mContext.getString(R.string.base_ok), (d, w) -> {
                    if (listener != null) listener.onConfirm();
                });
        builder.setOnCancelListener(d -> {
            if (listener != null) listener.onCancel();
        });
        show(builder);
    }

    /**
     * There is no cancel listener, so closing the dialog by the back key reports nothing; only OK
     * calls onOk.
     */
    public void showOkDialog(String title, String message, boolean cancelable, OkDialogListener listener) {
        AlertDialog.Builder builder = builder(cancelable)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(mContext.getString(R.string.base_ok), (d, w) -> {
                    if (listener != null) listener.onOk();
                });
        show(builder);
    }

    public void showOkCancelDialog(String message, boolean cancelable, ConfirmListener listener) {
        // No title is shown, and the OK button uses the standard OK string.
        showOkCancelDialog(null, message, cancelable, listener, R.string.base_ok);
    }

    public void showOkCancelDialog(String title, String message, boolean cancelable, ConfirmListener listener,
                                   @StringRes int okTextRes) {
        show(okCancel(title, message, mContext.getString(okTextRes), mContext.getString(R.string.cancel),
                cancelable, listener));
    }

    public void showOkCancelDialog(String title, String message, boolean cancelable, Action action,
                                   @StringRes int okTextRes) {
        // The Action is adapted to ConfirmListener. With a null action, both buttons just close
        // the dialog.
        showOkCancelDialog(title, message, cancelable, new ActionListener(action), okTextRes);
    }

    /**
     * Message with a second, smaller line under it.
     */
    public void showConfirm(String message, String subMessage, boolean cancelable, ConfirmListener listener,
                            @StringRes int okTextRes) {
        // The sub-message is joined into the same message string on a new line, with the standard
        // cancel text.
        show(okCancel(null, join(message, subMessage), mContext.getString(okTextRes),
                mContext.getString(R.string.cancel), cancelable, listener));
    }

    public void showConfirmWithButtons(String title, String message, String subMessage, String cancelText,
                                       String okText, boolean cancelable, ConfirmListener listener) {
        // The button texts are given directly as strings, and the title is set only when it is not
        // empty.
        show(okCancel(title, join(message, subMessage), okText, cancelText, cancelable, listener));
    }

    /**
     * Confirm that shows the receiving user (avatar, nick) and a value line.
     */
    public void showConfirm(String avatar, String nick, String value, CloseCallback callback) {
        // The check is repeated here because the custom view is inflated before show(builder)
        // would check.
        if (!canShow(mContext)) {
            return;
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_base_user_confirm, null);
        ImageView avatarView = view.findViewById(R.id.iv_confirm_avatar);
        if (!TextUtils.isEmpty(avatar)) {
            // An empty avatar skips the Glide load, so the image view keeps what its layout
            // defines.
            Glide.with(mContext).load(avatar).into(avatarView);
        }
        ((TextView) view.findViewById(R.id.tv_confirm_nick)).setText(nick);
        ((TextView) view.findViewById(R.id.tv_confirm_value)).setText(value);
        AlertDialog.Builder builder = builder(true)
                .setView(view)
                .setPositiveButton(mContext.getString(R.string.base_ok), (d, w) -> {
                    if (callback != null) callback.onClickOk();
                })
                .setNegativeButton(mContext.getString(R.string.cancel), (d, w) -> {
                    if (callback != null) callback.onClose();
                });
        // A back-key cancel reports onClose, the same as the cancel button, so the callback sees a
        // single close path.
        builder.setOnCancelListener(d -> {
            if (callback != null) callback.onClose();
        });
        show(builder);
    }

    public void show(String avatar, String nick, String value, CloseCallback callback) {
        // Alias that opens the same user confirm dialog.
        showConfirm(avatar, nick, value, callback);
    }

    /**
     * Notice with a title, its text and an OK button.
     */
    public void show(String title, String content, boolean cancelable) {
        // A null listener on OK means the button only closes the dialog.
        show(builder(cancelable)
                .setTitle(title)
                .setMessage(content)
                .setPositiveButton(mContext.getString(R.string.base_ok), null));
    }

    public void showNoticeDialog(String title, String content) {
        show(title, content, true);
    }

    // ---- internals ----

    private AlertDialog.Builder okCancel(String title, String message, String okText, String cancelText,
                                         boolean cancelable, ConfirmListener listener) {
        // The cancel button calls onCancel, and a back-key cancel, when allowed, also calls
        // onCancel through the cancel listener.
        AlertDialog.Builder builder = builder(cancelable)
                .setMessage(message)
                .setPositiveButton(okText, (d, w) -> {
                    if (listener != null) listener.onConfirm();
                })
                .setNegativeButton(cancelText, (d, w) -> {
                    if (listener != null) listener.onCancel();
                });
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setOnCancelListener(d -> {
            if (listener != null) listener.onCancel();
        });
        return builder;
    }

    private AlertDialog.Builder builder(boolean cancelable) {
        // Always uses the constructor's context, whatever context the progress methods received.
        return new AlertDialog.Builder(mContext).setCancelable(cancelable);
    }

    private void show(AlertDialog.Builder builder) {
        // If the context is not a live activity, the builder is dropped and mDialog keeps its
        // previous value.
        if (!canShow(mContext)) {
            return;
        }
        // A dialog that is still showing is closed first; one already dismissed is simply
        // overwritten.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        AlertDialog dialog = builder.create();
        mDialog = dialog;
        dialog.show();
    }

    private static String join(String message, String subMessage) {
        // Example: ("Pay 10?", "Balance 5") gives "Pay 10?\nBalance 5". A null or empty
        // sub-message returns the message unchanged.
        return TextUtils.isEmpty(subMessage) ? message : message + "\n" + subMessage;
    }

    /**
     * A dialog can only be shown for a live activity.
     */
    private static boolean canShow(Context context) {
        // Unwraps wrappers until it reaches an Activity, such as a theme wrapper around an
        // activity. An application context ends as a non-activity, so the result is false.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (!(context instanceof Activity)) {
            return false;
        }
        Activity activity = (Activity) context;
        return !activity.isFinishing() && !activity.isDestroyed();
    }

    /**
     * Bridges the two-method Action to ConfirmListener, with a null check so a null action is
     * allowed.
     */
    private static class ActionListener implements ConfirmListener {
        private final Action action;

        ActionListener(Action action) {
            this.action = action;
        }

        @Override
        public void onConfirm() {
            if (action != null) action.confirm();
        }

        @Override
        public void onCancel() {
            if (action != null) action.cancel();
        }
    }

    public interface ConfirmListener {
        void onConfirm();

        void onCancel();
    }

    /**
     * Confirm listener whose confirm button means "recharge".
     */
    public abstract static class ChargeDialogListener implements ConfirmListener {
        /**
         * A hook for subclasses that is empty by default, so confirming does nothing unless it is
         * overridden.
         */
        public void onCharge() {
        }

        @Override
        public void onConfirm() {
            onCharge();
        }

        /**
         * Cancelling does nothing by default in this listener.
         */
        @Override
        public void onCancel() {
        }
    }

    public interface OkDialogListener {
        void onOk();
    }

    public interface Action {
        void cancel();

        void confirm();
    }

    public interface CloseCallback {
        void onClickOk();

        /**
         * Empty by default, so a caller that needs only the OK press can ignore closes.
         */
        default void onClose() {
        }

        default void onClickContinueCharge(Dialog dialog) {
        }
    }
}
