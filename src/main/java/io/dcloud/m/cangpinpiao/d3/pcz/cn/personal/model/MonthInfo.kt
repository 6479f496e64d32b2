/*
 * Picker item that displays content as its text and carries an integer key.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model

import com.bigkoo.pickerview.model.IPickerViewData

data class MonthInfo(var key: Int, var content: String): IPickerViewData {
    override fun getPickerViewText()=content
}
