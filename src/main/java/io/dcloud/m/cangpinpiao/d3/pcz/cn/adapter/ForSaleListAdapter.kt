/*
 * Binds upcoming-sale items to rows showing cover, round author avatar, name, author message,
 * start time, price and author name, and opens ticket details on tap. isSmall picks the row style:
 * small rows fill a tag strip from tag1 and tag2, and other rows give the cover a height equal to
 * the screen width. A typeface passed to setTypeFace is applied to the name when it is set.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter

import android.graphics.Typeface
import android.text.TextUtils
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.TicketDetailsActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.FirstPublishInfo

/**
 * 首发频道-即将发售子界面
 */
class ForSaleListAdapter(layoutResId: Int, data: List<FirstPublishInfo>,var isSmall:Boolean) : BaseQuickAdapter<FirstPublishInfo, BaseViewHolder>(layoutResId, data){

    private var typeFace:Typeface?= null
    /**
     * Lazy, so mContext is read only when the first tag is inflated rather than at construction.
     */
    private val mInflater: LayoutInflater by lazy {
        LayoutInflater.from(mContext)
    }
    override fun convert(helper: BaseViewHolder, item: FirstPublishInfo?) {
        item?: return
        val mIvCover = helper.getView<ImageView>(R.id.iv_cover)
        val mTvAuthorHead = helper.getView<ImageView>(R.id.tv_author_head_img)
        Global.displayImage(item.commodityPic, mIvCover)
        // The avatar is sized from the view's width and height as they stand at bind time.
        Global.displayImageWithWHCircle("${item.masterPic}", mTvAuthorHead, mTvAuthorHead.width, mTvAuthorHead.height)

        val mTvName = helper.getView<TextView>(R.id.tv_name)
        val mTvDescribe = helper.getView<TextView>(R.id.tv_author_lv)
        mTvDescribe.text=item.authMessage
        if(typeFace!=null)
            mTvName.typeface = typeFace

        mTvName.text=item.commodityName

        helper.setText(R.id.tvTime, "开售时间 " + item.saleBeginTime)
        helper.setText(R.id.tv_price,item.commodityPrice)
        helper.setText(R.id.tv_author_name,item.masterName)
        if (isSmall){
            val mLlSignContainer = helper.getView<LinearLayout>(R.id.ll_sign_container)
            // Recycled rows still hold tags from an earlier item, so the strip is cleared first;
            // empty tags add nothing, which gives zero to two tags.
            mLlSignContainer.removeAllViews()
            if (!TextUtils.isEmpty(item.tag1)){
                val tag1View = mInflater.inflate(R.layout.item_sign_tag,mLlSignContainer,false)
                tag1View.findViewById<TextView>(R.id.tv_sign).text = item.tag1
                mLlSignContainer.addView(tag1View)
            }
            if (!TextUtils.isEmpty(item.tag2)) {
                val tag2View = mInflater.inflate(R.layout.item_sign_tag,mLlSignContainer,false)
                tag2View.findViewById<TextView>(R.id.tv_sign).text = item.tag2
                mLlSignContainer.addView(tag2View)
            }
        }else{
            //占位
            val layoutParams = mIvCover.layoutParams
            // The params object is changed in place rather than reassigned.
            layoutParams.height = Global.sScreenWidth
        }
        helper.itemView.setOnClickListener {
            // The adapter's context must be a FragmentActivity for this cast to hold.
            TicketDetailsActivity.launch(mContext as FragmentActivity, item.commodityId)
        }
    }


    fun setTypeFace(typeFace: Typeface?) {
        this.typeFace = typeFace
    }
}
