/*
 * Loading happens in the constructor and writes shared companion fields, so every construction
 * rereads the asset and replaces the lists for all readers; Global.sContext must be set first.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.utils

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.AreaInfo

/**
 * 解析 assets/region.json 里的省市县三级数据。构造一次即填好静态数据：
 * areaInfos 为省-市-县树，options1Items/options2Items/options3Items 为选择器的三级列表（按下标对齐）
 */
class RegionParseUtil {

    init {
        val json = Global.sContext!!.assets.open(REGION_FILE).bufferedReader(Charsets.UTF_8).use { it.readText() }
        val provinces: MutableList<AreaInfo> = Gson().fromJson(json, object : TypeToken<MutableList<AreaInfo>>() {}.type)
        areaInfos = provinces
        options1Items = provinces
        // Null childs become empty lists, so index i still lines up with province i.
        options2Items = provinces.map { it.childs ?: emptyList() }
        // options3Items[i][j] are the counties of city j in province i.
        options3Items = provinces.map { province -> (province.childs ?: emptyList()).map { it.childs ?: emptyList() } }
    }

    companion object {
        private const val REGION_FILE = "region.json"

        var areaInfos: MutableList<AreaInfo> = mutableListOf()
        var options1Items: List<AreaInfo> = emptyList()
        var options2Items: List<List<AreaInfo>> = emptyList()
        var options3Items: List<List<List<AreaInfo>>> = emptyList()

        /**
         * 超过 max 个字符时只保留前 max 个
         */
        fun subStr(s: String, max: Int): String {
            // Example: subStr("abcdef", 3) gives "abc", and shorter strings come back unchanged.
            return if (s.length > max) s.substring(0, max) else s
        }
    }
}
