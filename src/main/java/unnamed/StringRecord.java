/*
 * Serializable holder for four independent text fields, each null until set.
 */
package unnamed;

import java.io.Serializable;

public class StringRecord implements Serializable
{
    public String firstText;
    public String secondText;
    public String thirdText;
    public String fourthText;
}
