/*
 * Lays out a three-column GridLayoutManager with nine 50 px cells and MallItemDecoration in a 300
 * by 600 box. It then checks every cell's left and right decoration widths against the values
 * expected for its column, so all three rows must match.
 */
package com.evdeza.papa.ui.widget.recyclerview.decoration;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.feiyou666.tangdou.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The spacing of a three-column grid: each column gets its margins on every row. */
@RunWith(AppTestRunner.class)
public class MallItemDecorationTest {

    @Test
    public void marginsFollowTheColumnOnEveryRow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView grid = new RecyclerView(activity);
        GridLayoutManager manager = new GridLayoutManager(activity, 3);
        grid.setLayoutManager(manager);
        grid.addItemDecoration(new MallItemDecoration());
        grid.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View cell = new View(parent.getContext());
                // A fixed 50 px height lets three rows fit in 600, so all nine cells are laid out
                // and findViewByPosition finds each one.
                cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50));
                return new RecyclerView.ViewHolder(cell) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                // Nine items give three full rows, covering the first, middle and last rows.
                return 9;
            }
        });
        activity.setContentView(grid);
        // Measure and layout are done by hand with exact specs, so the manager places the children
        // without waiting for a frame.
        grid.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 300, 600);
        // Expected left and right widths per column: column 0 gets 0 and 7, column 1 gets 4 and 3,
        // column 2 gets 7 and 0. Each pair sums to 7, so all columns lose the same width.
        int[][] leftRight = {{0, 7}, {4, 3}, {7, 0}};
        for (int i = 0; i < 9; i++) {
            // Position i sits in column i % 3; for example, position 5 is in column 2 and expects
            // left 7 and right 0.
            View cell = manager.findViewByPosition(i);
            assertEquals("left of " + i, leftRight[i % 3][0], manager.getLeftDecorationWidth(cell));
            assertEquals("right of " + i, leftRight[i % 3][1], manager.getRightDecorationWidth(cell));
        }
    }
}
