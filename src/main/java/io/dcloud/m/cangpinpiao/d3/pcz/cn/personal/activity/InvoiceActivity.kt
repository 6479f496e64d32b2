/*
 * Shows the user's invoice titles fetched from the server and opens EditInvoiceActivity to add or
 * edit one. binds sets up the status bar, toolbar and list, shows a loading dialog and posts the
 * list request. The callback closes the dialog, then either toasts the error or replaces the
 * contents of mData and notifies the adapter. When the editor returns RESULT_OK under TO_EDIT, the
 * list is fetched again.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter.InvoiceManagerAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoBaseResponse
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoCallback
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.OkgoNet
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.InvoiceInfo

import kotlinx.android.synthetic.main.activity_invoice.*

import m.base.view.activity.BaseActivity
import m.widget.ext.click
import m.widget.loading.SubLoading

import org.jetbrains.anko.startActivityForResult

/**
 * 发票抬头管理
 */
class InvoiceActivity :BaseActivity(){
    /**
     * The adapter holds this same list instance, so refreshList clears and refills it in place
     * instead of assigning a new list; otherwise the adapter would keep showing the old rows.
     */
    private val mData by lazy { arrayListOf<InvoiceInfo>() }
    private val mAdapter by lazy { InvoiceManagerAdapter(R.layout.item_invoice,mData) }
    /**
     * Both the add button and the edit buttons use this request code, so onActivityResult cannot
     * tell them apart and refetches the list after either one.
     */
    private val TO_EDIT:Int = 5

    companion object {
        fun launch(activity: FragmentActivity) {
            activity.startActivity(Intent(activity, InvoiceActivity::class.java))
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_invoice

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binds();
    }

    private fun binds(){
        top_view.setBackgroundColor(Global.getColor(R.color.colorWhite)!!)
        mImmersionBar.statusBarDarkFont(true,0.2f)
            .statusBarView(top_view)
            .init()
        toolbar.setTitle("发票抬头管理")
        toolbar.setTitleColor(R.color.color_333333)
        toolbar.setColor(Global.getColor(R.color.colorWhite)!!)
        toolbar.setBackArrow(R.mipmap.icon_back_black)
        toolbar.setBackClickListener(this)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = mAdapter

        tv_add_invoice.click {
            startActivityForResult<EditInvoiceActivity>(TO_EDIT)
        }
        // The loading dialog shown here is closed in both branches of the callback; refetches
        // started from onActivityResult call getInvoiceList without showing it first.
        showSubLoading()
        getInvoiceList()
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            when(view.id){
                R.id.fl_edit ->{
                    var item:InvoiceInfo = adapter.getItem(position) as InvoiceInfo
                    // Passes the tapped InvoiceInfo under the key "INFO"; the add button passes no
                    // extra.
                    startActivityForResult<EditInvoiceActivity>(TO_EDIT, Pair("INFO",item))
                }
            }
        }
    }

    private fun refreshList(invoiceList:MutableList<InvoiceInfo>){
        mData.clear()
        mData.addAll(invoiceList)
        mAdapter.notifyDataSetChanged()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(requestCode == TO_EDIT && resultCode == Activity.RESULT_OK){
            getInvoiceList()
        }
    }

    fun getInvoiceList() {
        OkgoNet.getInstance().post("https://api.shop.example/app/invoiceTitle/list",object:HoCallback<MutableList<InvoiceInfo>>(){
            override fun onErrorResponse(err: String) {
                SubLoading.closeDialog(mSubDialog)
                showToast(err)
            }

            override fun handleSuccess(json: String, response: HoBaseResponse<MutableList<InvoiceInfo>>) {
                // A null data field becomes an empty list, so the screen is cleared rather than
                // left showing stale rows.
                val list = response.data ?: mutableListOf()
                SubLoading.closeDialog(mSubDialog)
                refreshList(list)
            }

        })
    }

}
