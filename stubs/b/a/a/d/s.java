/* Stand-in for AndroidPicker (not served here): its SinglePicker under the shortened name the code uses - one wheel over the items, reporting the picked index and item on 确定. */
package b.a.a.d;

import android.app.Activity;
import android.view.View;
import android.widget.NumberPicker;

import b.a.a.b.a_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class s<T> extends WheelPicker {

    private final List<T> items;
    private int selectedIndex;
    private a_2<T> listener;
    private NumberPicker wheel;

    public s(Activity activity, T[] items) {
        this(activity, Arrays.asList(items));
    }

    public s(Activity activity, List<T> items) {
        super(activity);
        this.items = new ArrayList<>(items);
    }

    /** setSelectedIndex. */
    public void h(int index) {
        selectedIndex = index;
    }

    /** setOnItemPickListener. */
    public void a(a_2<T> listener) {
        this.listener = listener;
    }

    @Override
    protected View makeCenterView() {
        String[] values = new String[items.size()];
        for (int i = 0; i < values.length; i++) values[i] = String.valueOf(items.get(i));
        selectedIndex = Math.max(0, Math.min(selectedIndex, items.size() - 1));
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
