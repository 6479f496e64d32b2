/*
 * Generic paged base: the paging fields have private setters, so subclasses and callers can only
 * read them, while list stays writable and starts empty.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model

open class BaseInfo<T> {
    var current = 0
        private set
    var firstPage = false
        private set
    var lastPage = false
        private set
    var pages = 0
        private set
    var total = 0
        private set
    var list: List<T> = ArrayList()
}
