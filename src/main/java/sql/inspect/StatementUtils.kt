/*
 * Extension helpers that walk a node's `a` chain.
 */
package sql.inspect

import g7.t_2
import visitor.base.SqlParser.Subquery

/**
 * Get all ancestors of this node.
 */
fun t_2.ancestors(): Sequence<t_2> {
    // The walk starts at `a`, so the receiver itself is never yielded, and it stops once `a` is
    // null.
    return generateSequence(a) { it.parentNode() }
}

/**
 * Get the parent node.
 */
fun t_2.parentNode(): t_2? =
    this.a

/**
 * Returns true if this node is a Subquery and none of its ancestors is a Subquery.
 */
fun t_2.isOutermostSubquery(): Boolean {
    if (this !is Subquery) return false
    return ancestors().none { it is Subquery }
}
