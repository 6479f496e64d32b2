/*
 * Drives an article page: it loads the detail, pages the comments, and posts new comment text for
 * an article id.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.presenter.interf

import com.daiyanzhenxuan.app.base.TicketBasePresenter

interface ISpecialArticlePresenter : TicketBasePresenter {
     fun getDetail(id:Int)
     fun getComment(id:Int,pageNum:Int)
     fun comment(articleId:Int,content:String)
}
