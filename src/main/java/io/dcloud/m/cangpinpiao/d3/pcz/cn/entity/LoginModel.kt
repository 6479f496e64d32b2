/*
 * Carries a user's login and account data and makes it Parcelable so Android components can pass
 * it to each other. writeToParcel and CREATOR have to list the fields in the same order with the
 * same types. A Parcel stores values one after another with no field names, so any mismatch shifts
 * every later read.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.entity

import android.os.Parcel
import android.os.Parcelable

data class LoginModel(
    val createTime: String?,
    var phoneMobile: String?,
    val sex: String?,
    val status: Int,
    val token: String,
    val type: Int,
    val updateTime: String?,
    val userId: Int,
    var isAttestation: Boolean,
    var realName: String?,
    var openId: String?,
    var unionId: String?

) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) =
        with(dest) {
            writeString(createTime)
            writeString(phoneMobile)
            writeString(sex)
            writeInt(status)
            writeString(token)
            writeInt(type)
            writeString(updateTime)
            writeInt(userId)
            // The flag is written as an int, 1 or 0, and createFromParcel turns it back into true
            // for any nonzero value.
            writeInt((if (isAttestation) 1 else 0))
            writeString(realName)
            writeString(openId)
            writeString(unionId)

        }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LoginModel> = object :
            Parcelable.Creator<LoginModel> {
            override fun createFromParcel(source: Parcel) = LoginModel(
                source.readString(),//createTime
                source.readString(),//phoneMobile
                source.readString(),//sex
                source.readInt(),//status
                source.readString()!!,//token
                source.readInt(),//type
                source.readString(),//updateTime
                source.readInt(),//userId
                (source.readInt() != 0),//isAttestation
                source.readString(),//realName
                source.readString(),//openId
                source.readString()//unionId
            )

            // Builds the typed array that Parcelable containers need, and every slot starts as
            // null.
            override fun newArray(size: Int) = arrayOfNulls<LoginModel?>(size)
        }
    }
}
