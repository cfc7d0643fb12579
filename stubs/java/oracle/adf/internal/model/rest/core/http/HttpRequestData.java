// Stand-in for the REST layer's HttpRequestData: one request, its path, parameters, headers and body.
package oracle.adf.internal.model.rest.core.http;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import oracle.adf.internal.model.rest.core.http.method.HttpMethod;

public class HttpRequestData
{
    private final String contentType;
    private final String contextPath;
    private final String servletPath;
    private final String pathInfo;
    private final Map<String, String[]> parameters;
    private final HashMap<String, List<String>> headers;
    private final ByteArrayInputStream body;
    private final Locale locale;
    private final HttpMethod.Type method;

    public HttpRequestData(String contentType, String contextPath, String servletPath, String pathInfo,
                           Map<String, String[]> parameters, HashMap<String, List<String>> headers,
                           ByteArrayInputStream body, Locale locale, HttpMethod.Type method)
    {
        this.contentType = contentType;
        this.contextPath = contextPath;
        this.servletPath = servletPath;
        this.pathInfo = pathInfo;
        this.parameters = parameters;
        this.headers = headers;
        this.body = body;
        this.locale = locale;
        this.method = method;
    }

    public String getContentType()
    {
        return contentType;
    }

    public String getContextPath()
    {
        return contextPath;
    }

    public String getServletPath()
    {
        return servletPath;
    }

    public String getPathInfo()
    {
        return pathInfo;
    }

    public Map<String, String[]> getParameters()
    {
        return parameters;
    }

    public HashMap<String, List<String>> getHeaders()
    {
        return headers;
    }

    public ByteArrayInputStream getBody()
    {
        return body;
    }

    public Locale getLocale()
    {
        return locale;
    }

    public HttpMethod.Type getMethod()
    {
        return method;
    }
}
