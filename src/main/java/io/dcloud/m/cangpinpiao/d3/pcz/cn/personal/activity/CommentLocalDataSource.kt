/*
 * Local comment data source implementing ILocalDataSource, with no members.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import m.base.repository.ILocalDataSource

class CommentLocalDataSource : ILocalDataSource
