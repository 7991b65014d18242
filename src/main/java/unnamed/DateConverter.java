/*
 * Converts between Date and its epoch-millisecond Long form in both directions, for any class
 * assignable to Date.
 */
package unnamed;

import java.lang.reflect.Type;
import java.util.Date;

public final class DateConverter implements ObjectConverter, Converter
{
    @Override
    public final Object transform( Object obj )
    {
        return ( (Date) obj ).getTime();
    }

    @Override
    public final Object transform( Object primitive, Type type )
    {
        // The target type is ignored, and the input must be a Long.
        return new Date( ( (Long) primitive ).longValue() );
    }

    @Override
    public final boolean supports( Class<?> clazz )
    {
        return Date.class.isAssignableFrom( clazz );
    }
}
