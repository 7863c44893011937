/*
 * Implements every NodeVisitor overload by returning e(node), a method inherited from k7.a_2, so a
 * concrete subclass overrides only the node types it must treat differently and the rest fall back
 * unchanged. Each overload passes the node on exactly as received, with no null check, copying or
 * wrapping, and returns e's result as the visit result. These are overloads rather than one
 * dispatching method, so the argument's compile-time type chooses which visit runs. The class
 * keeps no state of its own, so its methods place no ordering rule on calls.
 */
package visitor.base;

/**
 * Visitor whose every visit method hands the node to the inherited default handling.
 */
public abstract class AbstractNodeVisitor extends k7.a_2 implements NodeVisitor {

    /**
     * This is the root overload, and like every other one it returns e's value untouched, so a
     * subclass that overrides it and calls super.visit(node) still gets that default result.
     */
    @Override
    public Object visit(SyntaxTree.ProgramNode node) {
        return e(node);
    }
    @Override
    public Object visit(SyntaxTree.StatementNode node) {
        return e(node);
    }
    @Override
    public Object visit(SyntaxTree.BlockNode node) {
        return e(node);
    }
    @Override
    public Object visit(SyntaxTree.ExpressionNode node) {
        return e(node);
    }
    @Override
    public Object visit(SyntaxTree.TermNode node) {
        return e(node);
    }
    @Override
    public Object visit(SyntaxTree.FactorNode node) {
        return e(node);
    }
    /**
     * LiteralNode and the NumberNode, StringNode, BooleanNode and NullNode overloads below are
     * separate methods, so overriding visit(LiteralNode) leaves those four still returning
     * e(node).
     */
    @Override
    public Object visit(SyntaxTree.LiteralNode node) {
        return e(node);
    }
    @Override
    public Object visit(SyntaxTree.IdentifierNode node) {
        return e(node);
    }
    @Override
    public Object visit(SyntaxTree.NumberNode node) {
        return e(node);
    }
    @Override
    public Object visit(SyntaxTree.StringNode node) {
        return e(node);
    }
    @Override
    public Object visit(SyntaxTree.BooleanNode node) {
        return e(node);
    }
    @Override
    public Object visit(SyntaxTree.NullNode node) {
        return e(node);
    }
    /**
     * ListNode, MapNode and EntryNode each forward on their own, and nothing here visits the
     * entries of a map or the items of a list, so any walk over children must come from e or an
     * override.
     */
    @Override
    public Object visit(SyntaxTree.ListNode node) {
        return e(node);
    }
    @Override
    public Object visit(SyntaxTree.MapNode node) {
        return e(node);
    }
    @Override
    public Object visit(SyntaxTree.EntryNode node) {
        return e(node);
    }
    /**
     * Every overload returns Object, so a caller that uses the result of a CallNode visit must
     * cast it to whatever e or the subclass produces.
     */
    @Override
    public Object visit(SyntaxTree.CallNode node) {
        return e(node);
    }
    @Override
    public Object visit(SyntaxTree.ArgumentsNode node) {
        return e(node);
    }
    @Override
    public Object visit(SyntaxTree.ArgumentNode node) {
        return e(node);
    }
    @Override
    public Object visit(SyntaxTree.ParameterNode node) {
        return e(node);
    }
    @Override
    public Object visit(SyntaxTree.ParametersNode node) {
        return e(node);
    }
    /**
     * FunctionNode and LambdaNode share no override here, so a subclass that treats both alike
     * must override each one, for instance by having both call one helper.
     */
    @Override
    public Object visit(SyntaxTree.FunctionNode node) {
        return e(node);
    }
    @Override
    public Object visit(SyntaxTree.LambdaNode node) {
        return e(node);
    }
    @Override
    public Object visit(SyntaxTree.ReturnNode node) {
        return e(node);
    }
    /**
     * IfNode and ElseNode are visited separately and this class does not link them, so any pairing
     * has to happen in e or in a subclass.
     */
    @Override
    public Object visit(SyntaxTree.IfNode node) {
        return e(node);
    }
    @Override
    public Object visit(SyntaxTree.ElseNode node) {
        return e(node);
    }
    @Override
    public Object visit(SyntaxTree.WhileNode node) {
        return e(node);
    }
    @Override
    public Object visit(SyntaxTree.ForNode node) {
        return e(node);
    }
    @Override
    public Object visit(SyntaxTree.BreakNode node) {
        return e(node);
    }
    @Override
    public Object visit(SyntaxTree.ContinueNode node) {
        return e(node);
    }
    /**
     * A null node is passed on to e as null; no overload here throws for it, so null handling is
     * left entirely to e.
     */
    @Override
    public Object visit(SyntaxTree.AssignmentNode node) {
        return e(node);
    }
    @Override
    public Object visit(SyntaxTree.DeclarationNode node) {
        return e(node);
    }
    @Override
    public Object visit(SyntaxTree.TypeNode node) {
        return e(node);
    }
    @Override
    public Object visit(SyntaxTree.CastNode node) {
        return e(node);
    }
    @Override
    public Object visit(SyntaxTree.UnaryNode node) {
        return e(node);
    }
    /**
     * BinaryNode has its own overload beside AdditionNode through ModuloNode below, and the one
     * that runs depends on the static type the caller passes, not on the node's runtime class.
     */
    @Override
    public Object visit(SyntaxTree.BinaryNode node) {
        return e(node);
    }
    @Override
    public Object visit(SyntaxTree.TernaryNode node) {
        return e(node);
    }
    @Override
    public Object visit(SyntaxTree.ComparisonNode node) {
        return e(node);
    }
    @Override
    public Object visit(SyntaxTree.EqualityNode node) {
        return e(node);
    }
    @Override
    public Object visit(SyntaxTree.LogicalAndNode node) {
        return e(node);
    }
    @Override
    public Object visit(SyntaxTree.LogicalOrNode node) {
        return e(node);
    }
    @Override
    public Object visit(SyntaxTree.NotNode node) {
        return e(node);
    }
    /**
     * Each arithmetic overload from AdditionNode to PowerNode returns e(node) without evaluating
     * anything, so no division or modulo by zero can arise in this class.
     */
    @Override
    public Object visit(SyntaxTree.AdditionNode node) {
        return e(node);
    }
    @Override
    public Object visit(SyntaxTree.SubtractionNode node) {
        return e(node);
    }
    @Override
    public Object visit(SyntaxTree.MultiplicationNode node) {
        return e(node);
    }
    @Override
    public Object visit(SyntaxTree.DivisionNode node) {
        return e(node);
    }
    @Override
    public Object visit(SyntaxTree.ModuloNode node) {
        return e(node);
    }
    @Override
    public Object visit(SyntaxTree.PowerNode node) {
        return e(node);
    }
    @Override
    public Object visit(SyntaxTree.NegationNode node) {
        return e(node);
    }
    /**
     * IndexNode, MemberNode, RangeNode and SliceNode forward without inspecting their operands, so
     * bounds and missing members are not checked at this level.
     */
    @Override
    public Object visit(SyntaxTree.IndexNode node) {
        return e(node);
    }
    @Override
    public Object visit(SyntaxTree.MemberNode node) {
        return e(node);
    }
    @Override
    public Object visit(SyntaxTree.RangeNode node) {
        return e(node);
    }
    @Override
    public Object visit(SyntaxTree.SliceNode node) {
        return e(node);
    }
    @Override
    public Object visit(SyntaxTree.TupleNode node) {
        return e(node);
    }
    @Override
    public Object visit(SyntaxTree.GroupNode node) {
        return e(node);
    }
    /**
     * ImportNode, ExportNode and ModuleNode are forwarded in whatever order the caller visits
     * them, and since nothing is recorded between calls, a repeat visit gives e the same input.
     */
    @Override
    public Object visit(SyntaxTree.ImportNode node) {
        return e(node);
    }
    @Override
    public Object visit(SyntaxTree.ExportNode node) {
        return e(node);
    }
    @Override
    public Object visit(SyntaxTree.ModuleNode node) {
        return e(node);
    }
    /**
     * The class-member overloads from ClassNode to ElementNode follow the same pattern, so
     * overriding ClassNode alone does not reach FieldNode or MethodNode unless the override visits
     * them itself.
     */
    @Override
    public Object visit(SyntaxTree.ClassNode node) {
        return e(node);
    }
    @Override
    public Object visit(SyntaxTree.FieldNode node) {
        return e(node);
    }
    @Override
    public Object visit(SyntaxTree.MethodNode node) {
        return e(node);
    }
    @Override
    public Object visit(SyntaxTree.ConstructorNode node) {
        return e(node);
    }
    @Override
    public Object visit(SyntaxTree.PropertyNode node) {
        return e(node);
    }
    @Override
    public Object visit(SyntaxTree.AnnotationNode node) {
        return e(node);
    }
    @Override
    public Object visit(SyntaxTree.ModifierNode node) {
        return e(node);
    }
    @Override
    public Object visit(SyntaxTree.GenericNode node) {
        return e(node);
    }
    @Override
    public Object visit(SyntaxTree.BoundNode node) {
        return e(node);
    }
    @Override
    public Object visit(SyntaxTree.ArrayNode node) {
        return e(node);
    }
    @Override
    public Object visit(SyntaxTree.ElementNode node) {
        return e(node);
    }
    @Override
    public Object visit(SyntaxTree.PatternNode node) {
        return e(node);
    }
    /**
     * MatchNode, CaseNode and DefaultNode forward on their own, so any case selection or
     * fall-through must be done in e or in an override.
     */
    @Override
    public Object visit(SyntaxTree.MatchNode node) {
        return e(node);
    }
    @Override
    public Object visit(SyntaxTree.CaseNode node) {
        return e(node);
    }
    @Override
    public Object visit(SyntaxTree.DefaultNode node) {
        return e(node);
    }
    /**
     * The TryNode, CatchNode and FinallyNode overloads wrap nothing in try blocks, so an exception
     * thrown by e propagates straight out of visit to the caller.
     */
    @Override
    public Object visit(SyntaxTree.TryNode node) {
        return e(node);
    }
    @Override
    public Object visit(SyntaxTree.CatchNode node) {
        return e(node);
    }
    @Override
    public Object visit(SyntaxTree.FinallyNode node) {
        return e(node);
    }
    @Override
    public Object visit(SyntaxTree.ThrowNode node) {
        return e(node);
    }
    @Override
    public Object visit(SyntaxTree.LabelNode node) {
        return e(node);
    }
    @Override
    public Object visit(SyntaxTree.GotoNode node) {
        return e(node);
    }
    @Override
    public Object visit(SyntaxTree.YieldNode node) {
        return e(node);
    }
    /**
     * AwaitNode and AsyncNode likewise return e's value synchronously, and no threading or
     * deferral happens here.
     */
    @Override
    public Object visit(SyntaxTree.AwaitNode node) {
        return e(node);
    }
    @Override
    public Object visit(SyntaxTree.AsyncNode node) {
        return e(node);
    }
    @Override
    public Object visit(SyntaxTree.CommentNode node) {
        return e(node);
    }
    @Override
    public Object visit(SyntaxTree.TemplateNode node) {
        return e(node);
    }
    @Override
    public Object visit(SyntaxTree.InterpolationNode node) {
        return e(node);
    }
    /**
     * OperatorNode, KeywordNode and SeparatorNode have their own overloads too, so a subclass can
     * intercept even these nodes one type at a time.
     */
    @Override
    public Object visit(SyntaxTree.OperatorNode node) {
        return e(node);
    }
    @Override
    public Object visit(SyntaxTree.KeywordNode node) {
        return e(node);
    }
    @Override
    public Object visit(SyntaxTree.SeparatorNode node) {
        return e(node);
    }
    @Override
    public Object visit(SyntaxTree.QualifiedNameNode node) {
        return e(node);
    }
    @Override
    public Object visit(SyntaxTree.PathNode node) {
        return e(node);
    }
    @Override
    public Object visit(SyntaxTree.ScopeNode node) {
        return e(node);
    }
    @Override
    public Object visit(SyntaxTree.BodyNode node) {
        return e(node);
    }
    @Override
    public Object visit(SyntaxTree.ConditionNode node) {
        return e(node);
    }
    @Override
    public Object visit(SyntaxTree.LoopNode node) {
        return e(node);
    }
    @Override
    public Object visit(SyntaxTree.ClauseNode node) {
        return e(node);
    }
    @Override
    public Object visit(SyntaxTree.ListItemNode node) {
        return e(node);
    }
    /**
     * EndNode is the last overload; a new node type needs a visit declared in NodeVisitor and a
     * matching forwarding method here, or each concrete subclass must supply one itself.
     */
    @Override
    public Object visit(SyntaxTree.EndNode node) {
        return e(node);
    }
}
