/*
 * A two-valued yes or no option, with no data attached to either value.
 */
package common

enum class TwelveHourLeadingSpace {
    YES,
    NO
}
