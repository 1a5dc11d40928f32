/*
 * Hosts the settings screen. onCreate inflates the layout, sets the title and version label, and
 * then attaches one click listener per row. Most listeners only start other screens. The
 * phone-binding and withdraw rows instead show a progress dialog and start a core request. Their
 * results come back to the @CoreClient methods here, which dismiss the dialog and then either
 * toast or open the next screen. refreshDeviceToken and getActivity are exposed for the logout and
 * guide listeners.
 */
package com.evdeza.papa.ui.setting

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.feiyou666.tangdou.R
import com.evdeza.papa.base.BaseActivity
import com.evdeza.papa.ui.login.BinderPhoneActivity
import com.evdeza.papa.ui.withdraw.BindBankActivity
import com.evdeza.xchat_core.api.ApiManage
import com.evdeza.xchat_core.auth.IAuthClient
import com.evdeza.xchat_core.withdraw.IWithdrawCoreClient
import com.evdeza.xchat_core.withdraw.bean.WithdrawInfo
import com.evdeza.xchat_framework.coremanager.CoreClient
import com.evdeza.xchat_framework.util.config.BasicConfig
import kotlinx.android.synthetic.main.activity_setting.*

class SettingActivity : BaseActivity(){

    companion object {
        /**
         * Returns the activity's mContext; GuideClickListener uses it as the context for starting
         * the web view.
         */
        fun getActivity(activity: SettingActivity): Activity {
            return activity.mContext
        }
    }

    private fun initViews() {
        baseView.initTitleBar(true, true)
        baseView.setTitle("设置")
        // Fills the setting_version string with the version name read through the application
        // context.
        versions.text = getString(R.string.setting_version, BasicConfig.getLocalVersionName(applicationContext))
    }


    private fun initListeners() {
        //登出
        btn_login_out!!.setOnClickListener(LogoutClickListener(this))
        //关于
        rly_update!!.setOnClickListener(AboutClickListener(this))
        //意见反馈
        rly_content!!.setOnClickListener(FeedbackClickListener(this))
        //绑定手机
        rly_binder!!.setOnClickListener(PhoneBindClickListener(this))
        //检测升级
        rly_check!!.setOnClickListener(UpgradeClickListener)
        //提现绑定
        pay_binder!!.setOnClickListener(WithdrawClickListener(this))
        //支付密碼设置
        pay_password!!.setOnClickListener(PayPasswordClickListener(this))
        //修改登录密码
        change_password!!.setOnClickListener(ChangePasswordClickListener(this))
        //黑名单列表
        black_member_list!!.setOnClickListener(BlackListClickListener(this))
        //青少年模式
        tv_youth_model.setOnClickListener(YouthModelClickListener(this))
        //联系客服
        tv_customer!!.setOnClickListener(CustomerServiceClickListener(this))
        //玩转
        tv_play_plate!!.setOnClickListener(GuideClickListener(this))
    }

    fun refreshDeviceToken() {
        // The result of this call is discarded because UmengTokenCallback's handlers are empty, so
        // logout goes on whatever the call returns.
        ApiManage.umengDeviceToken("", false, UmengTokenCallback())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)
        initViews()
        initListeners()

    }


    @CoreClient(coreClientClass = [(IWithdrawCoreClient::class)])
    fun onGetWithdrawUserInfo(withdrawInfo: WithdrawInfo?) {
        // Handles the answer to WithdrawClickListener's request. A possibly null WithdrawInfo is
        // passed to BindBankActivity under the "withdrawInfo" key, so a null arrives there as a
        // null extra.
        getDialogManager().dismissDialog()
        val intent = Intent(applicationContext, BindBankActivity::class.java)
        val bundle = Bundle()
        bundle.putSerializable("withdrawInfo", withdrawInfo)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    @CoreClient(coreClientClass = [(IWithdrawCoreClient::class)])
    fun onGetWithdrawUserInfoFail(error: String) {
        getDialogManager().dismissDialog()
        // Shows the error text as it was received.
        toast(error)
    }

    @CoreClient(coreClientClass = [(IAuthClient::class)])
    fun onSetRecommend() {
        getDialogManager().dismissDialog()
        toast("操作成功")
    }


    @CoreClient(coreClientClass = [(IAuthClient::class)])
    fun onIsPhone() {
        getDialogManager().dismissDialog()
        toast("您已绑定过手机号码")
    }

    @CoreClient(coreClientClass = [(IAuthClient::class)])
    fun onIsphoneFail(error: String) {
        getDialogManager().dismissDialog()
        val intent = Intent(this, BinderPhoneActivity::class.java)
        startActivity(intent)
    }
}
