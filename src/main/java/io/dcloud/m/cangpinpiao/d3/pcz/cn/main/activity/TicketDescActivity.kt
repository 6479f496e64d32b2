/*
 * Shows a detail screen for one collectible ticket, chosen by an integer "ID" extra. onCreate
 * styles the status bar and toolbar, wires a horizontal recommendation list and the buy and
 * transfer buttons, shows a loading dialog and requests the details. The network callback closes
 * that dialog and passes the parsed data to refreshPage. refreshPage fills the text fields and
 * images, loads an embedded web page, and builds the master card, the article rows and the
 * recommendation list.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity

import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager

import com.just.agentwebX5.AgentWebX5
import com.lzy.okgo.model.HttpParams
import com.drabetor.bimuyu.utils.Utils

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter.RecommendAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.activity.ShowWebImageActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.TicketDetailsActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoBaseResponse
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoCallback
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.OkgoNet
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.TicketDescInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity.MasterArticleActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity.NewMasterDetailActivity

import kotlinx.android.synthetic.main.activity_ticket_desc.*

import m.base.view.activity.BaseActivity
import m.widget.ext.click
import m.widget.loading.SubLoading

import org.jetbrains.anko.startActivity

class TicketDescActivity : BaseActivity() {

  private val mInflater       by lazy { LayoutInflater.from(this) }
  /**
   * Read once from the intent in binds, and 0 when the extra is absent. The buy and transfer
   * buttons and the embedded page URL all reuse it.
   */
  private var mCommodityId = 0

  /**
   * 推荐藏品
   */
  private val mRecommendData    by lazy { mutableListOf<TicketDescInfo.CatalogsBean>() }
  /**
   * The adapter holds the same list object as mRecommendData, so refreshPage refills that list in
   * place and then notifies the adapter instead of creating a new one.
   */
  private val mRecommendAdapter by lazy {
    RecommendAdapter(R.layout.item_recommend, mRecommendData)
  }

  //<editor-fold desc="web_document">
  private val mAgentWeb by lazy { AgentWebX5.with(this) }

  //</editor-fold>

  override fun getLayoutId(): Int = R.layout.activity_ticket_desc

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    binds()
  }

  private fun binds() {
    top_view.setBackgroundColor(Global.getColor(R.color.colorWhite)!!)
    this
      .mImmersionBar
      .statusBarDarkFont(true, 0.2f)
      .statusBarView(top_view)
      .init()

    toolbar.setTitle("详情介绍")
    toolbar.setTitleColor(R.color.color_333333)
    toolbar.setColor(Global.getColor(R.color.colorWhite)!!)
    toolbar.setBackArrow(R.mipmap.icon_back_black)
    toolbar.setBackClickListener(this)

    val layoutManager = LinearLayoutManager(this)
    layoutManager.orientation = LinearLayoutManager.HORIZONTAL
    rv_recommend.layoutManager = layoutManager
    rv_recommend.adapter = mRecommendAdapter

    mCommodityId = intent.getIntExtra("ID", 0)
    // Both network callbacks close this dialog, so it is dismissed whether the request succeeds or
    // fails.
    showSubLoading()
    getData(mCommodityId)

    mRecommendAdapter.setOnItemClickListener { adapter, _, position ->
      val item = adapter.getItem(position) as TicketDescInfo.CatalogsBean
      // Opens this same activity again with the tapped recommendation's id, and that screen loads
      // its own details.
      startActivity<TicketDescActivity>("ID" to item.id)
    }

    tv_buy.click {
      TicketDetailsActivity.launch(this,mCommodityId)
    }

    tv_trans.click {
      TransDetailActivity.launch(this,"$mCommodityId","")
    }
  }

  private fun getData(id : Int) {
    val params = HttpParams()
    params.put("commodityId", id)
    // Sends a GET with commodityId as a query parameter. On success the response body is parsed
    // into TicketDescInfo.
    OkgoNet.getInstance().get("https://api.app-host.example/app/common/getDetail", params, object : HoCallback<TicketDescInfo>() {
      override fun handleSuccess(json: String, response: HoBaseResponse<TicketDescInfo>) {
        SubLoading.closeDialog(mSubDialog)
        // The data may be null. In that case refreshPage skips everything and the page stays
        // unfilled.
        val info = response.data as TicketDescInfo?
        refreshPage(info)
      }

      override fun onErrorResponse(err: String) {
        SubLoading.closeDialog(mSubDialog)
        showToast(err)
      }
    })
  }

  private fun refreshPage(ticketDescInfo: TicketDescInfo?) {
    ticketDescInfo?.let {
      it.catalog?.let {
        // Status 0 and 1 get their own labels, and every other value, including negatives, shows
        // the stopped-sale label.
        when(it.saleStatus){
          0 -> tv_buy.text = "即将上架"
          1 -> tv_buy.text = "立即购买"
          else -> tv_buy.text = "官方已停售"
        }

        it.pictureUrl?.let {url ->
          Global.displayImage(url,iv_top_pic)
          Global.displayImage(url,iv_good_pic)
        }
        // Builds a vertical title with one character per line and at most 8 characters. For a
        // 10-character name "ABCDEFGHIJ", A through H each go on their own line, then three dots
        // on separate lines, and the loop stops. An empty name leaves the text empty.
        val strBuilder = StringBuilder()
        for (index in it.name.indices) {
          // Checking the builder's content avoids a leading newline before the first character.
          if (strBuilder.isNotBlank()) {
            strBuilder.append("\n")
          }
          if (index < 8) {
            strBuilder.append(it.name[index])
          } else {
            strBuilder.append(".").append("\n")
                .append(".").append("\n")
                .append(".")
            break
          }
        }
        tv_top_name.text = strBuilder
        tv_good_name.text = it.name
        tv_top_cate.text = "藏品票分类：${it.kind1Name}·${it.kind2Name}"
        tv_top_code.text = "藏品票编码：${it.commodityCode}"
        tv_top_num.text = "限量编号：   ${it.numberBeginScope}-${it.numberEndScope}"
        tv_top_texture.text = "藏品票材质：${it.texture}"
        tv_top_size.text = "藏品票尺寸：${it.size}"
        tv_top_price.text = "官方首发价：¥${Utils.doubleFromat(it.price)}"
        tv_good_price.text = "首发价：¥${Utils.doubleFromat(it.price)}"

        // The page id comes from mCommodityId (the intent value), not from the fetched catalog.
        val url =
          "https://ht.app-host.example/editor.html?detailType=2&apiType=getCommodityExplain&title=1&id=$mCommodityId"


        // The web view is attached inside fl_web at match-parent size, since -1 is MATCH_PARENT.
        // The page is loaded, and a JavaScript object named "imageListener" is registered so page
        // scripts can call openImage.
        mAgentWeb
            .setAgentWebParent(fl_web, FrameLayout.LayoutParams(-1, -1))
            .useDefaultIndicator()
            .setIndicatorColorWithHeight(-1, 2)
            .createAgentWeb()
            .ready()
            .go(url)
            .jsInterfaceHolder.addJavaObject("imageListener", JavascriptInterface())
      }

      //大师信息
      it.masterUser?.let {
        it.masterImg?.let {url ->
          Global.displayImage(url,civ_pic)
        }
        tv_name.text = it.name
        tv_address.text = it.cppClassify2Name
        tv_level.text = it.levelName
        // The introduce text is parsed as HTML, so its tags become styled text.
        tv_desc.text = Html.fromHtml(it.introduce)
        rl_master.click { _ ->
          startActivity<NewMasterDetailActivity>("MASTER_ID" to it.id)
        }
      }

      // Clearing the rows first keeps a repeated refresh from duplicating the article list.
      ll_news_container.removeAllViews()
      it.masterArticles?.let { news ->
        news.forEach { newsBean ->
          val view = mInflater.inflate(R.layout.item_search_news,ll_news_container,false)
          ll_news_container.addView(view)
          view.findViewById<TextView>(R.id.tv_title).text = newsBean.name
          // The tag view is hidden in every row inflated here.
          view.findViewById<TextView>(R.id.llHeaderTag).visibility = View.GONE
          newsBean.coverImg?.run { Global.displayImage(this,view.findViewById(R.id.iv_pic)) }
          view.findViewById<TextView>(R.id.tv_time).text = newsBean.issueTime
          // Opens the article with its own id, together with the master's name from the fetched
          // data.
          view.click { _ ->
            startActivity<MasterArticleActivity>("ID" to newsBean.id,"MASTER_NAME" to it.masterUser.name)
          }
        }
      }

      // The recommendations are replaced, not appended, each time the page refreshes.
      mRecommendData.clear()
      mRecommendData.addAll(it.catalogs)
      mRecommendAdapter.notifyDataSetChanged()

      // The transfer button is shown only when the item has circulation data.
      if(it.isHasCirculate){
        tv_trans.visibility = View.VISIBLE
      }else{
        tv_trans.visibility = View.GONE
      }
    }
  }



  private fun initWebSettings() {
    val wv: WebView = findViewById(R.id.wv)
    val settings = wv.getSettings()
    settings.cacheMode = WebSettings.LOAD_NO_CACHE
    settings.javaScriptEnabled = true
    settings.defaultTextEncodingName = "UTF-8"
  }

  /**
   * Exposed to page JavaScript through the name registered in refreshPage.
   */
  inner class JavascriptInterface {
    /**
     * Only methods with this annotation can be called from page JavaScript on newer Android
     * versions.
     */
    @android.webkit.JavascriptInterface
    public fun openImage(url: String) {
      // Opens the image viewer with the clicked image URL under the "IMAGE" key.
      this@TicketDescActivity.startActivity<ShowWebImageActivity>("IMAGE" to url)
    }
  }

  companion object {
    fun launch(activity: FragmentActivity,id:Int){
      val intent = Intent(activity, TicketDescActivity::class.java)
      // The id is stored as an Int under "ID", which matches the getIntExtra call in binds.
      intent.putExtra("ID", id)
      activity.startActivity(intent)
    }
  }
}
