/*
 * Supplies the guide's pager with one full-page text view per entry of the guide_pages string
 * array. Each page is built when the pager asks for its position and removed when the pager
 * releases it. The adapter keeps no views itself, so the pager's container holds every live page.
 */
package com.evdeza.papa;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.feiyou666.tangdou.R;

/** The guide's pages: one caption each on its own colour. */
class GuideAdapter extends PagerAdapter {
    /**
     * A background is chosen by position modulo this array's length, so a fifth page reuses the
     * first entry (4 % 4 = 0).
     */
    private static final int[] COLORS = {0xFFFF6795, 0xFF8E7CFF, 0xFF4FC3F7, 0xFFFFB74D};
    private final String[] pages;

    GuideAdapter(Context context) {
        pages = context.getResources().getStringArray(R.array.guide_pages);
    }

    @Override
    public int getCount() {
        return pages.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        TextView page = new TextView(container.getContext());
        page.setText(pages[position]);
        page.setGravity(Gravity.CENTER);
        page.setTextSize(26);
        page.setTextColor(Color.WHITE);
        page.setBackgroundColor(COLORS[position % COLORS.length]);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
