/*
 * Static entry points that find kotlinx serializers by class, by type, by a class with argument
 * lists, or for a list of type parameters. Each method passes its arguments unchanged to the
 * matching SerializerResolver method and returns that method's result.
 */
package serialization;

import java.util.List;

import types.TypeReference;
import kotlin.reflect.KClass;
import kotlin.reflect.KType;

import kotlinx.serialization.KSerializer;

public abstract class SerializerLookup {
    public static final KSerializer serializerForArgs(KClass clazz, List args, List types) {
        return SerializerResolver.resolveForArgs(clazz, args, types);
    }

    public static final KSerializer serializerForType(TypeReference typeRef, KType type) {
        return SerializerResolver.resolveForType(typeRef, type);
    }

    public static final KSerializer nullableSerializerForType(TypeReference typeRef, KType type) {
        return SerializerResolver.resolveNullableForType(typeRef, type);
    }

    public static final KSerializer serializerForClass(KClass clazz) {
        return SerializerResolver.resolveForClass(clazz);
    }

    /**
     * The nullable flag is passed straight through along with the type list.
     */
    public static final List serializersForParameters(TypeReference typeRef, List types, boolean nullable) {
        return SerializerResolver.resolveForParameters(typeRef, types, nullable);
    }
}
