// Stand-in for the host editor model's marker of a field type whose editable properties depend on a subtype.
package oracle.adf.businesseditor.model;

public interface SupportsSubtypeSpecificHints
{
}
