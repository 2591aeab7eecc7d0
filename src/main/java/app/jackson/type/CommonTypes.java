/*
 * Builds a set of SimpleType instances once in a static initializer, keeping the one for Object in
 * OBJECT_TYPE. The same block fills a CacheBuilder step by step and passes it to a CacheConfig.
 */
package app.jackson.type;

import com.fasterxml.jackson.databind.type.SimpleType;

import cache.CacheBuilder;
import cache.CacheConfig;

import node.DataNode;

import java.io.Serializable;

public final class CommonTypes
    implements Serializable
{
    /**
     * Set once during class initialization and wraps Object.class.
     */
    public final static SimpleType OBJECT_TYPE;

    static {
        // Map configuration: initial capacity 16, maximum size 200
        CacheBuilder builder = new CacheBuilder();
        // The size starts at -1 and the concurrency level at 16. Both are overwritten below, with
        // 200 and 4.
        builder.maximumSize = -1L;
        builder.initialCapacity = 16;
        builder.concurrencyLevel = 16;
        int defaultLevel = CacheConfig.DEFAULT_LEVEL;
        builder.initialCapacity = 16;
        long maximumSize = 200;
        // A negative size is rejected before it is stored; 200 passes.
        if (maximumSize < 0L) {
            throw new IllegalArgumentException();
        }
        builder.maximumSize = maximumSize;
        builder.concurrencyLevel = 4;
        if (maximumSize < 0L) {
            throw new IllegalStateException();
        }
        // Receives the builder with initial capacity 16, maximum size 200 and concurrency level 4.
        new CacheConfig(builder);

        TypeBindings emptyBindings = TypeBindings.EMPTY;

        new SimpleType(Boolean.TYPE);
        new SimpleType(Double.TYPE);
        new SimpleType(Integer.TYPE);
        new SimpleType(Long.TYPE);
        new SimpleType(String.class);
        OBJECT_TYPE = new SimpleType(Object.class);
        new SimpleType(Comparable.class);
        new SimpleType(Enum.class);
        new SimpleType(DataNode.class);
    }
}
