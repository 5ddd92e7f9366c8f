package ads

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

object ExpirationChecker {
    // Checks ad expiration every 30 seconds while the scope is active.
    suspend fun run(scope: CoroutineScope) {
        while (scope.isActive) {
            delay(30000L)
            AdEngineManager.checkExpiration()
        }
    }
}
