/*
 * Immutable item made Parcelable by hand so it can travel in an Android Bundle or Intent;
 * writeToParcel and CREATOR must use the same field order.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model

import android.os.Parcel
import android.os.Parcelable

data class CommodityDepositingItemInfo(
    val commodityId: Int,
    val commodityName: String,
    val createTime: String,
    val masterName: String,
    val totalNum: Int
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(commodityId)
        dest.writeString(commodityName)
        dest.writeString(createTime)
        dest.writeString(masterName)
        dest.writeInt(totalNum)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CommodityDepositingItemInfo> =
            object : Parcelable.Creator<CommodityDepositingItemInfo> {
                // Reads back in the order writeToParcel wrote, which is Int, three Strings, Int; a
                // null string read throws NullPointerException at the !! rather than building an
                // item with a null in a non-null field.
                override fun createFromParcel(source: Parcel) = CommodityDepositingItemInfo(
                    source.readInt(),
                    source.readString()!!,
                    source.readString()!!,
                    source.readString()!!,
                    source.readInt()
                )

                override fun newArray(size: Int): Array<CommodityDepositingItemInfo?> =
                    arrayOfNulls(size)
            }
    }
}
