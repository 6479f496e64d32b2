/*
 * Picker option whose displayed text is label, carrying an integer parameter alongside it.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model

import com.bigkoo.pickerview.model.IPickerViewData

class MyAccountSelectTypeInfo(var parameter: Int, var label: String) : IPickerViewData {
    override fun getPickerViewText(): String {
        return label
    }
}
