/*
 * Kotlin function reference that forwards arity, bound receiver, owner class, name, signature and
 * flags unchanged to FunctionReference.
 */
package unnamed;

import kotlin.SinceKotlin;
import kotlin.jvm.internal.FunctionReference;

public class AdaptedCallableReference extends FunctionReference {

    // kotlin 1.4 加入的构造方法
    @SinceKotlin(
            version = "1.4"
    )
    public AdaptedCallableReference(int arity, Object receiver, Class owner, String name, String signature, int flags) {
        super(arity, receiver, owner, name, signature, flags);
    }


}
