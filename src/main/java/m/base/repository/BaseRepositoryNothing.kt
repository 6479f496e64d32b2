/*
 * Repository base for repositories that need no data source at all.
 */
package m.base.repository

open class BaseRepositoryNothing: IRepository
