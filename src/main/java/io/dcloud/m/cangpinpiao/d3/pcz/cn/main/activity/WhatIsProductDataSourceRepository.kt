/*
 * Hands the remote and local data sources for this screen to BaseRepositoryBoth and adds no
 * behaviour of its own.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity

import m.base.repository.BaseRepositoryBoth

class WhatIsProductDataSourceRepository(
    remoteDataSource: WhatIsProductRemoteDataSource,
    localDataSource: WhatIsProductLocalDataSource
) : BaseRepositoryBoth<WhatIsProductRemoteDataSource, WhatIsProductLocalDataSource>(
    remoteDataSource,
    localDataSource
)
