/*
 * Adapts Glide to XPopup's image loader. loadImage shows the given url in the ImageView, ignoring
 * position. getImageFile blocks the calling thread on a Glide download.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.goods;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lxj.xpopup.interfaces.XPopupImageLoader;

import java.io.File;

public class MyXPopupImageLoader implements XPopupImageLoader {
    @Override public void loadImage(int position, Object url, ImageView imageView) {
        Glide.with(imageView)
                .load(url)
                .into(imageView);
    }


    @Override public File getImageFile(Context context, Object uri) {
        File file = null;
        try {
            file = Glide.with(context).downloadOnly().load(uri).submit().get();
        } catch (Exception e) {
            // Any failure, including interruption, is only printed, so the caller receives null.
            e.printStackTrace();
        }
        return file;
    }
}
