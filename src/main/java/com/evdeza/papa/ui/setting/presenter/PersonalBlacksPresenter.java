/*
 * Fetches and removes server blacklist entries through SettingModel and forwards each outcome to
 * the attached PersonalBlacksView. Every callback first checks getMvpView, so a reply that arrives
 * after the view has detached is dropped instead of delivered.
 */
package com.evdeza.papa.ui.setting.presenter;

import com.evdeza.papa.libcommon.callback.HttpCallback;
import com.evdeza.xchat_core.base.BaseMvpPresenter;
import com.evdeza.xchat_core.setting.PersonalBlacksView;
import com.evdeza.xchat_core.setting.SettingModel;
import com.evdeza.xchat_core.user.bean.UserInfo;

import java.util.List;

/**
 * The users the signed-in user has put on the server's blacklist.
 */
public class PersonalBlacksPresenter extends BaseMvpPresenter<PersonalBlacksView> {

    public void requestBlackMembers() {
        SettingModel.get().getBlackList(new HttpCallback<List<UserInfo>>() {
            @Override
            public void onSuccess(List<UserInfo> data) {
                if (getMvpView() != null) {
                    getMvpView().requestBlackMembersSuccess(data);
                }
            }

            @Override
            public void onFail(int code, String error) {
                if (getMvpView() != null) {
                    // Failures pass no code or message to the view; it only learns that the
                    // request failed.
                    getMvpView().requestBlackMembersFail();
                }
            }
        });
    }

    public void removeBlackMember(long uid) {
        SettingModel.get().removeBlack(uid, new HttpCallback<String>() {
            @Override
            public void onSuccess(String data) {
                if (getMvpView() != null) {
                    // Reports the uid given to removeBlackMember, not anything taken from the
                    // String reply.
                    getMvpView().removeBlackMemberSuccess(uid);
                }
            }

            @Override
            public void onFail(int code, String error) {
                if (getMvpView() != null) {
                    getMvpView().removeBlackMemberFail();
                }
            }
        });
    }
}
