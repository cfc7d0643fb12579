/*
 * Implemented by objects that own ObjectGroupHelper groups, giving each helper its population
 * permission and container verification.
 */
package oracle.adfinternal.businesseditor.objects;

import oracle.javatools.annotations.Concealed;

@Concealed
interface ObjectGroupOwner {
    ObjectGroupHelper getGroupHelper(ObjectType type);

    void populateChildren(ObjectType type);

    boolean canPopulateChildren();

    void ensureVerified();
}
