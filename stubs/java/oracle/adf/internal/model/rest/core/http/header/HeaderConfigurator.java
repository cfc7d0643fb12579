// Stand-in for the REST layer's HeaderConfigurator: sets the headers of a response.
package oracle.adf.internal.model.rest.core.http.header;

public interface HeaderConfigurator
{
}
