/*
 * Immutable data holders for one master record, its catalog of commodities with their pictures,
 * and a list of related entries. The nested types are not inner, so each can be built on its own.
 * Every property is a non-null val, so every value must be supplied at construction.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.entity

/**
 * Equality, hashCode, toString and copy are generated from all twenty-four constructor properties.
 * Two instances are therefore equal only when both lists also compare equal element by element.
 */
data class BigMasterModl(
        val city: String,
        val commodityCatalogList: List<CommodityCatalog>,
        val county: String,
        val cppClassify1Id: Int,
        val cppClassify2Id: Int,
        val createTime: String,
        val devServiceId: Int,
        val id: Int,
        val introduce: String,
        val levelId: Int,
        val masterImg: String,
        val masterKind2: String,
        val masterLevel: String,
        val name: String,
        val province: String,
        val randomList: List<Random>,
        val slidesImg1: String,
        val slidesImg2: String,
        val slidesImg3: String,
        val slidesImg4: String,
        val sort: Int,
        val status: Int,
        val updateTime: String,
        val updateUser: String
) {
    /**
     * numberBeginScope and numberEndScope are independent Ints, and nothing enforces an order
     * between them.
     */
    data class CommodityCatalog(
            val applicationTime: String,
            val auditTime: String,
            val commodityCode: String,
            val commodityExplain: String,
            val createTime: String,
            val deliverId: Int,
            val id: Int,
            val kind1Id: Int,
            val kind2Id: Int,
            val level: String,
            val masterId: Int,
            val name: String,
            val numberBeginScope: Int,
            val numberEndScope: Int,
            val picList: List<Pic>,
            val picUrl: String,
            val price: Int,
            val produceUseId: Int,
            val putawayId: Int,
            val quotaNumber: Int,
            val result: String,
            val saleStatus: Int,
            val size: String,
            val status: Int,
            val tag1: String,
            val tag2: String,
            val texture: String,
            val type: Int,
            val weight: Int,
            val yieldly: String
    ) {
        /**
         * Equality covers all five fields, so two entries with the same pictureUrl but different
         * isMain are still unequal.
         */
        data class Pic(
                val catalogId: Int,
                val isMain: Int,
                val isUpdate: Int,
                val picId: Int,
                val pictureUrl: String
        )
    }

    /**
     * noticeNewsOrArticle is the only Boolean in these classes. releaseTime, like every other time
     * field, is a String, so no date parsing or checking happens here.
     */
    data class Random(
            val id: Int,
            val imageCover: String,
            val noticeNewsOrArticle: Boolean,
            val releaseTime: String,
            val releaseUser: String
    )
}
