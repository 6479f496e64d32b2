// Stand-in for BGAQRCode's ZBarView, written from the app's calls: the scanner view of the scan screen's layout; ZXing does the decoding.
package cn.bingoogolapple.qrcode.zbar;

import android.content.Context;
import android.util.AttributeSet;

import cn.bingoogolapple.qrcode.core.QRCodeView;

/**
 * No ZBar library runs here, so barcodes are not read, unlike BGAQRCode's ZBarView.
 */
public class ZBarView extends QRCodeView {
    public ZBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
