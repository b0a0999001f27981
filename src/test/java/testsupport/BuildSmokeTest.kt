package testsupport

import org.robolectric.RuntimeEnvironment
import com.melnorex.weather.zq.app.BKMyApplication
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BuildSmokeTest {
    @Test
    fun appStarts() {
        assertTrue(RuntimeEnvironment.getApplication() is BKMyApplication)
    }
}
