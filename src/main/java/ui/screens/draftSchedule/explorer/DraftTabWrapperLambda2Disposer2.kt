/*
 * Whatever key is given, returns the same NavigatorScreenModelDisposer object; the file opts into
 * InternalVoyagerApi for Voyager's internal declarations.
 */
@file:OptIn(cafe.adriel.voyager.core.annotation.InternalVoyagerApi::class)

package ui.screens.draftSchedule.explorer

import cafe.adriel.voyager.core.model.NavigatorScreenModelDisposer

object DraftTabWrapperLambda2Disposer2 : (String) -> NavigatorScreenModelDisposer {

  override fun invoke(key: String): NavigatorScreenModelDisposer {
    return NavigatorScreenModelDisposer
  }
}
