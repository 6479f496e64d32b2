/*
 * Lazily builds a single instance on first request, and createGlideEngine always returns that same
 * object; the constructor is private.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.utils

import com.luck.picture.lib.engine.ImageEngine

/**
 * The image engine handed to PictureSelector; one instance serves every picker.
 */
class GlideEngine private constructor() : ImageEngine {

    companion object {
        private val instance by lazy { GlideEngine() }

        @JvmStatic
        fun createGlideEngine(): GlideEngine = instance
    }
}
