/*
 * Inflates the layout named by the subclass's BindingLayout annotation, binds it into the public
 * binding field, installs it through BaseActivity.setContentView(View) and then calls
 * onBindingReady.
 */
package com.evdeza.papa.base;

import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.evdeza.papa.libcommon.annotation.BindingLayout;

/**
 * Activity base on DataBinding
 *
 * @param <V>
 */
public abstract class BaseBindingActivity<V extends ViewDataBinding> extends BaseActivity implements View.OnClickListener {

  public V binding;

  protected abstract void onBindingReady();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The subclass must carry @BindingLayout; without it the annotation is null and reading its
    // value throws.
    BindingLayout bindingLayout = (BindingLayout) this.getClass().getAnnotation(BindingLayout.class);
    int layout = bindingLayout.value();
    View view = getLayoutInflater().inflate(layout, null, false);
    binding = DataBindingUtil.bind(view);
    // Goes through the View overload, so initTitleBar is not run automatically.
    setContentView(view);
    // Runs last, so binding is set and the view is installed.
    onBindingReady();
  }

  @Override
  public void onClick(View v) {
  }

  @Override
  protected boolean setDefaultBackgroundColor() {
    return false;
  }
}
