// Stand-in for the row framework's JboException: an unchecked error whose message is already localized.
package oracle.jbo;

public class JboException extends RuntimeException
{
    public JboException(String message)
    {
        super(message);
    }

    public JboException(Exception cause)
    {
        super(cause == null ? null : cause.getMessage(), cause);
    }
}
