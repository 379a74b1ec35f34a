/*
 * Glide module that replaces the default disk cache with a DiskLruCache in the image cache folder
 * under ToastUtil's storage path, capped at 20 MB. It registers no extra components.
 */
package com.tallatix.android.common.util;

import android.content.Context;

/**
 * Glide 配置项，设置磁盘缓存目录及大小
 */
public class GlideConfiguration implements com.bumptech.glide.module.GlideModule {
    /**
     * 设置磁盘缓存文件目录以及大小(20M)
     *
     * @param context
     * @param builder
     */
    @Override
    public void applyOptions(Context context, com.bumptech.glide.GlideBuilder builder) {
        // The cap is 20 * 1024 * 1024 = 20,971,520 bytes. The folder is the storage path and
        // IMAGE_CACHE_DIR joined with no separator added, so one of them must supply it.
        builder.setDiskCache(new com.bumptech.glide.load.engine.cache.DiskLruCacheFactory(
                ToastUtil.getStoragePath() + AppConstants.IMAGE_CACHE_DIR,
                20 * 1024 * 1024));
    }

    /**
     * Empty, so Glide keeps its default components.
     */
    @Override
    public void registerComponents(Context context, com.bumptech.glide.Glide glide) {
    }
}
