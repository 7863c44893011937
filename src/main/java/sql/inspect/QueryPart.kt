/*
 * Defines the pieces a query breaks into, each rendering as the text it contributes, with a
 * newline part and plain-text parts alongside the extracted targets.
 */
package sql.inspect

sealed class QueryPart {

    abstract fun render(): String

    sealed class TableTarget : QueryPart() {
        object Star : TableTarget() {
            override fun render() = "*"
        }

        /**
         * render returns the captured source slice, and tableAlias is never part of it.
         */
        data class Table(val tableAlias: String, val text: String) : TableTarget() {
            override fun render() = text
        }
    }

    data class BindVar(val symbol: String) : QueryPart() {
        override fun render() = symbol
    }

    data class Text(val content: String) : QueryPart() {
        override fun render() = content
    }

    object Newline : QueryPart() {
        override fun render() = "\n"
    }
}
