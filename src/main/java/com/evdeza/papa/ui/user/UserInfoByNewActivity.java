/*
 * Hosts MineFragment for the uid in the "userId" extra, with this screen's own title bar hidden.
 */
package com.evdeza.papa.ui.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evdeza.papa.base.BaseMvpActivity;
import com.evdeza.papa.home.fragment.MineFragment;
import com.evdeza.papa.libcommon.base.MvpPresenter;
import com.evdeza.papa.libcommon.base.MvpView;
import com.feiyou666.tangdou.R;

/**
 * Another user's profile: the profile page (MineFragment) on its own screen.
 */
public class UserInfoByNewActivity extends BaseMvpActivity<MvpView, MvpPresenter<MvpView>> implements MvpView {

    public static void start(Context context, long uid) {
        Intent intent = new Intent(context, UserInfoByNewActivity.class);
        intent.putExtra("userId", uid);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info_by_new);
        getBaseView().initTitleBar(false, false);
        // Adds the fragment only on first creation: after a restore the fragment manager brings
        // the fragment back itself, and adding it again would stack a second copy under the same
        // tag. A missing extra passes uid 0.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_profile, MineFragment.newInstance(getIntent().getLongExtra("userId", 0)), MineFragment.TAG)
                    .commit();
        }
    }
}
