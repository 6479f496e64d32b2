/*
 * Lists the user's shipping addresses from the server and lets the user add, edit or delete them.
 * When the FROM_GET extra is true, the screen also acts as a picker that returns the tapped
 * address to its caller. Fetched results go into mData, which the adapter shares, so each reload
 * clears and refills that list and then notifies the adapter. Adding and editing open
 * EditAddressActivity for a result under TO_EDIT, and a RESULT_OK reply triggers a reload. A
 * delete posts the id and reloads on success. Each request follows showSubLoading, and both its
 * success and error callbacks close the dialog.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.lzy.okgo.model.HttpParams

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter.AddressAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoBaseResponse
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoCallback
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.OkgoNet
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.AddressInfo

import kotlinx.android.synthetic.main.activity_address.*

import m.base.view.activity.BaseActivity
import m.widget.ext.click
import m.widget.loading.SubLoading

import org.jetbrains.anko.startActivityForResult

/*收货地址管理*/
class AddressActivity : BaseActivity() {

    /**
     * This list is the backing data the adapter was built with, so it must be changed in place.
     * Assigning a new list would leave the adapter showing the old one.
     */
    private val mData: ArrayList<AddressInfo> by lazy { ArrayList<AddressInfo>() }

    private val mAdapter: AddressAdapter by lazy { AddressAdapter(R.layout.item_address, mData) }
    /**
     * This is the single request code for both adding and editing. onActivityResult reloads only
     * for this code.
     */
    private val TO_EDIT = 5

    companion object {
        fun launch(activity: FragmentActivity) {
            activity.startActivity(Intent(activity, AddressActivity::class.java))
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_address

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binds()
    }

    private fun binds() {

        top_view.setBackgroundColor(Global.getColor(R.color.colorWhite)!!)
        mImmersionBar!!.statusBarDarkFont(true, 0.2f).statusBarView(top_view).init()
        toolbar.setTitle("收货地址管理")
        toolbar.setTitleColor(R.color.color_333333)
        toolbar.setColor(Global.getColor(R.color.colorWhite)!!)
        toolbar.setBackArrow(R.mipmap.icon_back_black)
        toolbar.setBackClickListener(this)

        // When this is true, tapping a row or its content area hands that address back with
        // RESULT_OK and closes the screen. Otherwise, taps only edit or delete.
        val fromGet = intent.getBooleanExtra("FROM_GET", false)

        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = mAdapter

        tv_add_address.click {
            AddressActivity@ this.startActivityForResult<EditAddressActivity>(TO_EDIT)
        }

        // The loading dialog opens before the first fetch, and getAddress closes it in either
        // callback.
        showSubLoading()
        getAddress()

        mAdapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

                if (view.id == R.id.iv_edit) {
                    // Passing the tapped AddressInfo as INFO opens the editor on an existing
                    // address. The add button sends no extra.
                    this@AddressActivity.startActivityForResult<EditAddressActivity>(TO_EDIT, "INFO" to adapter.getItem(position) as AddressInfo)
                } else if (view.id == R.id.btn_delete_sample) {
                    val info = adapter.getItem(position) as AddressInfo
                    showSubLoading()
                    delete(info.addressId)
                } else if (view.id == R.id.fl_content && fromGet) {
                    val info = adapter.getItem(position) as AddressInfo
                    val intent = Intent()
                    intent.putExtra("INFO", info)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }

            }

        })

        mAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                if (fromGet) {
                    val info = adapter.getItem(position) as AddressInfo
                    val intent = Intent()
                    intent.putExtra("INFO", info)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }

            }

        })

    }

    private fun getAddress() {
        OkgoNet.getInstance().post("https://api.shop.example/app/infraAddress/list", object : HoCallback<List<AddressInfo>>() {
            override fun handleSuccess(json: String, response: HoBaseResponse<List<AddressInfo>>) {
                SubLoading.closeDialog(mSubDialog)
                // The server result replaces the whole list, so an empty response clears the
                // screen.
                val list = response.data as MutableList<AddressInfo>

                mData!!.clear()
                mData!!.addAll(list)
                mAdapter!!.notifyDataSetChanged()
            }

            override fun onErrorResponse(err: String) {
                SubLoading.closeDialog(mSubDialog)
                showToast(err)
            }
        })
    }

    private fun delete(addressId : Int){
        val params = HttpParams()
        params.put("id", addressId)

        OkgoNet.getInstance().post("https://api.shop.example/app/infraAddress/delete",params, object : HoCallback<String>() {
            override fun handleSuccess(json: String, response: HoBaseResponse<String>) {

                SubLoading.closeDialog(mSubDialog)
                showToast(response.msg)
                // Reloading after a successful delete keeps the list in step with the server. The
                // dialog has already closed, so this reload runs without one.
                getAddress()
            }

            override fun onErrorResponse(err: String) {
                SubLoading.closeDialog(mSubDialog)
                showToast(err)
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled edits and other request codes leave the list untouched.
        if (requestCode == TO_EDIT && resultCode == Activity.RESULT_OK) {
            showSubLoading()
            getAddress()
        }
    }
}
