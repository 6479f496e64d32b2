/*
 * Binds each evaluation entry X into a review row with avatar, nickname, time, content, star
 * score, a joined line of commodity numbers and a read-only image grid. convert runs on every
 * bind, so each view is reset each time: the number text is cleared and the grid is emptied and
 * hidden when there is nothing to show. This keeps a recycled row from showing the previous item's
 * data. Tapping a grid image opens an XPopup image viewer anchored to that cell, using the
 * activity passed to the constructor.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.adapter

import android.app.Activity
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lxj.xpopup.XPopup
import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.entity.AllEvoModel.X
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.MyXPopupImageLoader
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.ScoreView
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.ninegridview.EditorNineGridView
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.ninegridview.GlideImageLoader
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.ninegridview.NineGirdImageContainer
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.ninegridview.NineGridBean
import m.widget.ext.gone
import m.widget.ext.visible

class AllEvalutaionAdapter(data: MutableList<X>,val activity: Activity):BaseQuickAdapter<X,BaseViewHolder>(R.layout.adapter__item_allevalutaion,data) {
    override fun convert(helper: BaseViewHolder, item: X) {

        val mScoreView =helper.getView<ScoreView>(R.id.mScoreView)

        mScoreView.setStarNum(item.score)
        // The string template turns a null logoPath into the literal text "null" before it reaches
        // Global.displayImage.
        val string="${item.logoPath}"
        val headUrl = string
        val headIv = helper.getView<ImageView>(R.id.img_circle)
        Global.displayImage(headUrl,headIv)
        helper.setText(R.id.mUname_tv,item.nickName)
            .setText(R.id.time_tv,item?.createTime)
            .setText(R.id.context_tv,item?.content)
        mScoreView.setStarNum(item.score)
        //横向展示
        val commodityNoList = item.commodityNoList

        if (!commodityNoList.isNullOrEmpty()) {
            val sb = StringBuilder()

            commodityNoList.forEach {
                sb.append(it)
                sb.append(",")
            }
            // Drops the trailing comma added by the loop, so ["A1","B2"] builds "A1,B2," and
            // becomes "A1,B2". The list is non-empty here, so the builder holds at least one comma
            // and the range is valid.
            val substring = sb.subSequence(0, sb.length - 1)
            helper.setText(R.id.No_tv,"编号${substring}")

        } else {
            // Cleared explicitly so a recycled row never keeps another item's numbers.
            helper.setText(R.id.No_tv,"")
        }
        var nineGridView=helper.getView<EditorNineGridView>(R.id.mNineGridView)
        nineGridView.setImageLoader(GlideImageLoader())
        nineGridView.setColumnCount(4)  //设置列模式  每行的数量
        nineGridView.setSingleImageSize(90) //设置单张展示时的尺寸
        nineGridView.setSingleImageRatio(80 / 100f) //设置单张展示时的宽高比
        nineGridView.setMaxNum(16)  // 设置最多展示数量
        nineGridView.setSpcaeSize(4) //设置格子之间的间隙
        nineGridView.setRatioOfDeleteIcon(0.2f) //删除按钮相对于格子宽度的占比
        nineGridView.setIcAddMoreResId(R.mipmap.ic_la)//设置添加按钮为+
        // The grid is read-only, and the add-more and delete callbacks below are left empty.
        nineGridView.setIsEditMode(false)
        nineGridView.setOnItemClickListener(object : EditorNineGridView.onItemClickListener{
            override fun onNineGirdAddMoreClick(cha: Int) {
            }
            override fun onNineGirdItemClick(position: Int, gridBean: NineGridBean?, imageContainer: NineGirdImageContainer?) {

                // Opens the viewer from the tapped cell's ImageView and loads gridBean.originUrl;
                // both arguments may be null here.
                XPopup.Builder(activity)
                    .asImageViewer(
                        imageContainer?.imageView,
                        gridBean?.originUrl,
                        MyXPopupImageLoader()
                    ).show()
            }
            override fun onNineGirdItemDeleted(position: Int, gridBean: NineGridBean?, imageContainer: NineGirdImageContainer?) {

            }
        })

        //图片uri
        val imageUrlPathList = item.pics
        //声明空的集合用于表示图集
        val bigUrl: ArrayList<NineGridBean> = ArrayList()
        // A null pics list gives a range of 0 and no iterations, which leaves bigUrl empty.
        for (i in 0 until (imageUrlPathList?.size ?: 0)) {
            //给图集赋值
            if (!imageUrlPathList.isNullOrEmpty() )
                bigUrl?.add(NineGridBean(imageUrlPathList[i]))
        }
        if (!bigUrl.isNullOrEmpty()){
            nineGridView.setDataList(bigUrl)
            nineGridView.visible()
        }else{
            // An empty list is set before hiding, so the grid drops images from a previously bound
            // item.
            nineGridView.setDataList(ArrayList())
            nineGridView.gone()
        }
    }
}
