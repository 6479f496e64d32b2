/*
 * Pairs a tableName string with a Fragment; both can be reassigned.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model

import androidx.fragment.app.Fragment

class MagicIndicatorInfo(var tableName:String,var fragment: Fragment)
