/*
 * A row model for a multi-type list that extends BaseDelegateEntity with an untyped payload and a
 * banner list, which starts empty and is filled in place.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.delegate

import io.dcloud.m.cangpinpiao.d3.pcz.cn.entity.BaseDelegateEntity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.BannerInfo

/**
 * One row of the find tab: typeInt picks the delegate that draws it, data holds that delegate's
 * model and bannerInfo the activity row's banners.
 */
class FindDelegate : BaseDelegateEntity() {
    var data: Any? = null
    val bannerInfo = mutableListOf<BannerInfo>()
}
