package oracle.adf.businesseditor.objects;

/**
 * A {@link BusinessObject} visitor for implementing the 'visitor' pattern for traversing
 * the {@link BusinessObject} structure. 
 * Generally an implementation will do something useful in the visit methods and call
 * <code>accept()</code> on the attributes to visit them further.
 * An example for this is creating a description of the structure of the object in some form,
 * like for example XML or HTML.
 */
public interface ObjectVisitor
  {
    /**
     * One overload exists for each kind of node; each implementation's accept() calls the overload
     * that matches its own type.
     */
    public void visit(BusinessObject object);
   
    public void visit(BusinessObjectFunction function);
    
    public void visit(BusinessObjectTrigger trigger);
    
    public void visit(BusinessObjectValidator validator);
    
    public void visit(StandardAttribute attribute);
    
    public void visit(CustomAttribute attribute);
    
    public void visit(AttributeTrigger trigger);

    public void visit(AttributeValidator validator);
    
}
