/*
 * Remote data source for master articles that implements IRemoteDataSource and adds no members.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import m.base.repository.IRemoteDataSource

class MasterArticleRemoteDataSource : IRemoteDataSource {
}
