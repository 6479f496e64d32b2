/*
 * Generic paged-list base on AdBaseInfo: the paging counters can be set only inside the class,
 * while list stays publicly writable and starts empty.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model

open class InformationBaseEntity<T>:AdBaseInfo() {
    var current: Int = 0
        private set
    var firstPage: Boolean = false
        private set
    var lastPage: Boolean = false
        private set
    var pages: Int = 0
        private set
    var size: Int = 0
        private set
    var total: Int = 0
        private set
    var list: List<T> = ArrayList()
}
