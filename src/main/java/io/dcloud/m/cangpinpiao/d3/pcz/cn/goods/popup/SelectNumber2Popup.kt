/*
 * Bottom popup for picking limited numbers. It sets a six-column, non-scrolling grid on mNumberRv
 * and hands selection to an AllNumberWrap view. The view's callback replaces the locally held
 * selectNumberList and sets chickType to 3. setCount then uses that list's size for the title
 * text.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.popup

import android.content.Context
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.lxj.xpopup.core.BottomPopupView

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.model.SelectData
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.view.AllNumberWrap
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.MyGridLayoutManager

class SelectNumber2Popup(context: Context) : BottomPopupView(context) {
    override fun getImplLayoutId(): Int {
        return R.layout.popup_select_number2
    }
    private val selectNumberList: MutableList<SelectData> = ArrayList()
    private var chickType = 1
    override fun onCreate() {
        super.onCreate()
        // Six spans per row, with scrolling switched off on the grid manager.
        val manager = MyGridLayoutManager(context, 6)
        manager.setScrollEnabled(false)
        findViewById<RecyclerView>(R.id.mNumberRv)!!.layoutManager = manager
        findViewById<ImageView>(R.id.close_iamge).setOnClickListener { v ->
            dismiss()
        }
        // setData and setTopBouttonVisible run before the callback is attached, so that setup does
        // not go through the callback below.
        findViewById<AllNumberWrap>(R.id.allNumberView).setData()
        findViewById<AllNumberWrap>(R.id.allNumberView).setTopBouttonVisible()
        findViewById<AllNumberWrap>(R.id.allNumberView).callback = (object : AllNumberWrap.Callback {
            override fun callback(numbers: List<SelectData>) {
                chickType = 3
                // Clearing before addAll makes each callback replace the selection rather than
                // append to it. For example, receiving 3 numbers after an earlier 5 leaves 3.
                selectNumberList.clear()
                selectNumberList.addAll(numbers)
            }
        })
    }
    private fun setCount(){
        findViewById<TextView>(R.id.titleNumber_tv).text = "已选限量编号(${selectNumberList.size})"
    }
}
