package kotlin.time.jdk8

import kotlinx.coroutines.internal.`ClassValueCtorCache$cache$1`

public object DurationConversionsJDK8KtApiModelOutline0 {
    @JvmStatic
    public fun get(cache: `ClassValueCtorCache$cache$1`, refClass: Class<*>): Any? {
        return cache.get(refClass)
    }
}
