/* Stand-in for AndroidPicker (not served here): its SinglePicker - one wheel over the items, reporting the picked index and item on 确定. */
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.view.View;
import android.widget.NumberPicker;

import cn.qqtheme.framework.listener.OnItemPickListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SinglePicker<T> extends WheelPicker {

    private final List<T> items;
    private int selectedIndex;
    private OnItemPickListener<T> listener;
    private NumberPicker wheel;

    public SinglePicker(Activity activity, T[] items) {
        this(activity, Arrays.asList(items));
    }

    public SinglePicker(Activity activity, List<T> items) {
        super(activity);
        this.items = new ArrayList<>(items);
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    public void setOnItemPickListener(OnItemPickListener<T> listener) {
        this.listener = listener;
    }

    @Override
    protected View makeCenterView() {
        String[] values = new String[items.size()];
        for (int i = 0; i < values.length; i++) values[i] = String.valueOf(items.get(i));
        selectedIndex = Math.max(0, Math.min(selectedIndex, items.size() - 1));
        // This stub shows the items on a platform NumberPicker made by newWheel, while
        // AndroidPicker draws them on its own WheelView.
        wheel = newWheel(values, selectedIndex);
        return wheel;
    }

    @Override
    protected void onSubmit() {
        selectedIndex = wheel.getValue();
        if (listener != null && !items.isEmpty()) {
            listener.onItemPicked(selectedIndex, items.get(selectedIndex));
        }
    }
}
