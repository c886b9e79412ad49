// Stands in for the multiplatform androidx.constraintlayout.compose, which the registry does not
// serve: a layout whose children are placed by links of their edges to the parent's edges or to
// other children's edges (ConstraintLayout, createRefs, Modifier.constrainAs, linkTo). A child
// without constraints sits at the top-left corner; one linked on both sides of an axis is centred
// between its anchors.
package androidx.constraintlayout.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.ParentDataModifier
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** Names one child of a [ConstraintLayout], or (as [ConstraintLayoutScope.parent]) the layout itself. */
class ConstrainedLayoutReference internal constructor(internal val id: Any) {
    val top = HorizontalAnchor(this, Edge.Top)
    val bottom = HorizontalAnchor(this, Edge.Bottom)
    val start = VerticalAnchor(this, Edge.Start)
    val end = VerticalAnchor(this, Edge.End)
}

internal enum class Edge { Top, Bottom, Start, End }

/** A left or right edge, to which other left or right edges are linked. */
class VerticalAnchor internal constructor(internal val owner: ConstrainedLayoutReference, internal val edge: Edge)

/** A top or bottom edge, to which other top or bottom edges are linked. */
class HorizontalAnchor internal constructor(internal val owner: ConstrainedLayoutReference, internal val edge: Edge)

internal class Link(val target: Any, val edge: Edge, val margin: Dp)

class VerticalAnchorable internal constructor(private val links: MutableMap<Edge, Link>, private val edge: Edge) {
    fun linkTo(anchor: VerticalAnchor, margin: Dp = 0.dp) {
        links[edge] = Link(anchor.owner.id, anchor.edge, margin)
    }
}

class HorizontalAnchorable internal constructor(private val links: MutableMap<Edge, Link>, private val edge: Edge) {
    fun linkTo(anchor: HorizontalAnchor, margin: Dp = 0.dp) {
        links[edge] = Link(anchor.owner.id, anchor.edge, margin)
    }
}

/** The block of [ConstraintLayoutScope.constrainAs]: links this child's edges. */
class ConstrainScope internal constructor(val parent: ConstrainedLayoutReference) {
    internal val links = mutableMapOf<Edge, Link>()
    val top = HorizontalAnchorable(links, Edge.Top)
    val bottom = HorizontalAnchorable(links, Edge.Bottom)
    val start = VerticalAnchorable(links, Edge.Start)
    val end = VerticalAnchorable(links, Edge.End)
}

/** Destructured into as many new references as the caller names. */
class ConstrainedLayoutReferences internal constructor(private val make: () -> ConstrainedLayoutReference) {
    private val refs = mutableListOf<ConstrainedLayoutReference>()
    private fun at(index: Int): ConstrainedLayoutReference {
        while (refs.size <= index) refs.add(make())
        return refs[index]
    }
    operator fun component1() = at(0)
    operator fun component2() = at(1)
    operator fun component3() = at(2)
    operator fun component4() = at(3)
    operator fun component5() = at(4)
}

private class ConstraintParentData(val id: Any, val links: Map<Edge, Link>) : ParentDataModifier {
    override fun Density.modifyParentData(parentData: Any?): Any = this@ConstraintParentData
}

class ConstraintLayoutScope internal constructor() {
    private var nextId = 0
    val parent = ConstrainedLayoutReference(ParentId)

    fun createRefs(): ConstrainedLayoutReferences = ConstrainedLayoutReferences { ConstrainedLayoutReference(nextId++) }

    fun Modifier.constrainAs(ref: ConstrainedLayoutReference, constrainBlock: ConstrainScope.() -> Unit): Modifier {
        val scope = ConstrainScope(parent).apply(constrainBlock)
        return this.then(ConstraintParentData(ref.id, scope.links.toMap()))
    }

    internal fun reset() {
        nextId = 0
    }

    internal object ParentId
}

@Composable
fun ConstraintLayout(
    modifier: Modifier = Modifier,
    content: @Composable ConstraintLayoutScope.() -> Unit,
) {
    val scope = remember { ConstraintLayoutScope() }
    Layout(content = { scope.reset(); scope.content() }, modifier = modifier) { measurables, constraints ->
        val placeables = measurables.map { it.measure(constraints.copy(minWidth = 0, minHeight = 0)) }
        val data = measurables.map { it.parentData as? ConstraintParentData }
        val width = if (constraints.hasBoundedWidth) constraints.maxWidth
        else (placeables.maxOfOrNull { it.width } ?: 0).coerceAtLeast(constraints.minWidth)
        val height = if (constraints.hasBoundedHeight) constraints.maxHeight
        else (placeables.maxOfOrNull { it.height } ?: 0).coerceAtLeast(constraints.minHeight)

        val byId = data.withIndex().filter { it.value != null }.associate { it.value!!.id to it.index }
        val x = arrayOfNulls<Int>(placeables.size)
        val y = arrayOfNulls<Int>(placeables.size)

        // Position of an anchor edge, or null while the child it belongs to is not placed yet.
        fun edgeAt(link: Link): Int? {
            if (link.target == ConstraintLayoutScope.ParentId) return when (link.edge) {
                Edge.Top, Edge.Start -> 0
                Edge.Bottom -> height
                Edge.End -> width
            }
            val index = byId[link.target] ?: return 0
            return when (link.edge) {
                Edge.Top -> y[index]
                Edge.Bottom -> y[index]?.plus(placeables[index].height)
                Edge.Start -> x[index]
                Edge.End -> x[index]?.plus(placeables[index].width)
            }
        }

        // Where a child of [size] goes on one axis, given its leading and trailing links.
        fun axis(lead: Link?, trail: Link?, size: Int): Int? {
            val leadAt = lead?.let { edgeAt(it)?.plus(it.margin.roundToPx()) ?: return null }
            val trailAt = trail?.let { edgeAt(it)?.minus(it.margin.roundToPx()) ?: return null }
            return when {
                leadAt != null && trailAt != null -> leadAt + (trailAt - leadAt - size) / 2
                leadAt != null -> leadAt
                trailAt != null -> trailAt - size
                else -> 0
            }
        }

        // Children linked to other children are placed once those are; a cycle falls back to 0.
        repeat(placeables.size + 1) {
            placeables.indices.forEach { i ->
                val links = data[i]?.links.orEmpty()
                if (x[i] == null) x[i] = axis(links[Edge.Start], links[Edge.End], placeables[i].width)
                if (y[i] == null) y[i] = axis(links[Edge.Top], links[Edge.Bottom], placeables[i].height)
            }
        }

        layout(width, height) {
            placeables.forEachIndexed { i, placeable -> placeable.placeRelative(x[i] ?: 0, y[i] ?: 0) }
        }
    }
}
