// Stand-in for youth Banner 1.4 (ImageLoaderInterface, in the five-argument form the app implements), written from the app's calls.
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

import java.io.Serializable;

/** Creates the view of one banner page and shows a picture in it at the banner's size. */
public interface ImageLoaderInterface<T extends View> extends Serializable {
    void displayImage(Context context, Object path, T imageView, int width, int height);

    T createImageView(Context context);
}
