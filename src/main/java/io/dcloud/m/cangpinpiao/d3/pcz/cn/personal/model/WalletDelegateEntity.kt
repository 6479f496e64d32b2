/*
 * Holds nullable OrderLog and WalletLog slots plus an integer type tag that starts at 0.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model

class WalletDelegateEntity {

    var orderLog: OrderLog? = null
    var walletLog: WalletLog? = null
    var typeInt:Int = 0//1 walletLog 2 orderlog
}
