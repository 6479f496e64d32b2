/*
 * Pairs an image name with its path as one immutable value.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.entity

data class ImageModel(val name: String,val path: String) {
}
