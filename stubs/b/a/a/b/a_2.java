/* Stand-in for AndroidPicker (not served here): its OnItemPickListener under the shortened name the code uses. */
package b.a.a.b;

public interface a_2<T> {
    void onItemPicked(int index, T item);
}
