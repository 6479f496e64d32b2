/*
 * Holds a transfer's ID, code and share URL, and implements Parcelable so it can be passed between
 * Android components. writeToParcel and Creator write and read the three fields in the same fixed
 * order.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model

import android.os.Parcel
import android.os.Parcelable

data class TransferResult(
    var applyId: Int,//流转ID
    var circulateCode: String,//流转码 流转成功后分享流转码进行申请转入
    var shareUrl: String//流转地址  分享详情以及流转地址
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeInt(applyId)
        writeString(circulateCode)
        writeString(shareUrl)
    }

    class Creator : Parcelable.Creator<TransferResult> {
        /**
         * Reads the fields in the order writeToParcel wrote them. If either string comes back
         * null, the !! check throws.
         */
        override fun createFromParcel(source: Parcel): TransferResult = TransferResult(
            source.readInt(),
            source.readString()!!,
            source.readString()!!
        )

        override fun newArray(size: Int): Array<TransferResult?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TransferResult> = Creator()
    }
}
