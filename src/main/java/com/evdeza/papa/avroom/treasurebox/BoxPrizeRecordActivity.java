/*
 * Shows the current user's prize records of one type in a four-column grid that loads more as it
 * scrolls. The first page is fetched in onCreate, and each later page is fetched when the adapter
 * asks for more. onPage appends every page and ends loading once the fetcher reports the last
 * page.
 */
package com.evdeza.papa.avroom.treasurebox;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;

import com.evdeza.papa.avroom.adapter.LuckyGiftAdapter;
import com.evdeza.papa.base.BaseActivity;
import com.evdeza.xchat_core.room.bean.PrizeInfo;
import com.feiyou666.tangdou.R;
import com.feiyou666.tangdou.databinding.FragmentRecyclerViewBindNoBgBinding;

import java.util.List;

/** The signed-in user's prizes of one record type (0: all), newest first, 50 a page. */
public class BoxPrizeRecordActivity extends BaseActivity {
    private LuckyGiftAdapter adapter;
    private PrizeRecordFetcher fetcher;

    /**
     * type is the only extra put; onCreate reads 0 when it is absent.
     */
    public static void start(Context context, int screenHeight, int screenWidth, int type) {
        context.startActivity(new Intent(context, BoxPrizeRecordActivity.class).putExtra("type", type));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentRecyclerViewBindNoBgBinding binding = DataBindingUtil.setContentView(this, R.layout.fragment_recycler_view_bind_no_bg);
        adapter = new LuckyGiftAdapter(null);
        binding.recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        binding.recyclerView.setAdapter(adapter);
        fetcher = new PrizeRecordFetcher(binding, null, getIntent().getIntExtra("type", 0));
        // true marks a load-more request and false the first load; both deliver to onPage.
        adapter.setOnLoadMoreListener(() -> fetcher.load(true, this::onPage), binding.recyclerView);
        fetcher.load(false, this::onPage);
    }

    /**
     * Pages are appended, never replaced, so the same page must not be delivered twice.
     */
    private void onPage(List<PrizeInfo> prizes) {
        adapter.addData(prizes);
        // loadMoreEnd stops further requests; loadMoreComplete re-arms the adapter for the next
        // page.
        if (fetcher.isLastPage(prizes)) adapter.loadMoreEnd();
        else adapter.loadMoreComplete();
    }
}
