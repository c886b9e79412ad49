/*
 * Gives null for every index, but an out-of-range index throws first.
 */
package ui.screens.accountoverview.account

class ManageAccountUsersContentType(
    private val items: List<Any?>
) : (Int) -> Any? {
    override operator fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
