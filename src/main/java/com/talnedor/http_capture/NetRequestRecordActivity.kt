/*
 * Shows the capture records in a plain list, one text row per record, and is opened through
 * start().
 */
package com.talnedor.http_capture

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView

/**
 * The captured requests, newest first.
 */
class NetRequestRecordActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val listView = ListView(this)
        // The list is a copy taken when the screen is created, so records added later appear only
        // when the screen is opened again.
        listView.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, HttpCapture.getRecords())
        setContentView(listView)
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, NetRequestRecordActivity::class.java))
        }
    }
}
