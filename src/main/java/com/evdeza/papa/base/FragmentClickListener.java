/*
 * Click listener that calls refresh on the BaseMvpFragment it holds, whichever view was clicked.
 */
package com.evdeza.papa.base;

import android.view.View;

class FragmentClickListener implements View.OnClickListener {
  final BaseMvpFragment fragment;

  FragmentClickListener(BaseMvpFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    fragment.refresh();
  }
}
