package ui.screens.draftSchedule.publishing.payment

/**
 * Limits of the payment form. The ticket page link goes to the checkout session with the payment
 * data, which keeps each value to at most 500 characters.
 */
object PaymentValidations {
    /**
     * Upper bound on the ticket link length, in characters, from the per-value limit.
     */
    const val MAX_TICKET_URL_LENGTH = 500
}
