/*
 * Click action for one master entry shown in SearchActivity. Each invocation starts
 * NewMasterDetailActivity with the bound entry's masterId under the "MASTER_ID" extra.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity

import android.content.Intent
import android.view.View
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.SearchInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity.NewMasterDetailActivity

internal class MasterClickListener(
    private val masterListBean: SearchInfo.MasterListBean,
    private val activity: SearchActivity
) : (View) -> Unit {
    /**
     * The clicked view is ignored. The target comes only from the masterListBean captured when the
     * listener is built.
     */
    override fun invoke(it: View) {
        val intent = Intent(activity, NewMasterDetailActivity::class.java)
        intent.putExtra("MASTER_ID", masterListBean.masterId)
        activity.startActivity(intent)
    }
}
