/*
 * Factories pack an image, a hint and a hint resource into a Bundle with args(); onCreateView
 * reads them back. The hint comes from the given text first, then hintRes, then defaultHint.
 * Subclasses decide through isLoading whether the spinner shows and whether clicks are taken.
 */
package com.evdeza.papa.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.feiyou666.tangdou.R;

/**
 * Page shown in a screen's R.id.status_layout instead of its content: loading, no data, reload
 * or network error. An image, a hint and, except while loading, a click that loads again.
 */
public abstract class AbsStatusFragment extends Fragment {
    static final String KEY_IMAGE = "status_image";
    static final String KEY_HINT = "status_hint";
    static final String KEY_HINT_RES = "status_hint_res";

    private View.OnClickListener mLoadListener;

    public void setLoadListener(View.OnClickListener listener) {
        mLoadListener = listener;
    }

    /**
     * The hint shown when the caller gave none.
     */
    protected abstract CharSequence defaultHint();

    protected boolean isLoading() {
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_base_status, container, false);
        ProgressBar progress = view.findViewById(R.id.pb_status);
        ImageView image = view.findViewById(R.id.iv_status);
        TextView hint = view.findViewById(R.id.tv_status);

        Bundle args = getArguments();
        // Without arguments these are 0 and null, which means no image and the default hint.
        int imageRes = args != null ? args.getInt(KEY_IMAGE) : 0;
        CharSequence text = args != null ? args.getCharSequence(KEY_HINT) : null;
        int hintRes = args != null ? args.getInt(KEY_HINT_RES) : 0;
        // An empty text with a hint resource set shows the resource's string instead.
        if ((text == null || text.length() == 0) && hintRes != 0) {
            text = getString(hintRes);
        }

        progress.setVisibility(isLoading() ? View.VISIBLE : View.GONE);
        if (imageRes != 0) {
            image.setImageResource(imageRes);
            image.setVisibility(View.VISIBLE);
        } else {
            image.setVisibility(View.GONE);
        }
        hint.setText(text == null || text.length() == 0 ? defaultHint() : text);
        // Loading pages get no click listener, so taps do nothing while loading.
        if (!isLoading()) {
            view.setOnClickListener(v -> {
                // The listener is read at click time, so setLoadListener may be called after the
                // view exists.
                if (mLoadListener != null) {
                    mLoadListener.onClick(v);
                }
            });
        }
        return view;
    }

    /**
     * hint may be null, in which case hintRes or defaultHint decides the text.
     */
    static Bundle args(int imageRes, CharSequence hint, int hintRes) {
        Bundle args = new Bundle();
        args.putInt(KEY_IMAGE, imageRes);
        args.putCharSequence(KEY_HINT, hint);
        args.putInt(KEY_HINT_RES, hintRes);
        return args;
    }
}
