/*
 * onCreate sets up the title bar and the list, then loadBills asks BillsModel once for the charge
 * bills. The result goes to ChargeBillsAdapter, and the empty text shows when no bills come back.
 * Nothing reloads the list after that.
 */
package com.evdeza.papa.ui.bills;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdeza.papa.base.BaseActivity;
import com.evdeza.xchat_core.bills.BillsModel;
import com.feiyou666.tangdou.R;

/**
 * Charge records (充值记录): the signed-in user's paid charges from the server, newest first.
 */
public class ChargeBillsActivity extends BaseActivity {
    private ChargeBillsAdapter adapter;
    private TextView emptyText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge_bills);
        getBaseView().showTitleBar();
        getBaseView().setTitle("充值记录");
        emptyText = findViewById(R.id.tv_empty);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ChargeBillsAdapter();
        recyclerView.setAdapter(adapter);
        loadBills();
    }

    private void loadBills() {
        BillsModel.get().getChargeBills()
                .compose(bindToLifecycle())
                .subscribe((bills, error) -> {
                    // On error only a toast is shown: the list keeps its current content, which is
                    // empty at first, and the empty text keeps its layout visibility.
                    if (error != null) {
                        toast(error.getMessage());
                        return;
                    }
                    adapter.setNewData(bills);
                    // The empty text appears only for a successful result with no bills.
                    emptyText.setVisibility(bills.isEmpty() ? View.VISIBLE : View.GONE);
                });
    }
}
