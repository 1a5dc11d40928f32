/*
 * Shows a tabbed exchange mall. On creation it wires the close taps, attaches an empty pager
 * adapter to the tab bar, and asks the bound presenter to load the mall. When the presenter
 * reports success, getDataSuccess shows the flower total and builds one ExchangeMallFragment page
 * per category, using the category label as the tab title. The exchange button forwards to the
 * page currently shown, passing this activity as the listener. A successful exchange then calls
 * onExchangeChanged, which reloads the whole mall and rebuilds the pages.
 */
package com.evdeza.papa.avroom.treasurebox;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.ToastUtils;
import com.feiyou666.tangdou.R;
import com.google.android.material.tabs.TabLayout;
import com.evdeza.papa.base.BaseMvpActivity;
import com.evdeza.papa.home.adapter.FragmentVPAdapter;
import com.evdeza.papa.libcommon.base.annotation.PresenterBinding;
import com.evdeza.xchat_core.lottry.ExchMallPresenter;
import com.evdeza.xchat_core.lottry.IExchMallView;
import com.evdeza.xchat_core.room.bean.ExchangeMall;

import java.util.ArrayList;

@PresenterBinding(ExchMallPresenter.class)
public class ExchangeMallActivity extends BaseMvpActivity<IExchMallView, ExchMallPresenter> implements IExchMallView, ExchangeMallFragment.OnExchangeListener {

    private ImageView closeButton;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TextView sumText;
    private TextView exchangeText;

    private FragmentVPAdapter pagerAdapter;
    private LinearLayout parentLayout;

    private ExchangeMall.DataBean mallData;

    public static void start(Context context) {
        Intent intent = new Intent(context, ExchangeMallActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_mall);
        initViews();
    }

    private void initViews() {
        parentLayout = findViewById(R.id.ll_parent);
        closeButton = findViewById(R.id.iv_close);
        viewPager = findViewById(R.id.view_pager);
        tabLayout = findViewById(R.id.tab_layout);
        sumText = findViewById(R.id.tv_sum);
        exchangeText = findViewById(R.id.tv_exchange);

        closeButton.setOnClickListener(v -> finish());
        // Taps on the outer layout close the screen the same way as the close button.
        parentLayout.setOnClickListener(v -> finish());

        // 设置适配器
        pagerAdapter = new FragmentVPAdapter(getSupportFragmentManager(), null, null);
        // The adapter starts with no pages and no titles. The tabs stay empty until getDataSuccess
        // fills them.
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        // 加载数据
        getMvpPresenter().getExchangeMall();
    }

    /**
     * The flower amount is ignored. The whole mall is fetched again so the total and every page
     * show the server's current state.
     */
    @Override
    public void onExchangeChanged(int flower) {
        // 兑换成功后刷新
        getMvpPresenter().getExchangeMall();
    }

    @Override
    public void getDataFail() {
        ToastUtils.showShort("数据加载失败");
    }

    @Override
    public void getDataSuccess(ExchangeMall.DataBean dataBean) {
        // Each load replaces the fragments and titles and sets a new click handler on the exchange
        // button.
        mallData = dataBean;

        // 显示总数
        sumText.setText(String.valueOf(dataBean.flower));

        // The two lists are filled in step, so titles[i] labels fragments[i]. For example, three
        // categories give three tabs in server order.
        ArrayList<Fragment> fragments = new ArrayList<>();
        ArrayList<String> titles =  new ArrayList<>();

        for (ExchangeMall.DataBean.ListBean listBean : dataBean.list) {
            titles.add(listBean.label);
            fragments.add(ExchangeMallFragment.newInstance(listBean));
        }
        // The new lists are handed over first, and only then is the adapter told its data changed,
        // so the pager and tabs redraw from the new pages.
        pagerAdapter.setFragments(fragments);
        pagerAdapter.setTitles(titles);
        pagerAdapter.notifyDataSetChanged();

        // The cast holds because the loop above adds only ExchangeMallFragment pages.
        // getCurrentItem picks the visible tab, so with the second tab shown, page index 1 runs
        // the exchange and reports back to this activity.
        exchangeText.setOnClickListener(v -> ((ExchangeMallFragment) pagerAdapter.getFragments().get(viewPager.getCurrentItem())).exchangeFlower(this));


    }
}
