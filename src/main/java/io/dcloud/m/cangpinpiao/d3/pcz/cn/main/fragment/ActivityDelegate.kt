/*
 * Holds one entry for an activity list: a type code plus at most one of three data payloads,
 * picked by the constructor used; the others stay null.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.fragment

import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.ActivityInfoV4

class ActivityDelegate {
    /**
     * Stays 0 when the no-argument constructor is used.
     */
    var type = 0
    var commonData: ActivityInfoV4.Data? = null
    var onlineData: ActivityOnLineInfoV4.Data? = null
    var voteData: ActivityVoteInfoV4.Data? = null

    constructor(type: Int, data: ActivityInfoV4.Data) {
        this.type = type
        this.commonData = data
    }

    constructor(type: Int, data: ActivityOnLineInfoV4.Data) {
        this.type = type
        this.onlineData = data
    }

    constructor(type: Int, data: ActivityVoteInfoV4.Data) {
        this.type = type
        this.voteData = data
    }

    /**
     * Sets only the type; every data field remains null.
     */
    constructor(type: Int) {
        this.type = type
    }

    constructor() : super()

}
