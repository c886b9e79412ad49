package di

/**
 * Desktop has no topic helper, so callers must handle null.
 */
actual fun createSubscriptionTopicHelper(): SubscriptionTopicHelper? {
    return null
}
