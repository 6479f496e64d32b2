/*
 * Marker interface implemented by the Both, Local, Remote and Nothing repository bases.
 */
package m.base.repository

interface IRepository
