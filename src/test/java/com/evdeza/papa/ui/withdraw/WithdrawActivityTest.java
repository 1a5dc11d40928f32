/*
 * Drives WithdrawActivity against the StubServer from TestServers. The test gives user 100001 a
 * pay password in the store, signs in, and waits until the cached user reports that password as
 * bound. It then opens the screen, waits for the four products and the balance, and picks the
 * first product. The withdraw helper runs the confirm dialog and then the PassWordFragment
 * password dialog. A wrong password must leave the stored wallet unchanged, and the right one must
 * lower it and add a withdrawals row.
 */
package com.evdeza.papa.ui.withdraw;

import static com.evdeza.papa.ui.pay.ChargeActivityTest.stored;
import static com.evdeza.papa.ui.pay.ChargeActivityTest.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_core.user.IUserCore;
import com.evdeza.xchat_framework.coremanager.CoreManager;
import com.feiyou666.tangdou.AppTestRunner;
import com.feiyou666.tangdou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;
import stubserver.TestServers;

/** Withdrawal of user 100001 (1350.5 diamonds, bank card bound); the first product costs 100 diamonds. */
@RunWith(AppTestRunner.class)
public class WithdrawActivityTest {
    /**
     * The steps must run in this order. The withdraw button shows an AlertDialog, and its positive
     * button leads to the PassWordFragment dialog. That dialog appears later, so it is awaited by
     * tag before its password field is filled and its confirm button clicked.
     */
    private static void withdraw(WithdrawActivity screen, String password) {
        screen.findViewById(R.id.btn_withdraw).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        until(() -> screen.getSupportFragmentManager().findFragmentByTag("PassWordFragment") != null);
        DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("PassWordFragment");
        ((EditText) dialog.getDialog().findViewById(R.id.et_password)).setText(password);
        dialog.getDialog().findViewById(R.id.btn_confirm).performClick();
    }

    @Test
    public void wrongPayPasswordIsRefusedAndTheRightOneTakesTheDiamonds() {
        Store store = TestServers.server().store;
        // The store is changed while holding its monitor, so the edit does not interleave with
        // other code that locks the same store.
        synchronized (store) {
            store.find("users", "uid", 100001).addProperty("paymentPwd", "246810");
        }
        CoreManager.getCore(IAuthCore.class).login("13800000001", "123456");
        // isBindPaymentPwd on the cached user reflects the paymentPwd just added, so the screen
        // opens with a bound pay password.
        until(() -> CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo() != null
                && CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo().isBindPaymentPwd());
        WithdrawActivity screen = Robolectric.buildActivity(WithdrawActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        TextView balance = screen.findViewById(R.id.gew_number);
        // The balance is shown with two decimals, so the stored 1350.5 appears as 1350.50.
        until(() -> list.getAdapter().getItemCount() == 4 && "1350.50".equals(balance.getText().toString()));
        // A layout pass at 1080x1920 makes the list create its item views, so getChildAt(0) has a
        // first product to click.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).performClick();

        withdraw(screen, "135790");
        // The refused password leaves the stored balance at 1350.5 and shows the server's message
        // as a toast.
        until(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1350.5", stored("wallets", "diamondNum"));

        withdraw(screen, "246810");
        // 1350.5 minus the 100-diamond product gives 1250.5, which is shown as 1250.50, and the
        // withdrawals row records the 100.
        until(() -> "1250.50".equals(balance.getText().toString()));
        assertEquals("1250.5", stored("wallets", "diamondNum"));
        assertEquals("100", stored("withdrawals", "diamondNum"));
    }
}
