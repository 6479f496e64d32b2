/*
 * Carries one work's display data: intro, logo, master image and name, type and id, plus a
 * changeable like count and liked flag.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model

data class MasterCommodityV4Info (
        val intro: String
        ,var likeCountStr: String//喜欢数量
        ,var liked: Boolean
        ,val logo:String
        ,val masterImg: String?
        ,val masterName: String?
        ,val type: Int//作品类型
        ,val worksId: Int//作品id
                                    ):BaseInfo<MasterCommodityV4Info>()
