/*
 * Shows a centred popup for a circulating commodity. It fills in the name and a comma-joined list
 * of commodity numbers from `item` right away. It then posts `applyId` and `commodityId` to the
 * detail endpoint and renders the returned `commodityExplain` HTML, wrapped by `getHtmlData`, in
 * the WebView. That content appears only when the asynchronous response arrives after `onCreate`.
 * When `item` is null, no text is set and no request is made; only the close button is wired.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.popup

import android.annotation.SuppressLint
import android.content.Context
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView

import com.lxj.xpopup.core.CenterPopupView
import com.lzy.okgo.model.HttpParams

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.entity.CirculationDetailsModel
import io.dcloud.m.cangpinpiao.d3.pcz.cn.entity.CommodityDetailModel
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoBaseResponse
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoCallback
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.OkgoNet

import m.widget.ext.click

@SuppressLint("ViewConstructor")
class TicketCenterPopup(
    context: Context,
    var item: CirculationDetailsModel.Commodity?
) : CenterPopupView(context) {

    override fun onCreate() {
        super.onCreate()
        // A local copy lets the compiler smart-cast the mutable property after the null check.
        val item = this.item
        if (item != null) {
            findViewById<TextView>(R.id.name_tv).text = item.commodityName
            val applyNoDetails = item.applyNoDetails
            // The non-empty check ensures at least one comma was appended, so `length - 1` is
            // never negative. For example, numbers A and B give "A,B," and then "A,B".
            if (applyNoDetails != null && applyNoDetails.isNotEmpty()) {
                val builder = StringBuilder()
                for (itemList in applyNoDetails) {
                    builder.append(itemList.commodityNo).append(",")
                }
                // Drop the trailing comma
                findViewById<TextView>(R.id.code_tv).text =
                    builder.toString().subSequence(0, builder.toString().length - 1)
            }
            val httpParams = HttpParams()
            httpParams.put("applyId", item.applyId.toString())
            httpParams.put("commodityId", item.commodityId.toString())
            OkgoNet.getInstance().post(
                "https://api.collectibles.example/app/appCommodityApplyCirculate/commodityDetail", httpParams,
                object : HoCallback<CommodityDetailModel>() {
                    override fun handleSuccess(json: String, response: HoBaseResponse<CommodityDetailModel>) {
                        // If the response has no data, the WebView is left unloaded.
                        response.data?.also {
                            val htmlData: String = getHtmlData("" + it.commodityExplain)
                            // With a null base URL, the HTML has no origin against which to
                            // resolve relative links or image paths.
                            findViewById<WebView>(R.id.mWebView)
                                .loadDataWithBaseURL(null, "" + htmlData, "text/html", "utf-8", null)
                        }
                    }
                    override fun onErrorResponse(err: String) {}
                })
        }
        // Wired whether or not `item` is present, so the popup can always be closed.
        findViewById<ImageView>(R.id.close_iamge).click { dismiss() }
    }


    override fun onShow() {
        super.onShow()
    }

    // Wraps the body so images scale to the screen width
    private fun getHtmlData(bodyHTML: String): String {
        // The viewport meta also sets `user-scalable=no`, which turns off pinch zoom. The style
        // forces every img to full width with height following its aspect ratio.
        return ("<html><head>"
            + "<meta name=\"viewport\"" + " content=\"width=device-width, initial-scale=1.0,"
            + " user-scalable=no\">" + " <style>img{max-width: 100%; width:100% !important; height:auto;}</style>"
            + "</head><body>" + bodyHTML + "</body></html>")
    }

    override fun getImplLayoutId(): Int {
        return R.layout.popup_ticket_center
    }

}
