/*
 * Declares one visit overload per SyntaxTree node type, each taking the node and returning an
 * Object, on top of whatever k7.f_2 requires. AbstractNodeVisitor implements every overload by
 * forwarding to e, so extending it lets a concrete visitor override only the node types it cares
 * about. The argument's compile-time type selects the overload, so a caller holding a more general
 * node reference gets the more general visit.
 */
package visitor.base;

import k7.f_2;

/**
 * Every method here is implicitly abstract, so a class that implements this interface directly
 * must write all of these overloads plus anything f_2 declares.
 */
public interface NodeVisitor extends f_2 {
    /**
     * Results are typed Object, so each visitor may return any value, including null, and callers
     * must cast.
     */
    public Object visit(SyntaxTree.ProgramNode node);
    public Object visit(SyntaxTree.StatementNode node);
    public Object visit(SyntaxTree.BlockNode node);
    public Object visit(SyntaxTree.ExpressionNode node);
    public Object visit(SyntaxTree.TermNode node);
    public Object visit(SyntaxTree.FactorNode node);
    public Object visit(SyntaxTree.LiteralNode node);
    public Object visit(SyntaxTree.IdentifierNode node);
    public Object visit(SyntaxTree.NumberNode node);
    public Object visit(SyntaxTree.StringNode node);
    public Object visit(SyntaxTree.BooleanNode node);
    public Object visit(SyntaxTree.NullNode node);
    public Object visit(SyntaxTree.ListNode node);
    public Object visit(SyntaxTree.MapNode node);
    public Object visit(SyntaxTree.EntryNode node);
    /**
     * Declaration order carries no meaning, because calls are matched to these overloads purely by
     * the argument's declared node type.
     */
    public Object visit(SyntaxTree.CallNode node);
    public Object visit(SyntaxTree.ArgumentsNode node);
    public Object visit(SyntaxTree.ArgumentNode node);
    public Object visit(SyntaxTree.ParameterNode node);
    public Object visit(SyntaxTree.ParametersNode node);
    public Object visit(SyntaxTree.FunctionNode node);
    public Object visit(SyntaxTree.LambdaNode node);
    public Object visit(SyntaxTree.ReturnNode node);
    public Object visit(SyntaxTree.IfNode node);
    public Object visit(SyntaxTree.ElseNode node);
    public Object visit(SyntaxTree.WhileNode node);
    public Object visit(SyntaxTree.ForNode node);
    public Object visit(SyntaxTree.BreakNode node);
    public Object visit(SyntaxTree.ContinueNode node);
    /**
     * Adding an overload here breaks nothing in AbstractNodeVisitor, which is abstract, but every
     * concrete implementer that lacks the new method stops compiling until it or
     * AbstractNodeVisitor supplies one.
     */
    public Object visit(SyntaxTree.AssignmentNode node);
    public Object visit(SyntaxTree.DeclarationNode node);
    public Object visit(SyntaxTree.TypeNode node);
    public Object visit(SyntaxTree.CastNode node);
    public Object visit(SyntaxTree.UnaryNode node);
    public Object visit(SyntaxTree.BinaryNode node);
    public Object visit(SyntaxTree.TernaryNode node);
    public Object visit(SyntaxTree.ComparisonNode node);
    public Object visit(SyntaxTree.EqualityNode node);
    public Object visit(SyntaxTree.LogicalAndNode node);
    public Object visit(SyntaxTree.LogicalOrNode node);
    public Object visit(SyntaxTree.NotNode node);
    public Object visit(SyntaxTree.AdditionNode node);
    public Object visit(SyntaxTree.SubtractionNode node);
    public Object visit(SyntaxTree.MultiplicationNode node);
    public Object visit(SyntaxTree.DivisionNode node);
    public Object visit(SyntaxTree.ModuloNode node);
    public Object visit(SyntaxTree.PowerNode node);
    public Object visit(SyntaxTree.NegationNode node);
    public Object visit(SyntaxTree.IndexNode node);
    public Object visit(SyntaxTree.MemberNode node);
    public Object visit(SyntaxTree.RangeNode node);
    public Object visit(SyntaxTree.SliceNode node);
    public Object visit(SyntaxTree.TupleNode node);
    public Object visit(SyntaxTree.GroupNode node);
    public Object visit(SyntaxTree.ImportNode node);
    public Object visit(SyntaxTree.ExportNode node);
    public Object visit(SyntaxTree.ModuleNode node);
    public Object visit(SyntaxTree.ClassNode node);
    public Object visit(SyntaxTree.FieldNode node);
    public Object visit(SyntaxTree.MethodNode node);
    public Object visit(SyntaxTree.ConstructorNode node);
    public Object visit(SyntaxTree.PropertyNode node);
    public Object visit(SyntaxTree.AnnotationNode node);
    public Object visit(SyntaxTree.ModifierNode node);
    public Object visit(SyntaxTree.GenericNode node);
    public Object visit(SyntaxTree.BoundNode node);
    public Object visit(SyntaxTree.ArrayNode node);
    public Object visit(SyntaxTree.ElementNode node);
    public Object visit(SyntaxTree.PatternNode node);
    public Object visit(SyntaxTree.MatchNode node);
    public Object visit(SyntaxTree.CaseNode node);
    public Object visit(SyntaxTree.DefaultNode node);
    /**
     * No method here declares checked exceptions, so implementations may throw only unchecked ones
     * from visit.
     */
    public Object visit(SyntaxTree.TryNode node);
    public Object visit(SyntaxTree.CatchNode node);
    public Object visit(SyntaxTree.FinallyNode node);
    public Object visit(SyntaxTree.ThrowNode node);
    public Object visit(SyntaxTree.LabelNode node);
    public Object visit(SyntaxTree.GotoNode node);
    public Object visit(SyntaxTree.YieldNode node);
    public Object visit(SyntaxTree.AwaitNode node);
    public Object visit(SyntaxTree.AsyncNode node);
    public Object visit(SyntaxTree.CommentNode node);
    public Object visit(SyntaxTree.TemplateNode node);
    public Object visit(SyntaxTree.InterpolationNode node);
    public Object visit(SyntaxTree.OperatorNode node);
    public Object visit(SyntaxTree.KeywordNode node);
    public Object visit(SyntaxTree.SeparatorNode node);
    /**
     * An interface holds no instance state, so whether one visitor instance can be reused across
     * many nodes depends only on the implementing class's own fields.
     */
    public Object visit(SyntaxTree.QualifiedNameNode node);
    public Object visit(SyntaxTree.PathNode node);
    public Object visit(SyntaxTree.ScopeNode node);
    public Object visit(SyntaxTree.BodyNode node);
    public Object visit(SyntaxTree.ConditionNode node);
    public Object visit(SyntaxTree.LoopNode node);
    public Object visit(SyntaxTree.ClauseNode node);
    public Object visit(SyntaxTree.ListItemNode node);
    /**
     * EndNode closes the list; keep this interface and AbstractNodeVisitor in step so every
     * declared node type has a forwarding default.
     */
    public Object visit(SyntaxTree.EndNode node);
}
