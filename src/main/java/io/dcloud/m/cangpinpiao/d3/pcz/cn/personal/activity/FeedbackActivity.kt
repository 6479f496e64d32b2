/*
 * Shows a feedback form and sends its text to the server, closing the screen on success. onCreate
 * applies the keyboard layout helper, then binds wires the toolbar, the text watcher that gates
 * the submit button, and the click handler. A click opens the loading dialog and calls submit.
 * Both of submit's callbacks close that dialog; success finishes the screen and failure keeps it
 * open.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View

import androidx.fragment.app.FragmentActivity

import com.lzy.okgo.model.HttpParams

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoBaseResponse
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoCallback
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.OkgoNet
import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.AndroidBug5497Workaround

import kotlinx.android.synthetic.main.activity_feedback.*

import m.base.view.activity.BaseActivity
import m.widget.ext.click
import m.widget.loading.SubLoading

class FeedbackActivity : BaseActivity() {
    companion object {
        /**
         * Starts the screen from any FragmentActivity without extras.
         */
        fun launch(activity: FragmentActivity) {
            activity.startActivity(Intent(activity, FeedbackActivity::class.java))
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_feedback
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AndroidBug5497Workaround.assistActivity(this)
        binds()
    }

    private fun binds() {
        val topView = findViewById<View>(R.id.top_view)
        // The !! throws if Global.getColor returns null for the white colour.
        topView.setBackgroundColor(Global.getColor(R.color.colorWhite)!!)
        mImmersionBar.statusBarDarkFont(true, 0.2f).statusBarView(findViewById<View>(R.id.top_view)).init()
        toolbar.setTitle("意见反馈")
        toolbar.setTitleColor(R.color.color_333333)
        toolbar.setColor(Global.getColor(R.color.colorWhite)!!)
        toolbar.setBackArrow(R.mipmap.icon_back_black)
        toolbar.setBackClickListener(this)
        edt_content.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Blank text is rejected first, then short text: 7 letters leave the button
                // disabled, 8 letters enable it, and 8 spaces keep it disabled.
                tv_submit.isEnabled = !(s.isNullOrBlank() || s.length < 8)
            }
        })

        tv_submit.click {
            val content = edt_content.text.toString()
            // Only empty text is refused here; the length and blank rules are kept by the watcher
            // above.
            if (TextUtils.isEmpty(content)) {
                showToast("反馈内容不能为空")
                return@click
            }
            // The dialog opened here is the mSubDialog that both callbacks in submit close.
            showSubLoading()
            submit(content)
        }
    }

    private fun submit(content: String) {
        val params = HttpParams()
        params.put("content", content)
        // The text goes as the content parameter of a GET request.
        OkgoNet.getInstance().get("https://api.shop.example/app/feedback/commit", params, object : HoCallback<String>() {
            override fun handleSuccess(json: String, response: HoBaseResponse<String>) {
                SubLoading.closeDialog(mSubDialog)
                // Success shows the server's msg and finishes; an error leaves the form open for
                // another try.
                showToast(response.msg)
                finish()
            }

            override fun onErrorResponse(err: String) {
                SubLoading.closeDialog(mSubDialog)
                showToast(err)
            }

        })
    }
}
