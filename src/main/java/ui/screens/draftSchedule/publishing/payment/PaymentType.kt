/*
 * Lists the currencies a payment can use, each tagged with a string key.
 */
package ui.screens.draftSchedule.publishing.payment

sealed class PaymentType(val key: String) {
    data object NotSet : PaymentType("")
    data object CAD : PaymentType("CAD")
    data object USD : PaymentType("USD")

}
