// Stand-in for youth Banner 1.4 (OnBannerListener), written from the app's calls.
package com.youth.banner.listener;

/** Told the position of the page that was tapped. */
public interface OnBannerListener {
    void OnBannerClick(int position);
}
