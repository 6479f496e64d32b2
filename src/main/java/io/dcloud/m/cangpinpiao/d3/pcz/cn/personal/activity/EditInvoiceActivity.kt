/*
 * Edits an invoice title for the current user, either personal or enterprise, and can also create
 * or delete one. binds() fills the form from an optional "INFO" InvoiceInfo extra and wires the
 * click handlers. The selector clicks repaint the toggles through switchType/switchContent and
 * update the titleType and content fields that saving reads. Saving checks the inputs and posts to
 * the update or add endpoint, depending on whether id is still -1. A successful save or delete
 * sets RESULT_OK and finishes the screen.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.lzy.okgo.model.HttpParams
import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoBaseResponse
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoCallback
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.OkgoNet
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.InvoiceInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.HawkUtils
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.MyToolBar
import m.base.view.activity.BaseActivity
import m.widget.ext.click

/**
 * 功能描述：编辑发票抬头
 */
class EditInvoiceActivity : BaseActivity() {
    /**
     * Selected content option: 1 when tv_good_detail is chosen and 2 when tv_good_type is chosen;
     * it is sent as "content" on save.
     */
    private var content:Int = 1
    private var titleType:Int = 2  // 1 个人 2 企业
    /**
     * -1 means there is no existing record, so the delete button is hidden and save posts to the
     * add endpoint instead of update.
     */
    private var id:Int = -1
    /**
     * Read once when the activity instance is constructed, from the stored personal info, and sent
     * as "userId" on every save.
     */
    private var userId : Int = HawkUtils.getPersonal().userId

    override fun getLayoutId(): Int {
        return R.layout.activity_edit_invoice
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binds()
    }

    private fun binds() {
        findViewById<View>(R.id.top_view).setBackgroundColor(Global.getColor(R.color.colorWhite)!!)
        mImmersionBar
            .statusBarDarkFont(true, 0.2f)
            .statusBarView(findViewById<View>(R.id.top_view))
            .init()

        findViewById<MyToolBar>(R.id.toolbar)!!.setTitle("修改发票抬头")
        findViewById<MyToolBar>(R.id.toolbar)!!.setTitleColor(R.color.color_333333)
        findViewById<MyToolBar>(R.id.toolbar)!!.setColor(Global.getColor(R.color.colorWhite)!!)
        findViewById<MyToolBar>(R.id.toolbar)!!.setBackArrow(R.mipmap.icon_back_black)
        findViewById<MyToolBar>(R.id.toolbar)!!.setBackClickListener(this)
        // Without this extra the fields keep their defaults (content 1, enterprise, id -1), and
        // neither switch method is called here.
        val invoiceInfo = intent.getParcelableExtra<InvoiceInfo>("INFO")
        if (invoiceInfo != null) {
            this.id = invoiceInfo.id
            this.content = invoiceInfo.content
            this.titleType = invoiceInfo.titleType
            switchType(invoiceInfo.titleType == 1)
            switchContent(invoiceInfo.content == 1)
            // A personal title shows personName in the name box; an enterprise title shows
            // enterpriseName there and registerCode in the code box.
            if(titleType == 1){
                findViewById<EditText>(R.id.edt_name).setText(invoiceInfo.personName)
            }else{
                findViewById<EditText>(R.id.edt_name).setText(invoiceInfo.enterpriseName)
                findViewById<EditText>(R.id.edt_code).setText(invoiceInfo.registerCode)
            }
        }
        if(id != -1){
            findViewById<TextView>(R.id.tv_delete).visibility = View.VISIBLE
        }else{
            findViewById<TextView>(R.id.tv_delete).visibility = View.GONE
        }
        // Each selector click repaints the pair first and then records the choice that the save
        // click will pass on.
        findViewById<TextView>(R.id.tv_personal).click {
            switchType(true)
            titleType = 1
        }
        findViewById<TextView>(R.id.tv_company).click {
            switchType(false)
            titleType = 2
        }
        findViewById<TextView>(R.id.tv_good_detail).click{
            switchContent(true)
            content = 1
        }
        findViewById<TextView>(R.id.tv_good_type).click{
            switchContent(false)
            content = 2
        }
        findViewById<TextView>(R.id.tv_save).click{
            val name = findViewById<EditText>(R.id.edt_name).text.toString()
            val code = findViewById<EditText>(R.id.edt_code).text.toString()
            // The name is required for both types, but the tax code is required only when
            // titleType is 2, so a personal title saves with an empty code box.
            if(name.length == 0){
                showToast("名称不能为空...")
                return@click
            }
            if(titleType == 2 && code.length == 0){
                showToast("纳税人识别号不能为空...")
                return@click
            }
            // The current field values are passed explicitly, so the request uses whichever
            // options the toggles last set.
            saveInvoice(content,name,id,code,titleType,userId)
        }
        findViewById<TextView>(R.id.tv_delete).click{
            deleteInvoice(id)
        }

    }

