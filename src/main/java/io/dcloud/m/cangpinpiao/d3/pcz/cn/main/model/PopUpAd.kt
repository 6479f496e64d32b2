/*
 * Makes AdBaseInfo parcelable by writing a single int marker and, on read, building a fresh
 * PopUpAd; no field values cross the Parcel.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model

import android.os.Parcel
import android.os.Parcelable

class PopUpAd() : AdBaseInfo() ,Parcelable{
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int){
        // Non-null marker read back by createFromParcel
        parcel.writeInt(1)
    }

    companion object CREATOR : Parcelable.Creator<PopUpAd> {
        override fun createFromParcel(parcel: Parcel): PopUpAd? {
            // A zero marker yields null; any other value yields a new default instance.
            return if (parcel.readInt() != 0) PopUpAd() else null
        }

        override fun newArray(size: Int): Array<PopUpAd?> {
            return arrayOfNulls(size)
        }
    }


}
