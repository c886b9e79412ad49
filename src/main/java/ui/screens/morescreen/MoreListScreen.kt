/*
 * Shows the event's extra pages in three modes: a list of entries, one text page, or an image
 * gallery. MoreListScreenContent keeps the current mode in a remembered MoreType state and the
 * open gallery image URL in a second state. A tap on a list entry switches the mode, opens a
 * browser or pushes another screen, depending on the entry type. onBackActioned is shared by the
 * system back handler and the toolbar arrow, so both step back the same way. The gallery uses a
 * shared-transition layout, so a tapped thumbnail animates into a full-screen viewer and back.
 */
package ui.screens.morescreen

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.ExperimentalSharedTransitionApi
import androidx.compose.animation.SharedTransitionLayout
import androidx.compose.animation.SharedTransitionScope
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.indication
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.staggeredgrid.LazyVerticalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.foundation.lazy.staggeredgrid.items
import androidx.compose.foundation.lazy.staggeredgrid.rememberLazyStaggeredGridState
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.Navigator
import cafe.adriel.voyager.navigator.currentOrThrow

import coil3.compose.AsyncImage
import coil3.compose.LocalPlatformContext
import coil3.request.ImageRequest
import coil3.request.crossfade

import common.getUiColor
import common.analytics.AnalyticsLogger

import data.account.model.AdditionalContentType

import di.browseUrl
import di.ContentSource
import di.KmmBackHandler

import models.getCustomColorsPalette

import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.more_error_loading_image
import myapplication.shared.generated.resources.more_screen_title

import org.jetbrains.compose.resources.stringResource
import org.koin.compose.koinInject

import ui.elements.SpacerHeight
import ui.screens.FestivalDay
import ui.screens.ThemedScreen
import ui.screens.draftSchedule.editing.ImageType
import ui.screens.mapscreen.MapScreenContent
import ui.screens.settings.getStatusNavigationColorsModifier
import ui.theme.defaultMargin
import ui.theme.halfDefaultMargin

/**
 * The list of the event's extra pages, pushed from the drawer; always with live content.
 */
class MoreListScreen : Screen {

    @Composable
    override fun Content() = MoreListScreen(contentSource = ContentSource.Live)
}

/**
 * Entry point that takes a content source, so the screen can be shown with a source other than the
 * live one; it only hands the content to ThemedScreen.
 */
@Composable
fun MoreListScreen(contentSource: ContentSource) {
    ThemedScreen(
        contentSource = contentSource,
        content = ComposableSingletons_MoreListScreenKt.`lambda$370539195`
    )
}

/**
 * Needs a Voyager navigator in composition and a FestivalDay for colours and content; all
 * navigation state is local to this composable.
 */
