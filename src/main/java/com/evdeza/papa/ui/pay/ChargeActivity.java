/*
 * Shows the wallet balance and charge products and pays for the selected product through Alipay,
 * an Alipay web page, WeChat pay or a WeChat mini program. IPayCore answers product, wallet and
 * order requests through IPayCoreClient callbacks. When an order arrives, its id is stored and a
 * -100 message on ChargeHandler starts polling. Each poll queries ApiManage, and
 * ChargeResultCallback feeds the status into onGetChargeResult, which re-posts the message after
 * 1500 ms while the status is 0 or 1 and stops on 2, 3 or 4. onDestroy removes pending messages
 * and disposes the current query.
 */
package com.evdeza.papa.ui.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.feiyou666.tangdou.R;
import com.evdeza.papa.base.BaseActivity;
import com.evdeza.papa.common.widget.dialog.ActionSheetDialog;
import com.evdeza.papa.libcommon.util.CollectionUtil;
import com.evdeza.papa.libcommon.widget.ButtonItem;
import com.evdeza.papa.ui.bills.ChargeBillsActivity;
import com.evdeza.papa.ui.webview.CommonWebViewActivity;
import com.evdeza.papa.utils.JsonUtils;
import com.evdeza.papa.utils.LogUtils;
import com.evdeza.papa.utils.ScreenUtils;
import com.evdeza.papa.utils.ToastUtils;
import com.evdeza.xchat_core.DemoCache;
import com.evdeza.xchat_core.api.ApiManage;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_core.initial.bean.Contact;
import com.evdeza.xchat_core.manager.YouthModelManager;
import com.evdeza.xchat_core.pay.IPayCore;
import com.evdeza.xchat_core.pay.IPayCoreClient;
import com.evdeza.xchat_core.pay.bean.ChargeBean;
import com.evdeza.xchat_core.pay.bean.OrderInfo;
import com.evdeza.xchat_core.pay.bean.PayInfo;
import com.evdeza.xchat_core.pay.bean.WalletInfo;
import com.evdeza.xchat_framework.coremanager.CoreClient;
import com.evdeza.xchat_framework.coremanager.CoreManager;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ChargeActivity extends BaseActivity {
    /**
     * Last status from a result query; it is also reset to 0 for each new order, and polling
     * continues only while it is 0 or 1.
     */
    private int chargeStatus = 0;
    /**
     * Id of the most recent order, read by each poll; a new order overwrites it, so only that
     * order is polled from then on.
     */
    private String orderId = "";
    /**
     * Receives the -100 poll messages for this activity; removing those messages stops polling.
     */
    private Handler handler = new ChargeHandler(this);

    private TextView goldNumText;


    private ImageView bgImage;
    private TextView chargeButton;

    private RecyclerView recyclerView;
    private ChargeAdapter adapter;
    private ChargeBean mSelectChargeBean;

    /**
     * Keeps at most two decimals and drops trailing zeros, e.g. 12.5 shows as 12.5, 12.0 as 12 and
     * 3.456 as 3.46.
     */
    private DecimalFormat decimalFormat = new DecimalFormat("0.##");
    private IWXAPI wxApi;
    /**
     * Current result query, kept so a later poll does not start a second request and so onDestroy
     * can dispose it.
     */
    private Disposable disposable = null;

    private void initHeader() {
        chargeButton = findViewById(R.id.btn_charge);
        goldNumText = findViewById(R.id.goldNum);
        bgImage = findViewById(R.id.iv_top_bg);
        TextView tvTip = findViewById(R.id.tv_tip);
        Contact contact = DemoCache.readContactInfo();
        // The tip switches to the text with the contact's WeChat id only when one is cached;
        // otherwise the layout's own text stays.
        if (contact != null && !TextUtils.isEmpty(contact.getWechat())) {
            tvTip.setText(getString(R.string.charge_notice, contact.getWechat()));
        }
        // Lengthens the top image by the status bar height, e.g. 200 px plus a 60 px bar gives 260
        // px.
        ViewGroup.LayoutParams layoutParams = bgImage.getLayoutParams();
        layoutParams.height += ScreenUtils.getStatusBarHeight(this);
        bgImage.setLayoutParams(layoutParams);
    }

    private void initRecyclerView() {
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        adapter = new ChargeAdapter();
        recyclerView.setAdapter(adapter);
        // Selection is single: the clicked bean becomes the one to charge, every row's flag is
        // rewritten so only it is marked, and the whole list redraws.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            List<ChargeBean> data = adapter.getData();
            if (CollectionUtil.isEmpty(data)) {
                return;
            }
            mSelectChargeBean = data.get(position);
            LogUtils.d("mSelectChargeBean==" + mSelectChargeBean);

            int len = data.size();
            for (int i = 0; i < len; i++) {
                data.get(i).isSelected = (position == i);
            }
            adapter.notifyDataSetChanged();
        });
        // Both requests answer asynchronously, through onGetWalletInfo and onGetChargeList.
        refreshWalletInfo();
        loadChargeList();
    }


    /**
     * Runs for each -100 message and queries only while the status is 0 or 1, so a message that
     * arrives after success, failure or timeout does nothing.
     */
    final void pollChargeResult() {
        if (chargeStatus == 1 || chargeStatus == 0)
            queryChargeResult(orderId);
    }

    private void setupChargeClick() {
        chargeButton.setOnClickListener(v -> {
            // Charging is refused while youth mode is about to open, before any menu is shown.
            if (YouthModelManager.getInstance().isReadyOpenYouthModel()) {
                ToastUtils.show("当前状态无法充值");
                return;
            }
            // Nothing happens until a product is selected, which onGetChargeList does for the
            // first item once the list loads.
            if (mSelectChargeBean == null || mSelectChargeBean.chargeTypes == null) {
                return;
            }
            List<ButtonItem> menus = new ArrayList<>();
            // One action-sheet entry per payment type of the selected product; choosing one opens
            // a progress dialog that onGetChargeOrOrderInfo or its failure callback closes.
            for (ChargeBean.ChargeType chargeType : mSelectChargeBean.chargeTypes) {
                menus.add(new ButtonItem(chargeType.name, () -> {
                    // An entry without a type sends no request and opens no dialog.
                    if (TextUtils.isEmpty(chargeType.type)) {
                        return;
                    }
                    getDialogManager().showProgressDialogCancelable(ChargeActivity.this, getString(R.string.waiting_text), false);
                    CoreManager.getCore(IPayCore.class).requestCharge(mSelectChargeBean.chargeProdId, chargeType.type, chargeType.type);
                }));
            }
            ActionSheetDialog dialog = new ActionSheetDialog(ChargeActivity.this, "", menus, "取消");
            dialog.show();
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge);
        getBaseView().showTitleBar();
        getBaseView().setTitle("我的钱包");
        TextView tvAction = findView(R.id.tv_action_right);
        tvAction.setVisibility(View.VISIBLE);
        tvAction.setText("充值记录");
        tvAction.setOnClickListener(v -> startActivity(new Intent(ChargeActivity.this, ChargeBillsActivity.class)));
        initHeader();
        setupChargeClick();
        initRecyclerView();
        wxApi = WXAPIFactory.createWXAPI(this, null);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    @Override
    protected void onDestroy() {
        // Removing queued polls and disposing the query stop further polling once the activity is
        // destroyed.
        handler.removeMessages(-100);
        if (disposable != null) {
            disposable.dispose();
        }
        super.onDestroy();
    }


    @CoreClient(coreClientClass = IPayCoreClient.class)
    public void onGetChargeList(List<ChargeBean> list) {
        // A null or empty list leaves the shown list and the selection unchanged.
        if (null == list || list.size() <= 0) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            ChargeBean chargeBean = list.get(i);
            // Only the first product is preselected and becomes mSelectChargeBean; the other flags
            // stay as received.
            if (i == 0) {
                chargeBean.isSelected = true;
                mSelectChargeBean = chargeBean;
            }
        }
        adapter.setNewData(list);
    }

    @CoreClient(coreClientClass = IPayCoreClient.class)
    public void onGetChargeListFail(String error) {
        toast(error);
    }


    @CoreClient(coreClientClass = IPayCoreClient.class)
    public void onGetChargeOrOrderInfo(OrderInfo orderInfo, String type) {
        if (orderInfo != null) {
            // Each listed type stores the order id and resets the status to 0 before starting a
            // poll; a null order or an unlisted type starts nothing, yet the progress dialog is
            // still dismissed below.
            switch (type) {
                case "alipay_wap":
                    this.orderId = orderInfo.getOrderId();
                    this.chargeStatus = 0;
                    String url = orderInfo.getResult();
                    // Polling starts only if a page URL came back to open.
                    if (!TextUtils.isEmpty(url)) {
                        CommonWebViewActivity.start(this, url, true);
                        handler.sendEmptyMessage(-100);
                    }
                    break;
                case "alipay":
                    this.orderId = orderInfo.getOrderId();
                    this.chargeStatus = 0;
                    String result = orderInfo.getResult();
                    // The result string is the order handed to the Alipay SDK; an empty one starts
                    // neither payment nor polling.
                    if (!TextUtils.isEmpty(result)) {
                        payByAlipay(result, true);
                        handler.sendEmptyMessage(-100);
                    }
                    break;
                case "wx":
                    this.orderId = orderInfo.getOrderId();
                    this.chargeStatus = 0;
                    PayInfo payInfo = orderInfo.getPayInfo();
                    if (payInfo != null) {
                        PayReq payReq = new PayReq();
                        payReq.appId = payInfo.appId;
                        payReq.partnerId = payInfo.partnerId;
                        payReq.prepayId = payInfo.prepayId;
                        payReq.packageValue = payInfo.packageValue;
                        payReq.nonceStr = payInfo.nonceStr;
                        payReq.timeStamp = payInfo.timeStamp;
                        payReq.sign = payInfo.paySign;
                        try {
                            wxApi.sendReq(payReq);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Unlike the Alipay cases, polling starts here even when payInfo is null or
                    // sendReq threw, and the wx_mini case below likewise polls when
                    // launchMiniProgram returns early.
                    handler.sendEmptyMessage(-100);
                    break;
                case "wx_mini":
                    this.orderId = orderInfo.getOrderId();
                    this.chargeStatus = 0;
                    launchMiniProgram(orderInfo);
                    handler.sendEmptyMessage(-100);
                    break;
            }
        }
        getDialogManager().dismissDialog();
    }

    @CoreClient(coreClientClass = IPayCoreClient.class)
    public void onGetChargeOrOrderInfoFail(String error) {
        getDialogManager().dismissDialog();
        toast("发起充值失败" + error);
    }

    @CoreClient(coreClientClass = IPayCoreClient.class)
    public void onGetChargeResult(int result, String msg) {
        // Stored first, so pollChargeResult sees it when the delayed message arrives.
        chargeStatus = result;
        switch (result) {
            // Statuses 0 and 1 keep polling, with the next poll posted 1500 ms later; a status
            // outside 0 to 4 posts nothing, and because it is stored, later messages do not query
            // either.
            case 0:
            case 1:
                handler.sendEmptyMessageDelayed(-100, 1500);
                break;
            // Status 2 stops polling, reloads the wallet so the balance updates through
            // onGetWalletInfo, and posts ChargeEvent for EventBus subscribers.
            case 2:
                handler.removeMessages(-100);
                CoreManager.getCore(IPayCore.class).getWalletInfo(CoreManager.getCore(IAuthCore.class).getCurrentUid());
                getDialogManager().showOkDialog("充值成功", null);
                EventBus.getDefault().post(new ChargeEvent());
                break;
            // Statuses 3 and 4 also stop polling and post ChargeEvent, but do not reload the
            // wallet.
            case 3:
                handler.removeMessages(-100);
                getDialogManager().showOkDialog("充值失败", null);
                EventBus.getDefault().post(new ChargeEvent());
                break;
            case 4:
                handler.removeMessages(-100);
                getDialogManager().showOkDialog("充值超时", null);
                EventBus.getDefault().post(new ChargeEvent());
                break;
        }
    }

    /**
     * A failed query ends polling; the status stays as it was, so only a new order starts polling
     * again.
     */
    @CoreClient(coreClientClass = IPayCoreClient.class)
    public void onGetChargeResultFail(String error) {
        handler.removeMessages(-100);
        Log.e("查询充值结果失败", error);
    }

    @CoreClient(coreClientClass = IPayCoreClient.class)
    public void onGetWalletInfo(WalletInfo walletInfo) {
        updateGoldNum(walletInfo);
    }

    @CoreClient(coreClientClass = IPayCoreClient.class)
    public void onWalletInfoUpdate(WalletInfo walletInfo) {
        updateGoldNum(walletInfo);
    }

    public static void start(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, ChargeActivity.class);
        context.startActivity(intent);
    }

    /**
     * Requests fresh wallet data and meanwhile shows the cached wallet, if any; the reply later
     * updates the number through onGetWalletInfo.
     */
    public void refreshWalletInfo() {
        long uid = CoreManager.getCore(IAuthCore.class).getCurrentUid();
        CoreManager.getCore(IPayCore.class).getWalletInfo(uid);
        WalletInfo walletInfo = CoreManager.getCore(IPayCore.class).getCurrentWalletInfo();
        updateGoldNum(walletInfo);
    }

    public void loadChargeList() {
        CoreManager.getCore(IPayCore.class).getChargeList(1);
    }


    /**
     * While the stored disposable is not yet disposed, the poll is skipped rather than stacking a
     * second request; the uid is sent as a string.
     */
    private void queryChargeResult(String orderId) {
        if (disposable != null && !disposable.isDisposed()) {
            return;
        }
        disposable = ApiManage.requestChargeResult(String.valueOf(CoreManager.getCore(IAuthCore.class).getCurrentUid()), orderId, new ChargeResultCallback(this));
    }

    private void updateGoldNum(WalletInfo walletInfo) {
        if (null == walletInfo) {
            return;
        }
        goldNumText.setText(decimalFormat.format(walletInfo.getGoldNum()));
    }

    /**
     * PayTask.payV2 blocks until the Alipay flow ends, so it runs on the io scheduler; its result
     * map goes to ChargeSubscriber, while the order status comes from polling.
     */
    private void payByAlipay(String orderInfo, boolean hasShowLoading) {
        Single.create((SingleOnSubscribe<Map<String, String>>) emitter -> {
            PayTask aliPay = new PayTask(ChargeActivity.this);
            emitter.onSuccess(aliPay.payV2(orderInfo, hasShowLoading));
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new ChargeSubscriber(this));
    }

    private void launchMiniProgram(OrderInfo orderInfo) {
        PayInfo payInfo = orderInfo.getPayInfo();
        // Without payInfo no mini program is launched.
        if (payInfo == null) {
            return;
        }
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = payInfo.original_id;
        // The whole payInfo is serialized to JSON and passed as the rc_result query parameter of
        // the page path, and userName carries its original_id.
        req.path = "pages/payIndex/payIndex?rc_result=" + JsonUtils.toJson(payInfo);
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        wxApi.sendReq(req);
    }
}
