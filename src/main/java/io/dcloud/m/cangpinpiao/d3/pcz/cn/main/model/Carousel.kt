/*
 * Makes Carousel Parcelable with a hand-written Creator that writes one int and rebuilds a new
 * default instance from it, so no field values pass through the Parcel.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model

import android.os.Parcel
import android.os.Parcelable

class Carousel : AdBaseInfo(), Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    class Creator : Parcelable.Creator<Carousel> {
        override fun createFromParcel(parcel: Parcel): Carousel? {
            // Any nonzero marker gives a fresh Carousel and zero gives null.
            return if (parcel.readInt() != 0) Carousel() else null
        }

        override fun newArray(size: Int): Array<Carousel?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Carousel> = Creator()
    }
}
