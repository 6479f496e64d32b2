/*
 * A bottom-anchored dialog that lets the user pick commodity numbers from a deposit's list and
 * hands the picks to a callback. The public constructor stores the deposit, mode and callback, and
 * onCreate sizes the window, wires the confirm and close buttons, then loads the first page and
 * attaches item, select-all and paging listeners. mCodeData holds only the visible page, while
 * selectCodeList keeps picks across pages. Both lists are shared with the adapter, so each change
 * ends with notifyDataSetChanged. The DialogStatus mode decides which item flag allows a pick, and
 * only TRANSFER caps the count.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter.CodeListAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.CommodityNumberInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.MyDepositInfo

/**
 * The primary constructor is private, so callers must use the secondary one, which always applies
 * the bottom dialog style.
 */
class ChooseProductNumberDialog private constructor(
    context: Context,
    themeResId: Int,
    private val mLayoutRes: Int
) :
    Dialog(context, themeResId) {
    private var selectCodeCallback: SelectCodeCallback? = null
    private var myDepositInfo: MyDepositInfo? = null
    /**
     * Copied from restrictNumber in initData and checked only in TRANSFER mode; it stays 0 when
     * there is no deposit info.
     */
    private var maxSelectNumber = 0
    /**
     * One-based page index that getNowPageCodeDate clamps into the valid range.
     */
    private var codePage = 1
    /**
     * With the six-column grid set in initData, one page is three rows of six.
     */
    private val onePageSize = 18
    private val mCodeData by lazy {
        mutableListOf<CommodityNumberInfo>()
    }
    private val selectCodeList by lazy {
        mutableListOf<CommodityNumberInfo>()
    }
    /**
     * Lazy creation matters: the first access happens in initData, after the secondary constructor
     * has set dialogStatus, whereas an eager initializer would run before that and capture null.
     */
    private val codeListAdapter by lazy {
        CodeListAdapter(
            R.layout.item_my_deposit_code,
            mCodeData,
            selectCodeList, dialogStatus
        )
    }
    /**
     * When null, no branch in the click or select-all handlers ever adds an item.
     */
    private var dialogStatus: DialogStatus? = null


    constructor(
        context: Context,
        layoutRes: Int,
        myDepositInfo: MyDepositInfo?,
        dialogStatus: DialogStatus?,
        selectCodeCallback: SelectCodeCallback
    ) : this(
        context,
        R.style.MyDialogStyleBottom,
        layoutRes
    ) {
        this.selectCodeCallback = selectCodeCallback
        this.myDepositInfo = myDepositInfo
        this.dialogStatus = dialogStatus
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(mLayoutRes)

        // Removing the decor padding and using MATCH_PARENT width lets the dialog span the full
        // screen width at the bottom.
        window!!.decorView.setPadding(0, 0, 0, 0)
        val lp = window!!.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        lp.gravity = Gravity.BOTTOM
        window!!.attributes = lp
        setCanceledOnTouchOutside(true)
        initView()
        initData()
        // Clearing on dismiss keeps a reused instance from showing old picks, and nulling the
        // callback stops any later completion from reaching the caller.
        setOnDismissListener {
            selectCodeList.clear()
            selectCodeCallback = null
        }
    }

    private fun initData() {
        // Without deposit info, the list, paging and select-all are never set up, and only the
        // confirm and close buttons respond.
        myDepositInfo?.let { depositInfo ->
            maxSelectNumber = depositInfo.restrictNumber
            //入参展示
            findViewById<TextView>(R.id.tv_product_name).text = "藏品票：${depositInfo.name}"
            val codeListView = findViewById<RecyclerView>(R.id.code_list_view)
            codeListView.layoutManager = GridLayoutManager(context, 6)
            codeListAdapter.setEmptyView(
                layoutInflater.inflate(
                    R.layout.empty_layout,
                    codeListView,
                    false
                )
            )
            codeListView.adapter = codeListAdapter
            codeListView.isNestedScrollingEnabled = false
            val choiceAllCode = findViewById<Button>(R.id.choice_all_code)
            val pageLast = findViewById<Button>(R.id.page_last)
            val nextPage = findViewById<Button>(R.id.next_page)
            val choiceCodeNum = findViewById<TextView>(R.id.choice_code_num_tv)
            val selectCodeTV = findViewById<TextView>(R.id.select_code_tv)

            getNowPageCodeDate(depositInfo.commodityNumber, codePage, pageLast, nextPage)

            codeListAdapter.setOnItemChildClickListener { _, view, position ->
                if (view.id == R.id.item_group) {
                    val bean = mCodeData[position]
                    // Equality follows CommodityNumberInfo.equals. Tapping an already picked item
                    // always removes it, whatever the mode or cap.
                    if (selectCodeList.contains(bean)) {
                        selectCodeList.remove(bean)
                    } else {
                        // The cap is checked before eligibility. For example, with a limit of 3
                        // and 3 picked, a fourth tap only shows a toast and returns.
                        if (dialogStatus == DialogStatus.TRANSFER && selectCodeList.size + 1 > maxSelectNumber) {
                            Global.showToast("该款藏品票可发布流通数量已达最大值")
                            return@setOnItemChildClickListener
                        }
                        if (dialogStatus == DialogStatus.TRANSFER) {
                            if (bean.selectable) {
                                selectCodeList.add(bean)
                            } else {
                                Global.showToast("该号码无法转让")
                            }
                        } else if (dialogStatus == DialogStatus.PICK_UP) {
                            if (bean.ifTake) {
                                selectCodeList.add(bean)
                            } else {
                                Global.showToast("该号码无法提货")
                            }
                        } else if (dialogStatus == DialogStatus.CREDIT) {
                            if (bean.useIn) {
                                selectCodeList.add(bean)
                            } else {
                                Global.showToast("该号码无法抵用")
                            }
                        }
                        // Items are sorted by the numeric value of commodityNo, so 9 sorts before
                        // 10 as it would not in a string sort. A blank number counts as 0 and
                        // raises a toast.
                        if (selectCodeList.size > 1) {
                            selectCodeList.sortWith(Comparator { o1, o2 ->
                                val number1: Long = if (o1.commodityNo.isBlank()) {
                                    Global.showToast("藏品票号码存在错误，请联系平台");
                                    0
                                } else {
                                    o1.commodityNo.toLong()
                                }
                                val number2: Long = if (o2.commodityNo.isBlank()) {
                                    Global.showToast("藏品票号码存在错误，请联系平台");
                                    0
                                } else {
                                    o2.commodityNo.toLong()
                                }
                                compareValues(number1, number2)
                            })
                        }
                    }
                    // Rebuilds the count label and a list of picked numbers separated by a comma
                    // and a space.
                    codeListAdapter.selectCodeData = selectCodeList
                    choiceCodeNum.text = "(${selectCodeList.size})"
                    var codeTxt = StringBuilder()
                    selectCodeList.forEach {
                        if (codeTxt.isNotBlank()) {
                            codeTxt.append(", ")
                        }
                        codeTxt.append(it.commodityNo)
                    }
                    selectCodeTV.text = codeTxt.toString()
                    codeListAdapter.notifyDataSetChanged()

                }
            }


            // Select-all scans the deposit's whole number list, not just the visible page.
            choiceAllCode.setOnClickListener {
                addAllCodePage(depositInfo.commodityNumber, codePage, choiceCodeNum, selectCodeTV)
            }

            // This handler decrements the page without a bound check; getNowPageCodeDate clamps
            // the stored page and sets the button states.
            pageLast.setOnClickListener {
                codePage--
                getNowPageCodeDate(depositInfo.commodityNumber, codePage, pageLast, nextPage)
            }

            nextPage.setOnClickListener {
                codePage++
                getNowPageCodeDate(depositInfo.commodityNumber, codePage, pageLast, nextPage)
            }
        }
    }

    /**
     * 展示
     */
    private fun getNowPageCodeDate(
        codeList: List<CommodityNumberInfo>,
        codePage: Int,
        previousPage: Button,
        nextPage: Button
    ) {
        // Ceiling division: 40 items give 40/18 = 2, and the remainder of 4 adds a page, for 3
        // pages.
        var endPage = codeList.size / onePageSize
        if (codeList.size % onePageSize != 0) {
            endPage++
        }
        previousPage.isEnabled = true
        previousPage.setTextColor(Global.getColor(R.color.color_999999)!!)
        nextPage.isEnabled = true
        nextPage.setTextColor(Global.getColor(R.color.color_999999)!!)
        // Both buttons are first re-enabled, then disabled at either end. This updates the field,
        // while the loop below slices by the parameter.
        if (codePage <= 1) {
            this.codePage = 1
            previousPage.isEnabled = false
            previousPage.setTextColor(Global.getColor(R.color.color_CCCCCC)!!)
        }

        // For an empty list endPage is 0, so both buttons end up disabled, the field becomes 0,
        // and the adapter's empty view shows.
        if (codePage >= endPage) {
            nextPage.isEnabled = false
            nextPage.setTextColor(Global.getColor(R.color.color_CCCCCC)!!)
            this.codePage = endPage
        }

        mCodeData.clear()
        // Page 3 of 40 items covers indices 36 until 54. The bound check keeps only indices 36 to
        // 39 on the last, partial page.
        for (i in (codePage * onePageSize - onePageSize) until (codePage * onePageSize)) {
            if (i < codeList.size) {
                mCodeData.add(codeList[i])
            }
        }
        codeListAdapter.notifyDataSetChanged()
    }

    private fun initView() {

        // The callback receives the dialog's own list instance. The dismiss listener clears that
        // list right after, so a receiver that keeps it must copy it first.
        findViewById<TextView>(R.id.complete).setOnClickListener {
            if (selectCodeList.isEmpty()) {
                Global.showToast("没有选择藏品号码")
                return@setOnClickListener
            }
            selectCodeCallback?.value(selectCodeList)
            dismiss()
        }


        findViewById<ImageView>(R.id.dismiss_image_view).setOnClickListener {
            dismiss()
        }
    }

    /**
     * Adds every eligible item not already picked, in list order, and leaves earlier picks in
     * place. Unlike a single tap, this does not re-sort the picks, and the summary uses a bare
     * comma.
     */
    private fun addAllCodePage(
        codeList: List<CommodityNumberInfo>, codePage: Int, choiceCodeNum: TextView,
        selectCode: TextView
    ) {
        for (i in 0 until codeList.size) {
            // The cap is checked before each item, so with a limit of 5 and 2 picked, at most 3
            // more are added before the loop stops with a toast.
            if (dialogStatus == DialogStatus.TRANSFER && selectCodeList.size + 1 > maxSelectNumber) {
                Global.showToast("该款藏品票可发布流通数量已达最大值")
                break

            }
            if (dialogStatus == DialogStatus.TRANSFER) {
                if (codeList[i].selectable && !selectCodeList.contains(codeList[i])) {
                    selectCodeList.add(codeList[i])
                }
            } else if (dialogStatus == DialogStatus.PICK_UP) {
                if (codeList[i].ifTake && !selectCodeList.contains(codeList[i])) {
                    selectCodeList.add(codeList[i])
                }
            } else if (dialogStatus == DialogStatus.CREDIT) {
                if (codeList[i].useIn && !selectCodeList.contains(codeList[i])) {
                    selectCodeList.add(codeList[i])
                }
            }
        }
        codeListAdapter.selectCodeData = selectCodeList
        choiceCodeNum.text = "(${selectCodeList.size})"
        var codeTxt = StringBuilder()
        selectCodeList.forEach {
            if (codeTxt.isNotBlank()) {
                codeTxt.append(",")
            }
            codeTxt.append(it.commodityNo)
        }
        selectCode.text = codeTxt.toString()
        codeListAdapter.notifyDataSetChanged()
    }


    /**
     * Called once with the picked items when the user confirms a non-empty choice.
     */
    interface SelectCodeCallback {
        fun value(selectCodeList: MutableList<CommodityNumberInfo>)
    }

    /**
     * Each mode maps to one item flag: TRANSFER to selectable, PICK_UP to ifTake, and CREDIT to
     * useIn.
     */
    enum class DialogStatus {
        PICK_UP, TRANSFER, CREDIT
    }
}
