/*
 * Holds a consignment price, two totals and a unit string, and can be written to and rebuilt from
 * an Android Parcel. The writes and the reads must keep the same field order.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model

import android.os.Parcel
import android.os.Parcelable

data class ConsignPriceEntity(
    var consignPrice: Double,
    var consignTotalPrice: Double,
    var totalPrice: Double,
    var unit: String
) : Parcelable {
    /**
     * Reads the three doubles and then the unit, in write order. readString()!! throws if the unit
     * arrived as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readDouble()
            , parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(consignPrice)
        parcel.writeDouble(consignTotalPrice)
        parcel.writeDouble(totalPrice)
        parcel.writeString(unit)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android uses this CREATOR to rebuild single instances and arrays from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<ConsignPriceEntity> {
        override fun createFromParcel(parcel: Parcel): ConsignPriceEntity {
            return ConsignPriceEntity(parcel)
        }

        override fun newArray(size: Int): Array<ConsignPriceEntity?> {
            return arrayOfNulls(size)
        }
    }
}
