// Stand-in for the androidx data binding runtime (ViewDataBinding, DataBindingUtil, ObservableField),
// which no registry serves: a binding here is the inflated view tree and the variables set on it,
// which the views that registered for a variable id receive when the pending bindings run.
package androidx.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

open class ViewDataBinding(val root: View) {
    private val variables = HashMap<Int, Any?>()
    private val binders = HashMap<Int, MutableList<(Any?) -> Unit>>()
    private var pending = false

    /** Sets a variable; the views bound to it get the value on executePendingBindings, or on the view's next turn. */
    open fun setVariable(variableId: Int, value: Any?): Boolean {
        variables[variableId] = value
        pending = true
        root.post(::executePendingBindings)
        return true
    }

    fun getVariable(variableId: Int): Any? = variables[variableId]

    /** Registers code that shows a variable's value in the views. */
    fun bind(variableId: Int, binder: (Any?) -> Unit) {
        binders.getOrPut(variableId) { mutableListOf() }.add(binder)
    }

    fun executePendingBindings() {
        if (!pending) return
        pending = false
        for ((id, list) in binders) if (variables.containsKey(id)) list.forEach { it(variables[id]) }
    }
}

object DataBindingUtil {
    @Suppress("UNCHECKED_CAST")
    fun <T : ViewDataBinding> inflate(inflater: LayoutInflater, layoutId: Int, parent: ViewGroup?, attachToParent: Boolean): T =
        ViewDataBinding(inflater.inflate(layoutId, parent, attachToParent)) as T
}

/** A value that calls its listeners when it changes. */
open class ObservableField<T>(private var value: T? = null) {
    private val callbacks = mutableListOf<(T?) -> Unit>()

    fun get(): T? = value

    fun set(value: T?) {
        if (this.value == value) return
        this.value = value
        callbacks.toList().forEach { it(value) }
    }

    fun addOnPropertyChangedCallback(callback: (T?) -> Unit) { callbacks.add(callback) }
}
