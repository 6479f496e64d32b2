/*
 * Carries the pricing and flags for one commodity number and can be written to and rebuilt from an
 * Android Parcel. Parcel reads are positional, so writeToParcel and the Parcel constructor must
 * handle the twelve fields in the same order. Booleans are stored as ints, 1 or 0, and are read
 * back as true for any nonzero value.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model

import android.os.Parcel
import android.os.Parcelable

data class CommodityNumberInfo(
    val averagePrice: Double,
    val commodityNo: String,
    val consignDetailId: String,
    val cost: Double,
    val ifTake: Boolean,
    val buyPrice: Double,
    val maxPrices: Double,
    val minPrices: Double,
    val selectable: Boolean,
    val storageId: String,
    val storagePrice: Double,
    val useIn: Boolean
) : Parcelable {
    /**
     * Reads the fields back in exactly the order writeToParcel wrote them. Each readString()!!
     * throws if a null string was stored.
     */
    constructor(parcel: Parcel) : this(
        parcel.readDouble(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readDouble(),
        parcel.readInt() != 0,
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readInt() != 0,
        parcel.readString()!!,
        parcel.readDouble(),
        parcel.readInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(averagePrice)
        parcel.writeString(commodityNo)
        parcel.writeString(consignDetailId)
        parcel.writeDouble(cost)
        parcel.writeInt(if (ifTake) 1 else 0)
        parcel.writeDouble(buyPrice)
        parcel.writeDouble(maxPrices)
        parcel.writeDouble(minPrices)
        parcel.writeInt(if (selectable) 1 else 0)
        parcel.writeString(storageId)
        parcel.writeDouble(storagePrice)
        parcel.writeInt(if (useIn) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up this CREATOR object to rebuild single instances and arrays from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<CommodityNumberInfo> {
        override fun createFromParcel(parcel: Parcel): CommodityNumberInfo {
            return CommodityNumberInfo(parcel)
        }

        override fun newArray(size: Int): Array<CommodityNumberInfo?> {
            return arrayOfNulls(size)
        }
    }
}
