/* Stand-in for Kotlin Android Extensions (not served here): the synthetic view properties of layout
   activity_friend_black_list_manage, each looking its view up in the activity by id. */
package kotlinx.android.synthetic.main.activity_friend_black_list_manage

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.feiyou666.tangdou.R

/**
 * Throws if absent; the plugin's properties give null.
 */
val Activity.recycler_view: RecyclerView get() = findViewById<RecyclerView>(R.id.recycler_view)!!
val Activity.swipe_refresh: SwipeRefreshLayout get() = findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)!!
