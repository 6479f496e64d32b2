/*
 * Holds app-wide picker state in a companion object: ticket code pages, Int-keyed stock-lock and
 * square maps, the commodity number list and a few counters, read and reset by the number picker
 * views.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.view

import io.dcloud.m.cangpinpiao.d3.pcz.cn.entity.TicketDetailsModel
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.model.NumberModel
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.model.Square

class AllNumberViewConstant {
    companion object{
        var mTicketCodes = mutableListOf<NumberModel>()
        var mStockLockMap = HashMap<Int,TicketDetailsModel.CommodityNumber>()
        var mSquareMap = HashMap<Int,Square>()
        var commodityNumberList = mutableListOf<TicketDetailsModel.CommodityNumber>()
        var type = 0
        var isLogin = 0
        var maxNumber = 0

        var mlimitationNumber = 0

        /**
         * Empties every collection, including the selection map owned by AllNumberWrap, and zeroes
         * the counters, except isLogin, which ends at 1.
         */
        fun onDestroy(){
            AllNumberWrap.selectedSet.clear()
            mTicketCodes.clear()
            mStockLockMap.clear()
            commodityNumberList.clear()
            mSquareMap.clear()
            mlimitationNumber = 0
            type = 0
            isLogin = 1
            maxNumber = 0
        }
        /**
         * Empties the same collections as onDestroy but leaves type, isLogin, maxNumber and
         * mlimitationNumber as they were.
         */
        fun clear() {
            AllNumberWrap.selectedSet.clear()
            mTicketCodes.clear()
            mStockLockMap.clear()
            mSquareMap.clear()
            commodityNumberList.clear()
        }
    }
}
