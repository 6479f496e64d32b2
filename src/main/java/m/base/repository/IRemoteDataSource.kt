/*
 * Marker interface bounding the remote type parameter of repository bases.
 */
package m.base.repository

interface IRemoteDataSource
