// Stand-in for the Tencent GDT SDK's AdData (not the real SDK): what a native express ad shows.
package com.qq.e.comm.pi;

public interface AdData {
    String getTitle();

    String getDesc();

    /** 1: a large image with texts, 2: a video, 3: three images, 4: a small image with texts. */
    int getAdPatternType();

    /** Whether a click downloads an app. */
    boolean isAppAd();
}
