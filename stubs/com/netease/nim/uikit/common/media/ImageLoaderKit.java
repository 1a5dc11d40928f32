/* Stand-in for the NetEase NIM UI kit (not served here): preloads the avatars of the signed-in account's contacts. No profile
   provider is registered with the kit, so there are no avatars to preload. */
package com.netease.nim.uikit.common.media;

public class ImageLoaderKit {

    public void buildImageCache() {
    }
}
