/*
 * Collects optional components for an image-loading context, and build fills every unset one with
 * a default before assembling a GlideContext. Any field set before build is kept as given. Build
 * writes its defaults back into these fields, so a second build reuses the same instances.
 * Defaults are created in dependency order: first the size calculator, then the caches and pools
 * that read their sizes from it, then the engine that takes the pools, executors and disk cache
 * factory.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class GlideBuilder
{
    public final Map<Class<?>, TranscoderFactory<?, ?>> transcoderFactories = new ArrayMap<>();
    public final RequestOptions.RequestOptionsBuilder requestOptionsBuilder = new RequestOptions.RequestOptionsBuilder();
    public BitmapPool bitmapPool;
    public ArrayPool arrayPool;
    public BitmapPool2 memoryCache;
    public Engine engine;
    public MemorySizeCalculator memorySizeCalculator;
    public ConnectivityMonitorFactory connectivityMonitorFactory;
    public Executors2 sourceExecutor;
    public Executors2 diskCacheExecutor;
    public Executors2 animationExecutor;
    public DiskCache.DiskCacheFactory diskCacheFactory;
    public boolean activeResourceEnabled;
    public int logLevel = Log.INFO;
    /**
     * Default loader factory, whose build returns a fresh DefaultRequestOptions on each call.
     */
    public GlideContext.ImageLoaderFactory bitmapFactory = new GlideContext.ImageLoaderFactory()
    {
        @NonNull
        @Override
        public DefaultRequestOptions build()
        {
            return new DefaultRequestOptions();
        }
    };

    @Nullable
    public RequestContext.TargetListener
            requestListener;
    @Nullable
    public List<RequestListener2<Object>> requestListeners;


    public GlideBuilder()
    {
    }


    public void setRequestListener( @Nullable RequestContext.TargetListener requestListener )
    {
        this.requestListener = requestListener;
    }

    @NonNull
    public GlideContext build( @NonNull Context context )
    {
        if( sourceExecutor == null )
        {
            sourceExecutor = Executors2.newSourceExecutor();
        }

        if( diskCacheExecutor == null )
        {
            diskCacheExecutor = Executors2.newDiskCacheExecutor();
        }

        if( animationExecutor == null )
        {
            animationExecutor = Executors2.newAnimationExecutor();
        }

        if( memorySizeCalculator == null )
        {
            memorySizeCalculator = new MemorySizeCalculator.Builder( context ).build();
        }

        if( connectivityMonitorFactory == null )
        {
            connectivityMonitorFactory = new DefaultConnectivityMonitorFactory();
        }

        // This step must follow the calculator default, because the cache size comes from it.
        if( memoryCache == null )
        {
            int size = memorySizeCalculator.getMemoryCacheSize();
            // Only a positive size gets a size-bounded cache, so 0 or a negative value falls back
            // to DefaultBitmapPool.
            if( size > 0 )
            {
                memoryCache = new SizedMemoryCache( size );
            }
            else
            {
                memoryCache = new DefaultBitmapPool();
            }
        }

        if( bitmapPool == null )
        {
            bitmapPool = new LruBitmapPool( memorySizeCalculator.getBitmapPoolSize() );
        }

        if( arrayPool == null )
        {
            arrayPool = new LruArrayPool( memorySizeCalculator.getArrayPoolSizeInBytes() );
        }

        if( diskCacheFactory == null )
        {
            diskCacheFactory = new InternalDiskCacheFactory( context );
        }

        // The engine comes after the other components because it takes the array pool, disk cache
        // factory and executors chosen above. The unlimited source executor is created here and is
        // not stored on the builder.
        if( engine == null )
        {
            engine = new Engine( arrayPool, diskCacheFactory, diskCacheExecutor, sourceExecutor,
                                 Executors2.newUnlimitedSourceExecutor(), animationExecutor, activeResourceEnabled );
        }

        if( requestListeners == null )
        {
            requestListeners = Collections.emptyList();
        }
        else
        {
            // The list is wrapped as a read-only view and not copied, so later changes to the
            // caller's list remain visible.
            requestListeners = Collections.unmodifiableList( requestListeners );
        }

        // Built once and shared by the request context and the GlideContext itself.
        RequestOptions requestOptions = requestOptionsBuilder.build();

        RequestContext requestContext = new RequestContext( requestListener, requestOptions );

        return new GlideContext( context, engine, arrayPool, memoryCache, bitmapPool, requestContext,
                                 connectivityMonitorFactory, logLevel, bitmapFactory, transcoderFactories, requestListeners, requestOptions
        );
    }

    public static final class Options {

    }

    public static final class Extensions {

    }

    public static final class Placeholder {

    }
}
