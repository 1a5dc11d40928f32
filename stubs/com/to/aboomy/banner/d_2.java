/* Stand-in for the aboomy banner (not served here): its OnPageItemClickListener under the shortened name the code uses. */
package com.to.aboomy.banner;

import android.view.View;

public interface d_2 {
    /** onPageItemClick(view, position). */
    void a(View view, int position);
}
