/*
 * Feeds a ViewPager one image page per URL string in artworkPictures. instantiateItem inflates
 * R.layout.home_img, adds it to the container and returns that view as the page key, which
 * isViewFromObject matches by identity. destroyItem later removes that same view. Taps on the
 * image report the page position to the ImgClick callback, if one was given.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R;
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerViewAdapter extends PagerAdapter implements LifecycleEventObserver {
    /**
     * setImages copies into this list, so later changes to the caller's list are not seen here;
     * setImages also does not notify the ViewPager itself.
     */
    private List<String> artworkPictures = new ArrayList<>();
    private Context context;
    private ImgClick imgClick;

    public ViewPagerViewAdapter(Context context, ImgClick imgClick) {
        this.context = context;
        this.imgClick = imgClick;
    }

    @Override
    public int getCount() {
        return artworkPictures.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        View v = LayoutInflater.from(context).inflate(R.layout.home_img, null, false);
        container.addView(v);
        ImageView imageView = v.findViewById(R.id.img);
        // The load is posted to the ImageView's queue, so it runs on the UI thread after this
        // method returns and the page has been added.
        imageView.post(() -> Global.INSTANCE.displayImage(artworkPictures.get(position), imageView));
        imageView.setOnClickListener(v1 -> {
            if (imgClick!=null) {
                imgClick.imgClick(position);
            }
        });
        return v;
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {

    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        View view = (View) object;
        container.removeView(view);
        ImageView imageView = view.findViewById(R.id.img);
        // Clearing the Glide request stops a pending load from landing in an ImageView whose page
        // has just been removed.
        Glide.with(context).clear(imageView);
    }

    public void onPageSelected(int position) {
    }

    public void setImages(List<String> mImages) {
        artworkPictures.clear();
        artworkPictures.addAll(mImages);
    }

    public interface ImgClick {
        void imgClick(int position);
    }
}
