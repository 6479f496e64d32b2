/*
 * Builds and shows a modal loading dialog from a layout with a spinning image and a message, and
 * dismisses it on request. The caller keeps the returned Dialog and later passes it to
 * closeDialog.
 */
package m.widget.loading

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import m.R
import m.util.dip2px

object SubLoading {

    fun simghowWaitDialog(context: Context, msg: String, isTransBg: Boolean, isCancelable: Boolean): Dialog {
        val inflater = LayoutInflater.from(context)
        val v = inflater.inflate(R.layout.sub_loading, null)// 得到加载view
        val layout = v.findViewById<View>(R.id.dialog_view) as RelativeLayout// 加载布局
        val spaceshipImage = v.findViewById<View>(R.id.img) as ImageView
        val tipTextView = v.findViewById<View>(R.id.tipTextView) as TextView// 提示文字
        spaceshipImage.startAnimation(AnimationUtils.loadAnimation(context, R.anim.rotate_animation))// 加载动画
        tipTextView.text = msg// 设置加载信息
        // isTransBg picks the transparent or the white dialog style.
        val loadingDialog = Dialog(context, if (isTransBg) R.style.TransDialogStyle else R.style.WhiteDialogStyle)// 创建自定义样式dialog


        loadingDialog.setContentView(layout)// 设置布局
        loadingDialog.setCancelable(isCancelable)// 是否可以按“返回键”消失
        // Touching outside never dismisses it; only the back key can, and only when isCancelable
        // is true.
        loadingDialog.setCanceledOnTouchOutside(false)// 点击加载框以外的区域
        val w = loadingDialog.window!!
        val lp = w.attributes
        // The window is fixed at 180 by 100 dp, converted to pixels for the screen density.
        lp.width = dip2px(context, 180f)
        lp.height = dip2px(context, 100f)
        w.setGravity(Gravity.CENTER)
        w.attributes = lp
        w.setWindowAnimations(R.style.PopWindowAnimStyle)
        loadingDialog.show()
        return loadingDialog
    }

    /**
     * 关闭dialog
     */
    fun closeDialog(mDialogUtils: Dialog?) {
        // A null or already hidden dialog is ignored, so repeated calls do nothing.
        if (mDialogUtils != null && mDialogUtils.isShowing) {
            mDialogUtils.dismiss()
        }
    }

}
