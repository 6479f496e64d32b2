/*
 * Models request view state as idle, loading, success with data, or failure holding a Throwable or
 * an ErrMsg.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.http

import m.base.viewstate.IViewState

sealed class BaseResult<out T> : IViewState {

    companion object {
        fun <T> success(result: T): BaseResult<T> = Success(result)
        fun <T> idle(): BaseResult<T> = Idle
        fun <T> loading(): BaseResult<T> = Loading
        fun <T> failure(error: Throwable): BaseResult<T> = Failure(error)
        fun <T> failure2(error: ErrMsg): BaseResult<T> = Failure2(error)
    }

    data class Success<out T>(val data: T) : BaseResult<T>()
    /**
     * With T declared out, these BaseResult<Nothing> cases fit any BaseResult<T> the factories
     * return.
     */
    data class Failure(val error: Throwable) : BaseResult<Nothing>()
    data class Failure2(val error: ErrMsg) : BaseResult<Nothing>()
    /**
     * The init print runs once, on first access, not per loading() call.
     */
    object Loading : BaseResult<Nothing>() {
        init {
            println("加载进度条。。。。")
        }
    }
    object Idle : BaseResult<Nothing>() {
        init {
            println("！！！！！！！！！！。。。。")
        }
    }
}
