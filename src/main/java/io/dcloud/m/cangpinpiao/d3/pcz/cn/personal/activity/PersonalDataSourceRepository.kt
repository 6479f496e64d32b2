/*
 * Joins the personal remote and local data sources into one repository through BaseRepositoryBoth,
 * adding no members.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import m.base.repository.BaseRepositoryBoth

class PersonalDataSourceRepository(remoteDataSource: PersonalRemoteDataSource, localDataSource: PersonalLocalDataSource) :
    BaseRepositoryBoth<PersonalRemoteDataSource, PersonalLocalDataSource>(remoteDataSource, localDataSource)
