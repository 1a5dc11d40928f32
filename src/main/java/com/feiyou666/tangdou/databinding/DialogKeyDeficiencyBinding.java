/*
 * Finds the dialog's three text views by id in the constructor and gives both buttons one shared
 * click listener.
 */
package com.feiyou666.tangdou.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.feiyou666.tangdou.R;

/** Binding of layout dialog_key_deficiency; variable click goes to stv_close and stv_buy. */
public class DialogKeyDeficiencyBinding extends ViewDataBinding {
    public final TextView stvBuy;
    public final TextView stvClose;
    public final TextView tvContent;
    private View.OnClickListener mClick;

    public DialogKeyDeficiencyBinding(View root) {
        super(null, root, 0);
        stvBuy = root.findViewById(R.id.stv_buy);
        stvClose = root.findViewById(R.id.stv_close);
        tvContent = root.findViewById(R.id.tv_content);
    }

    /**
     * Replaces any earlier listener on both buttons. Passing null removes their click handling.
     */
    public void setClick(View.OnClickListener click) {
        mClick = click;
        stvBuy.setOnClickListener(mClick);
        stvClose.setOnClickListener(mClick);
    }
}
