/*
 * Local data source for master articles that implements ILocalDataSource and adds no members.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import m.base.repository.ILocalDataSource

class MasterArticleLocalDataSource : ILocalDataSource {

}
