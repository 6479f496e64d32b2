/*
 * Handles JPush broadcasts. Each received intent is first dumped to the log with all its extras,
 * then dispatched on its action string. Most actions are only logged. The notification-opened
 * action parses the EXTRA JSON string, and its skipType value picks one of four screens, passing
 * orderId as an integer id. The whole dispatch runs inside one try block whose empty catch ends
 * handling silently on any exception.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.jpush

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log

import cn.jpush.android.helper.Logger

import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity.NewsDetailActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity.NewsListActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity.OrderDetailActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity.TransOrderDetailActivity

import org.json.JSONException
import org.json.JSONObject

/**
 * 自定义接收器：记录 JPush 广播，并在点击通知时打开对应页面
 */
class MyReceiver : BroadcastReceiver() {
    val TAG = "zhangsan"

    override fun onReceive(context: Context, intent: Intent) {
        try {
            val bundle = intent.extras
            // printBundle runs while this message is built, so the extras dump happens before
            // dispatch. bundle!! throws when the intent has no extras, and the catch then drops
            // the broadcast. After this point bundle is known to be non-null, so later branches
            // use it without checks.
            Log.e(
                TAG, "[MyReceiver] onReceive - " + intent.action + ","
                        + " extras: " + printBundle(bundle!!)
            )

            if ("cn.jpush.android.intent.REGISTRATION" == intent.action) {
                val regId = bundle.getString("cn.jpush.android.REGISTRATION_ID")
                // regId!! throws when the registration id is absent, which ends handling through
                // the silent catch.
                Log.e(TAG, "[MyReceiver] 接收Registration Id : " + regId!!)

            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED" == intent.action) {
                Log.e(
                    TAG,
                    "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE")!!
                )
                processCustomMessage(context, bundle)

            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED" == intent.action) {
                // getInt yields 0 when the key is absent.
                val notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID")
                Log.e(TAG, "[MyReceiver] 接收到推送下来的通知的ID: $notifactionId")

            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED" == intent.action) {
                val extras = bundle.getString("cn.jpush.android.EXTRA")
                if (TextUtils.isEmpty(extras)) {
                    Logger.i(TAG, "This message has no Extra data")
                } else {
                    // Malformed JSON throws JSONException here, and the outer catch absorbs it.
                    // optString returns an empty string for a missing key, so an absent skipType
                    // or orderId becomes blank rather than null.
                    val jsonObject = JSONObject(extras)
                    val skipType = jsonObject.optString("skipType")
                    val orderId = jsonObject.optString("orderId")
                    Log.e(TAG, "skipType==$skipType----------orderId==$orderId")

                    // skipType 决定打开哪个页面
                    if (!skipType.isNullOrBlank()) {
                        // A non-numeric skipType throws NumberFormatException and nothing opens. A
                        // number outside 1 to 6 matches no branch and is ignored. Example:
                        // skipType "5" with orderId "12" opens TransOrderDetailActivity with TYPE
                        // 2 and ID 12.
                        when (skipType.toInt()) {
                            1 -> {
                                val intent1 = Intent(context, NewsListActivity::class.java)
                                // NEW_TASK is needed because the receiver's context is not an
                                // activity, and Android rejects starting an activity from such a
                                // context without this flag.
                                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                context.startActivity(intent1)
                            }

                            // Types 2 and 3 share this page, which reads orderId as an Int; a
                            // blank orderId throws in toInt, which the catch absorbs.
                            2,

                            3 -> {
                                val intent1 = Intent(context, OrderDetailActivity::class.java)
                                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                intent1.putExtra("orderId", orderId.toInt())
                                context.startActivity(intent1)
                            }

                            4 -> {
                                // Types 4 to 6 return from onReceive on a blank orderId instead of
                                // letting toInt throw. A non-blank, non-numeric orderId still
                                // throws and is absorbed by the catch.
                                if (orderId.isNullOrBlank()) {
                                    return
                                }
                                val intent1 = Intent(context, NewsDetailActivity::class.java)
                                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                intent1.putExtra("ID", orderId.toInt())
                                context.startActivity(intent1)
                            }

                            5 -> {
                                if (orderId.isNullOrBlank()) {
                                    return
                                }
                                val intent1 = Intent(context, TransOrderDetailActivity::class.java)
                                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                // TYPE distinguishes the two uses of TransOrderDetailActivity:
                                // skipType 5 passes 2 and skipType 6 passes 1, while both pass
                                // orderId under ID.
                                intent1.putExtra("TYPE", 2)
                                intent1.putExtra("ID", orderId.toInt())
                                context.startActivity(intent1)
                            }

                            6 -> {
                                if (orderId.isNullOrBlank()) {
                                    return
                                }

                                val intent1 = Intent(context, TransOrderDetailActivity::class.java)
                                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                intent1.putExtra("TYPE", 1)
                                intent1.putExtra("ID", orderId.toInt())
                                context.startActivity(intent1)
                            }
                        }
                    }
                }

            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK" == intent.action) {
                Log.e(
                    TAG,
                    "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA")!!
                )

            } else if ("cn.jpush.android.intent.CONNECTION" == intent.action) {
                // The flag is read from the intent itself and defaults to false when absent.
                val connected =
                    intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false)
                Logger.w(TAG, "[MyReceiver]" + intent.action + " connected state change to " + connected)
            } else {
                // action!! throws for an intent with no action, which ends in the silent catch.
                Log.e(TAG, "[MyReceiver] Unhandled intent - " + intent.action!!)
            }
        } catch (e: Exception) {

        }

    }

    // 打印所有的 intent extra 数据
    private fun printBundle(bundle: Bundle): String {
        // Builds one newline-prefixed line per extra key. The three JPush keys with known types
        // are read with typed getters, and every other key goes through the generic Bundle lookup.
        val sb = StringBuilder()
        for (key in bundle.keySet()) {
            if (key == "cn.jpush.android.NOTIFICATION_ID") {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key))
            } else if (key == "cn.jpush.android.CONNECTION_CHANGE") {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key))
            } else if (key == "cn.jpush.android.EXTRA") {
                // An empty EXTRA string adds no line to the dump.
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    Logger.i(TAG, "This message has no Extra data")
                    continue
                }

                try {
                    // Each field of the EXTRA JSON becomes its own line under the EXTRA key. For
                    // example, {"a":1} yields "key:cn.jpush.android.EXTRA, value: [a - 1]". A JSON
                    // parse failure is logged and the key is skipped, so building the dump
                    // continues.
                    val json = JSONObject(bundle.getString("cn.jpush.android.EXTRA"))
                    val it = json.keys()

                    while (it.hasNext()) {
                        val myKey = it.next()
                        sb.append(
                            "\nkey:" + key + ", value: [" +
                                    myKey + " - " + json.optString(myKey) + "]"
                        )
                    }
                } catch (e: JSONException) {
                    Logger.e(TAG, "Get message extra JSON error!")
                }

            } else {
                sb.append("\nkey:" + key + ", value:" + bundle[key])
            }
        }
        return sb.toString()
    }

    private fun processCustomMessage(context: Context, bundle: Bundle) {
    }
}
