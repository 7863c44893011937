/*
 * Evaluates a boolean expression through one shared jEval Evaluator, optionally binding a single
 * variable to a number first, and logs the outcome. Both methods clear functions and variables on
 * the shared instance before evaluating, so nothing set by an earlier call carries over, and both
 * return false when evaluation throws.
 */
package com.nf.util.evaluator;

import com.nf.util.debug.NFDebug;

import net.sourceforge.jeval.EvaluationException;
import net.sourceforge.jeval.Evaluator;

public class NFEvaluator {
    private static final Evaluator evaluator = new Evaluator();

    public static boolean GetBooleanResult(String expression, String var, double val) {
        boolean ret = false;
        try {
            evaluator.clearFunctions();
            evaluator.clearVariables();

            // The number is bound as its Double.toString text, e.g. 3 becomes "3.0", which is also
            // what the debug line prints.
            String vs = Double.toString(val);
            evaluator.putVariable(var, vs);

            ret = evaluator.getBooleanResult(expression);
            NFDebug.LogD("nf_common_lib", "NFEvaluator ", expression, " ", var, "=", vs, " getBooleanResult=", NFDebug.LogStr(ret));
        } catch (EvaluationException e) {
            NFDebug.LogE("nf_common_lib", "NFEvaluator Error=" + e.getMessage());
        }
        return ret;
    }

    public static boolean GetBooleanResult(String expression) {
        boolean ret = false;
        try {
            evaluator.clearFunctions();
            evaluator.clearVariables();

            ret = evaluator.getBooleanResult(expression);
            NFDebug.LogD("nf_common_lib", "NFEvaluator ", expression, "result", String.valueOf(ret));
        } catch (EvaluationException e) {
            NFDebug.LogE("nf_common_lib", "NFEvaluator Error=" + e.getMessage());
        }
        return ret;
    }
}
