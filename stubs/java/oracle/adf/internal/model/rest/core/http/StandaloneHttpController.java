// Stand-in for the REST layer's StandaloneHttpController: serves a REST request in process.
package oracle.adf.internal.model.rest.core.http;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class StandaloneHttpController
{
    public void executeSync(HttpRequestData request, RESTHttpResponseWrapper response)
    {
        try
        {
            response.getOutpuStream().write("{}".getBytes(StandardCharsets.UTF_8));
        }
        catch (IOException e)
        {
            throw new IllegalStateException(e);
        }
    }
}
