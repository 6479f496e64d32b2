/*
 * Nested immutable data classes model a paged response: an envelope of code, message and time
 * strings wraps Data, which holds paging counters and a list of X entries.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.entity

 data class CirculateModel (val `data`: Data, val code: String, val createTime: String, val msg: String, val timestamp: String) {
     data class Data (val current: Int, val firstPage: Boolean, val lastPage: Boolean, val list: List<X>,
                      val pages: Int, val size: Int, val total: Int) {
         /**
          * levelName is typed Any, so it accepts any non-null value, while prices use Double and
          * ids use Int.
          */
         data class X (val averagePrice: Double, val circulateId: Int,
                          val commodityId: Int, val commodityName: String, val createTime: String,
                          val imageUrl: String, val levelName: Any, val masterId: Int,
                          val masterName: String, val commodityPic: String, val rate: Double,
                          val minPrice: Double, val recentPrice: Double, val status: Int,
                          val topPrice: Double, val type: Int)
    }
}
