/*
 * Mutable holder pairing a type (default 0) and a tab index (default 1) with three nullable info
 * objects.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model

class InformationDelegate {

    var type: Int = 0
    var tabIndex = 1
    var upToDate: InformationV4Info? = null
    var translationFirst: InformationTranslationV4Info? = null
    var master: MasterInformationV4Info? = null
}
