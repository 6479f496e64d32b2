// Stand-in for the refund detail screen of the after-sale module, which is not in this tree: it says the screen is not in this build.
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import android.app.Activity
import android.widget.Toast

class RefundDetailInfoActivity {
    companion object {
        fun launch(activity: Activity, orderCode: String?, cartId: String) {
            Toast.makeText(activity, "您的版本暂不支持该功能", Toast.LENGTH_SHORT).show()
        }
    }
}
