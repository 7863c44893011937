/*
 * Gathers a fixed set of option values from the Option companion into one list, in the order
 * written. Each call builds the array again and asks the companion for every value, so the list
 * holds whatever those accessors return at that moment.
 */
package options;

import java.util.List;

import collections.CollectionsUtil;

public abstract class AllOptions {
    /**
     * Static and final, so callers reach it without an instance of this abstract class.
     */
    public static final List allOptions() {
        Option.Companion companion = Option.Companion;
        // The array holds 53 entries, and list positions follow this order; adding or moving one
        // shifts every later element's index.
        Option[] opts = new Option[]{
                companion.f(),
                companion.R(),
                companion.H(),
                companion.B(),
                companion.g(),
                companion.b(),
                companion.w(),
                companion.v(),
                companion.N(),
                companion.C(),
                companion.t(),
                companion.u(),
                companion.s(),
                companion.k(),
                companion.O(),
                companion.A(),
                companion.Z(),
                companion.Q(),
                companion.S(),
                companion.F(),
                companion.d(),
                companion.V(),
                companion.E(),
                companion.j(),
                companion.y(),
                companion.r(),
                companion.x(),
                companion.I(),
                companion.K(),
                companion.e(),
                companion.m(),
                companion.p(),
                companion.G(),
                companion.D(),
                companion.L(),
                companion.X(),
                companion.M(),
                companion.h(),
                companion.W(),
                companion.q(),
                companion.i(),
                companion.T(),
                companion.Y(),
                companion.U(),
                companion.J(),
                companion.o(),
                companion.z(),
                companion.c(),
                companion.P(),
                companion.l(),
                companion.b0(),
                companion.a0(),
                companion.n()};
        // The array goes to CollectionsUtil.listOf, and its result is returned as a raw, untyped
        // List.
        return CollectionsUtil.listOf(opts);
    }
}
