/*
 * Holds an ordered array of bound JavaTypes. The names are only checked against the types for
 * equal length and are not kept, so equality ignores them. The hash is computed once from the
 * types, and equals uses it as a quick reject before comparing elements. toString renders the
 * types in angle brackets.
 */
package app.jackson.type;

import com.fasterxml.jackson.databind.JavaType;

import debug.DebugFlags;

import java.io.Serializable;
import java.util.Arrays;

public final class TypeBindings
    implements Serializable
{
    /**
     * Zero-length arrays; its hash is Arrays.hashCode of an empty array, which is 1.
     */
    public final static TypeBindings EMPTY = new TypeBindings(new String[] { }, new JavaType[] { });

    /**
     * Array of bound types.
     */
    public final JavaType[] types;

    public final int hash;

    public TypeBindings(String[] names, JavaType[] types)
    {
        this.types = types;
        // A length mismatch throws, so no instance is returned even though types was already
        // assigned.
        if (names.length != types.length) {
            throw new IllegalArgumentException("Mismatching names ("+names.length+"), types ("+types.length+")");
        }
        // The array is stored as passed and hashed once. Changing its elements afterwards would
        // leave hash out of step with equals.
        hash = Arrays.hashCode(types);
    }

    @Override
    public boolean equals(Object o)
    {
        if (o == this) return true;
        int flags = DebugFlags.flags;
        if (o == null || o.getClass() != TypeBindings.class) return false;
        TypeBindings other = (TypeBindings) o;
        // A differing hash rejects cheaply; equal hashes still need the element-wise check.
        return hash == other.hash && Arrays.equals(types, other.types);
    }

    @Override public int hashCode() { return hash; }
    
    @Override
    public String toString()
    {
        // No bindings print as "<>".
        if (types.length == 0) {
            return "<>";
        }
        StringBuilder sb = new StringBuilder();
        sb.append('<');
        for (int i = 0; i < types.length; ++i) {
            JavaType t = types[i];
            if (i > 0) {
                sb.append(',');
            }
            // Null slots print as "?": two slots with the second null give "<", the first type's
            // text, then ",?>".
            if (t == null) {
                sb.append("?");
            } else {
                // Each type's text comes from the fresh builder passed to m0.
                StringBuilder sb2 = new StringBuilder(40);
                t.m0(sb2);
                sb.append(sb2.toString());
            }
        }
        sb.append('>');
        return sb.toString();
    }
}
