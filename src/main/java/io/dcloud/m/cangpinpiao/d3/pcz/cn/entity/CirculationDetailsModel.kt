/*
 * Holds the details of one apply as nested immutable data: apply totals and flags, the commodities
 * in it, and the numbered entries under each commodity, with applyId and detailId repeated across
 * levels.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.entity

data class CirculationDetailsModel(
		val applyId: Int,
		val commodityList: List<Commodity>,
		val expireTime: String,
		val power: Double,
		val status: Int,
		val totalNum: Int,
		val isSelf:Boolean,
		val isShow:Boolean,
		val totalPrice:Double,
		val type:Int,
		val userId:Int
){
	/**
	 * Data-class equality compares every field, including the applyNoDetails list element by
	 * element.
	 */
	data class Commodity(
			val applyId: Int,
			val applyNoDetails: List<ApplyNoDetail>,
			val commodityCode: String,
			val commodityId: Int,
			val type: Int,
			val circulateId: Int,
			val commodityName: String,
			val commodityNo: String,
			val commodityPrice: Double,
			val detailId: Int,
			val commodityPic: String,
			val masterId: Int,
			val masterName: String,
			val number: Int,
			val texture: String,
			val produceName: String,
			val size: String,
			val produceUseId: Int
	){
		/**
		 * Carries its own detailId alongside commodityNo and storageId.
		 */
		data class ApplyNoDetail(
				val commodityNo: String,
				val commodityNoId: Int,
				val detailId: Int,
				val storageId: Int
		)
	}
}
