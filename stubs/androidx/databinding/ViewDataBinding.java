/* Stand-in for the data-binding runtime (not served here): the base of the generated <Layout>Binding classes - holds the bound layout's root view. */
package androidx.databinding;

import android.view.View;

public abstract class ViewDataBinding {

    private final View mRoot;

    /**
     * Unlike the library, this drops bindingComponent and localFieldCount.
     */
    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        this.mRoot = root;
    }

    public View getRoot() {
        return mRoot;
    }
}
