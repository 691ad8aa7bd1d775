// Stand-in for androidx.databinding.DataBindingComponent: the data-binding compiler generates it per app, so no
// served artifact holds it. This app binds no adapters through a component, so it declares none.
package androidx.databinding;

public interface DataBindingComponent {
}
