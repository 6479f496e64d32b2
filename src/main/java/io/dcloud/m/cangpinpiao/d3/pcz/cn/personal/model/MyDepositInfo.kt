/*
 * Holds one deposited (consigned) pick-up order and makes it Parcelable so it can travel between
 * Android components in a Bundle or Intent. writeToParcel writes the fields in constructor order,
 * and createFromParcel reads them back in exactly that order, so any added, removed or reordered
 * field must change both sides in step. Each list is stored as its size followed by its elements,
 * each handled by CommodityNumberInfo's own parcel methods.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model

import android.os.Parcel
import android.os.Parcelable

/**
 * 我的寄存提货单信息 model
 */
data class MyDepositInfo(
    val extensionDeliveryDays: Int,
    val masterShopId: String?,
    val snapshotId: Int, // 商品快照 id
    val totalPrice: Double,
    val tradingTime: String,
    var consignOrderId: Int, // 寄存订单 ID
    var consignCode: String, // 寄存编号 Id
    var orderType: String?, // 订单类型
    var name: String,//商品名称
    var commodityCode: String, // 藏品编号
    var commodityId: String,//商品id
    var masterId: String, // 商品所属商家 Id
    var produceUseId: String, // 商品用户 ID
    var offlineTime: String?, // 下架时间
    var restrictNumber: Int, // 购买的数量
    var produceName: String, // 商品名称
    var masterName: String, // 商家名称
    var consignNumber: Int, // 数量
    var commodityNo: String?, // 藏品编号
    var commodityPic: String?, // 商品图片
    var size: String,
    var texture: String,
    var createTime: String, // 寄存时间
    var commodityNumber: List<CommodityNumberInfo>,
    var transferPrice: String?, // 转让价格
    var selectCodeData: MutableList<CommodityNumberInfo>,
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<MyDepositInfo> {
        /**
         * Positional reads must match writeToParcel one for one. Slots read with !! must hold a
         * non-null string, or unparceling throws.
         */
        override fun createFromParcel(input: Parcel): MyDepositInfo {
            return MyDepositInfo(
                input.readInt(),
                input.readString(),
                input.readInt(),
                input.readDouble(),
                input.readString()!!,
                input.readInt(),
                input.readString()!!,
                input.readString(),
                input.readString()!!,
                input.readString()!!,
                input.readString()!!,
                input.readString()!!,
                input.readString()!!,
                input.readString(),
                input.readInt(),
                input.readString()!!,
                input.readString()!!,
                input.readInt(),
                input.readString(),
                input.readString(),
                input.readString()!!,
                input.readString()!!,
                input.readString()!!,
                MutableList(input.readInt()) {
                    // The lambda runs once per counted element, each call using up that element's
                    // bytes. With a stored count of 2, two items are read and transferPrice is
                    // read next.
                    CommodityNumberInfo.createFromParcel(input)
                },
                input.readString(),
                MutableList(input.readInt()) {
                    // selectCodeData comes back as a new MutableList, so it can still be changed
                    // after unparceling.
                    CommodityNumberInfo.createFromParcel(input)
                },
            )
        }

        override fun newArray(size: Int): Array<MyDepositInfo?> {
            // Slots start as null and are filled by the caller.
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        // 0 means the parcel carries no file descriptors.
        return 0
    }

    override fun writeToParcel(output: Parcel, flags: Int) {
        output.writeInt(extensionDeliveryDays)
        output.writeString(masterShopId)
        output.writeInt(snapshotId)
        output.writeDouble(totalPrice)
        output.writeString(tradingTime)
        output.writeInt(consignOrderId)
        output.writeString(consignCode)
        output.writeString(orderType)
        output.writeString(name)
        output.writeString(commodityCode)
        output.writeString(commodityId)
        output.writeString(masterId)
        output.writeString(produceUseId)
        output.writeString(offlineTime)
        output.writeInt(restrictNumber)
        output.writeString(produceName)
        output.writeString(masterName)
        output.writeInt(consignNumber)
        output.writeString(commodityNo)
        output.writeString(commodityPic)
        output.writeString(size)
        output.writeString(texture)
        output.writeString(createTime)
        // The size must come before the elements, because createFromParcel reads it first to know
        // how many to rebuild.
        output.writeInt(commodityNumber.size)
        commodityNumber.forEach {
            // Flags are passed as 0 to each element, whatever flags this call received.
            it.writeToParcel(output, 0)
        }
        output.writeString(transferPrice)
        // Same size-then-elements layout as commodityNumber, written last to match the read order.
        output.writeInt(selectCodeData.size)
        selectCodeData.forEach {
            it.writeToParcel(output, 0)
        }
    }

}
