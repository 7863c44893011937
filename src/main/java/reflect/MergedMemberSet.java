/*
 * A member container whose full member list joins the container's own default list with its
 * enclosed members, reaching that default through super.
 */
package reflect;

import java.util.Collection;
import java.util.List;
import java.util.Set;

public interface MergedMemberSet extends MemberContainer {
    @Override // reflect.MemberContainer
    default List getAllMembers() {
        return collections.CollectionUtils.plus((Collection) MemberContainer.super.getAllMembers(), (Iterable) getEnclosedMembers());
    }

    Set getEnclosedMembers();
}
