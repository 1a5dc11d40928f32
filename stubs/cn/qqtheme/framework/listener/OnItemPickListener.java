/* Stand-in for AndroidPicker (not served here): its OnItemPickListener. */
package cn.qqtheme.framework.listener;

public interface OnItemPickListener<T> {
    void onItemPicked(int index, T item);
}