    /**
     * For titleType 1 the request carries personName; otherwise it carries enterpriseName plus
     * registerCode, so a code typed before switching to personal is not sent. An id other than -1
     * adds "id" and targets update, while -1 targets add. On success it shows the response data
     * (empty text if null), sets RESULT_OK and closes the screen; on error it only shows the error
     * text and stays open.
     */
    fun saveInvoice(
        content: Int,
        name: String,
        id: Int,
        registerCode: String,
        titleType: Int,
        userId: Int
    ){
        val param = HttpParams()
        val url:String
        param.put("titleType",titleType)
        if(titleType == 1){  //个人
            param.put("personName",name)
        }else{  //企业
            param.put("enterpriseName",name)
            param.put("registerCode",registerCode)
        }
        if(id != -1){
            param.put("id",id)
            url = "https://api.shop.example/app/invoiceTitle/update"
        }else{
            url = "https://api.shop.example/app/invoiceTitle/add"
        }
        param.put("content",content)
        param.put("userId",userId)
        OkgoNet.instance!!.post(url, param, object : HoCallback<String?>() {
            override fun handleSuccess(
                json: String,
                response: HoBaseResponse<String?> ) {
                showToast(response.data ?: "")
                setResult(Activity.RESULT_OK)
                finish()
            }

            override fun onErrorResponse(err: String) {
                showToast(err)
            }
        })
    }

    /**
     * Posts only the id. The button that calls this is visible only when id was not -1 at bind
     * time. On success it shows response.msg, sets RESULT_OK and closes the screen.
     */
    private fun deleteInvoice(id:Int){
        val param = HttpParams()
        param.put("id",id)
        OkgoNet.instance!!.post("https://api.shop.example/app/invoiceTitle/delete", param, object : HoCallback<String?>() {
            override fun handleSuccess(
                json: String,
                response: HoBaseResponse<String?> ) {
                showToast(response.msg)
                setResult(Activity.RESULT_OK)
                finish()
            }

            override fun onErrorResponse(err: String) {
                showToast(err)
            }
        })

    }

    /**
     * Gives the chosen content option the icon_jc background with white text and resets the other
     * to the gray stroke with gray text; it changes views only, not the content field.
     */
    private fun switchContent(detail:Boolean){
        if(detail){
            findViewById<TextView>(R.id.tv_good_detail).setBackgroundResource(R.mipmap.icon_jc)
            findViewById<TextView>(R.id.tv_good_detail).setTextColor(Global.getColor(R.color.colorWhite)!!)
            findViewById<TextView>(R.id.tv_good_type).setBackgroundResource(R.drawable.shape_gray_stroke_4radius)
            findViewById<TextView>(R.id.tv_good_type).setTextColor(Global.getColor(R.color.color_999999)!!)
        }else{
            findViewById<TextView>(R.id.tv_good_type).setBackgroundResource(R.mipmap.icon_jc)
            findViewById<TextView>(R.id.tv_good_type).setTextColor(Global.getColor(R.color.colorWhite)!!)
            findViewById<TextView>(R.id.tv_good_detail).setBackgroundResource(R.drawable.shape_gray_stroke_4radius)
            findViewById<TextView>(R.id.tv_good_detail).setTextColor(Global.getColor(R.color.color_999999)!!)
        }
    }

    /**
     * Makes the same highlight swap for personal and enterprise. It also relabels the name field,
     * and hides the tax code row (rl_code) for personal titles or shows it for enterprise titles.
     */
    private fun switchType(personal:Boolean){
        if(personal){
            findViewById<TextView>(R.id.tv_personal).setBackgroundResource(R.mipmap.icon_jc)
            findViewById<TextView>(R.id.tv_personal).setTextColor(Global.getColor(R.color.colorWhite)!!)
            findViewById<TextView>(R.id.tv_company).setBackgroundResource(R.drawable.shape_gray_stroke_4radius)
            findViewById<TextView>(R.id.tv_company).setTextColor(Global.getColor(R.color.color_999999)!!)
            findViewById<TextView>(R.id.tv_name_str).text = "名称"
            findViewById<EditText>(R.id.edt_name).hint = "请输入姓名"
            findViewById<RelativeLayout>(R.id.rl_code).visibility = View.GONE
        }else{
            findViewById<TextView>(R.id.tv_company).setBackgroundResource(R.mipmap.icon_jc)
            findViewById<TextView>(R.id.tv_company).setTextColor(Global.getColor(R.color.colorWhite)!!)
            findViewById<TextView>(R.id.tv_personal).setBackgroundResource(R.drawable.shape_gray_stroke_4radius)
            findViewById<TextView>(R.id.tv_personal).setTextColor(Global.getColor(R.color.color_999999)!!)
            findViewById<TextView>(R.id.tv_name_str).text = "企业名称"
            findViewById<EditText>(R.id.edt_name).hint = "请输入企业名称"
            findViewById<RelativeLayout>(R.id.rl_code).visibility = View.VISIBLE
        }
    }

    companion object {
        /**
         * Starts the screen without an "INFO" extra, so it opens in create mode with the delete
         * button hidden.
         */
        fun launch(activity: FragmentActivity) {
            Intent(activity, EditInvoiceActivity::class.java).let {
                activity.startActivity(it)
            }
        }
    }


}
