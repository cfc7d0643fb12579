// Stand-in for the REST layer's HttpMethod: the HTTP methods a request can use.
package oracle.adf.internal.model.rest.core.http.method;

public class HttpMethod
{
    public enum Type
    {
        GET, POST, PATCH, DELETE
    }
}
