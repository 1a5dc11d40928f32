/*
 * Room lobby screen with a header holding search and home-room buttons, an auto-turning banner and
 * a tab strip bound to a view pager. The presenter feeds it through the view callbacks: setBanner
 * stores the list that banner clicks index into, and setTab rebuilds one RoomListFragment page per
 * label. The home button reopens the user's own current room, or asks the presenter to exit or
 * open a room behind a progress dialog that the success and error callbacks dismiss. On resume
 * data is requested again while the pager still has no pages.
 */
package com.evdeza.papa.home.fragment;

import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.feiyou666.tangdou.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.evdeza.papa.avroom.activity.AVRoomActivity;
import com.evdeza.papa.banner.BannerJumpHandler;
import com.evdeza.papa.base.BaseMvpLazyFragment;
import com.evdeza.papa.common.widget.VPSwitchControl;
import com.evdeza.papa.home.adapter.BannerViewCreator;
import com.evdeza.papa.home.adapter.FragmentVPAdapter;
import com.evdeza.papa.libcommon.base.annotation.PresenterBinding;
import com.evdeza.papa.ui.search.SearchActivity;
import com.evdeza.papa.utils.ToastUtils;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_core.home.bean.BannerInfo;
import com.evdeza.xchat_core.home.bean.LabelInfo;
import com.evdeza.xchat_core.home.presenter.RoomPresenter;
import com.evdeza.xchat_core.home.view.IRoomView;
import com.evdeza.xchat_core.manager.AvRoomDataManager;
import com.evdeza.xchat_core.room.bean.RoomInfo;
import com.evdeza.xchat_framework.coremanager.CoreManager;
import com.to.aboomy.banner.Banner;
import com.to.aboomy.banner.IndicatorView;
import com.to.aboomy.banner.OnPageItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The presenter type is bound through the annotation. This fragment is itself the room view and
 * the listener for tab selection, banner item clicks and app bar
 * offsets.
 */
