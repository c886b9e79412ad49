/*
 * Builds a vertically scrolling account and event info screen with Compose. From top to bottom it
 * shows a logo, name and date header, an optional sponsorship image, about text and an optional
 * directions block. AccountInfoContent is the entry point. It reads the platform context once and
 * passes it to AccountInfoContentTopSection, which hands it to BannerOrIconImage for image
 * requests. Whether the sponsorship is shown is remembered state keyed to sponsorImageUrl: it
 * starts true unless the value is ImageType.None, and a failed image load turns it off. The
 * isPreview flag skips analytics calls for both the sponsorship view and the sponsorship click.
 */
package ui.screens.eventinfo

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.PlatformContext
import coil3.compose.AsyncImage
import coil3.compose.AsyncImagePainter
import coil3.compose.LocalPlatformContext
import coil3.compose.rememberAsyncImagePainter
import coil3.request.ImageRequest
import coil3.request.crossfade
import coil3.size.Size
import com.github.ajalt.colormath.extensions.android.composecolor.toComposeColor
import com.github.ajalt.colormath.model.RGB
import common.analytics.AnalyticsLogger
import common.getUiColor
import data.account.model.Directions
import di.MultiLogger
import di.browseUrl
import extensions.toMonthDayString
import kotlinx.datetime.LocalDate
import models.customColorsPalette
import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.account_about_directions_header
import myapplication.shared.generated.resources.account_about_directions_see_on_map_label
import myapplication.shared.generated.resources.account_about_event_header
import myapplication.shared.generated.resources.account_about_sponsor_header
import myapplication.shared.generated.resources.account_community_event_about_part_1
import myapplication.shared.generated.resources.account_community_event_about_part_2
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.koinInject
import ui.elements.SpacerHeight
import ui.screens.draftSchedule.editing.ImageType
import ui.screens.profile.SocialBar
import ui.theme.defaultMargin
import ui.theme.halfDefaultMargin
import ui.theme.quarterDefaultMargin

