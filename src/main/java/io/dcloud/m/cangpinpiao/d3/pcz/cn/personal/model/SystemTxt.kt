/*
 * Holds one named text entry with sort order and last-update details in mutable, non-null
 * properties.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model

class SystemTxt(
          var id: Int,
          var name: String,
          var sort: Int,
          var text: String,
          var timeLastUpdate: String,
          var userLastUpdate: String
)
