/*
 * Stand-in for androidx.databinding.DataBindingComponent of the data binding runtime
 * (androidx.databinding:databinding-runtime), which is not served here. The app declares no
 * binding adapters, so the component carries no getters; it is handed through DataBindingUtil to
 * the generated bindings.
 */
package androidx.databinding;

public interface DataBindingComponent {
}
