/*
 * Holds app-wide state and helpers in one singleton: an application Context stored by init, screen
 * metrics and status-bar height read from it, cached typefaces and one reusable toast. Many
 * helpers dereference sContext with !!, so init must run first or they throw; the resource getters
 * return null instead. Image helpers build Glide options per call, several deferring with post so
 * the view's measured size can drive the decode size. Network helpers return cold RxJava
 * Observables that check connectivity only when subscribed and emit one Boolean or an error.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.global

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.content.res.AssetManager
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Build
import android.widget.ImageView
import android.widget.Toast

import androidx.fragment.app.FragmentActivity

import cn.jpush.android.api.JPushInterface

import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.luck.picture.lib.entity.LocalMedia

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.activity.ConfirmDeductionOrderActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.activity.DeductionOrderDetailActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity.FindBuyActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity.BigOrderDetailActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity.ConfirmConvertActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity.FirstOrderListActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity.OrderDetailActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.GlideRoundTransform
import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.RegionParseUtil
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.TicketCreditDialog
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * As an object, every field below lives for the whole process; the lint suppression covers the
 * Context and screen references kept in static fields.
 */
@SuppressLint("StaticFieldLeak")
object Global {

    /**
     * Set only by init and read by nearly every helper below.
     */
    var sContext: Context? = null

    /**
     * Static slots for live screens and a dialog; nothing in this object sets or reads them.
     */
    var bigOrderDetailActivity: BigOrderDetailActivity? = null
    var orderListActivity: FirstOrderListActivity? = null
    var orderDetailActivity: OrderDetailActivity? = null
    var confirmConvertActivity: ConfirmConvertActivity? = null
    var confirmDeductionOrderActivity: ConfirmDeductionOrderActivity? = null
    var deductionOrderDetailActivity: DeductionOrderDetailActivity? = null
    var ticketCreditDialog: TicketCreditDialog? = null
    var finduy: FindBuyActivity? = null

    /**
     * Filled by initScreenSize and left at 0 until init runs, so dp2px returns 0 before then.
     */
    var sDensity: Float = 0f
    var sScreenWidth: Int = 0
    var sScreenHeight: Int = 0

    /**
     * Loaded in init from the same font file getNumberBoldTypeFace uses, but as a separate
     * instance.
     */
    var sFontType: Typeface? = null
    /**
     * Lazy caches for the two typeface getters; null until their first call.
     */
    private var titleBoldTypeFace: Typeface? = null
    private var numberBoldTypeFace: Typeface? = null

    /**
     * The last toast shown, kept so showToast can cancel it before showing the next one.
     */
    private var toast: Toast? = null

    /**
     * Public emitter slot; no method here writes to it or emits on it.
     */
    var observable: ObservableEmitter<String>? = null

    /**
     * Stays 0 when the platform has no status_bar_height dimension.
     */
    var statusBarHeight =  0

    fun init(context: Context) {
        // The context must be stored first, because initScreenSize and the font load both
        // dereference it.
        sContext = context
        initScreenSize()
        // The instance is discarded; only its construction runs here.
        RegionParseUtil() // 先对省市县进行解析
        //字体设置全局字体
        sFontType = Typeface.createFromAsset(sContext!!.assets, "font/din-alternate-bold.ttf")
    }

