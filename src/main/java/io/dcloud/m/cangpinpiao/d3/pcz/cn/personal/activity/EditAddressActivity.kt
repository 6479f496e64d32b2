/*
 * Shows a form for adding or editing a shipping address: when started with an AddressInfo extra
 * under "INFO" it fills the fields and shows the delete button, otherwise it starts blank with
 * addressId at -1. The region picker writes province, city and area into fields that the save
 * handler checks and then posts. Save picks the add or the update endpoint from addressId. Save
 * and delete both open a loading dialog before posting and close it in either callback; on success
 * they set RESULT_OK and finish.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.bigkoo.pickerview.OptionsPickerView
import com.lzy.okgo.model.HttpParams
import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoBaseResponse
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoCallback
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.OkgoNet
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.AddressInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.AreaInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.HawkUtils
import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.PhoneUtils
import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.RegionParseUtil
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.MyToolBar
import m.base.view.activity.BaseActivity
import m.widget.ext.click
import m.widget.loading.SubLoading

class EditAddressActivity : BaseActivity() {
    /**
     * Default-address flag, flipped by the switch icon and sent as "enable" on save.
     */
    private var mIsDefault = false
    /**
     * Last picked indices for the three picker columns, passed to setSelectOptions so the picker
     * reopens at the previous choice; all start at 0.
     */
    private var options1: Int = 0
    private var options2: Int = 0
    private var options3: Int = 0
    /**
     * Chosen region names. An empty province blocks saving; city and area may stay empty when the
     * chosen region has fewer than three levels.
     */
    private var mProvince = ""
    private var mCity = ""
    private var mArea = ""
    /**
     * -1 means add mode; edit mode replaces it with the passed address's id.
     */
    private var addressId = -1

    /**
     * Read once when the activity object is built and sent with every save.
     */
    private var userId = HawkUtils.getPersonal().userId



    companion object {
        /**
         * Starts the screen with no "INFO" extra, so it opens in add mode.
         */
        fun launch(activity: FragmentActivity) {
            val intent = Intent(activity, EditAddressActivity::class.java)
            activity.startActivity(intent)
        }
    }


    override fun getLayoutId(): Int {
      return  R.layout.activity_edit_address
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binds()
    }

    private fun binds(){
        findViewById<View>(R.id.top_view)
            .setBackgroundColor(Global.getColor(R.color.colorWhite)?:throw NullPointerException())
        mImmersionBar.statusBarDarkFont(true,0.2f).statusBarView(findViewById(R.id.top_view)).init()


        findViewById<MyToolBar>(R.id.toolbar).setTitle("收货地址管理")
        findViewById<MyToolBar>(R.id.toolbar).setTitleColor(R.color.color_333333)
        findViewById<MyToolBar>(R.id.toolbar).setColor(Global.getColor(R.color.colorWhite)?:throw NullPointerException())
        findViewById<MyToolBar>(R.id.toolbar).setBackArrow(R.mipmap.icon_back_black)
        findViewById<MyToolBar>(R.id.toolbar).setBackClickListener(this)

        // A non-null extra switches the screen into edit mode and seeds every field from it.
        val info = intent.getParcelableExtra<AddressInfo>("INFO")
        if(info != null){
            mProvince = info.province
            mCity = info.city
            mArea = info.district

            mIsDefault = info.isEnable

            findViewById<EditText>(R.id.edt_name).setText(info.linkman)
            findViewById<EditText>(R.id.edt_phone).setText(info.phone)

            // The names are joined with no separator, e.g. province "A", city "B", district "C"
            // shows "ABC".
            findViewById<TextView>(R.id.tv_region).text = mProvince + mCity + mArea



            findViewById<EditText>(R.id.edt_address).setText(info.address)
            addressId = info.addressId
            if(mIsDefault){
                findViewById<ImageView>(R.id.iv_default_switch).setImageResource(R.mipmap.icon_default_selected)
            }else{
                findViewById<ImageView>(R.id.iv_default_switch).setImageResource(R.mipmap.icon_default_normal)
            }
            // Delete is made visible only in edit mode, where addressId holds a real id.
            findViewById<TextView>(R.id.tv_delete).visibility = View.VISIBLE

        }

        // Only flips local state and the icon; nothing is sent until save.
        findViewById<ImageView>(R.id.iv_default_switch).click {
            mIsDefault = !mIsDefault
            if(mIsDefault){
                findViewById<ImageView>(R.id.iv_default_switch).setImageResource(R.mipmap.icon_default_selected)
            }else{
                findViewById<ImageView>(R.id.iv_default_switch).setImageResource(R.mipmap.icon_default_normal)
            }
        }
        findViewById<RelativeLayout>(R.id.rl_region).click{
            showRegionPicker()
        }
        // Checks run in order (name, phone, phone format, province, street address), and the first
        // failure shows a toast and returns before any loading dialog opens.
        findViewById<TextView>(R.id.tv_save).click{
            val name = findViewById<EditText>(R.id.edt_name).text.toString()
            val phone = findViewById<EditText>(R.id.edt_phone).text.toString()
            if(TextUtils.isEmpty(name)){
                showToast("收货人姓名不能为空")
                return@click
            }
            if(TextUtils.isEmpty(phone)){
                showToast("收货人手机号不能为空")
                return@click
            }
            // Only the trimmed phone is tested; the untrimmed text is what gets posted.
            if(!PhoneUtils.isMobileNO(phone.trim())){
                showToast("请输入正确的手机号")
                return@click
            }
            // Only the province is required, since one- or two-level regions leave city and area
            // empty.
            if(TextUtils.isEmpty(mProvince)){
                showToast("请选择省市区")
                return@click
            }
            val address = findViewById<EditText>(R.id.edt_address).text.toString()
            if(TextUtils.isEmpty(address)){
                showToast("请填写详细街道门牌号等")
                return@click
            }
            // The dialog is closed inside both request callbacks, so each request must finish
            // through one of them.
            showSubLoading()
            updateAddress(name,phone,mProvince,mCity,mArea,address)

        }
        findViewById<TextView>(R.id.tv_delete).click {
            showSubLoading()
            delete()
        }

    }

    private fun showRegionPicker() {
        // With all three region lists empty the picker is not built and the tap does nothing.
        if (RegionParseUtil.options1Items.isEmpty() && RegionParseUtil.options2Items.isEmpty() && RegionParseUtil.options3Items.isEmpty()){
            return
        }
        val pvCustomOptions = OptionsPickerView.Builder(this,object :OptionsPickerView.OnOptionsSelectListener{
            // i, i1 and i2 are the chosen indices in the province, city and district columns.
            override fun onOptionsSelect(i: Int, i1: Int, i2: Int, view: View?) {
                options1 = i
                options2 = i1
                options3 = i2
                val areaTxt: String
                //返回的分别是一级、二级、三级的数据
                if ((RegionParseUtil.options1Items[i] as AreaInfo).childs != null &&
                    (RegionParseUtil.options1Items[i] as AreaInfo).childs.size > 0){
                    // Depth decides which names are kept: with districts under the chosen city all
                    // three are set; with none, area is cleared; if the province itself has no
                    // children, city and area are both cleared.
                    if ((RegionParseUtil.options1Items[i] as AreaInfo).childs[i1].childs != null &&
                        (RegionParseUtil.options1Items[i] as AreaInfo).childs[i1].childs.size > 0){
                        mProvince = (RegionParseUtil.options1Items[i] as AreaInfo).name
                        mCity = (RegionParseUtil.options1Items[i] as AreaInfo).childs[i1].name
                        mArea = (RegionParseUtil.options1Items[i] as AreaInfo).childs[i1].childs[i2].name
                        areaTxt = mProvince + mCity + mArea
                        findViewById<TextView>(R.id.tv_region).text = areaTxt
                    }else{
                        mProvince = (RegionParseUtil.options1Items[i] as AreaInfo).name
                        mCity = (RegionParseUtil.options1Items[i] as AreaInfo).childs[i1].name
                        mArea = ""
                        areaTxt = mProvince + mCity
                        findViewById<TextView>(R.id.tv_region).text = areaTxt
                    }
                }else{
                    mProvince = (RegionParseUtil.options1Items[i] as AreaInfo).name
                    mCity = ""
                    mArea = ""
                    areaTxt = mProvince
                    findViewById<TextView>(R.id.tv_region).text = areaTxt
                }
            }

        })
            .setTitleText("城市选择")
        .setDividerColor(Color.BLACK)
        .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
        .setContentTextSize(20)
        .setSelectOptions(options1, options2, options3)
        .setOutSideCancelable(false)
        .setCyclic(true, false, false)
        .build<Any>()
        // The three parallel lists feed the linked columns, and the indices in the select callback
        // index into them.
        pvCustomOptions.setPicker(RegionParseUtil.options1Items, RegionParseUtil.options2Items, RegionParseUtil.options3Items)
        pvCustomOptions.show()
    }

    private fun updateAddress(name:String,phone:String,province:String,city:String,area:String,address:String){
        val update = "https://api.shop.example/app/infraAddress/update"
        val addUrl = "https://api.shop.example/app/infraAddress/add"
        // addressId -1 picks the add endpoint; any other value picks update.
        val url = if(addressId == -1) addUrl else update
        val params = HttpParams()
        params.put("linkman",name)
        params.put("phone",phone)
        params.put("province",province)
        params.put("city",city)
        params.put("district",area)
        params.put("address",address)
        // Sends the current toggle state, which edit mode seeds from the saved address.
        params.put("enable",mIsDefault)
        // The id is sent only for updates, so an add request never carries -1.
        if(addressId != -1) params.put("addressId",addressId)
        params.put("userId",userId)
        OkgoNet.getInstance().post(url,params,object : HoCallback<String>(){
            override fun handleSuccess(t: String, base: HoBaseResponse<String>) {
                SubLoading.closeDialog(mSubDialog)
                showToast(base.msg)
                // Tells a caller that started this screen for a result that the list changed.
                setResult(Activity.RESULT_OK)
                finish()
            }
            override fun onErrorResponse(err: String) {
                SubLoading.closeDialog(mSubDialog)
                showToast(err)
            }
        })
    }

    /**
     * Posts the current addressId as "id" and, like save, closes the dialog and finishes on
     * success or shows the error and stays open.
     */
    private fun delete(){
        val url = "https://api.shop.example/app/infraAddress/delete"
        val params = HttpParams()
        // This endpoint takes the key "id", unlike the "addressId" key used by update.
        params.put("id",addressId)
        OkgoNet.getInstance().post(url,params,object :HoCallback<String>(){
            override fun handleSuccess(t: String, base: HoBaseResponse<String>) {
                SubLoading.closeDialog(mSubDialog)
                showToast(base.msg)
                setResult(Activity.RESULT_OK)
                finish()
            }
            override fun onErrorResponse(err: String) {
                // The screen stays open on failure, so the user can retry.
                SubLoading.closeDialog(mSubDialog)
                showToast(err)
            }
        })
    }
}