@Composable
fun AccountInfoContent(
    isPreview: Boolean = false,
    accountId: String,
    eventId: String,
    modifier: Modifier = Modifier,
    logoType: LogoType,
    accountName: String,
    aboutMessage: String,
    startDate: LocalDate,
    endDate: LocalDate,
    shortLocation: String,
    sponsorImageUrl: ImageType,
    sponsorClickEndpoint: String?,
    directions: Directions?,
    websiteUrl: String?,
    storeUrl: String?,
    socialList: List<String> = listOf(),
    isDarkMode: Boolean,
    activeThemeColor: Color,
    isCommunityEvent: Boolean,
) {
    // The same context is used for the sponsorship request here and is passed down to the top
    // section for the logo request.
    val context = LocalPlatformContext.current
    // Both loggers come from Koin. The analytics logger is used only for sponsorship view and
    // click events.
    val analyticsLogger = koinInject<AnalyticsLogger>()
    val logger = koinInject<MultiLogger>()

    // The state is keyed to sponsorImageUrl, so a new value recomputes it. For example, after an
    // error has set it to false, a different ImageType that is not None brings the block back and
    // retries the load. The same key keeps it false.
    var isShowSponsorship by remember(sponsorImageUrl) {
        mutableStateOf(sponsorImageUrl !is ImageType.None)
    }

    // The whole screen scrolls as one column. Every child, including the ones the top section
    // emits, is centred horizontally.
    Column(
        modifier = modifier.verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Spacer(Modifier.height(defaultMargin))


        // The top section emits its pieces with no container of its own, so they stack directly in
        // this Column.
        AccountInfoContentTopSection(logoType, context, accountName, startDate, endDate, shortLocation, websiteUrl, socialList)

        if (isShowSponsorship) {
            // Size.ORIGINAL asks for the image at its source resolution instead of the size of the
            // layout slot. The FillWidth scaling below then fits it to the width.
            val request = ImageRequest.Builder(context)
                .size(Size.ORIGINAL)
                .crossfade(true)
                .data(sponsorImageUrl.getImageSource())
                .build()
            // Success logs the load and records a view unless this is a preview. Error logs the
            // throwable and clears isShowSponsorship, which removes this whole branch, header
            // included, on the next recomposition.
            val asyncAdPainterImage = rememberAsyncImagePainter(
                model = request,
                onState = {
                    if (it is AsyncImagePainter.State.Success) {
                        logger.i("Sponsorship loaded")
                        if (!isPreview)
                            analyticsLogger.sponsorshipViewed(accountId, eventId)
                    } else if (it is AsyncImagePainter.State.Error) {
                        logger.e("Error Loading Sponsorship", Exception(it.result.throwable))
                        isShowSponsorship = false
                    }
                },
                contentScale = ContentScale.FillWidth,
            )
            Spacer(Modifier.height(defaultMargin))
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                Text(
                    text = stringResource(Res.string.account_about_sponsor_header),
                    modifier = Modifier.fillMaxWidth(),
                    color = MaterialTheme.customColorsPalette.secondaryTextColor,
                    fontSize = 16.sp,
                    textAlign = TextAlign.Start,
                )
                Spacer(Modifier.height(halfDefaultMargin))

                // The image is clickable only for a non-blank endpoint. The null check inside
                // onClick therefore always passes when it runs.
                val enabled = !sponsorClickEndpoint.isNullOrBlank()
                // With aspectRatio(6f) the height is one sixth of the width, so a 360dp wide slot
                // gives a 60dp tall banner. The corners are clipped to a 4dp radius.
                Image(
                    painter = asyncAdPainterImage,
                    contentDescription = "",
                    modifier = Modifier
                        .fillMaxWidth()
                        .aspectRatio(6f)
                        .clip(RoundedCornerShape(4.dp))
                        .clickable(
                            enabled = enabled,
                            onClick = {
                                sponsorClickEndpoint?.let { endpoint ->
                                    if (!isPreview)
                                        analyticsLogger.logSponsorClicked(accountId, eventId)
                                    browseUrl(endpoint)
                                }
                            }),
                    contentScale = ContentScale.FillWidth,
                )
            }
        }

        Spacer(Modifier.height(defaultMargin))
        // The divider is drawn as a 1dp strip filled with the toolbar background colour.
        Divider(modifier = Modifier.height(1.dp).background(MaterialTheme.customColorsPalette.toolbarBackground))

        Spacer(Modifier.height(defaultMargin))

        // Community events get two fixed text lines. The first is formatted with accountName, and
        // the second is shown at a slightly larger size.
        if (isCommunityEvent)
        {
            Text(
                text = stringResource(Res.string.account_community_event_about_part_1, accountName),
                modifier = Modifier.fillMaxWidth(),
                color = MaterialTheme.customColorsPalette.primaryTextColor,
                fontSize = 18.sp,
                textAlign = TextAlign.Start,
            )
            Spacer(Modifier.height(defaultMargin))
            Text(
                text = stringResource(Res.string.account_community_event_about_part_2),
                modifier = Modifier.fillMaxWidth(),
                color = MaterialTheme.customColorsPalette.primaryTextColor,
                fontSize = 19.sp,
                textAlign = TextAlign.Start,
            )
        }
        // A blank about message hides this block, header included. Non-community events get an
        // "about" header. Community events get a full-width divider in the primary text colour
        // instead, because their intro lines come right before it.
        if (aboutMessage.isNotBlank()) {
            if (!isCommunityEvent)
            {
                Text(
                    text = stringResource(Res.string.account_about_event_header),
                    modifier = Modifier.fillMaxWidth(),
                    color = MaterialTheme.customColorsPalette.primaryTextColor,
                    fontSize = 22.sp,
                    fontWeight = FontWeight.SemiBold,
                    textAlign = TextAlign.Start,
                )
                Spacer(Modifier.height(defaultMargin))
            }
            else
            {
                SpacerHeight(defaultMargin)
                Divider(modifier = Modifier.height(1.dp).fillMaxWidth()
                    .background(
                        MaterialTheme.customColorsPalette.primaryTextColor))
                SpacerHeight(defaultMargin)
            }
            Text(
                text = aboutMessage,
                modifier = Modifier.fillMaxWidth(),
                color = MaterialTheme.customColorsPalette.secondaryTextColor,
                fontSize = 18.sp,
                textAlign = TextAlign.Start,
            )
        }

        Spacer(Modifier.height(defaultMargin))


        // The directions section appears only when directions is non-null. Inside it, the address
        // and the text are each optional.
        directions?.let { directions ->
            val address = directions.address

            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = stringResource(Res.string.account_about_directions_header),
                    modifier = Modifier.weight(1f),
                    color = MaterialTheme.customColorsPalette.primaryTextColor,
                    fontSize = 22.sp,
                    fontWeight = FontWeight.SemiBold,
                    textAlign = TextAlign.Start,
                )
                // The map button needs a full address. A null address makes the comparison false,
                // so no button is shown.
                if (address?.isFullAddress() == true) {
                    // The single-line address is URL-encoded as UTF-8 and added as the place
                    // segment of a Google Maps URL. URLEncoder turns spaces into '+', so "1 Main
                    // St" becomes "1+Main+St". The button colour comes from getUiColor, using the
                    // active theme colour, the toolbar background and the dark mode flag.
                    Button(
                        onClick = {
                            val parsedAddress = java.net.URLEncoder.encode(address.singleLineAddress(), "UTF-8")
                            browseUrl("https://www.google.com/maps/place/$parsedAddress")
                        },
                        colors = ButtonDefaults.buttonColors(
                            backgroundColor = getUiColor(
                                activeThemeColor, MaterialTheme.customColorsPalette.toolbarBackground, isDarkMode
                            ),
                        ),
                    ) {
                        // The label uses the primary text colour in dark mode and white otherwise.
                        Text(
                            text = stringResource(Res.string.account_about_directions_see_on_map_label),
                            color = if (isDarkMode) MaterialTheme.customColorsPalette.primaryTextColor else Color.White,
                        )
                    }
                }
            }

            // When the button row is present the gap below it is half the margin; otherwise it is
            // the full margin.
            if (address?.isFullAddress() == true) {
                Spacer(Modifier.height(halfDefaultMargin))
            } else {
                Spacer(Modifier.height(defaultMargin))
            }

            // The address line shows whenever an address exists, even if it is not full enough for
            // the map button.
            address?.let {
                Text(
                    text = it.singleLineAddress(),
                    modifier = Modifier.fillMaxWidth(),
                    color = MaterialTheme.customColorsPalette.secondaryTextColor,
                    fontSize = 18.sp,
                    textAlign = TextAlign.Start,
                )
            }

            Spacer(Modifier.height(defaultMargin))

            // Free-form directions text is shown only when present, followed by one more margin.
            directions.text?.let {
                Text(
                    text = it,
                    modifier = Modifier.fillMaxWidth(),
                    color = MaterialTheme.customColorsPalette.secondaryTextColor,
                    fontSize = 18.sp,
                    textAlign = TextAlign.Start,
                )
            }

            Spacer(Modifier.height(defaultMargin))
        }
    }
}

