/*
 * Fixes the set of topic types, each pairing a stored topic string with a channel id. The from
 * function turns stored strings back into types.
 */
package data.subscriptiontopics

sealed class SubscriptionTopicType(val topic: String, val channelId: String) {
    data object ScheduleChanges : SubscriptionTopicType("scheduleChanges", "ScheduleChangeChannel")
    data object General : SubscriptionTopicType("general", "GeneralChannel")
    data object Emergency : SubscriptionTopicType("emergency", "EmergencyChannel")
    data object Marketing : SubscriptionTopicType("marketing", "MarketingChannel")

    /**
     * This fallback for unrecognised strings reuses the General channel id, so its messages share
     * that channel.
     */
    data object Unknown : SubscriptionTopicType("unknown", "GeneralChannel")

    companion object {
        /**
         * Matches the string exactly, so a case or spelling difference such as "General" returns
         * Unknown.
         */
        fun from(topic: String): SubscriptionTopicType {
            return when (topic) {
                ScheduleChanges.topic -> ScheduleChanges
                General.topic -> General
                Emergency.topic -> Emergency
                Marketing.topic -> Marketing
                else -> Unknown
            }
        }

        /**
         * Lists the four real topics and leaves Unknown out.
         */
        fun subscriptionList(): List<SubscriptionTopicType> = listOf(
            ScheduleChanges,
            General,
            Emergency,
            Marketing
        )
    }
}
