/*
 * Bottom popup that lists order addresses so the user can pick one, confirm it, or go to add a new
 * address. onCreate binds a ChooseAddressAdapter over mAddressInfos to address_rv and wires the
 * close, confirm and add-address controls. The pick lives in the companion's selectMap, which is
 * shared by every AddressPopup, so it outlasts a single popup. Confirming calls mCall.call(),
 * which takes no arguments, and then dismisses.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.popup

import android.content.Context
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.entity.OrderAddressModel
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity.EditAddressActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.BottomPopupViewBottomHeight

import m.widget.ext.click

class AddressPopup constructor(context: Context,
                                             var mAddressInfos: List<OrderAddressModel>?,
                                             //确定操作
                                             var mCall: Call, var from: Int = 1) : BottomPopupViewBottomHeight(context) {

    var mChooseAddressAdapter: ChooseAddressAdapter? = null

    override fun onCreate() {
        super.onCreate()
        mChooseAddressAdapter = ChooseAddressAdapter(mAddressInfos)
        val addressRv: RecyclerView = findViewById(R.id.address_rv)
        addressRv.adapter = mChooseAddressAdapter
        val closeImage: ImageView = findViewById(R.id.close_iamge)
        closeImage.click {
            dismiss()
        }
        val subTv: TextView = findViewById(R.id.sub_tv)
        subTv.click {
            mCall.call()
            dismiss()
        }
        val addAddressLl: LinearLayout = findViewById(R.id.add_address_ll)
        addAddressLl.click {
            // context must be a FragmentActivity or this cast throws; the popup stays open unless
            // from is 1, the default that obtain() uses.
            EditAddressActivity.launch(context as FragmentActivity)
            if (from == 1) {
                dismiss()
            }
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.popup_address
    }

    companion object {
        var selectMap: MutableMap<Int, OrderAddressModel> = hashMapOf()

        fun obtain(context: Context, mAddressInfos: List<OrderAddressModel>?, mCall: Call): AddressPopup = AddressPopup(context, mAddressInfos, mCall)
    }


    interface Call {
        fun call()
    }


    inner class ChooseAddressAdapter(data: List<OrderAddressModel>?) : BaseQuickAdapter<OrderAddressModel, BaseViewHolder>(R.layout.adapter_item_address_popu, data) {
        override fun convert(helper: BaseViewHolder, item: OrderAddressModel) {
            val tvSelectAddress: TextView = helper.getView(R.id.tv_select_address)
            val addressId = item.addressId
            val address = "${item.province}${item.city}${item.district}${item.address}"
            // Selection is matched by addressId, not by object, so a pick also shows on a new list
            // that holds the same id.
            tvSelectAddress.isSelected = selectMap.containsKey(addressId)
            tvSelectAddress.click {
                // Clearing first keeps at most one entry, and notifyDataSetChanged rebinds every
                // row so the old pick loses its selected state.
                selectMap.clear()
                selectMap[addressId] = item
                notifyDataSetChanged()
            }
            // The visibility of the default tag follows item.enable.
            helper.setGone(R.id.tv_default, item.enable)
            val phone = item.phone

            // phone needs at least 11 characters or subSequence throws; for example, 12345678901
            // becomes 123 4567 8901.
            val spacedPhone: String = "${phone.subSequence(0, 3)} ${phone.subSequence(3, 7)} ${phone.subSequence(7, 11)}"
            helper.setText(R.id.tv_name_phone, "收货人：${item.linkman}    $spacedPhone")
            helper.setText(R.id.tv_details_address, "收货地址：$address")
        }

    }
}
