/* Stand-in for the NetEase NIM UI kit (not served here): the base fragment, with findView and a main-thread Handler. */
package com.netease.nim.uikit.common.fragment;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

public abstract class TFragment extends Fragment {
    private Handler handler;

    /**
     * A view of this fragment's layout; null before onCreateView.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int resId) {
        View root = getView();
        return root == null ? null : (T) root.findViewById(resId);
    }

    public Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    @Override
    public void onDestroy() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }
}
