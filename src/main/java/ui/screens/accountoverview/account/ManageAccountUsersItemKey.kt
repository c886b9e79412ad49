/*
 * Computes a key from an index and the list item at it.
 */
package ui.screens.accountoverview.account

class ManageAccountUsersItemKey(
    private val key: (index: Int, item: Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key.invoke(index, items[index])
}
