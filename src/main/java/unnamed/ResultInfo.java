/*
 * Plain holder for an operation's outcome: a success flag, a message and a data string.
 */
package unnamed;

public class ResultInfo
{
    public boolean success;

    public String message;

    public String data;

    public ResultInfo(boolean isSuccess, String message, String data)
    {
        this.success = isSuccess;
        this.message = message;
        this.data = data;
    }
}
