/*
 * Drives the sort arrows on a row of filter radio buttons. setstatsu flips one button between up
 * and down arrows and stores the direction in its String tag. restprice1Tv puts the other buttons
 * back to the neutral icon with an empty tag. The three listener setters hook a RadioGroup so that
 * checking one button resets the other two, looking them up in an activity, a fragment view or a
 * plain view. Drawables come from the BaseActivity passed in.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.utils

import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import m.base.view.activity.BaseActivity

class SearchResultsFilterUtils(val resources: BaseActivity) {

    /**
     * The tag must already be a String, or the cast fails. A tag of "2" becomes the up icon with
     * tag "1". Any other value, such as "" after a reset, becomes rank_low with tag "2", so
     * repeated taps alternate between "2" and "1".
     */
    fun setstatsu(rb: RadioButton) {

        if ("2" == rb.tag as String) {
            val drawable = resources.getDrawable(R.mipmap.icon_up)
            if (drawable != null)
                // setCompoundDrawables draws with the drawable's own bounds, so without setBounds
                // the icon would have zero size.
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            rb.setCompoundDrawables(null, null, drawable, null)
            rb.tag = "1"
        } else {
            val drawable = resources.getDrawable(R.mipmap.rank_low)
            if (drawable != null)
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            rb.setCompoundDrawables(null, null, drawable, null)
            rb.tag = "2"
        }
    }

    /**
     * One drawable instance is shared by both buttons. Clearing the tag to "" means the next
     * setstatsu on that button starts at rank_low with tag "2".
     */
    fun restprice1Tv(r1: RadioButton, r2: RadioButton) {
        val drawable = resources.getDrawable(R.mipmap.rank_normal)
        if (drawable != null)
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        r1.setCompoundDrawables(null, null, drawable, null)
        r1.tag = ""
        r1.isSelected = false

        r2.setCompoundDrawables(null, null, drawable, null)
        r2.tag = ""
        r2.isSelected = false
    }

    /**
     * setOnCheckedChangeListener replaces any earlier listener on the group. Each checked id
     * resets the two other buttons, whose ids must exist in the activity's layout.
     */
    fun setRdListener(radiogroop: RadioGroup, activity: FragmentActivity) {
        radiogroop.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.price_rb -> restprice1Tv(activity.findViewById<View>(R.id.sales_rb) as RadioButton, activity.findViewById<View>(R.id.sentiment_rb) as RadioButton)
                R.id.sales_rb -> restprice1Tv(activity.findViewById<View>(R.id.price_rb) as RadioButton, activity.findViewById<View>(R.id.sentiment_rb) as RadioButton)
                R.id.sentiment_rb -> restprice1Tv(activity.findViewById<View>(R.id.sales_rb) as RadioButton, activity.findViewById<View>(R.id.price_rb) as RadioButton)

            }
        }
    }

    fun setFragmentRdListener(radiogroop: RadioGroup, fragment: Fragment) {
        radiogroop.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                // fragment.view is dereferenced with !!, so this throws if the check happens
                // before the fragment's view exists or after it is destroyed.
                R.id.price_rb -> restprice1Tv(fragment.view!!.findViewById<View>(R.id.sales_rb) as RadioButton, fragment.view!!.findViewById<View>(R.id.sentiment_rb) as RadioButton)
                R.id.sales_rb -> restprice1Tv(fragment.view!!.findViewById<View>(R.id.price_rb) as RadioButton, fragment.view!!.findViewById<View>(R.id.sentiment_rb) as RadioButton)
                R.id.sentiment_rb -> restprice1Tv(fragment.view!!.findViewById<View>(R.id.sales_rb) as RadioButton, fragment.view!!.findViewById<View>(R.id.price_rb) as RadioButton)

            }
        }
    }
    fun setViewRdListener(radiogroop: RadioGroup, itemview:View) {
        radiogroop.setOnCheckedChangeListener { group, checkedId ->
           when (checkedId) {
                // This variant uses zf_rb where the other setters use sales_rb, and searches only
                // inside itemview.
                R.id.price_rb -> restprice1Tv(itemview.findViewById<RadioButton>(R.id.zf_rb) as RadioButton, itemview.findViewById<RadioButton>(R.id.sentiment_rb) as RadioButton)
                R.id.zf_rb -> restprice1Tv(itemview.findViewById<RadioButton>(R.id.price_rb) as RadioButton, itemview.findViewById<RadioButton>(R.id.sentiment_rb) as RadioButton)
                R.id.sentiment_rb -> restprice1Tv(itemview.findViewById<RadioButton>(R.id.zf_rb) as RadioButton, itemview.findViewById<RadioButton>(R.id.price_rb) as RadioButton)

            }
        }
    }
}
