/*
 * Persists one encrypted string value per key, grouped under a user token, and reads it back
 * decrypted. Both methods hold the class lock, so a save and a load never run at the same time.
 * Both swallow any failure from encryption, decryption or storage instead of throwing.
 */
package unnamed;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class KeyValueStore
{


    public static void save( Context context, String userToken, String keyStoredToken, String token )
    {
        synchronized( KeyValueStore.class )
        {
            // Empty tokens or a null context make the call a no-op.
            if( StringUtils2.isEmpty( userToken ) || StringUtils2.isEmpty( keyStoredToken ) || context == null )
            {
                return;
            }
            try
            {
                String encryptToken = CryptoUtils2.encrypt( CryptoUtils2.getSecretKey(), token );
                Map<String, String> data = new HashMap<>();
                data.put( keyStoredToken, encryptToken );
                SharedPrefsUtil.saveStringMap( context, userToken, data );
            }
            catch( Throwable e )
            {
            }
        }
    }

    public static String load( Context context, String userToken, String keyStoredToken )
    {
        synchronized( KeyValueStore.class )
        {
            if( context == null || StringUtils2.isEmpty( userToken ) || StringUtils2.isEmpty( keyStoredToken ) )
            {
                return null;
            }
            try
            {
                // A missing entry reads as the empty default and yields null, as does any
                // decryption failure.
                String encodedStoredToken = SharedPrefsUtil.getString2( context, userToken, keyStoredToken, "" );
                if( !StringUtils2.isEmpty( encodedStoredToken ) )
                {
                    return CryptoUtils2.decrypt( CryptoUtils2.getSecretKey(), encodedStoredToken );
                }
            }
            catch( Throwable e )
            {
            }
            return null;
        }
    }
}
