/*
 * Gives every visit overload that NodeVisitor declares a body that passes the node straight to Q
 * and returns whatever Q returns, unchanged. The class extends j5.a_2 and is abstract, so a
 * subclass overrides only the node types it handles and all others keep the forwarding default. No
 * fields or state are kept here, and the overloads need no particular call order because each one
 * is independent.
 */
package visitor;

/**
 * Q is not declared in this class, so it comes from j5.a_2 or an implemented interface. It must
 * accept each of the 96 parameter types below, because every overload hands it the node under its
 * own p_2 type.
 */
public abstract class AbstractVisitor extends j5.a_2 implements NodeVisitor {
    /**
     * Java picks among these overloads by the argument's compile-time type, not its runtime class,
     * so a caller must hold the node under its p_2 type for the matching overload to run.
     */
    @Override public Object visit(p_2.c0_2 node) { return Q(node); }
    /**
     * The node is forwarded without any null check, so a null argument reaches Q as it is.
     */
    @Override public Object visit(p_2.k2_2 node) { return Q(node); }
    @Override public Object visit(p_2.i0_2 node) { return Q(node); }
    @Override public Object visit(p_2.t1_2 node) { return Q(node); }
    @Override public Object visit(p_2.p1_2 node) { return Q(node); }
    @Override public Object visit(p_2.x0_2 node) { return Q(node); }
    @Override public Object visit(p_2.q0_2 node) { return Q(node); }
    @Override public Object visit(p_2.n_2 node) { return Q(node); }
    @Override public Object visit(p_2.n0_2 node) { return Q(node); }
    @Override public Object visit(p_2.d1_2 node) { return Q(node); }
    @Override public Object visit(p_2.v_2 node) { return Q(node); }
    @Override public Object visit(p_2.b1_2 node) { return Q(node); }
    @Override public Object visit(p_2.o_2 node) { return Q(node); }
    @Override public Object visit(p_2.s1_2 node) { return Q(node); }
    @Override public Object visit(p_2.q1_2 node) { return Q(node); }
    @Override public Object visit(p_2.e0_2 node) { return Q(node); }
    @Override public Object visit(p_2.y1_2 node) { return Q(node); }
    @Override public Object visit(p_2.l_2 node) { return Q(node); }
    @Override public Object visit(p_2.s_2 node) { return Q(node); }
    @Override public Object visit(p_2.f_2 node) { return Q(node); }
    @Override public Object visit(p_2.a_2 node) { return Q(node); }
    @Override public Object visit(p_2.l2_2 node) { return Q(node); }
    @Override public Object visit(p_2.b_2 node) { return Q(node); }
    @Override public Object visit(p_2.j_2 node) { return Q(node); }
    @Override public Object visit(p_2.h0_2 node) { return Q(node); }
    @Override public Object visit(p_2.o2_2 node) { return Q(node); }
    @Override public Object visit(p_2.p0_2 node) { return Q(node); }
    @Override public Object visit(p_2.g2_2 node) { return Q(node); }
    @Override public Object visit(p_2.u_2 node) { return Q(node); }
    @Override public Object visit(p_2.a2_2 node) { return Q(node); }
    /**
     * The overloads follow the same order as the NodeVisitor declarations, which makes a missing
     * or extra one easy to spot by comparing the two listings side by side.
     */
    @Override public Object visit(p_2.p_3 node) { return Q(node); }
    @Override public Object visit(p_2.k0_2 node) { return Q(node); }
    @Override public Object visit(p_2.r2_2 node) { return Q(node); }
    @Override public Object visit(p_2.n2_2 node) { return Q(node); }
    @Override public Object visit(p_2.w1_2 node) { return Q(node); }
    @Override public Object visit(p_2.r1_2 node) { return Q(node); }
    @Override public Object visit(p_2.z_2 node) { return Q(node); }
    @Override public Object visit(p_2.l1_2 node) { return Q(node); }
    @Override public Object visit(p_2.i_2 node) { return Q(node); }
    @Override public Object visit(p_2.x_2 node) { return Q(node); }
    @Override public Object visit(p_2.i2_2 node) { return Q(node); }
    @Override public Object visit(p_2.c2_2 node) { return Q(node); }
    @Override public Object visit(p_2.h1_2 node) { return Q(node); }
    @Override public Object visit(p_2.v0_2 node) { return Q(node); }
    @Override public Object visit(p_2.f1_2 node) { return Q(node); }
    @Override public Object visit(p_2.e2_2 node) { return Q(node); }
    @Override public Object visit(p_2.a1_2 node) { return Q(node); }
    @Override public Object visit(p_2.g0_2 node) { return Q(node); }
    @Override public Object visit(p_2.j0_2 node) { return Q(node); }
    /**
     * Because the class is abstract, dropping one of these forwards still compiles here. The gap
     * shows up only in concrete subclasses, which then must implement that overload themselves.
     */
    @Override public Object visit(p_2.e_2 node) { return Q(node); }
    @Override public Object visit(p_2.x1_2 node) { return Q(node); }
    @Override public Object visit(p_2.l0_2 node) { return Q(node); }
    @Override public Object visit(p_2.b2_2 node) { return Q(node); }
    @Override public Object visit(p_2.r0_2 node) { return Q(node); }
    @Override public Object visit(p_2.k_2 node) { return Q(node); }
    @Override public Object visit(p_2.j2_2 node) { return Q(node); }
    @Override public Object visit(p_2.s0_2 node) { return Q(node); }
    @Override public Object visit(p_2.h_2 node) { return Q(node); }
    @Override public Object visit(p_2.z1_2 node) { return Q(node); }
    @Override public Object visit(p_2.o0_2 node) { return Q(node); }
    @Override public Object visit(p_2.j1_2 node) { return Q(node); }
    @Override public Object visit(p_2.e1_2 node) { return Q(node); }
    @Override public Object visit(p_2.m1_2 node) { return Q(node); }
    @Override public Object visit(p_2.t_2 node) { return Q(node); }
    @Override public Object visit(p_2.f2_2 node) { return Q(node); }
    @Override public Object visit(p_2.d_2 node) { return Q(node); }
    @Override public Object visit(p_2.t0_2 node) { return Q(node); }
    @Override public Object visit(p_2.m0_2 node) { return Q(node); }
    @Override public Object visit(p_2.w_2 node) { return Q(node); }
    /**
     * A subclass that overrides one overload and still wants the default result can call
     * super.visit with the same node, which reaches Q through this forward.
     */
    @Override public Object visit(p_2.z0_2 node) { return Q(node); }
    @Override public Object visit(p_2.k1_2 node) { return Q(node); }
    @Override public Object visit(p_2.m_2 node) { return Q(node); }
    @Override public Object visit(p_2.y0_2 node) { return Q(node); }
    @Override public Object visit(p_2.a0_2 node) { return Q(node); }
    @Override public Object visit(p_2.y_2 node) { return Q(node); }
    @Override public Object visit(p_2.g1_2 node) { return Q(node); }
    @Override public Object visit(p_2.q2_2 node) { return Q(node); }
    @Override public Object visit(p_2.c_2 node) { return Q(node); }
    @Override public Object visit(p_2.b0_2 node) { return Q(node); }
    @Override public Object visit(p_2.n1_2 node) { return Q(node); }
    /**
     * The Object return type lets Q's result of any class pass through without a cast here, and
     * callers cast it themselves.
     */
    @Override public Object visit(p_2.q_2 node) { return Q(node); }
    @Override public Object visit(p_2.h2_2 node) { return Q(node); }
    @Override public Object visit(p_2.c1_2 node) { return Q(node); }
    @Override public Object visit(p_2.r_2 node) { return Q(node); }
    @Override public Object visit(p_2.p2_2 node) { return Q(node); }
    @Override public Object visit(p_2.u1_2 node) { return Q(node); }
    @Override public Object visit(p_2.v1_2 node) { return Q(node); }
    @Override public Object visit(p_2.i1_2 node) { return Q(node); }
    @Override public Object visit(p_2.g_2 node) { return Q(node); }
    @Override public Object visit(p_2.f0_2 node) { return Q(node); }
    @Override public Object visit(p_2.d0_2 node) { return Q(node); }
    @Override public Object visit(p_2.o1_2 node) { return Q(node); }
    @Override public Object visit(p_2.d2_2 node) { return Q(node); }
    @Override public Object visit(p_2.m2_2 node) { return Q(node); }
    @Override public Object visit(p_2.u0_2 node) { return Q(node); }
    /**
     * When a node type is added to NodeVisitor, a matching forward must be added here as well, or
     * every concrete subclass has to supply it.
     */
    @Override public Object visit(p_2.w0_2 node) { return Q(node); }
}
