/*
 * Holds a set of count strings, two flags and an optional prize name and URL, and makes them
 * Parcelable so they can be written to and rebuilt from an Android Parcel.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model

import android.os.Parcel
import android.os.Parcelable

data class LIkeResult(
    val likeAmountStr: String?,
    val fansAmountStr: String?,
    val commentAmount: String?,
    val isPop: Boolean,
    val isGain: Boolean,
    val prizeName: String?,
    val prizeUrl: String?,
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(likeAmountStr)
        parcel.writeString(fansAmountStr)
        parcel.writeString(commentAmount)
        // Each flag is written as 1 or 0 and read back as true for any nonzero int.
        parcel.writeInt(if (isPop) 1 else 0)
        parcel.writeInt(if (isGain) 1 else 0)
        parcel.writeString(prizeName)
        parcel.writeString(prizeUrl)
    }

    /**
     * The companion is named CREATOR because Android looks up that static field to rebuild
     * instances.
     */
    companion object CREATOR : Parcelable.Creator<LIkeResult> {
        override fun createFromParcel(parcel: Parcel): LIkeResult {
            // Reads fields in exactly the order writeToParcel wrote them; reordering either side
            // would shift later values into the wrong properties.
            return LIkeResult(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.readString(),
            )
        }

        override fun newArray(size: Int): Array<LIkeResult?> {
            return arrayOfNulls(size)
        }
    }

}
