// Stand-in for the REST layer's response wrapper: where the response body is written.
package oracle.adf.internal.model.rest.core.http;

import java.io.OutputStream;

public interface RESTHttpResponseWrapper
{
    OutputStream getOutpuStream();
}
