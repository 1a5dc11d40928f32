/* Stand-in for the data-binding runtime (not served here): inflates a layout and makes the app's generated binding class named after it (layout activity_box_prize -> com.feiyou666.tangdou.databinding.ActivityBoxPrizeBinding, through its public (View root) constructor); bind(View) reads the layout name from the root's tag "layout/<name>_0", as the data-binding compiler leaves it. One binding per root view. */
package androidx.databinding;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.InvocationTargetException;
import java.util.Map;
import java.util.WeakHashMap;

public class DataBindingUtil {

    private static final String BINDING_PACKAGE = "com.feiyou666.tangdou.databinding.";
    private static final Map<View, ViewDataBinding> BINDINGS = new WeakHashMap<>();

    public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        View root = activity.getLayoutInflater().inflate(layoutId, content, false);
        activity.setContentView(root);
        return bind(root, layoutId);
    }

    /**
     * With attachToParent, only the last child of parent is bound. The library binds every view
     * the inflation added, as a merge layout can add several.
     */
    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(layoutId, parent, attachToParent);
        View root = attachToParent ? parent.getChildAt(parent.getChildCount() - 1) : view;
        return bind(root, layoutId);
    }

    /** The root must carry the tag "layout/<layout name>_0". */
    public static <T extends ViewDataBinding> T bind(View root) {
        Object tag = root.getTag();
        if (!(tag instanceof String) || !((String) tag).startsWith("layout/") || !((String) tag).endsWith("_0")) {
            throw new IllegalArgumentException("View is not a binding layout. Tag: " + tag);
        }
        String name = (String) tag;
        return bind(root, name.substring("layout/".length(), name.length() - 2));
    }

    private static <T extends ViewDataBinding> T bind(View root, int layoutId) {
        return bind(root, root.getResources().getResourceEntryName(layoutId));
    }

    @SuppressWarnings("unchecked")
    private static synchronized <T extends ViewDataBinding> T bind(View root, String layoutName) {
        ViewDataBinding binding = BINDINGS.get(root);
        if (binding == null) {
            String className = BINDING_PACKAGE + bindingName(layoutName);
            try {
                binding = (ViewDataBinding) Class.forName(className).getConstructor(View.class).newInstance(root);
            } catch (InvocationTargetException e) {
                throw new IllegalStateException("binding " + className + " failed", e.getCause());
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("no binding class " + className + "(View) for layout " + layoutName, e);
            }
            BINDINGS.put(root, binding);
        }
        return (T) binding;
    }

    /** activity_box_prize -> ActivityBoxPrizeBinding. */
    private static String bindingName(String layoutName) {
        StringBuilder out = new StringBuilder();
        for (String part : layoutName.split("_")) {
            if (part.isEmpty()) continue;
            out.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
        }
        return out.append("Binding").toString();
    }
}
