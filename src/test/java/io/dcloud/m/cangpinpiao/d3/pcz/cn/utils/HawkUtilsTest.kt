/*
 * Checks the Hawk-backed first-start flag and stored login that HawkUtils wraps, without starting
 * the app. Config swaps in a plain Application, so setUp initialises Hawk itself before each test.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.utils

import android.app.Application
import org.robolectric.RuntimeEnvironment
import com.orhanobut.hawk.Hawk
import io.dcloud.m.cangpinpiao.d3.pcz.cn.entity.LoginModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HawkUtilsTest {

    @Before
    fun setUp() {
        Hawk.init(RuntimeEnvironment.getApplication()).build()
    }

    @Test
    fun firstStartStaysOverOnceSet() {
        // A fresh Hawk store reports a first start until setStartStatus is called.
        assertTrue(HawkUtils.isFirstStart())
        HawkUtils.setStartStatus()
        assertFalse(HawkUtils.isFirstStart())
    }

    @Test
    fun storedUserIsReadBackUntilDeleted() {
        assertNull(HawkUtils.getPersonal())
        // Only the token is checked here, read back after storing.
        HawkUtils.putPersonal(LoginModel(null, "13800138000", null, 1, "t-1", 1, null, 7, false, null, null, null))
        assertEquals("t-1", HawkUtils.getPersonal().token)
        HawkUtils.deletePersonal()
        assertNull(HawkUtils.getPersonal())
    }
}
