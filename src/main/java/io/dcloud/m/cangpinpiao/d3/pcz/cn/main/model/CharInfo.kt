/*
 * Read-only chart point holding average price, time text, count, type and an Int view flag.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model

class CharInfo {
    val avgPrice: Double
    val time: String
    val nums: Int
    val type: Int

    /**
     * Kept private so that no generated accessor named isView clashes with the isView() function
     * below.
     */
    private val isView: Int

    constructor(avgPrice: Double, time: String, nums: Int, type: Int, isView: Int) {
        this.avgPrice = avgPrice
        this.time = time
        this.nums = nums
        this.type = type
        this.isView = isView
    }

    fun isView(): Int {
        return isView
    }
}
