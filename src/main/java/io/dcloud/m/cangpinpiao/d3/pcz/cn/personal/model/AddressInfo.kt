/*
 * Passes a delivery address between screens by writing its id, contact, region, street and default
 * flag into a Parcel and reading them back in the same order.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model

import android.os.Parcel
import android.os.Parcelable

/**
 * A delivery address; handed back from the address list and to the edit screen as a Parcelable
 * extra.
 */
data class AddressInfo(
    val addressId: Int,
    val linkman: String,
    val phone: String,
    val province: String,
    val city: String,
    val district: String,
    val address: String,
    val isEnable: Boolean//是否默认地址
) : Parcelable {

    /**
     * This order must stay the same as the argument order in createFromParcel, or fields arrive
     * swapped.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(addressId)
        dest.writeString(linkman)
        dest.writeString(phone)
        dest.writeString(province)
        dest.writeString(city)
        dest.writeString(district)
        dest.writeString(address)
        // Parcel has no plain Boolean call here, so the flag goes as 1 or 0 and is read back as ==
        // 1.
        dest.writeInt(if (isEnable) 1 else 0)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AddressInfo> {
            // Null strings read back become "", so the non-null properties never receive null.
            override fun createFromParcel(source: Parcel) = AddressInfo(
                source.readInt(), source.readString() ?: "", source.readString() ?: "",
                source.readString() ?: "", source.readString() ?: "", source.readString() ?: "",
                source.readString() ?: "", source.readInt() == 1
            )

            override fun newArray(size: Int) = arrayOfNulls<AddressInfo>(size)
        }
    }
}
