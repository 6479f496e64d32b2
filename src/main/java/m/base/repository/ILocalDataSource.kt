/*
 * Marker interface bounding the local type parameter of repository bases.
 */
package m.base.repository

interface ILocalDataSource
