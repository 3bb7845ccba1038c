/*
 * Returns the value the ClassValue computes or caches for the class.
 */
package kotlin.time.jdk8

public object DurationConversionsJDK8KtApiModelOutline0 {
    @JvmStatic
    public fun get(cache: ClassValue<*>, refClass: Class<*>): Any? {
        return cache.get(refClass)
    }
}
