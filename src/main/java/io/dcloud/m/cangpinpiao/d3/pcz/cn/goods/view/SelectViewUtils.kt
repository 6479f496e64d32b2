/*
 * Companion helpers that style two TextViews as a two-choice toggle. The chosen view gets a
 * highlight background and white or red text, and the other gets a plain background and grey text.
 * Each helper picks the chosen side from tag, but the value that selects t1 differs from helper to
 * helper, so callers must pass the value that helper expects. Only setPayRes has a state in which
 * neither side is chosen.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.view

import android.graphics.Color
import android.widget.TextView
import io.dcloud.m.cangpinpiao.d3.pcz.cn.R

class SelectViewUtils {


    companion object {

        /**
         * tag 2 highlights t1, and any other value highlights t2. Both views get a background and
         * text color on every call, so one call fully replaces the earlier look.
         */
        fun setRes(t1: TextView, t2: TextView, tag: Int) {
            if (tag == 2) {
                t1.setBackgroundResource(R.mipmap.icon_jc)
                t2.setBackgroundResource(R.drawable.shape_order_adbg)
                t1.setTextColor(Color.parseColor("#ffffffff"))
                t2.setTextColor(Color.parseColor("#999999"))
            }else{
                t1.setBackgroundResource(R.drawable.shape_order_adbg)
                t2.setBackgroundResource(R.mipmap.icon_jc)
                t2.setTextColor(Color.parseColor("#ffffffff"))
                t1.setTextColor(Color.parseColor("#999999"))
            }
        }


        /**
         * tag 1 highlights t1, and any other value highlights t2. The plain side uses a grey
         * stroke background and darker text than the other helpers.
         */
        fun setTransfer(t1: TextView, t2: TextView, tag: Int) {
            if (tag == 1) {
                t1.setBackgroundResource(R.mipmap.icon_jc)
                t2.setBackgroundResource(R.drawable.shape_dddddd_stroke_4radius)
                t1.setTextColor(Color.parseColor("#ffffffff"))
                t2.setTextColor(Color.parseColor("#333333"))
            }else{
                t1.setBackgroundResource(R.drawable.shape_dddddd_stroke_4radius)
                t2.setBackgroundResource(R.mipmap.icon_jc)
                t2.setTextColor(Color.parseColor("#ffffffff"))
                t1.setTextColor(Color.parseColor("#333333"))
            }
        }

        /**
         * Unlike setRes, tag 0 highlights t1 and any nonzero value highlights t2.
         */
        fun setSexRes(t1: TextView, t2: TextView, tag: Int) {
            if (tag == 0) {
                t1.setBackgroundResource(R.mipmap.icon_jc)
                t2.setBackgroundResource(R.drawable.shape_order_adbg)
                t1.setTextColor(Color.parseColor("#ffffffff"))
                t2.setTextColor(Color.parseColor("#999999"))
            }else{
                t1.setBackgroundResource(R.drawable.shape_order_adbg)
                t2.setBackgroundResource(R.mipmap.icon_jc)
                t2.setTextColor(Color.parseColor("#ffffffff"))
                t1.setTextColor(Color.parseColor("#999999"))
            }
        }


        /**
         * tag 1 highlights t1 and tag 2 highlights t2. Any other value, such as 0, sets both to
         * the plain style, so no option looks chosen.
         */
        fun setPayRes(t1: TextView, t2: TextView, tag: Int) {
            when (tag) {
                1 ->{
                    t1.setBackgroundResource(R.mipmap.icon_pay_type)
                    t2.setBackgroundResource(R.drawable.shape_order_adbg)
                    t1.setTextColor(Color.parseColor("#E62326"))
                    t2.setTextColor(Color.parseColor("#999999"))
                }
                2->{
                    t1.setBackgroundResource(R.drawable.shape_order_adbg)
                    t2.setBackgroundResource(R.mipmap.icon_pay_type)
                    t2.setTextColor(Color.parseColor("#E62326"))
                    t1.setTextColor(Color.parseColor("#999999"))
                }
                else->{
                    t2.setBackgroundResource(R.drawable.shape_order_adbg)
                    t1.setBackgroundResource(R.drawable.shape_order_adbg)
                    t2.setTextColor(Color.parseColor("#999999"))
                    t1.setTextColor(Color.parseColor("#999999"))
                }
            }


        }


        /**
         * Uses the same styles as setPayRes but has no cleared state: tag 1 highlights t1, and
         * every other value, including 0, highlights t2.
         */
        fun setInvoiceRes(t1: TextView, t2: TextView, tag: Int) {
            if (tag == 1) {
                t1.setBackgroundResource(R.mipmap.icon_pay_type)
                t2.setBackgroundResource(R.drawable.shape_order_adbg)
                t1.setTextColor(Color.parseColor("#E62326"))
                t2.setTextColor(Color.parseColor("#999999"))
            }else{
                t1.setBackgroundResource(R.drawable.shape_order_adbg)
                t2.setBackgroundResource(R.mipmap.icon_pay_type)
                t2.setTextColor(Color.parseColor("#E62326"))
                t1.setTextColor(Color.parseColor("#999999"))
            }
        }

    }
}
