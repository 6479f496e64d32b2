/*
 * Asks for an invite code and posts it to bindAreaService. The skip button and a successful bind
 * both return result code 2000 with the launching intent, so the caller gets the same code either
 * way. A failed bind only shows a toast and keeps the screen open.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.login

import android.content.Intent
import android.os.Bundle
import android.widget.Toast

import androidx.fragment.app.FragmentActivity

import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.entity.LoginModel
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoBaseResponse
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoCallback
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.OkgoNet

import kotlinx.android.synthetic.main.activity_login5.*

import m.base.view.activity.BaseActivity
import m.widget.ext.click

class LoginActivity5 : BaseActivity() {
    companion object {
        /**
         * The LoginModel, which may be null, travels in the intent under the key LoginModel. It
         * comes back to the caller, because setResult passes this same intent.
         */
        fun  launch (activity: FragmentActivity, data: LoginModel?) {
            val intent = Intent(activity, LoginActivity5::class.java)
            intent.putExtra("LoginModel", data)
            activity.startActivityForResult(intent, 0)
        }
    }

    private val layoutId = R.layout.activity_login5

    override fun getLayoutId() = layoutId

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binds()
    }

    private fun binds() {
        /**
         * 跳过
         */
        jump_csb.click {
            setResult(2000, intent)
            finish()
        }

        /**
         * 下一步
         */
        next_button.click {
            bindAreaService()
        }
    }

    /**
     * 区域服务授权
     */
    private fun bindAreaService() {
        // Trimmed before the empty check, so input made only of spaces is refused with a toast and
        // no request is made.
        val inviteCode = inviteCode_tv.text.toString().trim()
        if (inviteCode.isEmpty()) {
            Toast.makeText(this, "输入邀请码", Toast.LENGTH_SHORT).show()
            return
        }

        val params = HttpParams()
        params.put("inviteCode", inviteCode)
        OkgoNet.instance.post<Any>("https://api.app.example/app/common/bindAreaService", params, object : HoCallback<Any>() {
            override fun handleSuccess(json: String, response: HoBaseResponse<Any>) {
                setResult(2000, intent)
                finish()
            }

            // Server-side and transport errors both only toast, so the user can correct the code
            // and tap next again.
            override fun onErrorResponse(err: String) {
                Toast.makeText(this@LoginActivity5, err, Toast.LENGTH_SHORT).show()
            }

            override fun onError(response: Response<String>?) {
                super.onError(response)
                Toast.makeText(this@LoginActivity5, errtisp, Toast.LENGTH_SHORT).show()
            }
        })
    }
}
