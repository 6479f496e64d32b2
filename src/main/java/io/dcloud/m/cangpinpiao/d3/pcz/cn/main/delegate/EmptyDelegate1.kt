/*
 * Shows the empty-state row of the wallet list. It matches wallet entities whose typeInt equals
 * WalletActivity's EMPTY data status and binds no data.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.delegate

import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity.WalletActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.WalletDelegateEntity

import m.adapter.ItemDelegate
import m.adapter.ViewHolder

class EmptyDelegate1(private val layoutId: Int): ItemDelegate<WalletDelegateEntity> {
    override fun getLayoutId(): Int = layoutId

    override fun isThisType(item: WalletDelegateEntity, position: Int): Boolean= item.typeInt ==  WalletActivity.Companion.DataStatus.EMPTY.value

    /**
     * Nothing is bound, so the static content of the layout is all that appears, and payload
     * updates below do nothing either.
     */
    override fun bind(holder: ViewHolder, t: WalletDelegateEntity, position: Int) {
    }

    override fun bindPayloads(holder: ViewHolder, t: WalletDelegateEntity, position: Int, payloads: MutableList<Any>) {
    }
}
