// Stand-in for androidx.databinding.DataBindingComponent, which the data binding compiler generates per app (no
// binding adapters are declared here, so it is empty).
package androidx.databinding;

public interface DataBindingComponent {
}
