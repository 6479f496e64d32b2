/*
 * Shows and edits the user's profile. On creation it styles the toolbar, wires the row clicks,
 * shows a loading dialog and fetches the profile, which fills the avatar, nickname and
 * certification label. A new avatar comes from ImageHandle's gallery or camera flow. Its shared
 * callback stores the uploaded URL and then posts it to the avatar endpoint. Nickname edits pass a
 * non-empty check in a dialog before being posted. Every request closes the shared loading dialog
 * on success and on error, and both exit paths set result code 17 before finishing.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import android.view.View
import android.widget.EditText

import androidx.fragment.app.FragmentActivity

import com.lzy.okgo.model.HttpParams

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoBaseResponse
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoCallback
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.ImageHandle
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.OkgoNet
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.certification.CerResultActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.certification.CertificationActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.ProfileInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.LogUtil
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.BottomDialog
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.MidDialog

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

import kotlinx.android.synthetic.main.activity_profile.*

import m.base.view.activity.BaseActivity
import m.widget.ext.click
import m.widget.loading.SubLoading

class ProfileActivity : BaseActivity() {

  private val TAG: String = "个人信息"
  private val REQUEST_CODE_TAKE_PICTURE = 6
  /**
   * Holds the current avatar URL, taken from the fetched profile or from an upload. The success
   * callback in updateHead redisplays this field, not its url argument, so the field must be set
   * before updateHead runs.
   */
  var mHeadUrl = ""

  private var photoUri: Uri? = null
  private var outputImage: File? = null
  /**
   * Stays false until a fetched profile says otherwise, so tapping the certification row before
   * the fetch returns opens CertificationActivity.
   */
  private var mIsAttestation: Boolean = false

  private var uri: Uri? = null
  /**
   * Stays empty until the profile returns a non-empty nickname and prefills the edit dialog.
   * updateNick assigns it before posting, and its success callback shows it.
   */
  private var mNick = ""


  /**
   * Sent as the result code by both the toolbar back arrow and the system back button.
   */
  private val FROM_PROFILE = 17

  // Shared callback for avatar uploads from gallery or camera
  private val mImageCall by lazy {
    object : ImageHandle.ImageCall {
      override fun handleSuccess(urls: MutableList<String>) {
        // Only the first returned URL is used. Storing it in mHeadUrl before calling updateHead is
        // what makes the later redisplay show the new image.
        val url = urls[0]
        mHeadUrl = url
        updateHead(url)
      }

      override fun handleSingleUrlSuccess(url: String) {
      }

      override fun onErrorResponse(err: String) {
        SubLoading.closeDialog(mSubDialog)
      }
    }
  }

  override fun getLayoutId(): Int {
    return R.layout.activity_profile
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    binds()
  }

  private fun binds() {
    this.top_view.setBackgroundColor(Global.getColor(R.color.colorWhite)!!)
    this.mImmersionBar.statusBarDarkFont(true, 0.2F).statusBarView(this.top_view).init()

    this.toolbar.setTitle("个人信息")
    this.toolbar.setTitleColor(R.color.color_333333)
    this.toolbar.setColor(Global.getColor(R.color.colorWhite)!!)
    this.toolbar.setBackArrow(R.mipmap.icon_back_black)

    this.toolbar.setOnBackClickListener {
      setResult(FROM_PROFILE)
      finish()
    }

    this.rl_head.click {
      showPicSelectDialog()
    }
    this.rl_nick.click {
      showNickDialog()
    }
    this.rl_certificate.click {
      // The profile's certification flag decides whether the user sees the existing result or
      // starts certification.
      if (mIsAttestation) {
        CerResultActivity.Companion.launch(this)
      } else {
        CertificationActivity.Companion.launch(this)
      }
    }
    // The loading dialog opened here is closed by either callback in getProfile.
    showSubLoading()
    getProfile()
  }

  override fun onBackPressed() {
    setResult(FROM_PROFILE)
    finish()
  }

  private fun getProfile() {
    OkgoNet.getInstance().post(
      "https://api.shop.example/app/userInfo/queryUserInfo",
      object : HoCallback<ProfileInfo>() {
        override fun onErrorResponse(err: String) {
          SubLoading.closeDialog(mSubDialog)
          LogUtil.e(err)
        }

        override fun handleSuccess(json: String, response: HoBaseResponse<ProfileInfo>) {
          // If the response carries no data, nothing is filled in and only the loading dialog is
          // closed.
          var info = response.data as ProfileInfo?
          if (info != null) {
            // Avatar and nickname are applied only when non-empty, so blank server values leave
            // the current views and fields unchanged.
            info.avatar?.let {
              if (!TextUtils.isEmpty(it)) {
                mHeadUrl = it
                Global.displayImage(it, this@ProfileActivity.civ_head)
              }
            }

            info.nickName?.let {
              if (!TextUtils.isEmpty(it)) {
                mNick = it
                tv_name.setText(it)
              }
            }

            mIsAttestation = info.isIsAttestation
            if (info.isIsAttestation) {
              this@ProfileActivity.tv_att.text = "已认证"
            } else {
              this@ProfileActivity.tv_att.text = "未认证"
            }
          }
          SubLoading.closeDialog(mSubDialog)
        }

      })
  }

  private fun showNickDialog() {
    val nickDialog = MidDialog(this, R.layout.dialog_modify_nick)
    nickDialog.show()
    val mIvClose: View = nickDialog.findViewById(R.id.iv_close)
    mIvClose.click {
      nickDialog.dismiss()
    }

    val edtNick: EditText = nickDialog.findViewById(R.id.edt_nick)
    edtNick.setText(mNick)
    // Places the cursor after the prefilled nickname.
    edtNick.setSelection(mNick.length)

    val tvOk: View = nickDialog.findViewById(R.id.tv_ok)
    tvOk.click {
      val nick: String = edtNick.text.toString()
      // Only an empty string is rejected here. Text made only of spaces passes this check.
      if (TextUtils.isEmpty(nick)) {
        showToast("昵称不能为空")
        return@click
      }
      showSubLoading()
      updateNick(nick)
      // The dialog closes at once. The name on screen changes only when the update request
      // succeeds.
      nickDialog.dismiss()
    }

  }

  private fun showPicSelectDialog() {
    val selectPicDialog = BottomDialog(this, R.layout.dialog_select_pic)
    selectPicDialog.show()

    val tvAlbum: View = selectPicDialog.findViewById(R.id.tv_album)
    tvAlbum.click {
      ImageHandle.openGallery(this, mImageCall)
      selectPicDialog.dismiss()
    }

    val tvTake: View = selectPicDialog.findViewById(R.id.tv_take)
    tvTake.click {
      selectPicDialog.dismiss()
      ImageHandle.openCameraNew(this, mImageCall)
    }

    val tvCancel: View = selectPicDialog.findViewById(R.id.tv_cancel)
    tvCancel.click {
      selectPicDialog.dismiss()
    }
  }

  fun updateHead(url: String) {
    val params = HttpParams()
    // Posts the URL under the key newAvatar. The error path only closes the loading dialog and
    // leaves the old image on screen.
    params.put("newAvatar", url)
    OkgoNet.getInstance().post(
      "https://api.shop.example/app/userInfo/updateAvatar", params,
      object : HoCallback<String>() {
        override fun onErrorResponse(err: String) {
          SubLoading.closeDialog(mSubDialog)
        }

        override fun handleSuccess(
          json: String,
          response: HoBaseResponse<String>
        ) {
          SubLoading.closeDialog(mSubDialog)
          Global.displayImage(mHeadUrl, civ_head)
        }
      })
  }

  private fun updateNick(newNickName: String) {
    val params = HttpParams()
    params.put("newNickName", newNickName)
    mNick = newNickName
    OkgoNet.getInstance().post(
      "https://api.shop.example/app/userInfo/updateNickName", params,
      object : HoCallback<String>() {
        override fun onErrorResponse(err: String) {
          SubLoading.closeDialog(mSubDialog)
        }

        override fun handleSuccess(
          json: String,
          response: HoBaseResponse<String>
        ) {
          SubLoading.closeDialog(mSubDialog)
          tv_name.setText(mNick)
        }
      })
  }

  /**
   * Re-encodes the bitmap as JPEG, starting at quality 100 and lowering it by 10 until size/1024
   * is at most 500. Because the division is whole-number, 512,999 bytes gives 500 and stops the
   * loop. An 800 KB first pass leads to a second pass at quality 90.
   */
  fun compressImage(bitmap: Bitmap): File {
    var baos = ByteArrayOutputStream()
    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos)
    var options = 100
    // Lower the JPEG quality step by step until the result is at most 500 KB
    while ((baos.toByteArray().size / 1024) > 500) {
      baos.reset()
      options -= 10
      bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos)
      var length = baos.toByteArray().size
    }
    val df: SimpleDateFormat = SimpleDateFormat("yyyyMMddHHmmss")
    val time: String = df.format(Date(System.currentTimeMillis()));
    // The name is the current time to the second, so two calls in the same second target one path,
    // and the later write replaces the earlier file.
    var file = File(
      Environment.getExternalStorageDirectory(),
      time + ".png"
    );


    var fos: FileOutputStream

    // Open and write failures are only printed, and the file object is returned either way, so the
    // file may not exist or may be incomplete.
    try {
      fos = FileOutputStream(file);
      try {
        fos.write(baos.toByteArray());
        fos.flush();
        fos.close();
      } catch (e: IOException) {
        e.printStackTrace();
      }
    } catch (e: FileNotFoundException) {
      e.printStackTrace();
    }

    // Recycles the input bitmap, so the caller must not draw or reuse it after this call.
    recycleBitmap(bitmap);
    return file
  }

  private fun recycleBitmap(vararg bitmaps: Bitmap?) {
    for (bm in bitmaps) {
      // Skips nulls and bitmaps that are already recycled, so passing the same bitmap twice is
      // harmless.
      if (null != bm && !bm.isRecycled) {
        bm.recycle();
      }
    }
  }

  companion object {
    /**
     * Starts this screen with a plain intent and no extras. Everything shown is fetched after it
     * opens.
     */
    fun launch(activity: FragmentActivity) {
      activity.startActivity(Intent(activity, ProfileActivity::class.java))
    }
  }
}
