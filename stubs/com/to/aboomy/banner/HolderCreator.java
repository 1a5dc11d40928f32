/* Stand-in for the aboomy banner (not served here): its HolderCreator - builds one page's view. */
package com.to.aboomy.banner;

import android.content.Context;
import android.view.View;

public interface HolderCreator {
    View createView(Context context, int position, Object item);
}
