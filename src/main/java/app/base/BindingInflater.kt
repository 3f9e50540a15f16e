/*
 * Finds the ViewBinding class given as a type argument anywhere in the receiver's superclass chain
 * and inflates it by reflection.
 */
package app.base

import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import java.lang.reflect.ParameterizedType

/**
 * Inflates the ViewBinding class given as the receiver's generic argument, through its static
 * inflate(LayoutInflater).
 */
@Suppress("UNCHECKED_CAST")
fun <VB : ViewBinding> Any.inflateBindingWithGeneric(inflater: LayoutInflater): VB {
    // Climbs from the runtime class through every superclass, so the nearest ancestor declaring a
    // binding type argument wins.
    var type: Class<*>? = javaClass
    while (type != null) {
        val superType = type.genericSuperclass
        if (superType is ParameterizedType) {
            // Only plain Class arguments count; a type variable is skipped.
            superType.actualTypeArguments.forEach { argument ->
                if (argument is Class<*> && ViewBinding::class.java.isAssignableFrom(argument)) {
                    return argument.getMethod("inflate", LayoutInflater::class.java).invoke(null, inflater) as VB
                }
            }
        }
        type = type.superclass
    }
    throw IllegalArgumentException("no ViewBinding type argument on ${javaClass.name}")
}
