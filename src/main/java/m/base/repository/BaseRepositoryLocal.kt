/*
 * Repository base holding one local data source, exposed as remoteDataSource.
 */
package m.base.repository

open class BaseRepositoryLocal<T : ILocalDataSource>(val remoteDataSource: T) : IRepository
