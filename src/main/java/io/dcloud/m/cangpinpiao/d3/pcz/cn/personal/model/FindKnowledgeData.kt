package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model

import java.util.ArrayList

/**
 * 发现模块-知识库
 */
class FindKnowledgeData(val content: String, //副标题
                        val children: ArrayList<FindKnowledgeChild>,
                        val coverImgUrl: String,
                        val kindId: Int,
                        val readAmount: String,
                        val readAmountStr: String,
                        val title: String) : FindKnowledge<FindKnowledgeData>() {

}
