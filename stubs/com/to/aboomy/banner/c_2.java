/* Stand-in for the aboomy banner (not served here): its HolderCreator under the shortened name the code uses - builds one page's view. */
package com.to.aboomy.banner;

import android.content.Context;
import android.view.View;

public interface c_2 {
    /** createView(context, position, item). */
    View a(Context context, int position, Object item);
}