@OptIn(ExperimentalSharedTransitionApi::class)
@Composable
fun MoreListScreenContent(festivalDay: FestivalDay, analyticsLogger: AnalyticsLogger) {
    // currentOrThrow throws when no navigator is provided, so this must be composed under a
    // Voyager Navigator.
    val navigator = LocalNavigator.currentOrThrow
    // Starts in List mode each time this enters composition; remember keeps the mode across
    // recompositions only, not across saved-state restoration.
    val moreType = remember { mutableStateOf<MoreType>(MoreType.List) }
    // Null shows the gallery grid, while a URL shows that image full screen; it is read only in
    // Gallery mode.
    val galleryImageToShow = remember { mutableStateOf<String?>(null) }

    // Always enabled, so every system back press goes through onBackActioned, which pops the
    // navigator only from List mode.
    KmmBackHandler(true) {
        onBackActioned(
            navigator = navigator,
            moreType = moreType,
            imageToShow = galleryImageToShow,
        )
    }

    // The title and body branches both switch over all three MoreType cases, as onBackActioned
    // does, so a new mode needs a branch in each of the three.
    Scaffold(
        modifier = getStatusNavigationColorsModifier(festivalDay),
        topBar = {
            val toolbarBackground = getUiColor(
                festivalDay,
                MaterialTheme.getCustomColorsPalette().toolbarBackground
            )
            TopAppBar(
                title = {
                    val title = when (val itm = moreType.value) {
                        is MoreType.Content -> itm.content.screenTitle
                        is MoreType.List -> stringResource(Res.string.more_screen_title)
                        is MoreType.Gallery -> itm.galleryContent.screenTitle
                    }
                    Text(
                        text = title,
                        color = MaterialTheme.getCustomColorsPalette().toolbarIconColors
                    )
                },
                navigationIcon = {
                    IconButton(
                        onClick = {
                            onBackActioned(
                                navigator = navigator,
                                moreType = moreType,
                                imageToShow = galleryImageToShow,
                            )
                        }
                    ) {
                        Icon(
                            imageVector = Icons.AutoMirrored.Default.ArrowBack,
                            contentDescription = null,
                            tint = MaterialTheme.getCustomColorsPalette().toolbarIconColors
                        )
                    }
                },
                backgroundColor = toolbarBackground
            )
        },
        backgroundColor = MaterialTheme.getCustomColorsPalette().pagerBackgroundColor
    ) { paddingValues ->
        when (val itm = moreType.value) {
            is MoreType.Content -> {
                // Text page for the chosen entry; back returns to the list without leaving this
                // screen.
                MoreContent(additionalContent = itm.content)
            }

            is MoreType.List -> {
                // The index given to the callback is the entry's position in
                // additionalContentTypeList, and it is passed on for scheduled entries.
                MoreList(
                    additionalContent = festivalDay.yearData.additionalContentTypeList,
                    isDarkMode = festivalDay.isDarkMode
                ) { item, index ->
                    analyticsLogger.logMorePageOpened(item.screenTitle)
                    // Logging runs before this dispatch for every entry type, including web links
                    // that leave the app.
                    when (item) {
                        is AdditionalContentType.AdditionalContent -> {
                            // Changes the mode in place, with no screen pushed, so back is handled
                            // by onBackActioned.
                            moreType.value = MoreType.Content(item)
                        }

                        is AdditionalContentType.AdditionalContentWeb -> {
                            // Leaves moreType unchanged, so the list is still shown when the user
                            // returns from the browser.
                            browseUrl(item.url)
                        }

                        is AdditionalContentType.AdditionalContentScheduled -> {
                            // Only scheduled entries push a new navigator screen; it gets the
                            // entry title and list index.
                            navigator.push(MoreActivitiesScreen(item.screenTitle, index))
                        }

                        is AdditionalContentType.AdditionalContentGallery -> {
                            // galleryImageToShow is null here, because Gallery mode is left only
                            // once it is null, so the grid always shows first.
                            moreType.value = MoreType.Gallery(item)
                        }
                    }
                }
            }

            is MoreType.Gallery -> {
                // Platform context used to build the Coil image requests for the thumbnails.
                val platformContext = LocalPlatformContext.current
                // Created outside AnimatedContent, so the grid keeps its scroll position while an
                // image is open; leaving Gallery mode drops it.
                val state = rememberLazyStaggeredGridState()
                // Provides the scope for sharedBounds and sharedElement, while AnimatedContent
                // below supplies the visibility scope for each state.
                SharedTransitionLayout {
                    // contentKey maps null to "grid" and each image to its URL, so grid to image
                    // and image to grid count as different contents and animate.
                    AnimatedContent(
                        targetState = galleryImageToShow.value,
                        label = "gallery_transition",
                        contentKey = { it ?: "grid" }
                    ) { currentImage ->
                        BoxWithConstraints {
                            // Orientation comes from this box's constraints, not the device: 800
                            // by 400 counts as landscape and gives 4 columns, while 400 by 800
                            // gives 2.
                            val isLandscape = maxWidth > maxHeight
                            if (currentImage == null) {
                                // Items have no explicit keys, so the grid identifies them by
                                // position in the filtered URL list.
                                LazyVerticalStaggeredGrid(
                                    columns = StaggeredGridCells.Fixed(if (isLandscape) 4 else 2),
                                    state = state,
                                    verticalItemSpacing = 8.dp,
                                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                                    content = {
                                        // Only uploaded images, those with a URL, are shown.
                                        items(itm.galleryContent.galleryList.mapNotNull { (it as? ImageType.URL)?.url }) { image ->
                                            AsyncImage(
                                                model = ImageRequest.Builder(platformContext)
                                                    .data(image)
                                                    .crossfade(true)
                                                    .build(),
                                                contentDescription = null,
                                                modifier = Modifier
                                                    .let {
                                                        // Landscape uses sharedBounds, which morphs the
                                                        // bounds between differing content, and portrait
                                                        // uses sharedElement; both are keyed by the URL
                                                        // string, which must match the key used in the
                                                        // viewer branch.
                                                        if (isLandscape) it.sharedBounds(
                                                            sharedContentState = rememberSharedContentState(
                                                                key = image
                                                            ),
                                                            animatedVisibilityScope = this@AnimatedContent
                                                        ) else it.sharedElement(
                                                            rememberSharedContentState(image),
                                                            this@AnimatedContent
                                                        )
                                                    }
                                                    .fillMaxWidth()
                                                    .clickable { galleryImageToShow.value = image },
                                                contentScale = ContentScale.FillWidth
                                            )
                                        }
                                    }
                                )
                            } else {

                                // The full-screen viewer reuses MapScreenContent with the selected
                                // URL; the tap that set galleryImageToShow opened it, and back
                                // clears it.
                                MapScreenContent(
                                    true,
                                    currentImage,
                                    mapSizeModifier = Modifier
                                        .let {
                                            // In landscape the shared bounds scale the image with
                                            // FillHeight, centred, while it moves between
                                            // thumbnail and viewer.
                                            if (isLandscape) it.sharedBounds(
                                                sharedContentState = rememberSharedContentState(
                                                    key = currentImage
                                                ),
                                                animatedVisibilityScope = this@AnimatedContent,
                                                resizeMode = SharedTransitionScope
                                                    .ResizeMode.scaleToBounds(
                                                        contentScale = ContentScale.FillHeight, alignment = Alignment.Center
                                                    )
                                            ) else it.sharedElement(
                                                rememberSharedContentState(currentImage),
                                                this@AnimatedContent
                                            )
                                        }
                                        .fillMaxSize()
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Steps back one level of the screen's own state before leaving it: open image to grid, gallery or
 * page to list, list to the previous navigator screen.
 */
private fun onBackActioned(
    navigator: Navigator,
    moreType: MutableState<MoreType>,
    imageToShow: MutableState<String?>
) {
    when (moreType.value) {
        is MoreType.Content -> {
            moreType.value = MoreType.List
        }

        is MoreType.List -> {
            // List is the top level of this screen, so only here does back leave it.
            navigator.pop()
        }

        is MoreType.Gallery -> {
            // From a full-screen image the first press returns to the grid and a second press
            // returns to the list, so the image state is null whenever Gallery mode is left.
            if (imageToShow.value == null) moreType.value = MoreType.List
            else {
                imageToShow.value = null
            }
        }
    }
}

/**
 * Renders the entries in order and reports each tap with the entry and its position in the given
 * list.
 */
@Composable
fun MoreList(
    additionalContent: List<AdditionalContentType>,
    isDarkMode: Boolean,
    onClick: (item: AdditionalContentType, index: Int) -> Unit
) {
    LazyColumn {
        // The index is the entry's position in additionalContent, which the caller forwards for
        // scheduled entries.
        itemsIndexed(additionalContent) { index, item ->
            MoreRow(
                additionalContent = item,
                isDarkMode = isDarkMode
            ) {
                onClick(item, index)
            }
        }
    }
}

@Composable
fun MoreRow(
    additionalContent: AdditionalContentType,
    isDarkMode: Boolean,
    onClick: () -> Unit
) {
    // One interaction source is shared by clickable, which draws no indication of its own, and the
    // indication modifier, so presses show a white ripple in dark mode and a dark grey one
    // otherwise.
    val interactionSource = remember { MutableInteractionSource() }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = onClick
            )
            .indication(
                interactionSource = interactionSource,
                indication = ripple(
                    color = if (isDarkMode) Color.White else Color.DarkGray
                )
            ),
        verticalArrangement = Arrangement.Center
    ) {
        // Spacers of one and a half default margins above and below the title give the row its
        // height.
        SpacerHeight(defaultMargin + halfDefaultMargin)
        Text(
            text = additionalContent.screenTitle,
            modifier = Modifier
                .padding(horizontal = defaultMargin),
            color = MaterialTheme.getCustomColorsPalette().primaryTextColor,
            fontSize = 18.sp,
            fontWeight = FontWeight.SemiBold
        )
        SpacerHeight(defaultMargin + halfDefaultMargin)
        // A 1dp tall full-width box filled with the divider colour separates each row from the
        // next.
        Divider(
            modifier = Modifier
                .height(1.dp)
                .fillMaxWidth()
                .background(MaterialTheme.getCustomColorsPalette().settingsDividerColor)
        )
    }
}

/**
 * Lays out one page as a selectable scrolling column: an optional image, a top spacer, one row per
 * section, then bottom space.
 */
@Composable
fun MoreContent(
    additionalContent: AdditionalContentType.AdditionalContent
) {
    val platformContext = LocalPlatformContext.current
    // Holds the page's image type; only a URL image supplies the url, width and height used below.
    val aspectRatio = additionalContent.imageType
    // Set by onError and never cleared, so after a failed load the message replaces the image for
    // as long as this stays composed.
    var isErrorLoadingImage by remember { mutableStateOf(false) }
    // Lets the user select and copy the headers and paragraphs.
    SelectionContainer {
        LazyColumn(modifier = Modifier.fillMaxWidth()) {
            // Any image type other than URL adds no image row.
            if (aspectRatio is ImageType.URL) {
                item {
                    if (isErrorLoadingImage) {
                        // Uses the image's ratio so the error message takes the space the image
                        // would have; toFloat keeps the division fractional, so 1200 by 800 gives
                        // 1.5 rather than 1.
                        Box(
                            modifier = Modifier.aspectRatio(aspectRatio.width.toFloat() / aspectRatio.height),
                            contentAlignment = Alignment.Center
                        ) {
                            Text(
                                text = stringResource(Res.string.more_error_loading_image),
                                color = MaterialTheme.getCustomColorsPalette().primaryTextColor,
                                fontSize = 18.sp
                            )
                        }
                    } else {
                        // aspectRatio reserves the image's area before it loads, so the text below
                        // does not shift when it arrives.
                        AsyncImage(
                            model = ImageRequest.Builder(platformContext)
                                .data(aspectRatio.url)
                                .crossfade(true)
                                .build(),
                            contentDescription = null,
                            modifier = Modifier.aspectRatio(aspectRatio.width.toFloat() / aspectRatio.height),
                            onError = { isErrorLoadingImage = true },
                            alignment = Alignment.Center,
                            contentScale = ContentScale.Fit
                        )
                    }
                }
            }
            // Leaves one default margin between the image, or the top, and the first section.
            item {
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(defaultMargin)
                )
            }
            // Each section of additionalContent is rendered as its own paragraph row, under its
            // header when it has one.
            itemsIndexed(additionalContent.additionalContent) { _, line ->
                if (line.header.isNotBlank()) {
                    // The header is drawn only when it has non-blank text, so a section may appear
                    // as a paragraph alone.
                    Text(
                        text = line.header,
                        color = MaterialTheme.getCustomColorsPalette().primaryTextColor,
                        modifier = Modifier.padding(start = defaultMargin, end = defaultMargin, top = halfDefaultMargin),
                        fontSize = 18.sp,
                        fontWeight = FontWeight.SemiBold
                    )
                }
                // The paragraph is always drawn, even when its content is empty.
                Text(
                    text = line.content,
                    color = MaterialTheme.getCustomColorsPalette().primaryTextColor,
                    modifier = Modifier.padding(horizontal = defaultMargin, vertical = halfDefaultMargin),
                    fontSize = 16.sp
                )
            }
            // Leaves 50dp of empty space after the last section.
            item {
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(50.dp)
                )
            }
        }
    }
}
