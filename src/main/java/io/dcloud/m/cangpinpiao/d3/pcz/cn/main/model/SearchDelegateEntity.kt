/*
 * Groups one lateinit record for each search result kind, and each property must be assigned
 * before it is read, or Kotlin throws UninitializedPropertyAccessException.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model

import io.dcloud.m.cangpinpiao.d3.pcz.cn.entity.BaseDelegateEntity

class SearchDelegateEntity : BaseDelegateEntity() {
    lateinit var masterData: SearchMasterV4Info
    lateinit var boutiqueData: SearchBoutiqueV4Info
    lateinit var informationData: SearchInformationV4Info
    lateinit var commodityData: SearchCommodityV4Info
    lateinit var columnArticleData: SearchColumnArticleV4Info
    lateinit var masterCommodityData: MasterCommodityV4Info
}
