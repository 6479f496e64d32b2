/*
 * Loads the comment entries for an order, lets the user score each one, attach up to five pictures
 * per entry and choose anonymity, then uploads the pictures and submits everything as one JSON
 * array. initData reads the order id and asks the presenter for the entries. onListResponse fills
 * mData, which the adapter shows. Adapter callbacks update the scoring state and picture lists.
 * The submit button uploads each entry's pictures separately and only calls submitComment once
 * every entry has produced its JSON object; onSubmitResponse then returns the result to the caller
 * and closes the screen.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.activity

import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.widget.CheckBox

import androidx.recyclerview.widget.LinearLayoutManager

import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter.DeductionCommentAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter.PickPicAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.base.TicketBaseActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.model.CommentInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.presenter.impl.DeductionCommentPresenter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.view.DeductionCommentView
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.LIkeResult
import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.PictrueSelect
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.activity_deduction_comment.*

import m.util.dip2px
import m.widget.loading.SubLoading

import org.jetbrains.anko.sdk27.coroutines.onClick
import org.json.JSONArray
import org.json.JSONObject

class DeductionCommentActivity: TicketBaseActivity(), DeductionCommentView {
    /**
     * The presenter is given this activity as its view; onDestroy detaches it with destroyView.
     */
    private val mPresenter by lazy { DeductionCommentPresenter(this) }
    /**
     * The adapter is built on this same list, so clearing and refilling it in onListResponse
     * followed by notifyDataSetChanged is what refreshes the screen.
     */
    private val mData by lazy { mutableListOf<CommentInfo>() }
    private val mAdapter by lazy { DeductionCommentAdapter(R.layout.item_deduction_comment, mData) }
    private val mInflater by lazy { LayoutInflater.from(this) }

    /**
     * Position of the entry whose add-picture button was last tapped; it stays -1 until the first
     * tap.
     */
    private var optionIndex = -1
    /**
     * Sent as the isAnonymity value in every entry's JSON, either 1 or 0, and set by the footer
     * checkbox.
     */
    private var isAnonymity = 0
    private var mCanSubmit = false //是否可提交

    override fun initView() {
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
        mAdapter.setOptionListener(object : DeductionCommentAdapter.OptionListener {

            override fun onStartChange() {
                mCanSubmit = true
                // The flag is recomputed from all entries on each change, so scores of 4 and 0
                // leave it false, and it only becomes true once every entry has a nonzero score.
                mAdapter.data.forEach { if(it.start == 0) mCanSubmit = false }
                tv_submit.setBackgroundColor(Global.getColor(R.color.color_E62326)!!)
            }

            override fun onPicClick(adapter: PickPicAdapter, position: Int) {}

            override fun onAddClick(adapter: PickPicAdapter, position: Int) {
                optionIndex = position
                val mInfo = mAdapter.getItem(optionIndex) as CommentInfo
                // The picker may return at most five minus the pictures already attached; with two
                // attached it allows three more. mInfo is the entry captured at tap time.
                PictrueSelect.getPicture(this@DeductionCommentActivity, 5 - mInfo.picUrls.size, PictrueSelect.PictureSelectType.IMAGE.type, false, dip2px(this@DeductionCommentActivity, 80f), dip2px(this@DeductionCommentActivity, 80f), 600, false, false, object : OnResultCallbackListener<LocalMedia> {
                    override fun onResult(result: MutableList<LocalMedia>?) {
                        if (result != null && result.isNotEmpty()) {
                            result.forEachIndexed { index, localMedia ->
                                val uri = PictrueSelect.getPhotoPath(localMedia)
                                if (uri != null && optionIndex != -1) {
                                    // This keeps each entry capped at five pictures even if the
                                    // picker returns more than was asked for.
                                    if (mInfo.picUrls.size < 5) {
                                        mInfo.picUrls.add(uri)
                                        mAdapter.notifyDataSetChanged()
                                    }
                                }
                            }
                        }
                    }
                    override fun onCancel() {

                    }
                })
            }
        })
        val footer = mInflater.inflate(R.layout.footer_comment, recyclerView, false)
        mAdapter.addFooterView(footer)
        (footer.findViewById<CheckBox>(R.id.checkbox)).setOnCheckedChangeListener { buttonView, isChecked ->
            isAnonymity = if (isChecked) 1 else 0
        }
        //提交
        tv_submit.onClick {
            if (!mCanSubmit) showToast("请评分")
            else submit()
        }
    }

    /**提交*/
    private fun submit() {
        val data = mAdapter.data
        val jsonArr = JSONArray()
        // Each entry starts its own upload. Its JSON object is appended in the order its onNext
        // runs, which need not match list order.
        data.forEach { info ->
            PictrueSelect.uploadImgList(info.picUrls)
                    .compose(bindToLifecycleWithDestroy())
                    .subscribe(object : Observer<List<String>> {
                        override fun onSubscribe(d: Disposable) {
                            // Each subscription shows the loading dialog, so it may be shown once
                            // per entry.
                            showSubLoading()
                        }

                        override fun onNext(t: List<String>) { //上传成功
                            val json = JSONObject()
                            json.put("snapshotId", info.snapshotId)
                            json.put("score", info.start)
                            // A null or empty comment text is sent as an empty string.
                            if (TextUtils.isEmpty(info.commentText)) json.put("content", "")
                            else json.put("content", info.commentText)
                            val arr = JSONArray()
                            t.forEach {
                                arr.put(it)
                            }
                            json.put("pics", arr)
                            json.put("isAnonymity", isAnonymity)
                            jsonArr.put(json)

                            // Submission fires only when the number of built objects equals the
                            // entry count; with three entries the third onNext submits. If any
                            // upload fails, the count never reaches the total and nothing is sent.
                            if (jsonArr.length() == data.size) mPresenter.submitComment(jsonArr.toString())
                        }

                        override fun onError(e: Throwable) {
                            // On a failed upload the loading dialog closes and the error message
                            // is shown.
                            SubLoading.closeDialog(getMSubDialog())
                            Global.showToast(e.localizedMessage)
                        }

                        override fun onComplete() {
                        }
                    })
        }


    }

    override fun initData() {
        // The order id arrives under the "ID" extra and defaults to 0 when absent.
        val orderId = intent.getIntExtra("ID", 0)
        showSubLoading()
        mPresenter.getList(orderId)
    }

    override fun onListResponse(isSuccess: Boolean, data: List<CommentInfo>?) {
        hideDelayDialog()
        // On failure or null data the current list is left unchanged; only the dialog is hidden.
        if (isSuccess && data != null) {
            mData.clear()
            mData.addAll(data)
            mAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Whether or not it succeeded, this shows msg, returns data under "data" with result code 0
     * and finishes the activity.
     */
    override fun onSubmitResponse(isSuccess: Boolean, msg: String, data: LIkeResult?) {
        hideDelayDialog()
        showToast(msg)
        val intent = Intent()
        intent.putExtra("data", data)
        setResult(0, intent)
        finish()
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_deduction_comment
    }
    override fun onDestroy() {
        super.onDestroy()
        mPresenter.destroyView()
    }
}
