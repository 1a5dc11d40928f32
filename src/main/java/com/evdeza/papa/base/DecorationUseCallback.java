/*
 * Confirm handler for the decoration dialog: it asks the activity's ShoppingModel to use the
 * received prop, stores the returned user info in the cache and broadcasts it through
 * IMNetEaseManager. Errors go to an ErrorConsumer; cancelling does nothing.
 */
package com.evdeza.papa.base;

import com.evdeza.papa.common.widget.dialog.ConfirmDialog;
import com.evdeza.xchat_core.im.custom.bean.DecorationReceivedAttachment;
import com.evdeza.xchat_core.im.custom.bean.UpdateUserAttachment;
import com.evdeza.xchat_core.manager.IMNetEaseManager;
import com.evdeza.xchat_core.manager.UserInfoCacheManager;
import com.evdeza.xchat_core.utils.net.ErrorConsumer;

class DecorationUseCallback implements ConfirmDialog.ConfirmListener {
  final BaseActivity activity;
  final DecorationReceivedAttachment attachment;

  DecorationUseCallback(BaseActivity activity, DecorationReceivedAttachment attachment) {
    this.activity = activity;
    this.attachment = attachment;
  }

  @Override
  public void onConfirm() {
    activity.model.useDecoration(attachment.propId).subscribe(userInfo -> {
      UserInfoCacheManager.getInstance().updateUserInfo(userInfo);
      // This local shadows the attachment field; the two numbers are passed as given.
      UpdateUserAttachment attachment = new UpdateUserAttachment(35, 351);
      attachment.userInfo = userInfo;
      IMNetEaseManager.get().noticeUserInfoUpdate(attachment);
    }, new ErrorConsumer(true));
  }

  @Override
  public void onCancel() {

  }
}
