/*
 * Returns null on every call, so callers here must cope with having no topic helper.
 */
package di

fun createSubscriptionTopicHelper(): SubscriptionTopicHelper? {
    return null
}
