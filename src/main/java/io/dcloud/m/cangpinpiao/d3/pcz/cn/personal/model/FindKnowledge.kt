/*
 * Knowledge-base summary type extending BaseInfo with four counts that start at 0; three can be
 * read but not set from outside, while commodityNumber stays publicly writable.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model

import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.BaseInfo

/**
 *  发现模块-知识库
 */
open class FindKnowledge<T> : BaseInfo<T>() {
    /**知识文章分组总数量*/
    var knowledgeNumber = 0
        private set

    /**投资大师总数量*/
    var masterNumber = 0
        private set

    /**投资专题总数量*/
    var subjectNumber = 0
        private set



    /**藏品库藏品总数量*/
    var commodityNumber = 0
}
