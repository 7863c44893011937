/*
 * Orders positions by line first, then by character within the line.
 */
package sql.inspect

data class Position(val line: Int, val charInLine: Int) : Comparable<Position> {
    override fun compareTo(other: Position): Int {
        return when {
            line == other.line -> charInLine - other.charInLine
            else -> line - other.line
        }
    }
}
