// Stand-in for the data-binding layer's DCBindingContainer: a binding container, passed along only.
package oracle.adf.model.binding;

public class DCBindingContainer
{
}
