/*
 * Runs a real-name verification screen that collects a name, ID number, gender, region and SMS
 * code, then posts them to the verify endpoint. On creation, binds() wires the widgets and calls
 * getAccountSafe, which either sends an already-attested account straight to CerResultActivity or
 * shows the form with the current Alipay and WeChat binding state. The region picker fills
 * mProvince, mCity and mArea, which doAppVerifyDTO later reads. The bindAli and bindWx flags are
 * set either by the account fetch or by the author callbacks, and they gate submission. The two
 * picture slots hold local file paths and switch their add, preview and delete views as images
 * arrive or are removed.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.certification

import android.graphics.Color
import android.content.Intent
import android.os.Bundle
import android.util.Patterns
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.bigkoo.pickerview.OptionsPickerView
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.view.SelectViewUtils
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoBaseResponse
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoCallback
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.ImageHandle
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.OkgoNet
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.AccountVerificationInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.CountDownTimerUtil
import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.HawkUtils
import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.LogUtil
import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.RegionParseUtil
import java.io.File
import kotlinx.android.synthetic.main.activity_certification.*
import m.widget.ext.click
import m.widget.ext.gone
import m.widget.ext.visible
import m.widget.loading.SubLoading

class CertificationActivity : CertificationBaseActivity() {


    /**
     * 性别:0-男/1-女
     */
    private var mGender = 0
    /**
     * Last indices chosen in the region picker's three columns. They are passed back to
     * setSelectOptions so the picker reopens on the previous choice, and they start at 0.
     */
    private var options1 = 0

    private var options2 = 0
    private var options3 = 0
    /**
     * Absolute local paths for image slots 1 and 2. An empty string means the slot is empty, and
     * deletePicture resets a slot to that.
     */
    private var mPictureOne = ""
    private var mPictureTwo = ""


    override fun getLayoutId(): Int = R.layout.activity_certification
    internal var phoneMobile = ""
    /**
     * Puts the first file of a delivered list into the slot named by mPictureClickID and shows it.
     * When mPictureClickID is -1, no add button has been tapped yet and the files are ignored.
     */
    val mImageFileCall = object : ImageHandle.ImageFileCall {
        override fun handleSuccess(urls: MutableList<File>) {
            when (mPictureClickID) {
                -1 -> return
                1 -> {
                    mPictureOne = urls[0].absolutePath
                    showPicture(1, show_cer_1_iamge)
                }
                2 -> {
                    mPictureTwo = urls[0].absolutePath
                    showPicture(2, show_cer_2_iamge)
                }
            }
        }

    }


    /**
     * Holds -1 until an add button is tapped, then 1 or 2. Nothing resets it, so a later delivery
     * goes to the last tapped slot.
     */
    private var mPictureClickID = -1

    /**
     * Filled only by the region picker. doAppVerifyDTO requires province and city, and only those
     * two are sent with the request.
     */
    private var mProvince = "" //省份
    private var mCity = "" // 城市
    private var mArea = "" //区


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mImmersionBar.statusBarDarkFont(true, 0.2F).statusBarView(top_view).init()

        toolbar.setBackArrow(R.mipmap.icon_back_black)
        toolbar.setTitle("实名认证")
        toolbar.setTitleColor("#333333")
        toolbar.setBackClickListener(this)
        toolbar.setColor(Color.WHITE)
        binds()
        // If no cached personal record exists, phoneMobile stays empty and submission stops at the
        // phone check. If the record has no phone, the placeholder text fails Patterns.PHONE, so
        // the SMS request is refused.
        val personal = HawkUtils.getPersonal()
        if (personal != null) {
            phoneMobile = personal.phoneMobile ?: "数据错误，请重新登录"
            phone_tv.text = "当前账号手机号：" + personal.phoneMobile
        }
        val verify = tvVerify as TextView
        // Counts 60000 ms in 1000 ms ticks on tvVerify, i.e. 60 one-second steps. It starts only
        // after the server accepts the SMS request, and onFinish is called on error to restore the
        // button.
        val util = CountDownTimerUtil(verify, 60000, 1000)
        tvVerify.click {
            if (!Patterns.PHONE.matcher(phoneMobile.trim()).matches()) {
                Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show()
            } else {
                val params = HttpParams()
                params.put("code", 2)
                params.put("phoneNumber", phoneMobile)
                // Sends the cached account number, not anything the user typed, so the code goes
                // to the phone on record.
                OkgoNet.getInstance().post("https://api.shop.example/sendSmsCode", params, object : HoCallback<Any>() {
                    override fun handleSuccess(json: String, response: HoBaseResponse<Any>) {
                        Toast.makeText(this@CertificationActivity, response.msg, Toast.LENGTH_SHORT).show()
                        util.start()
                    }

                    override fun onErrorResponse(err: String) {
                        Toast.makeText(this@CertificationActivity, err, Toast.LENGTH_SHORT).show()
                        util.onFinish()
                    }
                })
            }
        }
        address_sl.click {
            showRegionPicker()
        }
        sub_cer_tv.click {
            doAppVerifyDTO()
        }
    }

    /**
     * Besides wiring clicks, this starts getAccountSafe, so the account fetch begins during
     * onCreate before the SMS and submit handlers are attached.
     */
    private fun binds() {
        boy_tv.click {
            mGender = 0
            // SelectViewUtils receives the new mGender (0 or 1) and restyles both gender buttons
            // to match.
            SelectViewUtils.setSexRes(boy_tv, girl_tv, mGender)
        }
        girl_tv.click {
            mGender = 1
            SelectViewUtils.setSexRes(boy_tv, girl_tv, mGender)
        }
        add_cer_1_iamge.click {
            mPictureClickID = 1
        }
        add_cer_2_iamge.click {
            mPictureClickID = 2
        }
        delete_cer_1_iamge.click {
            deletePicture(1)
        }
        delete_cer_2_iamge.click {
            deletePicture(2)
        }
        getAccountSafe()
        ali_bind.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // author is called with "3" for Alipay and "1" for WeChat. Each listener fills in
                // only its own success branch, and on success it sets the flag and disables and
                // greys the button, the same way getAccountSafe does.
                author("3", object : CallBack {
                    override fun successBindAli() {
                        bindAli = true
                        ali_bind?.isEnabled = false
                        ali_bind?.setText("支付宝已授权");
                        ali_bind?.setTextColor(Color.parseColor("#999999"));
                    }

                    override fun successBindWx() {

                    }

                })
            }
        })
        wx_bind.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                author("1", object : CallBack {
                    override fun successBindAli() {

                    }

                    override fun successBindWx() {
                        bindWx = true
                        wx_bind?.isEnabled = false
                        wx_bind?.setText("微信已授权");
                        wx_bind?.setTextColor(Color.parseColor("#999999"));
                    }

                })
            }
        })
    }

    /**
     * Validates in a fixed order: name, ID, province, city, code, phone, Alipay, WeChat. The first
     * failure shows a toast and returns, so only one message appears; for example, a filled name
     * with an empty ID shows the ID message even if no address is picked. The ID is checked only
     * for being non-empty.
     */
    private fun doAppVerifyDTO() {
        val realName = realName_et.text.toString().trim()
        if (realName.isEmpty()) {
            Toast.makeText(this, "请输入姓名", Toast.LENGTH_SHORT).show()
            return
        }
        val cardIdNumber = cardIdNumber_et.text.toString().trim()
        if (cardIdNumber.isEmpty()) {
            Toast.makeText(this, "请输入正确的身份证号码", Toast.LENGTH_SHORT).show()
            return
        }
        if (mProvince.isEmpty()) {
            Toast.makeText(this, "请选择地址", Toast.LENGTH_SHORT).show()
            return
        }
        if (mCity.isEmpty()) {
            Toast.makeText(this, "请选择地址", Toast.LENGTH_SHORT).show()
            return
        }
        val verifyCode = verificacode_et.text.toString().trim()
        if (verifyCode.isEmpty()) {
            Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show()
            return
        }
        if (phoneMobile.isEmpty()) {
            Toast.makeText(this, "请绑定手机号码", Toast.LENGTH_SHORT).show()
            return
        }

        if (!bindAli) {
            Toast.makeText(this, "请先支付宝授权", Toast.LENGTH_SHORT).show()
            return
        }
        if (!bindWx) {
            Toast.makeText(this, "请先微信授权", Toast.LENGTH_SHORT).show()
            return
        }
        val params = HttpParams()
        params.put("cardIdNumber", cardIdNumber)
        params.put("province", mProvince)
        params.put("city", mCity)
        params.put("verifyCode", verifyCode)
        params.put("phoneMobile", phoneMobile)
        params.put("realName", realName)
        // sex carries mGender, 0 for male and 1 for female, as set by the gender buttons.
        params.put("sex", mGender)
        params.put("clientType", 1)
        params.put(" isAttestation", false)
        LogUtil.i("verifyCerID", params.toString())
        // The loading dialog opens in onStart and is closed in both onError and onFinish. A
        // server-side failure only shows a toast, and the screen stays open for another try.
        OkgoNet.getInstance().post("https://api.shop.example/app/accountSafe/verify", params, object : HoCallback<Any>() {
            override fun onStart() {
                super.onStart()
                showSubLoading()
            }

            override fun handleSuccess(json: String, response: HoBaseResponse<Any>) {
                Toast.makeText(this@CertificationActivity, response.msg, Toast.LENGTH_SHORT).show()
                // On success, the cached personal record is marked attested and given the new real
                // name so other screens read the updated state. If no record is cached, the update
                // is skipped but navigation still happens.
                val personal = HawkUtils.getPersonal()
                if (personal != null) {
                    personal.isAttestation = true
                    personal.realName = realName
                    HawkUtils.putPersonal(personal)
                }
                CerResultActivity.launch(this@CertificationActivity)

                finish()
            }

            override fun onErrorResponse(err: String) {
                Toast.makeText(this@CertificationActivity, err, Toast.LENGTH_SHORT).show()
            }

            override fun onError(response: Response<String>?) {
                super.onError(response)
                SubLoading.closeDialog(mSubDialog)
                Toast.makeText(this@CertificationActivity, HoCallback.errtisp, Toast.LENGTH_SHORT).show()
            }

            override fun onFinish() {
                super.onFinish()
                SubLoading.closeDialog(mSubDialog)
            }
        })
    }


    /**
     * Hides the slot's add button and shows its preview and delete button. The image is drawn into
     * the passed view, while the visibility changes always target slot tag's own views.
     */
    private fun showPicture(tag: Int, view: ImageView) {
        when (tag) {
            1 -> {
                delete_cer_1_iamge.visible()
                show_cer_1_iamge.visible()
                add_cer_1_iamge.gone()
                Global.displayImage(mPictureOne, view)
            }
            2 -> {
                delete_cer_2_iamge.visible()
                show_cer_2_iamge.visible()
                add_cer_2_iamge.gone()
                Global.displayImage(mPictureTwo, view)
            }
        }
    }


    /**
     * Reverses showPicture for the slot: clears the stored path and brings back the add button.
     */
    private fun deletePicture(tag: Int) {
        when (tag) {
            1 -> {
                mPictureOne = ""
                delete_cer_1_iamge.gone()
                show_cer_1_iamge.gone()
                add_cer_1_iamge.visible()

            }
            2 -> {
                mPictureTwo = ""
                delete_cer_2_iamge.gone()
                show_cer_2_iamge.gone()
                add_cer_2_iamge.visible()
            }
        }
    }


    private fun showRegionPicker() {
        // The picker opens unless all three region lists are empty.
        if (RegionParseUtil.options1Items.isEmpty() && RegionParseUtil.options2Items.isEmpty() && RegionParseUtil.options3Items.isEmpty()) {
            return
        }
        //条件选择器初始化
        val pvOptions = OptionsPickerView.Builder(this, object : OptionsPickerView.OnOptionsSelectListener {

            // There are three cases. A city with areas sets all three fields. A city without areas
            // sets province and city and clears area. A province without cities clears both city
            // and area, so submission then stops at "请选择地址". For example, opt1=2, opt2=0 on a city
            // with no children shows just province plus city.
            override fun onOptionsSelect(opt1: Int, opt2: Int, opt3: Int, v: View) {
                options1 = opt1
                options2 = opt2
                options3 = opt3
                // opt2 indexes the province's childs, and opt3 indexes the chosen city's childs,
                // matching the nesting of options1Items.
                val province = RegionParseUtil.options1Items[opt1]
                if (province.childs != null && province.childs!!.size > 0) {
                    val city = province.childs!![opt2]
                    if (city.childs != null && city.childs!!.size > 0) {
                        mProvince = province.name
                        mCity = city.name

                        val button = city.childs!![opt3]
                        mArea = button.name
                        address_sl.rightTextView().setText(mProvince + mCity + mArea)
                        return
                    } else {
                        mProvince = province.name
                        mCity = city.name
                        mArea = ""

                        address_sl.rightTextView().setText(mProvince + mCity)
                        return
                    }
                } else {
                    mProvince = province.name
                    mCity = ""
                    mArea = ""
                    address_sl.rightTextView().setText(mProvince)
                    return
                }
            }
        })
                .setTitleText("城市选择")//标题
                .setDividerColor(Color.BLACK)//设置分割线的颜色
                .setTextColorCenter(Color.BLACK)//设置选中项的颜色
                .setContentTextSize(20)
                .setSelectOptions(options1, options2, options3)//设置默认选中项
                .setOutSideCancelable(false)//点击外部不dismiss
                .setCyclic(true, false, false)//是否循环滚动
                .build<Any>()

        //三级选择器
        pvOptions.setPicker(RegionParseUtil.options1Items, RegionParseUtil.options2Items, RegionParseUtil.options3Items)
        pvOptions.show()
    }

    /**
     * When data is null, nothing changes. When isAttestation is true, the user is sent to the
     * result screen and this activity finishes. Otherwise, the bindings are copied into bindAli
     * and bindWx, and the form and submit button are made visible, which happens only on this
     * path.
     */
    private fun getAccountSafe() {

        OkgoNet.getInstance().get("https://api.shop.example/app/accountSafe/getAuthInfo", object : HoCallback<AccountVerificationInfo>() {
            override fun handleSuccess(json: String, response: HoBaseResponse<AccountVerificationInfo>) {
                if (response.data != null) {
                    if (response.data!!.isAttestation) {
                        CerResultActivity.launch(this@CertificationActivity)
                        finish()
                    } else {
                        bindAli = response.data!!.isBindAli
                        bindWx = response.data!!.isBindWx
                        if (bindAli) {
                            ali_bind?.isEnabled = false
                            ali_bind?.setText("支付宝已授权");
                            ali_bind?.setTextColor(Color.parseColor("#999999"));
                        }
                        if (bindWx) {
                            wx_bind?.isEnabled = false
                            wx_bind?.setText("微信已授权");
                            wx_bind?.setTextColor(Color.parseColor("#999999"));
                        }

                        mCirculationDetailsRv.visibility = View.VISIBLE
                        sub_cer_tv.visibility = View.VISIBLE


                    }
                }
            }

            // Errors are ignored: the form stays as it was, and the binding flags keep their prior
            // values.
            override fun onErrorResponse(err: String) {

            }
        })

    }


    companion object {
        /**
         * Starts this screen from any FragmentActivity with a plain explicit intent that carries
         * no extras.
         */
        fun launch(activity: FragmentActivity) {
            activity.startActivity(Intent(activity, CertificationActivity::class.java))
        }

    }
}
