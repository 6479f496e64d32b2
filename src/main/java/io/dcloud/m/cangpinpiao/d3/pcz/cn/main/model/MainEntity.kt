/*
 * Holds a location flag, a text, and carousel and pop-up ad lists, and moves them through an
 * Android Parcel. writeToParcel writes the flag, then the text, then each list as a count followed
 * by its items, and CREATOR reads them back in that same order, so both sides must change
 * together.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model

import android.os.Parcel
import android.os.Parcelable

/**
 * "isLocationData": true,
 * "text": "石家庄市",
 */
data class MainEntity(
    var isLocationData: Boolean,
    var text: String,
    var carousels: List<Carousel>,
    var popUpAds: List<PopUpAd>
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<MainEntity> {
        override fun createFromParcel(parcel: Parcel): MainEntity {

            // The flag travels as an int: 1 for true, 0 for false, and any nonzero value reads as
            // true.
            val isLocationData  = parcel.readInt() != 0
            // Throws if the parcel holds a null string at this position.
            val text = parcel.readString()!!

            val carouselsSize = parcel.readInt()
            val carousels = ArrayList<Carousel>(carouselsSize)
            // The loop only repeats carouselsSize times, so a size of 3 gives three reads and 0 or
            // less gives none.
            for (i in carouselsSize downTo 1) {
                carousels.add(Carousel.CREATOR.createFromParcel(parcel) as Carousel)
            }

            val cSize = parcel.readInt()
            val popUpAds = ArrayList<PopUpAd>(cSize)
            for (i in cSize downTo 1) {
                popUpAds.add(PopUpAd.CREATOR.createFromParcel(parcel) as PopUpAd)
            }

            return MainEntity(isLocationData,text,carousels,popUpAds)
        }

        override fun newArray(size: Int): Array<MainEntity?> {
            return arrayOfNulls<MainEntity?>(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeInt(if (isLocationData) 1 else 0)
            writeString(text)

            val carouselSize = carousels.size
            writeInt(carouselSize)
            for (i in 0 until carouselSize) {
                // Each item writes its own fields with flags 0, in list order, matching the read
                // order above.
                carousels[i].writeToParcel(this,0)
            }

            val cSize = popUpAds.size
            writeInt(cSize)
            for (i in 0 until cSize){
                popUpAds[i].writeToParcel(this,0)
            }
        }
    }

}
