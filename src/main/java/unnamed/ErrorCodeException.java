/*
 * Unchecked exception carrying an integer error code, which is 0 when built without one.
 */
package unnamed;

public class ErrorCodeException extends RuntimeException
{
    public int code;

    public ErrorCodeException( int errorCode )
    {
        super();
        code = errorCode;
    }

    public int getCode()
    {
        return code;
    }

    public ErrorCodeException()
    {
        code = 0;
    }
}
