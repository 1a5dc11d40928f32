/* Stand-in for Kotlin Android Extensions (not served here): the synthetic view properties of layout activity_setting,
   each looking its view up in the activity by id. */
package kotlinx.android.synthetic.main.activity_setting

import android.app.Activity
import android.widget.TextView
import com.feiyou666.tangdou.R

/**
 * Each read calls findViewById again and throws when the view is absent, unlike the plugin, which
 * caches views and gives null.
 */
val Activity.versions: TextView get() = findViewById<TextView>(R.id.versions)!!
val Activity.btn_login_out: TextView get() = findViewById<TextView>(R.id.btn_login_out)!!
val Activity.rly_update: TextView get() = findViewById<TextView>(R.id.rly_update)!!
val Activity.rly_content: TextView get() = findViewById<TextView>(R.id.rly_content)!!
val Activity.rly_binder: TextView get() = findViewById<TextView>(R.id.rly_binder)!!
val Activity.rly_check: TextView get() = findViewById<TextView>(R.id.rly_check)!!
val Activity.pay_binder: TextView get() = findViewById<TextView>(R.id.pay_binder)!!
val Activity.pay_password: TextView get() = findViewById<TextView>(R.id.pay_password)!!
val Activity.change_password: TextView get() = findViewById<TextView>(R.id.change_password)!!
val Activity.black_member_list: TextView get() = findViewById<TextView>(R.id.black_member_list)!!
val Activity.tv_youth_model: TextView get() = findViewById<TextView>(R.id.tv_youth_model)!!
val Activity.tv_customer: TextView get() = findViewById<TextView>(R.id.tv_customer)!!
val Activity.tv_play_plate: TextView get() = findViewById<TextView>(R.id.tv_play_plate)!!
