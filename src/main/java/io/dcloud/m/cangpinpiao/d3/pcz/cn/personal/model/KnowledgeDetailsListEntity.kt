/*
 * Knowledge article record that extends BaseInfo with itself as the type parameter; every property
 * is a read-only val fixed at construction, covering audit state, two category levels and read
 * counts.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model

import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.BaseInfo

/**
 * readAmount and readAmountStr are strings while readBase is an Int, so any arithmetic combining
 * them needs the strings parsed first.
 */
class KnowledgeDetailsListEntity(val auditStatus: Int,//审核状态 0:待审核 1:审核通过 2:审核不通过
                                 val author: String,//作者
                                 val content: String,//文章内容
                                 val coverImgUrl: String,//封面图片
                                 val createTime: String,//创建日期
                                 val kindId1: Int,//第一级活动分类ID
                                 val kindId2: Int,//第二级活动分类ID
                                 val knowledgeArticleId: Int,//知识文章主键ID
                                 val readAmount: String,//文章阅读量
                                 val readAmountStr: String,//文章初始阅读量
                                 val readBase:Int,
                                 val title: String,//文章标题
                                 val updateTime: String,//修改时间
                                 val updateUserId: Int,//修改用户ID
                                 val updateUserName: String,//修改用户名
                                 val userId: Int//用户ID

                                 ) : BaseInfo<KnowledgeDetailsListEntity>() {


}
