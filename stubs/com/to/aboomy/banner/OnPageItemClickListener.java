/* Stand-in for the aboomy banner (not served here): its OnPageItemClickListener. */
package com.to.aboomy.banner;

import android.view.View;

public interface OnPageItemClickListener {
    void onPageItemClick(View view, int position);
}
