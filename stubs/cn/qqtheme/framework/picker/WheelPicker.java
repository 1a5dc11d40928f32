/* Stand-in for AndroidPicker (not served here): the bottom dialog shared by its pickers - a header with 取消 / 确定 over the wheels (platform NumberPickers) that the subclass builds; the header background, wheel colour, size and flag setters keep the shortened names the code uses. */
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

public abstract class WheelPicker {

    protected final Activity activity;
    private Dialog dialog;
    private int topBackgroundColor = Color.WHITE;
    private int cancelTextColor = Color.BLACK;
    private int submitTextColor = Color.BLACK;
    private int textSize = 16;
    private int selectedTextColor = 0xFF0288CE;
    private int unselectedTextColor = 0xFF999999;
    private int dividerColor = 0xFFDDDDDD;
    private boolean canceledOnTouchOutside = true;
    private boolean topLineVisible = true;
    private boolean dividerVisible = true;
    private boolean cycleDisable = true;

    protected WheelPicker(Activity activity) {
        this.activity = activity;
    }

    /** setTopBackgroundColor. */
    public void a(int color) {
        topBackgroundColor = color;
    }

    public void setCancelTextColor(int color) {
        cancelTextColor = color;
    }

    public void setSubmitTextColor(int color) {
        submitTextColor = color;
    }

    /** setTextSize(sp) of the wheels. */
    public void d(int sp) {
        textSize = sp;
    }

    /** setDividerColor: the line under the header. */
    public void e(int color) {
        dividerColor = color;
    }

    /** setTextColor of the selected item. */
    public void f(int color) {
        selectedTextColor = color;
    }

    /** setTextColor of the other items (and the labels). */
    public void g(int color) {
        unselectedTextColor = color;
    }

    /** setCanceledOnTouchOutside. */
    public void d(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
    }

    /** setTopLineVisible: the line under the header. */
    public void a(boolean visible) {
        topLineVisible = visible;
    }

    /** setDividerVisible: lines around the selected item. */
    public void b(boolean visible) {
        dividerVisible = visible;
    }

    /** setCycleDisable: the wheels stop at their ends instead of wrapping. */
    public void c(boolean disable) {
        cycleDisable = disable;
    }

    /** The wheels, built each time the picker is shown. */
    protected abstract View makeCenterView();

    /** 确定 was pressed: report the selection. */
    protected abstract void onSubmit();

    public void show() {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout header = new LinearLayout(activity);
        header.setBackgroundColor(topBackgroundColor);
        header.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = headerButton("取消", cancelTextColor);
        cancel.setOnClickListener(v -> dismiss());
        View space = new View(activity);
        TextView submit = headerButton("确定", submitTextColor);
        submit.setOnClickListener(v -> {
            dismiss();
            onSubmit();
        });
        header.addView(cancel);
        header.addView(space, new LinearLayout.LayoutParams(0, 1, 1));
        header.addView(submit);
        root.addView(header, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(44)));
        if (topLineVisible) {
            View line = new View(activity);
            line.setBackgroundColor(dividerColor);
            root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        root.addView(makeCenterView(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) dialog.dismiss();
    }

    private TextView headerButton(String text, int color) {
        TextView button = new TextView(activity);
        button.setText(text);
        button.setTextColor(color);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setGravity(Gravity.CENTER);
        button.setPadding(dp(16), 0, dp(16), 0);
        button.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return button;
    }

    /** A wheel over these values, styled by the setters above. */
    protected NumberPicker newWheel(String[] values, int selected) {
        NumberPicker wheel = new NumberPicker(activity);
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        setValues(wheel, values, selected);
        wheel.setWrapSelectorWheel(!cycleDisable);
        // Below API 29, the text colour, text size and divider setters leave the wheel as the
        // platform draws it. On every version, the unselected colour reaches only the labels from
        // newLabel, while every wheel item takes the selected colour. AndroidPicker's own wheel
        // view applies both colours, the size and the divider on every version.
        if (Build.VERSION.SDK_INT >= 29) {
            wheel.setTextColor(selectedTextColor);
            wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, activity.getResources().getDisplayMetrics()));
            if (!dividerVisible) wheel.setSelectionDividerHeight(0);
        }
        return wheel;
    }

    /** Replaces a wheel's values, keeping the index in range. */
    protected void setValues(NumberPicker wheel, String[] values, int selected) {
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(Math.max(values.length - 1, 0));
        wheel.setDisplayedValues(values.length == 0 ? null : values);
        wheel.setValue(Math.max(0, Math.min(selected, values.length - 1)));
        wheel.setWrapSelectorWheel(!cycleDisable);
    }

    /** A label beside a wheel, in the unselected colour. */
    protected TextView newLabel(String text) {
        TextView label = new TextView(activity);
        label.setText(text);
        label.setTextColor(unselectedTextColor);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        label.setGravity(Gravity.CENTER);
        return label;
    }

    protected int dp(float value) {
        return (int) (value * activity.getResources().getDisplayMetrics().density + 0.5f);
    }
}
