package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model

/**
 * Prices are Double, so computed totals can carry binary rounding. noList is non-null but may be
 * empty. isAttestation is an Int flag, unlike the Boolean isSelf.
 */
data class WantBuyDetailsInfo(
    val applyId: Int,//申请求购id
    val avatar: String,//头像
    val averagePrice: Double,//平均数
    val commodityPrice: Double,//藏品单价
    val circulateCode: String,//藏品流通码
    val commodityId: Int,//藏品id
    val commodityName: String,//藏品名称
    val commodityNo: String,//藏品编号
    val commodityPic: String,//藏品图片
    val createTime: String,//创建时间
    val firstPrice: Double,
    val isAttestation: Int,//是否认证
    val isHave: Boolean,
    val isSelf: Boolean,//是否自己的
    val masterName: String,//昵称
    val noList : List<String>,//编号列表
    val power: Int,
    val realName: String,
    val totalNum: Int,//总数量
    val sellerNum: Int,//卖家(人)
    val totalPrice: Double,//总价
    val userId: Int//用户id
)
