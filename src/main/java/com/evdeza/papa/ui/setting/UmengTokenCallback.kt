/*
 * Receives the device-token upload result and discards it, because both the success and failure
 * handlers are empty.
 */
package com.evdeza.papa.ui.setting

import com.evdeza.papa.libcommon.callback.HttpCallback

internal class UmengTokenCallback : HttpCallback<String> {

    override fun onSuccess(data: String) {

    }

    override fun onFail(code: Int, error: String) {

    }
}