@PresenterBinding(RoomPresenter.class)
public class RoomFragment extends BaseMvpLazyFragment<IRoomView, RoomPresenter>
        implements IRoomView, TabLayout.BaseOnTabSelectedListener, OnPageItemClickListener, AppBarLayout.OnOffsetChangedListener {

    private LinearLayout headerLayout;
    private TabLayout tabLayout;
    private VPSwitchControl viewPager;
    private Banner banner;
    private CoordinatorLayout coordinatorLayout;
    private ImageView searchIcon;
    private ImageView homeIcon;
    private AppBarLayout appBarLayout;
    private FragmentVPAdapter adapter;

    /**
     * Set by setBanner and read by position in onPageItemClick, so a click index must match this
     * list's order.
     */
    private List<BannerInfo> banners;

    // Builds the bold text view shown on the selected tab.
    private TextView createTabTextView() {
        // A fresh view is built on every selection; onTabUnselected removes it, so only the
        // selected tab shows this bold, colored text.
        TextView tabView = new TextView(requireContext());
        tabView.setTextColor(ColorUtils.getColor(R.color._FF6795));
        tabView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19f);
        tabView.setTypeface(Typeface.DEFAULT_BOLD);
        tabView.setGravity(Gravity.CENTER);
        return tabView;
    }

    // Opens the current room if it is the user's own; otherwise leaves it, or opens a room when none is current.
    private void openOrEnterMyRoom() {
        // Null here means the user is in no room, which leads to the open-room request below.
        RoomInfo myRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;

        if (myRoomInfo != null) {
            // A room counts as the user's own when its uid equals the logged-in uid; then it is
            // reopened directly with no dialog.
            if (myRoomInfo.getUid() == CoreManager.getCore(IAuthCore.class).getCurrentUid()) {
                AVRoomActivity.start(context, myRoomInfo.getUid());
            } else {
                // This dialog stays up until inMyselfRoomSuccess, requestOpenRoomSuccess or
                // showErrorMessage dismisses it.
                if (getDialogManager() != null) getDialogManager().showProgressDialog(context, getString(R.string.waiting_text));

                if (getMvpPresenter() != null) {
                    getMvpPresenter().requestExitRoom();
                }
            }
        } else {
            if (getDialogManager() != null) getDialogManager().showProgressDialog(context, getString(R.string.waiting_text));

            if (getMvpPresenter() != null) {
                getMvpPresenter().requestOpenRoom();
            }
        }
    }

    // This method sets up the banner and its pagination dots indicator. Called by initViews.
    private void setupBanner() {
        // Dots sit at the banner's bottom-left, 30dp from the left edge and 5dp above the bottom.
        IndicatorView indicatorView = new IndicatorView(requireContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        params.leftMargin = SizeUtils.dp2px(30.0F);

        params.bottomMargin = SizeUtils.dp2px(5.0F);
        indicatorView.setParams(params);

        indicatorView.setIndicatorColor(Color.parseColor("#80727272"));
        indicatorView.setIndicatorSelectorColor(Color.WHITE);
        indicatorView.a(5.0F);
        banner.setIndicator(indicatorView);
        banner.setHolderCreator(new BannerViewCreator());
        // Pages advance every 5000 ms, that is every 5 seconds.
        banner.setAutoTurningTime(5000L);
        // Taps on banner pages reach onPageItemClick of this fragment.
        banner.setOnPageItemClickListener(this);
    }

    @Override
    public boolean getUserVisibleHint() {
        return super.getUserVisibleHint();
    }

    @Override
    public void inMyselfRoomSuccess(long roomId) {
        // Closes the dialog opened by openOrEnterMyRoom and opens the room by the id the presenter
        // returns.
        getDialogManager().dismissDialog();
        AVRoomActivity.start(context, roomId);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter is created in initViews, which must run first. An empty page list means no
        // labels have arrived yet, so data is fetched again; once setTab has filled pages,
        // resuming does not refetch.
        if (this.adapter.getFragments().size() == 0) {
            getMvpPresenter().getData();
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        TextView tabText = createTabTextView();
        tabText.setText(tab.getText());
        tab.setCustomView(tabText);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        tab.setCustomView(null);
    }

    @Override
    public void initViews() {
        // These ids belong to R.layout.room_fragment; a changed layout must keep them.
        this.headerLayout = findViewSafely(R.id.ll_header);
        this.tabLayout = findViewSafely(R.id.tab_layout);
        this.viewPager = findViewSafely(R.id.view_pager);
        this.banner = findViewSafely(R.id.banner);
        this.coordinatorLayout = findViewSafely(R.id.coordinator_layout);
        this.searchIcon = findViewSafely(R.id.iv_search);
        this.homeIcon = findViewSafely(R.id.iv_home);
        this.appBarLayout = findViewSafely(R.id.appbar_layout);

        this.searchIcon.setOnClickListener(v -> SearchActivity.start(getActivity()));

        this.homeIcon.setOnClickListener(v -> openOrEnterMyRoom());

        this.appBarLayout.addOnOffsetChangedListener(this);

        // The top padding equals the status bar height so the header sits below the status bar;
        // the sides get 15dp each.
        headerLayout.setPadding(SizeUtils.dp2px(15.0F), BarUtils.getStatusBarHeight(), SizeUtils.dp2px(15.0F), 0);

        // Starts with no titles or pages; setTab supplies both later.
        this.adapter = new FragmentVPAdapter(getChildFragmentManager(), null, null);

        this.viewPager.setAdapter(this.adapter);

        // Tabs are generated from the adapter's titles, and this fragment's listener is added only
        // after that, for later selections.
        this.tabLayout.setupWithViewPager(this.viewPager);

        this.tabLayout.addOnTabSelectedListener(this);

        setupBanner();
    }

    @Override
    public void requestOpenRoomSuccess(RoomInfo roomInfo) {
        getDialogManager().dismissDialog();
        // Unlike inMyselfRoomSuccess, this opens the room by the owner uid taken from the returned
        // room info.
        AVRoomActivity.start(context, roomInfo.getUid());
    }

    @Override
    public void setBanner(List<BannerInfo> banners) {
        this.banners = banners;

        this.banner.setPages(this.banners);
    }

    @Override
    public void setTab(List<LabelInfo> labels) {
        ArrayList<String> titles = new ArrayList<>();
        ArrayList<Fragment> fragments = new ArrayList<>();

        // Label order becomes tab order; each page gets the label's id as its category id string.
        for (LabelInfo label : labels) {
            titles.add(label.getName());
            fragments.add(RoomListFragment.newInstance(label.getId()+""));
        }

        this.adapter.setTitles(titles);
        this.adapter.setFragments(fragments);
        // The whole title and page lists are replaced, then the pager and its linked tabs are
        // refreshed.
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void showErrorMessage(String message) {
        // Any pending progress dialog is closed before the message is shown, so a failed room
        // request does not leave the dialog open.
        getDialogManager().dismissDialog();
        ToastUtils.showToast(message);
    }

    @Override
    public void onPageItemClick(View view, int position) {
        // Banner item click: hand the clicked banner to the jump handler.
        BannerJumpHandler.getInstance().jump(view.getContext(), this.banners.get(position));
    }

    // AppBarLayout.OnOffsetChangedListener
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

    }

    // TabLayout.BaseOnTabSelectedListener
    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * Load failures need no handling here.
     */
    @Override
    public void loadFail() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.room_fragment;
    }

    /**
     * Loading is driven by onResume rather than this hook.
     */
    @Override
    public void loadData() {

    }

    @Override
    public void releaseData() {

    }
}
