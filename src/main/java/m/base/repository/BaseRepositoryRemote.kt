/*
 * Repository base holding a single remote data source for subclasses.
 */
package m.base.repository

open class BaseRepositoryRemote<T : IRemoteDataSource>(val remoteDataSource: T) : IRepository