/**
 * Emits its items straight into the caller's layout scope without wrapping them. The caller must
 * supply a Column, as AccountInfoContent does. With the default empty socialList the social bar is
 * omitted.
 */
@Composable
fun AccountInfoContentTopSection(
    logoType: LogoType,
    context: PlatformContext,
    accountName: String,
    startDate: LocalDate,
    endDate: LocalDate,
    shortLocation: String,
    websiteUrl: String?,
    socialList: List<String> = listOf(),
) {
    // A None logo emits nothing, not even the trailing spacer, so the name then sits directly
    // under the caller's top spacer.
    BannerOrIconImage(logoType, context)

    Text(
        text = accountName,
        color = MaterialTheme.customColorsPalette.primaryTextColor,
        fontSize = 22.sp,
        fontWeight = FontWeight.Bold,
        textAlign = TextAlign.Center,
    )

    Spacer(Modifier.height(4.dp))

    // Only endDate's year is shown, after both month-day strings. A range that crosses the new
    // year therefore shows only the later year, and the exact format depends on toMonthDayString.
    Text(
        text = "${startDate.toMonthDayString()} - ${endDate.toMonthDayString()} " + endDate.year,
        color = MaterialTheme.customColorsPalette.secondaryTextColor,
        fontSize = 16.sp,
        fontWeight = FontWeight.Light,
    )

    // A blank location is skipped entirely rather than leaving an empty line.
    if (shortLocation.isNotBlank()) {
        Text(
            text = shortLocation,
            color = MaterialTheme.customColorsPalette.secondaryTextColor,
            fontSize = 16.sp,
            fontWeight = FontWeight.Light,
            textAlign = TextAlign.Center,
        )
    }

    // The social bar and its two quarter-margin spacers appear only when the list has entries.
    if (socialList.isNotEmpty()) {
        SpacerHeight(quarterDefaultMargin)
        SocialBar(socialList)
        SpacerHeight(quarterDefaultMargin)
    }

    // The contract of isNullOrBlank does not carry through .not(), so the compiler cannot
    // smart-cast here. That is why websiteUrl is non-null-asserted below; the check guarantees the
    // assertion holds. The text is drawn in a fixed link colour and opens the URL on click.
    if (websiteUrl.isNullOrBlank().not()) {
        Text(
            text = websiteUrl!!,
            modifier = Modifier.clickable(onClick = { browseUrl(websiteUrl) }),
            color = RGB("#0F82AF").toComposeColor(),
            fontSize = 18.sp,
        )
    }
}

/**
 * Renders the account logo in one of two layouts. A banner fills the width at a 2.5:1 ratio, so a
 * 300dp wide slot gives 120dp of height. An icon is a fixed 75dp square. ContentScale.Fit keeps
 * the whole image visible inside the box, and each shown variant adds a full margin below it.
 */
@Composable
fun BannerOrIconImage(
    logoType: LogoType,
    context: PlatformContext,
) {
    // Each branch builds its own request with crossfade from the given context and imageUrl. Only
    // None emits no composables.
    when (logoType) {
        is LogoType.Banner -> {
            AsyncImage(
                model = ImageRequest.Builder(context)
                    .data(logoType.imageUrl)
                    .crossfade(true)
                    .build(),
                contentDescription = null,
                modifier = Modifier
                    .aspectRatio(2.5f)
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(4.dp)),
                contentScale = ContentScale.Fit,
                alignment = Alignment.Center,
            )
            Spacer(Modifier.height(defaultMargin))
        }

        is LogoType.Icon -> {
            AsyncImage(
                model = ImageRequest.Builder(context)
                    .data(logoType.imageUrl)
                    .crossfade(true)
                    .build(),
                contentDescription = null,
                modifier = Modifier
                    .size(75.dp)
                    .clip(RoundedCornerShape(4.dp)),
                contentScale = ContentScale.Fit,
                alignment = Alignment.Center,
            )
            Spacer(Modifier.height(defaultMargin))
        }

        is LogoType.None -> {

        }
    }
}
