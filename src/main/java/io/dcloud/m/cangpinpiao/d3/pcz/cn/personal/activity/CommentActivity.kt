/*
 * Lets the user rate and review each item of an order. The order id from the launching intent
 * drives a fetch of item snapshots into the list. The adapter reports star changes and picture
 * adds back here, and the submit button uploads each item's pictures and then posts all reviews in
 * one request. mData is the adapter's backing list, so it is refilled in place and followed by
 * notifyDataSetChanged. Submitting is gated by mCanSubmit, which only a star change recomputes,
 * and a successful post returns the server result with RESULT_OK, finishes, and may show a prize
 * popup or toast.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox

import androidx.recyclerview.widget.LinearLayoutManager

import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupPosition
import com.lzy.okgo.model.HttpParams
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter.CommentAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter.PickPicAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoBaseResponse
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoCallback
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.OkgoNet
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.popup.MasterActivityPopup
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.CommentGoodInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.LIkeResult
import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.PictrueSelect
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.MyToolBar
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.activity_comment.*

import m.base.view.activity.BaseActivity
import m.util.dip2px
import m.widget.ext.click
import m.widget.loading.SubLoading

import org.json.JSONArray
import org.json.JSONObject

class CommentActivity : BaseActivity() {
    private val layoutId: Int = R.layout.activity_comment
    /**
     * Backing list shared with mAdapter; getList replaces its contents rather than the reference,
     * so the adapter keeps seeing the same list.
     */
    private val mData: MutableList<CommentGoodInfo> by lazy { ArrayList<CommentGoodInfo>() }
    private val mAdapter: CommentAdapter by lazy {
        CommentAdapter(
            R.layout.item_comment,
            mData
        )
    }

    private val mInflater: LayoutInflater by lazy {
        LayoutInflater.from(this)
    }

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binds()
    }

    /**
     * Starts false, so submitting is refused until the adapter reports a star change that leaves
     * every item rated.
     */
    var mCanSubmit = false
    private fun binds() {

        top_view.setBackgroundColor(Global.getColor(R.color.colorWhite)!!)
        mImmersionBar
            .statusBarDarkFont(true, 0.2f)
            .statusBarView(top_view)
            .init()

        toolbar.setTitle("评价")
        toolbar.setTitleColor(R.color.color_333333)
        toolbar.setColor(Global.getColor(R.color.colorWhite)!!)
        toolbar.setBackArrow(R.mipmap.icon_back_black)
        toolbar.setBackClickListener(this)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = mAdapter
        val intent: Intent = this.intent
        // Order id passed by the caller; a missing extra yields 0, which is still sent to the
        // server by getList.
        val id = intent.getIntExtra("ID", 0)
        getList(id)
        mAdapter.setOptionListener(object : CommentAdapter.OptionListener {
            override fun onPicClick(adapter: PickPicAdapter, position: Int) {
            }

            override fun onStartChange() {

                mCanSubmit = true
                // The labeled run lets the return leave the whole forEach at the first unrated
                // item: with ratings 4, 0, 5 it stops at the second and leaves mCanSubmit false.
                // An empty list leaves it true.
                run breaking@{
                    mAdapter.data.forEach {
                        if (it.start == 0) {
                            mCanSubmit = false
                            return@breaking
                        }
                    }
                }
                tv_submit.setBackgroundColor(Global.getColor(R.color.color_E62326)!!)
            }

            override fun onAddClick(adapter: PickPicAdapter, position: Int) {
                // Remembered so the picker result can check that a target was chosen; the item
                // itself is captured in goodInfo below.
                optionIndex = position
                val goodInfo = mAdapter.getItem(optionIndex) as CommentGoodInfo
                // Asks the picker for at most the slots left out of five: an item already holding
                // 2 pictures may pick 3 more.
                PictrueSelect.getPicture(
                    this@CommentActivity,
                    5 - goodInfo.picUrls.size,
                    PictrueSelect.PictureSelectType.IMAGE.type,
                    false,
                    this@CommentActivity.dip2px(
                        80f
                    ), this@CommentActivity.dip2px(
                        80f
                    ), 600,
                    false, false
                    , object : OnResultCallbackListener<LocalMedia> {
                            override fun onCancel() {

                            }

                            override fun onResult(result: MutableList<LocalMedia>?) {
                                if (result != null && result.isNotEmpty()) {
                                    result.forEach {
                                        val photoPath: String? = PictrueSelect.getPhotoPath(it)
                                        if (photoPath != null) {
                                            if (optionIndex != -1) {
                                                // Keeps the per-item cap of five even if the picker
                                                // returns more paths than were asked for.
                                                if (goodInfo.picUrls.size < 5) {
                                                    goodInfo.picUrls.add(photoPath)
                                                }
                                            }
                                        }
                                    }
                                    // Redraws the list once, after all picked paths are added,
                                    // rather than once per picture.
                                    mAdapter.notifyDataSetChanged()
                                }

                            }
                        })
            }

        })
        val footView =
            mInflater.inflate(R.layout.footer_comment, recyclerView, false)

        // The footer holds the anonymity checkbox, whose state is stored as 1 or 0 in isAnonymity
        // and stamped onto every item's review at submit.
        mAdapter.addFooterView(footView)
        (footView.findViewById<View>(R.id.checkbox) as CheckBox).setOnCheckedChangeListener { buttonView, isChecked ->
            isAnonymity = run {
                if (isChecked) {
                    1
                } else {
                    0
                }
            }
        }
        tv_submit.click {
            if (!mCanSubmit) {
                showToast("请评分")
                return@click
            }

            // The loading dialog opens before the uploads start; the success and error callbacks
            // in submit close it.
            showSubLoading()
            submit()
        }

    }

    /**
     * Starts one picture upload per item. Each upload's onNext appends that item's review object
     * to the shared jsonArray, so entries end up in completion order rather than list order. Only
     * the callback that brings the array up to the item count posts it, so the request goes out
     * once. If an upload errors, its item is never appended and nothing is posted.
     */
    private fun submit() {
        val origins = mAdapter.data
        val jsonArray = JSONArray()
        for (bean in origins) {
            PictrueSelect.uploadImgList(bean.picUrls)
                .compose(this.bindToLifecycleWithDestroy())
                .subscribe(object : Observer<List<String>> {
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                        // Called for each item's upload, so the loading dialog is shown again per
                        // item.
                        showSubLoading()
                    }

                    override fun onNext(imgList: List<String>) {
                        // snapshotId 商品快照id，score 分数，content 评价内容，pics 上传的图片地址
                        val jsonObject = JSONObject()
                        jsonObject.put("snapshotId", bean.snapshotId)
                        jsonObject.put("score", bean.start)
                        // A null or empty comment is sent as an empty string, so the content key
                        // is always present.
                        if (TextUtils.isEmpty(bean.commentText)) {
                            jsonObject.put("content", "")
                        } else {
                            jsonObject.put("content", bean.commentText)
                        }
                        val jsonArrayImg = JSONArray()
                        imgList.forEach {
                            jsonArrayImg.put(it)
                        }
                        jsonObject.put("pics", jsonArrayImg)
                        jsonObject.put("isAnonymity", isAnonymity)
                        jsonArray.put(jsonObject)
                        // the review is sent once, when every item's pictures are in
                        if (jsonArray.length() < origins.size) return
                        val url = "https://api.shop.example/app/order/saveOrderComment"
                        OkgoNet.getInstance()
                            .postJsonArray(url, jsonArray,
                                object : HoCallback<LIkeResult>() {
                                    public override fun handleSuccess(
                                        json: String,
                                        response: HoBaseResponse<LIkeResult>
                                    ) {
                                        SubLoading.closeDialog(mSubDialog)
                                        showToast(response.msg)
                                        val intentFinish = Intent()
                                        intentFinish.putExtra("data", response.data)
                                        // -1 is Activity.RESULT_OK; the caller receives the
                                        // server's result under the data extra.
                                        setResult(-1, intentFinish)
                                        finish()
                                        if (response.data != null) {
                                            // A prize is announced only when isGain is true and a
                                            // name exists. isPop chooses between the popup, which
                                            // also needs a URL, and a toast.
                                            if (response.data?.isGain!! && response.data?.prizeName != null) {
                                                if (response.data?.isPop!!) {
                                                    if (response.data?.prizeUrl != null)
                                                        showPopup(
                                                            response.data?.prizeName!!,
                                                            response.data?.prizeUrl!!
                                                        )
                                                } else {
                                                    Global.showToast("恭喜您获得${response.data?.prizeName}非遗小票")
                                                }
                                            }
                                        }


                                    }

                                    override fun onErrorResponse(err: String) {
                                        SubLoading.closeDialog(mSubDialog)
                                        showToast(err)
                                    }

                                })

                    }

                    // An upload failure closes the dialog and shows the message; the other items'
                    // uploads are not cancelled here.
                    override fun onError(e: Throwable) {
                        mSubDialog?.dismiss()
                        Global.showToast(e.localizedMessage)
                    }
                })

        }
    }


    /**
     * Shows the prize name and image URL in a bottom-anchored MasterActivityPopup.
     */
    internal fun showPopup(prizeName: String, prizeUrl: String) {
        XPopup.Builder(applicationContext)
            .popupPosition(PopupPosition.Bottom)
            .hasStatusBarShadow(true) //状态栏阴影
            .asCustom(
                MasterActivityPopup(
                    this@CommentActivity,
                    prizeName,
                    prizeUrl
                )
            )
            .show()
    }

    private fun getList(orderId: Int) {
        val params = HttpParams()
        params.put("orderId", orderId)
        val url = "https://api.shop.example/app/order/selectOrderSnapshot"
        OkgoNet.getInstance().post(
            url, params,
            object : HoCallback<List<CommentGoodInfo>>() {
                public override fun handleSuccess(
                    json: String,
                    response: HoBaseResponse<List<CommentGoodInfo>>
                ) {
                    SubLoading.closeDialog(mSubDialog)
                    // The !! throws if the server reports success without data.
                    val dataList = response.data!!
                    mData.clear()
                    mData.addAll(dataList)
                    mAdapter.notifyDataSetChanged()
                }

                override fun onErrorResponse(err: String) {
                    SubLoading.closeDialog(mSubDialog)
                    showToast(err)
                }

            })

    }

    /**
     * 1 when the footer checkbox is checked, else 0; it is sent as isAnonymity with each review.
     */
    var isAnonymity = 0
    /**
     * Position of the item whose add-picture button was last tapped; it stays -1 until the first
     * tap.
     */
    var optionIndex = -1


}
