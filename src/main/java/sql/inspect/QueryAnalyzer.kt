/*
 * Walks a parsed SQL statement once, during construction, and collects bind-variable spans, table
 * references with their source spans, column names and alias pairs. build then packs these into a
 * QueryAnalysis, together with the statement kind, the source text and the syntax errors. The
 * visitor callbacks fill the shared collections in visiting order. Alias definitions seen earlier
 * in the walk filter out later column aliases.
 */
package sql.inspect

import k7.d_2
import k7.i_2
import sql.inspect.QueryPart.BindVar
import sql.inspect.QueryPart.TableTarget
import visitor.base.AbstractNodeVisitor
import visitor.base.AliasPair
import visitor.base.SqlParser.AliasDef
import visitor.base.SqlParser.ColumnAlias
import visitor.base.SqlParser.Delete
import visitor.base.SqlParser.DeleteVariant
import visitor.base.SqlParser.Insert
import visitor.base.SqlParser.Placeholder
import visitor.base.SqlParser.Select
import visitor.base.SqlParser.TableRef
import visitor.base.SqlParser.Update
import visitor.base.SqlParser.UpdateVariant
import visitor.base.StatementKind

class QueryAnalyzer(
    private val original: String,
    private val syntaxErrors: List<String>,
    statement: d_2,
    private val lenient: Boolean,
) : AbstractNodeVisitor<Void>() {

    /**
     * These collections must be declared above the init block, because property initializers run
     * in order and the walk started there would otherwise find them null.
     */
    private val queryParts = ArrayList<Ref>()
    private val columnNames = ArrayList<String>()
    private val bindVars = ArrayList<Ref>()
    private val aliasPairs = mutableSetOf<AliasPair>()
    private val aliasPool = mutableSetOf<String>()

    /**
     * Classifies statement.e(i) for i from 0 until statement.a(), and the first result that is not
     * UNKNOWN wins. For [an i_2 with text EXPLAIN, a Select] the result is EXPLAIN, and a count of
     * zero gives UNKNOWN.
     */
    private val kind: StatementKind =
        (0..<statement.a()).asSequence()
            .map { statement.e(it).classifyStatement() }
            .firstOrNull { it != StatementKind.UNKNOWN }
            ?: StatementKind.UNKNOWN

    init {
        statement.d(this)
    }

    fun build(): QueryAnalysis {
        return QueryAnalysis(
            original, kind,
            bindVars.toList(), queryParts.toList(), columnNames.toList(),
            aliasPairs,
            syntaxErrors,
            lenient,
        )
    }

    /**
     * An i_2 counts only when its text is exactly EXPLAIN, compared case-sensitively.
     */
    private fun d_2.classifyStatement(): StatementKind {
        return when (this) {
            is Update -> StatementKind.UPDATE
            is Delete -> StatementKind.DELETE
            is Insert -> StatementKind.INSERT
            is Select -> StatementKind.SELECT
            is DeleteVariant -> StatementKind.DELETE
            is UpdateVariant -> StatementKind.UPDATE
            is i_2 -> if (this.text == "EXPLAIN") StatementKind.EXPLAIN else StatementKind.UNKNOWN
            else -> StatementKind.UNKNOWN
        }
    }

    override fun visitAliasDef(ctx: AliasDef): Void? {
        // Names are pooled unquoted, and only definitions visited before a column alias can
        // exclude it.
        ctx.name()?.text?.let { aliasPool.add(it.unquote()) }
        return super.visitAliasDef(ctx)
    }

    override fun visitPlaceholder(ctx: Placeholder): Void? {
        ctx.token()?.let {
            val loc = it.b()
            // The line is one less than loc.e(), and the stop column adds the token length, so a
            // placeholder :id at column 7 spans columns 7 to 10.
            val start = Position(loc.e() - 1, loc.g())
            val stopLoc = Position(loc.e() - 1, loc.g() + it.text.length)

            bindVars.add(Ref(start, stopLoc, BindVar(it.text)))
        }
        return super.visitPlaceholder(ctx)
    }

    override fun visitTableRef(node: TableRef?): Void? {
        if (node != null) {
            val parent = node.a
            // Only references whose `a` is an outermost Subquery are recorded, but deeper nodes
            // are still visited through super.
            if (parent.isOutermostSubquery()) {
                val alias = node.alias()
                val colAlias = node.name()

                if (node.text == "*") {
                    node.addTableRef(TableTarget.Star)
                } else if (alias != null) {
                    val targetAlias = alias.text.trim('`')
                    // The slice runs from node.d.h() to node.e.i() inclusive, so it keeps the
                    // source spelling rather than the trimmed alias.
                    val text = original.substring(node.d.h()..node.e.i())

                    node.addTableRef(TableTarget.Table(targetAlias, text))
                } else if (colAlias != null) {
                    columnNames.add(colAlias.text.trim('`'))
                } else {
                    columnNames.add(node.text.trim('`'))
                }
            }
        }

        return super.visitTableRef(node)
    }

    // Line numbers are stored zero-based; the end position is the stop token's start plus its length.
    private fun TableRef.addTableRef(target: TableTarget) {
        queryParts.add(
            Ref(
                Position(d.e() - 1, d.g()),
                Position(e.e() - 1, e.g() + e.text.length),
                target,
            )
        )
    }

    override fun visitColumnAlias(ctx: ColumnAlias): Void? {
        val colAlias = ctx.alias()?.text
        val colName = ctx.name()?.text

        // When the name is missing, the alias is paired with itself, and the set keeps a repeated
        // pair once.
        if (colAlias != null && !aliasPool.contains(colAlias.unquote())) {
            aliasPairs.add(AliasPair(colAlias.unquote(), (colName ?: colAlias).unquote()))
        }

        return super.visitColumnAlias(ctx)
    }

    /**
     * Trims whitespace, then peels one matching pair of outer quotes and repeats, so '"x"' becomes
     * x, while a mismatched 'x" stays intact.
     */
    private fun String.unquote(): String {
        var v = this.trim()
        quoteChars.forEach {
            if (v.startsWith(it) && v.endsWith(it)) {
                return v.substring(1, v.length - 1).unquote()
            }
        }
        return v
    }

    companion object {
        val quoteChars: List<String> = listOf("\"", "'", "`")
    }
}
