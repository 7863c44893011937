/*
 * Turns an SQL string into a QueryAnalysis by handing ParseRunner two callbacks. The first casts
 * the parsed statement and the error list, then walks them with a QueryAnalyzer. The second builds
 * an UNKNOWN-kind result that carries only the input and the errors. Both paths always set lenient
 * to false.
 */
package sql.inspect

import visitor.base.ParseRunner
import visitor.base.SqlParser.Statement
import visitor.base.StatementKind

abstract class QueryParser {
    companion object {
        /**
         * Parse SQL query and return QueryAnalysis
         *
         * @param input SQL string
         * @return QueryAnalysis with extracted information
         */
        fun parse(input: String): QueryAnalysis {
            // The value ParseRunner returns is cast to QueryAnalysis, so both callbacks must
            // produce one.
            return ParseRunner.parse(input, { r, e -> analyze(input, r as Statement, e as List<String>) }, { emptyResult(input, it) }) as QueryAnalysis
        }

        private fun analyze(input: String, statement: Statement, syntaxErrors: List<String>): QueryAnalysis {
            val queryAnalyzer = QueryAnalyzer(
                input,
                syntaxErrors,
                statement,
                false
            )

            return queryAnalyzer.build()
        }

        /**
         * Return empty result when parsing fails
         */
        private fun emptyResult(input: String, syntaxErrors: List<String>): QueryAnalysis {
            return QueryAnalysis(
                original = input,
                kind = StatementKind.UNKNOWN,
                bindVars = emptyList(),
                queryParts = emptyList(),
                columnNames = emptyList(),
                aliases = setOf(),
                syntaxErrors = syntaxErrors,
                lenient = false,
            )
        }

    }
}
