/*
 * Shows one master's detail page: a header and badge grid filled from the presenter's detail
 * response, four tabbed fragments that share the MASTER_ID extra, and a banner from the
 * first-appreciate response. initView attaches the pager and lists, and initData then starts both
 * presenter requests and selects a tab, so it relies on the tabs already existing. Results come
 * back through the NewMasterDetailView callbacks, which rebind the views. The follow state lives
 * in mIsIsSubscribe and flips on each focus response, after which focusOption rebinds both
 * buttons. Sharing first checks camera and storage permissions, then offers a WeChat card or a
 * screenshot poster.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import android.Manifest
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupPosition
import com.drabetor.bimuyu.utils.Utils
import de.hdodenhof.circleimageview.CircleImageView
import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter.MasterBadgerAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter.NewMasterPagerAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.base.TicketBaseActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.base.TicketBaseFragment
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.login.LoginActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.decoration.GridSpacingItemDecoration
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.popup.MasterActivityPopup
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.fragment.MasterOriginalFragment
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.fragment.MasterRepresentFragment
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.fragment.NewMasterDescFragment
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.fragment.NewMasterFineHallFragment
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.FirstAppreciateInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.LIkeResult
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.NewMasterDetailInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.SkillMasterInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.presenter.impl.NewMasterDetailPresenter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.view.NewMasterDetailView
import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.HawkUtils
import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.ImageUtils
import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.PermissionChecker
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.MidDialog
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.PosterDialog
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.ShareV4Dialog
import kotlinx.android.synthetic.main.activity_new_master_detail.*
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

class NewMasterDetailActivity : TicketBaseActivity(), NewMasterDetailView {

    /**
     * This same list instance is handed to MasterBadgerAdapter in initView, so refilling it in
     * place and notifying the adapter updates the grid.
     */
    private val badgerList = mutableListOf<SkillMasterInfo.MasterBadge>()

    private val mInflater: LayoutInflater by lazy { LayoutInflater.from(this) }

    private val mPresenter by lazy {
        NewMasterDetailPresenter(this)
    }

    /**
     * Current follow state: set from the detail response, then inverted on every focus response
     * that carries data.
     */
    private var mIsIsSubscribe = false
    /**
     * Read from the intent in initData, defaulting to 0 when the extra is absent; it is used for
     * the share URL and for rebinding the follow buttons.
     */
    private var mMasterId = 0
    /**
     * Offscreen poster inflated on a successful detail response; it stays null until then, and
     * shareWechat renders it into the card image.
     */
    private var shareView: View? = null
    /**
     * Holds the name with the 大师 suffix, reused as the WeChat share title.
     */
    private var mMasterName: String = ""

    private val permissionChecker by lazy { PermissionChecker(this) }
    /**
     * All three must be granted before the share dialog opens.
     */
    private val permissionsMap = arrayOf(
        Manifest.permission.CAMERA,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun initView() {
        top_view.setBackgroundColor(Global.getColor(R.color.colorWhite)!!)
        mImmersionBar.statusBarDarkFont(true, 0.2f).statusBarView(top_view).init()
        toolbar.setTitle("大师详情")
        toolbar.setTitleBold(true)
        toolbar.setTitleColor(R.color.color_333333)
        toolbar.setColor(Global.getColor(R.color.colorWhite)!!)
        toolbar.setBackArrow(R.mipmap.icon_back_black)
        toolbar.setBackClickListener(this)

        // Must run before the adapter is first read, because the lazy pagerAdapter captures
        // mFragments and the tabs are built from it.
        createFragment()
        viewPager.adapter = pagerAdapter
        tab_layout.setupWithViewPager(viewPager)


        master_badger_list.layoutManager = GridLayoutManager(this, 2)
        master_badger_list.adapter = MasterBadgerAdapter(badgerList, layoutInflater,this)
        master_badger_list.addItemDecoration(
            GridSpacingItemDecoration.Builder()
                .spanCount(2)
                .top(8)
                .bottom(8)
                .left(8)
                .right(8)
                .build()
        )
        // Nested scrolling is turned off so the enclosing scroll container scrolls the badge grid
        // with the rest of the page.
        master_badger_list.isNestedScrollingEnabled = false
    }

    /**
     * Index-aligned with mFragments: title i labels the fragment added i-th in createFragment.
     */
    private val pagerTitles by lazy {
        mutableListOf(
            "了解大师", "代表作品", "原创预售", "精品馆"
        )
    }
    private val mFragments by lazy {
        mutableListOf<TicketBaseFragment>()
    }
    private var mMasterDescFragment: NewMasterDescFragment? = null
    private var mMasterRepresentFragment: MasterRepresentFragment? = null
    private var mMasterOriginalFragment: MasterOriginalFragment? = null
    private var mMasterFineHallFragment: NewMasterFineHallFragment? = null

    private val pagerAdapter by lazy {
        NewMasterPagerAdapter(
            supportFragmentManager, mFragments, pagerTitles
        )
    }

    /**
     * Every fragment receives the same Bundle instance carrying MASTER_ID, which is 0 if the
     * intent lacks it.
     */
    private fun createFragment() {
        val masterId = intent.getIntExtra("MASTER_ID", 0)
        val bundle = Bundle().apply {
            putInt("MASTER_ID", masterId)
        }
        mMasterDescFragment = NewMasterDescFragment().apply {
            arguments = bundle
        }
        mMasterRepresentFragment = MasterRepresentFragment().apply {
            arguments = bundle
        }

        mMasterOriginalFragment = MasterOriginalFragment().apply {
            arguments = bundle
        }
        mMasterFineHallFragment = NewMasterFineHallFragment().apply {
            arguments = bundle
        }


        mFragments.add(mMasterDescFragment!!)
        mFragments.add(mMasterRepresentFragment!!)
        mFragments.add(mMasterOriginalFragment!!)
        mFragments.add(mMasterFineHallFragment!!)
    }

    override fun initData() {
        mMasterId = intent.getIntExtra("MASTER_ID", 0)
        // TYPE is a tab index; for example TYPE=2 opens on the third tab. An out-of-range index
        // makes getTabAt return null, so no tab is selected.
        val type = intent.getIntExtra("TYPE", 0)
        // The loader is closed by hideDelayDialog in onDetailResponse.
        showSubLoading()
        mPresenter.getDetail(mMasterId)
        mPresenter.getFirstAppreciate(mMasterId)
        tab_layout.getTabAt(type)?.select()
    }

    override fun initListener() {

    }

    /**
     * The loader is hidden whether or not the call succeeded; on failure or null data the header
     * keeps its layout defaults and no share icon is added.
     */
    override fun onDetailResponse(isSuccess: Boolean, data: NewMasterDetailInfo?) {
        hideDelayDialog()
        if (isSuccess) {
            initPosterView(data)
            data?.let {
                it.masterImg?.let { imgUrl ->
                    Global.displayImage(imgUrl, civ_head)
                }
                // Counts pass through Utils.wanFormat before display; the poster view formats them
                // the same way.
                tv_article_count.text = "${Utils.wanFormat(it.worksAmount)}"
                tv_fans_count.text = "${Utils.wanFormat(it.fansAmount)}"
                tv_like_count.text = "${Utils.wanFormat(it.likeAmount)}"
                tv_location.text = "位置：${it.address}"
                tv_second_level.text = it.infoClassify
                toolbar.setTitle("${it.name}")
                mIsIsSubscribe = it.isIsSubscribe
                // Binds both buttons to the server's follow state for this master.
                focusOption(it.isIsSubscribe, it.id)

                // Clearing first keeps repeated responses from duplicating badges; a null
                // masterBadge leaves the grid empty.
                badgerList.clear()
                it.masterBadge?.let { badgers ->
                    badgerList.addAll(badgers)
                }

                master_badger_list.adapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * Inflates the poster layout without a parent and fills it with the same fields as the header.
     * It is then laid out at 210 by 168 dp so it can later be drawn into a bitmap.
     */
    private fun initPosterView(newMasterDetailInfo: NewMasterDetailInfo?) {
        newMasterDetailInfo?.let { master ->
            shareView = mInflater.inflate(R.layout.poster_master_share, null)?.apply {
                findViewById<CircleImageView>(R.id.civ_header).apply {
                    master.masterImg?.let { url ->
                        Global.displayImageNormal(url, this)
                    }
                }
                mMasterName = "${master.name}大师"
                findViewById<TextView>(R.id.tv_name).text = "${master.name}大师"
                findViewById<TextView>(R.id.tv_category).text =
                    "${master.cppClassify1Name}/${master.cppClassify2Name}"
                findViewById<TextView>(R.id.tv_article_count).text =
                    "${Utils.wanFormat(master.worksAmount)}"
                findViewById<TextView>(R.id.tv_fans_count).text = "${Utils.wanFormat(master.fansAmount)}"
                findViewById<TextView>(R.id.tv_like_count).text = "${Utils.wanFormat(master.likeAmount)}"
                ImageUtils.layoutView(this, Global.dp2px(210), Global.dp2px(168))
            }

            // The share icon appears only once detail data exists, so shareView is normally built
            // by the time a share is chosen.
            toolbar.setRightFirstImageRes(R.mipmap.icon_share_v5)
            toolbar.setRightFirstImOnClickListener {
                requestPermissions()
            }
        }
    }

    /**
     * Type 0 sends a WeChat card built from shareView; any other type captures the whole window
     * and shows it in PosterDialog. Both paths share the same relative page URL with this master's
     * id and active=0.
     */
    private fun showShareDialog() {
        ShareV4Dialog(this, object : ShareV4Dialog.Callback {
            override fun shareCallback(type: Int) {
                val url =
                    "user/pages/Newmasterdetails/Newmasterdetails?id=${mMasterId}&active=0"
                if (type == 0) {
                    shareWechat(url)
                } else {
                    val bitmap = Utils.captureView(window.decorView)
                    PosterDialog(this@NewMasterDetailActivity, bitmap, url).show()

                }
            }
        }).show()
    }

    /**
     * When any permission is missing, the request is sent and onRequestPermissionsResult calls
     * back here after a full grant; otherwise the dialog opens directly.
     */
    private fun requestPermissions() {
        if (permissionChecker.isLackPermissions(permissionsMap)) {
            permissionChecker.requestPermissions()
        } else {
            showShareDialog()
        }
    }

    private fun shareWechat(shareUrl: String) {
        val bitmap = ImageUtils.createBitmapFromView(shareView)
        // If no bitmap can be produced from the poster view, the user gets a toast and nothing is
        // shared.
        if (bitmap == null) {
            showToast("图片生成失败")
        } else {
            //图片压缩
            val imageZoom = Utils.imageZoom(bitmap)
            // The zoomed bitmap becomes the byte thumbnail of the share card.
            val bytes = Utils.Bitmap2Bytes(imageZoom)

            Utils.wechatShare(
                bytes,
                shareUrl,
                "${mMasterName}的主页，快来关注吧！"
            )

        }
    }

    /**
     * Swaps the two buttons' roles. When following, the red button is a chat toast and the gray
     * one asks to unfollow; otherwise the red button follows and the gray one is the chat toast.
     * Each call replaces both click listeners, so they capture this call's isSubscribe and id.
     * Both follow paths send logged-out users to LoginActivity instead.
     */
    private fun focusOption(isSubscribe: Boolean, id: Int) {

        if (isSubscribe) {
            tv_red_btn.text = "私聊"
            tv_red_btn.onClick {
                showToast("私聊功能暂未开放")
            }
            fl_gray_btn.onClick {
                if (HawkUtils.getPersonal() == null) {
                    startActivity<LoginActivity>()
                    return@onClick
                }
                // Here !isSubscribe is false, so confirming the dialog requests an unfollow.
                showUnfocusDialog(!isSubscribe, id)
            }
            iv_gray_img.setImageResource(R.mipmap.icon_master_focus)

        } else {

            tv_red_btn.text = "关注"
            tv_red_btn.onClick {
                if (HawkUtils.getPersonal() == null) {
                    startActivity<LoginActivity>()
                    return@onClick
                }
                showSubLoading()
                // Here !isSubscribe is true, so this requests a follow.
                mPresenter.focusMaster(!isSubscribe, id)
            }
            fl_gray_btn.onClick {
                showToast("私聊功能暂未开放")
            }
            iv_gray_img.setImageResource(R.mipmap.icon_master_chat)
        }
    }

    /**
     * Cancel only dismisses; confirm dismisses, shows the loader and sends the request, whose
     * result arrives in onFocusResponse.
     */
    private fun showUnfocusDialog(isSubscribe: Boolean, id: Int) {

        val dialog = MidDialog(this, R.layout.dialog_unfocus_confirm)
        dialog.show()

        dialog.findViewById<View>(R.id.tv_cancel).onClick {
            dialog.dismiss()
        }

        dialog.findViewById<View>(R.id.tv_confirm).onClick {
            dialog.dismiss()
            showSubLoading()
            mPresenter.focusMaster(isSubscribe, id)
        }

    }

    /**
     * The follow state and fan count change only when data is non-null. The buttons are rebound
     * with mMasterId rather than the id from the detail response.
     */
    override fun onFocusResponse(isSuccess: Boolean, msg: String, data: LIkeResult?) {
        hideDelayDialog()
        data?.let {
            tv_fans_count.text = "${it.fansAmountStr}"
            mIsIsSubscribe = !mIsIsSubscribe
            focusOption(mIsIsSubscribe, mMasterId)

            // A prize is announced only when isGain is set and prizeName is non-null: with isPop
            // it shows the bottom popup, which also needs prizeUrl; otherwise it shows a toast.
            if (it.isGain) {
                if (it.prizeName != null) {
                    if (it.isPop) {
                        if (it.prizeUrl != null) {
                            showPopup(it.prizeName, it.prizeUrl)
                        }
                    } else {
                        Global.showToast("恭喜您获得${it.prizeName}非遗小票")
                    }
                }
            }
        }
    }

    /**
     * TextUtils.isEmpty treats a null title as empty and hides the banner; otherwise the banner
     * shows and opens the appreciation detail for info.id. Null data leaves the banner as the
     * layout defines it.
     */
    override fun onFirstAppreciateResponse(data: FirstAppreciateInfo?) {
        data?.let { info ->
            if (TextUtils.isEmpty(info.title)) {
                rl_adv.visibility = View.GONE
            } else {
                rl_adv.visibility = View.VISIBLE
                tv_adv_text.text = info.title

                tv_view.onClick {
                    startActivity<MasterAppreciateDetailActivity>(
                        "WORKS_ID" to info.id
                    )
                }

            }
        }
    }

    private fun showPopup(prizeName: String, prizeUrl: String) {
        val popupView = MasterActivityPopup(this, prizeName, prizeUrl)
        // The popup is anchored to the bottom of the screen and built with the application
        // context.
        XPopup.Builder(applicationContext)
            .popupPosition(PopupPosition.Bottom)
            .hasStatusBarShadow(true)
            .asCustom(popupView)
            .show()
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_new_master_detail
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only request code 0 is handled. A full grant retries requestPermissions, which now finds
        // nothing missing and opens the share dialog; a denial does nothing.
        when (requestCode) {
            0 -> {
                if (permissionChecker.hasAllPermissionsGranted(grantResults)) {
                    requestPermissions()
                }
            }
        }
    }
}
