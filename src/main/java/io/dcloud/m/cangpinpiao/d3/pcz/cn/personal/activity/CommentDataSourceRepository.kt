/*
 * Repository that joins the comment remote and local data sources through BaseRepositoryBoth and
 * adds nothing of its own.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import m.base.repository.BaseRepositoryBoth

class CommentDataSourceRepository(remoteDataSource: CommentRemoteDataSource, localDataSource: CommentLocalDataSource)
    : BaseRepositoryBoth<CommentRemoteDataSource, CommentLocalDataSource>(remoteDataSource, localDataSource)
