package oracle.adf.businesseditor.objects;

/**
 * A BaseObjectVisitor provides a noop default implementation of the {@link ObjectVisitor} interface. Concrete classes
 * can extend this and override only methods that are needed.
 */
public abstract class BaseObjectVisitor implements ObjectVisitor {
    /**
     * Each visit overload does nothing, so a subclass overrides only the element kinds it cares
     * about and ignores the rest.
     */
    @Override
    public void visit(BusinessObject businessObject) {
    }

    @Override
    public void visit(BusinessObjectFunction function) {
    }

    @Override
    public void visit(BusinessObjectTrigger trigger) {
    }

    @Override
    public void visit(BusinessObjectValidator validator) {
    }

    @Override
    public void visit(StandardAttribute attribute) {
    }

    @Override
    public void visit(CustomAttribute attribute) {
    }

    @Override
    public void visit(AttributeTrigger trigger) {
    }

    @Override
    public void visit(AttributeValidator validator) {
    }
}
