/*
 * Carries a scanned order's picture, names, code and numbers across screens by flattening five
 * nullable strings into a Parcel and rebuilding them in the same order.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model

import android.os.Parcel
import android.os.Parcelable

/**
 * The order found by a scanned QR code; handed to the success screen as a Parcelable extra.
 */
data class ScanCommodityInfo(
    val commodityPic: String?,
    val commodityName: String?,
    val masterName: String?,
    val commodityCode: String?,
    val commodityNos: String?
) : Parcelable {

    /**
     * The write order must match the read order in createFromParcel; swapping two lines would
     * silently swap fields on the receiving side.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(commodityPic)
        dest.writeString(commodityName)
        dest.writeString(masterName)
        dest.writeString(commodityCode)
        dest.writeString(commodityNos)
    }

    override fun describeContents() = 0

    companion object {
        /**
         * JvmField exposes CREATOR as a static Java field, the form Parcelable lookup requires.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<ScanCommodityInfo> {
            override fun createFromParcel(source: Parcel) = ScanCommodityInfo(
                source.readString(), source.readString(), source.readString(),
                source.readString(), source.readString()
            )

            override fun newArray(size: Int) = arrayOfNulls<ScanCommodityInfo>(size)
        }
    }
}
