// Stand-in for the REST layer's DefaultHeaderConfigurator: the default headers of a response.
package oracle.adf.internal.model.rest.core.http.header;

public class DefaultHeaderConfigurator implements HeaderConfigurator
{
}
