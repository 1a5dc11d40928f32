/*
 * Base for dialogs built on a data-binding layout. The layout named by the subclass's
 * @BindingLayout is inflated in the constructor and set as content when the dialog is created. The
 * subclass's init() then sets it up.
 */
package com.evdeza.papa.avroom.treasurebox;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.evdeza.papa.libcommon.annotation.BindingLayout;
import com.feiyou666.tangdou.R;

/** Dialog showing the data-binding layout its @BindingLayout names; init() runs when it is first shown. */
public abstract class BaseBindingDialog<B extends ViewDataBinding> extends Dialog {
    protected final Context mContext;
    protected final B mBinding;

    public BaseBindingDialog(Context context) {
        super(context, R.style.mbasewaitdialog_style);
        mContext = context;
        // getClass() is the concrete subclass, which must carry @BindingLayout, or getAnnotation
        // returns null and this line throws. Inflating here makes mBinding usable before show().
        mBinding = DataBindingUtil.inflate(LayoutInflater.from(context), getClass().getAnnotation(BindingLayout.class).value(), null, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mBinding.getRoot());
        init();
    }

    /**
     * Package-private, so subclasses must be in this package; the layout is already set as content
     * when this runs.
     */
    abstract void init();
}
