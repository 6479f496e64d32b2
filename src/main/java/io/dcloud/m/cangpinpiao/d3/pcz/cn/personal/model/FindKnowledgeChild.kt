/*
 * Knowledge-base child entry passed between Android components as a Parcelable: writeToParcel
 * writes the cover URL, kind ID and title, and Creator reads them back in that same order.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model

import android.os.Parcel
import android.os.Parcelable

class FindKnowledgeChild (val coverImgUrl:String?,val kindId: Int, val title: String): Parcelable {

    override fun describeContents(): Int = 0

    /**
     * The write order here must match the read order in createFromParcel, or values land in the
     * wrong fields on restore.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeString(coverImgUrl)
            writeInt(kindId)
            writeString(title)
        }
    }

    class Creator : Parcelable.Creator<FindKnowledgeChild> {
        override fun createFromParcel(`in`: Parcel): FindKnowledgeChild =
                FindKnowledgeChild( `in`.readString(),`in`.readInt(), `in`.readString())

        override fun newArray(size: Int): Array<FindKnowledgeChild?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FindKnowledgeChild> = Creator()
    }

}
