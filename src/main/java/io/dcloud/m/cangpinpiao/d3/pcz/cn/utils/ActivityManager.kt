/*
 * Tracks the app's open activities in one shared stack so any screen can be finished by instance
 * or by class, or all at once before the process exits. The stack and the single manager both live
 * in the companion object, so every caller sees the same list, and the manager is built on the
 * first read of acitivityManager. Callers push with addActivity and drop with removeActivity,
 * while the finish methods take an activity off the stack and then call finish on it.
 * setActivityStackClear discards the stack, and only addActivity or removeActivity recreate it.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.utils

import android.app.Activity
import android.content.Context
import java.util.Stack

class ActivityManager private constructor() {

    /**
     * 将当前Activity推入栈中
     */
    fun addActivity(activity: Activity) {
        // Creates the stack on demand, so adding still works after setActivityStackClear has set
        // it to null.
        if (null == activityStack) {
            activityStack = Stack()
        }
        activityStack!!.add(activity)
    }

    /**
     * 将当前Activity推出出栈中
     */
    fun removeActivity(activty: Activity) {
        if (null == activityStack) {
            activityStack = Stack()
        }
        activityStack!!.remove(activty)
    }

    /**
     * 获取当前Activity（堆栈中最后一个压入的）
     */
    fun currentActivity(): Activity {
        // Needs a non-null, non-empty stack: a null stack fails at the !! and an empty Stack
        // throws from lastElement.
        return activityStack!!.lastElement()
    }

    /**
     * 结束当前Activity（堆栈中最后一个压入的）
     */
    fun finishActivity() {
        val activity = activityStack!!.lastElement()
        finishActivity(activity)
    }

    /**
     * 结束指定的Activity
     */
    fun finishActivity(activity: Activity?) {
        if (activity != null) {
            activityStack!!.remove(activity)
            activity.finish()
        }
    }

    /**
     * 结束指定类名的Activity
     */
    fun finishActivity(cls: Class<*>) {
        // Removing through the iterator lets entries be dropped while looping, and the class check
        // matches the exact runtime class only, so subclasses of cls are left alone.
        val iterator = activityStack!!.iterator()
        while (iterator.hasNext()) {
            val activity = iterator.next()
            if (activity.javaClass == cls) {
                iterator.remove()
                activity.finish()
            }
        }
    }

    /**
     * 结束所有Activity
     */
    fun finishAllActivity() {
        if (null != activityStack) {
            var i = 0
            // The size is read once, and the clear below empties the stack after every entry has
            // been asked to finish.
            val size = activityStack!!.size
            while (i < size) {
                if (null != activityStack!![i]) {
                    activityStack!![i].finish()
                }
                i++
            }
            activityStack!!.clear()
        }

    }

    /**
     * app退出
     */
    fun AppExit(context: Context) {
        try {
            finishAllActivity()
            val activityMgr = context
                .getSystemService(Context.ACTIVITY_SERVICE) as android.app.ActivityManager
            activityMgr.restartPackage(context.packageName)
            System.exit(0)
        } catch (e: Exception) {
        }

    }

    companion object {

        private var activityStack: Stack<Activity>? = null
        private var instance: ActivityManager? = null

        fun setActivityStackClear() {
            if (activityStack != null) {
                activityStack!!.clear()
                activityStack = null
            }
        }

        val acitivityManager: ActivityManager
            get() {
                if (null == instance) {
                    instance = ActivityManager()
                }
                return instance!!
            }
    }
}