    /**
     * 初始化屏幕信息
     */
    fun initScreenSize() {
        // Looks up the framework's own dimension by name; an identifier of 0 means not found,
        // hence the guard.
        val resourceId = sContext!!.resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            statusBarHeight = sContext!!.resources.getDimensionPixelSize(resourceId)
        }
        val dm = sContext?.resources?.displayMetrics
        if (dm != null) {
            sDensity = dm.density
            sScreenWidth = dm.widthPixels
            sScreenHeight = dm.heightPixels
        }
    }

    /**
     * dp转px
     */
    fun dp2px(dp: Int): Int {
        // Truncates rather than rounds: 10 dp at density 2.75 gives 27.5, returned as 27.
        return (dp * sDensity).toInt()
    }

    /**
     * sp转px
     */
    fun sp2px(spValue: Float): Float {
        val displayMetrics = sContext?.resources?.displayMetrics
        // Adds 0.5 as if rounding but keeps the Float, so 14 sp at scaled density 3.0 returns
        // 42.5.
        return (spValue * displayMetrics!!.scaledDensity + 0.5f)
    }

    /**
     * dp转px
     */
    fun dp2px(dp: Float): Int {
        // Same truncation for fractional input: 1.5 dp at density 3.0 gives 4.5, returned as 4.
        return (dp * sDensity).toInt()
    }

    fun showToast(msg: String?) {
        // Null, empty and whitespace-only messages are ignored and leave the current toast
        // showing.
        if (msg.isNullOrBlank()) return
        if (toast != null) {
            // Cancelling first makes rapid calls replace the visible toast instead of queuing
            // behind it.
            toast!!.cancel()
        }
        // This local shadows the field; the assignment to this.toast keeps it for the next call to
        // cancel.
        val toast = Toast.makeText(sContext!!, msg, Toast.LENGTH_SHORT)
        toast.show()
        this.toast = toast
    }

    fun getString(stringId: Int): String? {
        // Returns null rather than throwing when init has not run.
        return sContext?.resources?.getString(stringId)
    }

    fun getDimen(dimenId: Int): Float? {
        return sContext?.resources?.getDimension(dimenId)
    }

    fun getColor(colorId: Int): Int? {
        if (sContext?.resources == null) return null
        // From API 23 the theme-aware overload is used so themed values resolve; older versions
        // use the plain overload.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            sContext?.resources?.getColor(colorId, sContext?.theme)
        else
            sContext?.resources?.getColor(colorId)
    }

    fun getDrawable(drawableId: Int): Drawable? {
        if (sContext?.resources == null) return null
        // Same API split as getColor, at API 21, for drawables.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            sContext?.resources?.getDrawable(drawableId, sContext?.theme)
        else
            sContext?.resources?.getDrawable(drawableId)
    }

    fun getStatusBarHeight(context: Context): Int {
        // Reads the same framework dimension as initScreenSize but from the caller's context,
        // without updating statusBarHeight.
        val resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return context.resources.getDimensionPixelSize(resourceId)
    }

    fun displayImage(imgUrl: String?, target: ImageView) {
        // Posting defers the load until after layout, so width and height reflect the measured
        // view.
        target.post {
            val w = target.width
            val h = target.height
            // A zero size means the view has no measured size yet, so Glide chooses the size
            // itself.
            if (w == 0 || h == 0) {
                val options = RequestOptions()
                        .error(R.mipmap.icon_err_2)
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                Glide.with(sContext!!)
                        .load(imgUrl)
                        .apply(options)
                        .into(target)
            } else {
                // Decoding at the view's size with center crop fills it: a 300×200 view gets a
                // 300×200 bitmap cut from the middle of the source.
                val options = RequestOptions()
                        .error(R.mipmap.icon_err_2)
                        .override(w, h)
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                Glide.with(sContext!!)
                        .load(imgUrl)
                        .apply(options)
                        .into(target)
            }
        }
    }

    /**
     * Accepts any Glide model, such as a Uri or File; a String argument resolves to the String?
     * overload above.
     */
    fun displayImage(imgUrl: Any?, target: ImageView) {
        target.post {
            val w = target.width
            val h = target.height
            if (w == 0 || h == 0) {
                val options = RequestOptions()
                        .error(R.mipmap.icon_err_2)
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                Glide.with(sContext!!)
                        .load(imgUrl)
                        .apply(options)
                        .into(target)
            } else {
                // Unlike the String overload, the sized branch decodes as a bitmap, encodes cached
                // output at quality 50 and keeps only the transformed result on disk.
                val options = RequestOptions()
                        .error(R.mipmap.icon_err_2)
                        .override(w, h)
                        .centerCrop()
                        .encodeQuality(50) //有效控制被包装类型的编码压缩质量 (比如说JPEG，PNG)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                Glide.with(sContext!!).asBitmap().load(imgUrl).apply(options).into(target)
            }
        }
    }

    /**
     * With or without a measured size the options carry no override or crop, so the image keeps
     * its source size.
     */
    fun displayImageFitxy(imgUrl: String?, target: ImageView) {
        target.post {
            val w = target.width
            val h = target.height
            if (w == 0 || h == 0) {
                val options = RequestOptions()
                        .error(R.mipmap.icon_err_2)
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                Glide.with(sContext!!)
                        .load(imgUrl)
                        .apply(options)
                        .into(target)
            } else {
                val options = RequestOptions()
                        .error(R.mipmap.icon_err_2)
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                Glide.with(sContext!!)
                        .load(imgUrl)
                        .apply(options)
                        .into(target)
            }
        }
    }

    fun displayImage1(imgUrl: String?, target: ImageView) {
        target.post {
            val w = target.width
            val h = target.height
            if (w == 0 || h == 0) {
                val options = RequestOptions()
                        .error(R.mipmap.icon_err_2)
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                Glide.with(sContext!!)
                        .load(imgUrl)
                        .apply(options)
                        .into(target)
            } else {
                // Decodes at the view's size but adds no crop, unlike displayImage.
                val options = RequestOptions()
                            .error(R.mipmap.icon_err_2)
                            .override(w, h)
                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    Glide.with(sContext!!)
                            .load(imgUrl)
                            .apply(options)
                            .into(target)
            }}
    }

    /**
     * Same size-driven flow as displayImage, without a crop, falling back to the head placeholder
     * on error.
     */
    fun displayImageWithErrorImg(imgUrl: String, target: ImageView) {
        target.post {
            val w = target.width
            val h = target.height
            if (w == 0 || h == 0) {
                val options = RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .error(R.mipmap.icon_head_placeholder)
                Glide.with(sContext!!)
                        .load(imgUrl)
                        .apply(options)
                        .into(target)
            } else {
                val options = RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .override(w, h)
                        .error(R.mipmap.icon_head_placeholder)
                Glide.with(sContext!!)
                        .load(imgUrl)
                        .apply(options)
                        .into(target)
            }
        }
    }

    /**
     * Loads immediately without post, rounding corners with GlideRoundTransform and showing white
     * on error.
     */
    fun displayImageRound(imgUrl: String?, target: ImageView, mRound: Int) {
            val options = RequestOptions()
        // The chain's result is not reassigned; it takes effect because Glide's option setters
        // modify and return the same options object.
        options.fitCenter()
                .transform(GlideRoundTransform(sContext, mRound))
                .error(R.color.colorWhite)
            Glide.with(sContext!!)
                .load(imgUrl)
                .apply(options)
                .into(target)
    }

    fun displayImageWithWH(imgUrl: String, target: ImageView, width: Int, height: Int) {
        // Disk caching is off, so each load decodes the source again unless it is still held in
        // memory.
        val options = RequestOptions()
                .error(R.mipmap.icon_err_2)
                .override(width, height)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
        Glide.with(sContext!!)
                .load(imgUrl)
                .apply(options)
                .into(target)
    }

    fun displayImageWithWHCircle(imgUrl: String, target: ImageView, width: Int, height: Int) {
        // circleCrop yields a square output whose side is the smaller of width and height, masked
        // to a circle.
        val options = RequestOptions()
                .error(R.mipmap.icon_err_2)
                .override(width, height)
                .circleCrop()
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
        Glide.with(sContext!!)
                .load(imgUrl)
                .apply(options)
                .into(target)
    }

    fun displayImageWithCorner(imgUrl: String, target: ImageView, corners: Int, defaultValue: Int = R.color.colorWhite) {
        // MultiTransformation runs CenterCrop then RoundedCorners, so the pixel radius is cut on
        // the cropped image; defaultValue is the error resource, white unless given.
        val options = RequestOptions
                .bitmapTransform(MultiTransformation(CenterCrop(), RoundedCorners(corners)))
                .error(defaultValue)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
        Glide.with(sContext!!)
                .load(imgUrl)
                .apply(options)
                .into(target)
    }
    fun displayImageWithCorner(imgUrl: String, target: ImageView, corners: Int,width:Int?,height:Int?, defaultValue: Int = R.color.colorWhite) {
        val centerCrop = MultiTransformation(CenterCrop(), RoundedCorners(corners))
        val options:RequestOptions
        // An override is added only when both sizes are present and positive; width 200 with
        // height null loads unsized.
        if (width!=null&&height!=null&&width>0&&height>0){
            options = RequestOptions
                    .bitmapTransform(centerCrop)
                    .error(defaultValue)
                    .override(width,height)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
        }else {
            options = RequestOptions
                    .bitmapTransform(centerCrop)
                    .error(defaultValue)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
        }
        Glide.with(sContext!!)
                .load(imgUrl)
                .apply(options)
                .into(target)
    }
    //不设置弧度
    fun displayImageNormal(imgUrl: String, target: ImageView, defaultValue: Int = R.color.colorWhite) {
        val options = RequestOptions()
                .error(defaultValue)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
        Glide.with(sContext!!)
                .load(imgUrl)
                .apply(options)
                .into(target)
    }

    fun format(it: Double): String {
        // Always two decimals, rounded, in the default locale: 3.14159 gives 3.14, or 3,14 where
        // the locale uses a comma.
        return String.format("%.2f", it)
    }

    /**
     * 转换时间戳  yyyy-MM-dd-->时间戳
     */
    @Throws(ParseException::class)
    fun dateToStamp(time: String): Long {
        // Parses in the default time zone, so the result is that day's local midnight in epoch
        // milliseconds; unmatched text throws ParseException.
        @SuppressLint("SimpleDateFormat") val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
        // Parsing starts at the beginning and may ignore trailing text after the matched pattern.
        val date = simpleDateFormat.parse(time)
        return date.time
    }
    @Throws(ParseException::class)
    fun dateToStampSeconds(time: String): Long {
        // Like dateToStamp but to the second, again in the default time zone.
        @SuppressLint("SimpleDateFormat") val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val date = simpleDateFormat.parse(time)
        return date.time
    }

    fun timeFormat(time: Long): String? {
        // Formats epoch milliseconds as year and month in the default time zone; Locale.US keeps
        // ASCII digits.
        val sdf = SimpleDateFormat("yyyy-MM", Locale.US)
        return sdf.format(time)
    }

    fun checkNetworkStatus(context: Context): Observable<Boolean>{
        // Cold Observable: the check runs on each subscription, on the subscribing thread, and
        // ends with one Boolean and completion, or an error.
        val observable = Observable.create(ObservableOnSubscribe<Boolean> { e ->
            val mConnectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetInfo = mConnectivityManager.activeNetworkInfo
            // Nothing is emitted once the subscriber has disposed.
            if(!e.isDisposed){
                // No active network is reported as an error rather than false, so subscribers must
                // handle onError.
                if (activeNetInfo == null) {
                    e.onError(Throwable("网络错误"))
                    return@ObservableOnSubscribe
                }
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                    val netCapabilities = mConnectivityManager.getNetworkCapabilities(mConnectivityManager.activeNetwork)
                    if(netCapabilities != null){
                        // True only when the active network runs over Wi-Fi, cellular or Ethernet.
                        e.onNext(netCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                                netCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                                netCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET))

                        e.onComplete()
                    }else {
                        e.onError(Throwable("网络错误"))
                    }
                }else {
                    // Below API 23 the answer is the active network's connected state.
                    val isAvailable = mConnectivityManager.activeNetworkInfo
                    e.onNext(isAvailable != null && isAvailable.isConnected)
                    e.onComplete()
                }
            }
        })
        return observable
    }

    fun isMobileData(context: Context) : Observable<Boolean>{
        // Unlike checkNetworkStatus there is no disposal check, and below API 23 having no network
        // gives false rather than an error.
        val observable = Observable.create(ObservableOnSubscribe<Boolean> { e ->
            val mConnectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                val netCapabilities = mConnectivityManager.getNetworkCapabilities(mConnectivityManager.activeNetwork)
                if(netCapabilities != null){
                    // True only when the active network carries a cellular transport.
                    e.onNext(netCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR))
                    e.onComplete()
                }else {
                    e.onError(Throwable("网络错误"))
                }
            }else {
                val isAvailable = mConnectivityManager.activeNetworkInfo
                e.onNext(isAvailable != null && isAvailable.isConnected && isAvailable.type == ConnectivityManager.TYPE_MOBILE)
                e.onComplete()
            }
        })
        return observable
    }

    /***
     * 获取app的版本号
     */
    fun getAppVersionCode(): Int {
        // Stays 0 when the lookup fails, including before init, since the exception from
        // sContext!! is caught too.
        var versionCode = 0
        try {
            val pm = sContext!!.packageManager
            val packageInfo = pm.getPackageInfo(sContext!!.packageName, 0)
            versionCode = packageInfo.versionCode
        } catch (e: Exception) {
        }

        return versionCode
    }

    /***
     * 获取app的版本名
     */
    fun getAppVersionName():String?{
        // Stays null on any failure, including before init, for the same reason as
        // getAppVersionCode.
        var versionName : String? = null
        try {
            val pm = sContext!!.packageManager
            val packageInfo = pm.getPackageInfo(sContext!!.packageName, 0)
            versionName = packageInfo.versionName
        } catch (e: Exception) {
        }

        return versionName

    }


    /**
     * 初始化极光别名
     * userId  --设置别名
     */
    fun initJPAliName(activity:FragmentActivity,userId:Int){
        // The user id serves as both sequence number and alias text: 42 gives sequence 42 and
        // alias "42".
        JPushInterface.setAlias(activity,userId, userId.toString())

    }

    fun getTitleBoldTypeFace(assets: AssetManager): Typeface {
        // Built from the first AssetManager passed in and reused afterwards, so later calls ignore
        // their argument.
        if (titleBoldTypeFace == null) {
            titleBoldTypeFace = Typeface.createFromAsset(assets, "font/SourceHanSerifCN-Bold.otf")
        }
        return titleBoldTypeFace!!
    }

    fun getNumberBoldTypeFace(assets: AssetManager): Typeface {
        // Same lazy caching as the title typeface, for the bold number font.
        if (numberBoldTypeFace == null) {
            numberBoldTypeFace = Typeface.createFromAsset(assets, "font/din-alternate-bold.ttf")
        }
        return numberBoldTypeFace!!
    }

    fun getPhotoPath(data: LocalMedia): String? {
        // The first matching case wins: a compressed image returns compressPath even if also
        // cropped; otherwise a crop returns cutPath, then above Android 9 androidQToPath, else
        // path.
        return when {
            data.isCompressed -> data.compressPath
            data.isCut -> data.cutPath
            Build.VERSION.SDK_INT > Build.VERSION_CODES.P -> data.androidQToPath
            else -> data.path
        }
    }
}
