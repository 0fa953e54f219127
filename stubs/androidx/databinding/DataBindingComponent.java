// Stand-in for androidx.databinding.DataBindingComponent (the data-binding runtime, which no
// registry here serves). The app's binding classes only pass it along, always as null.
package androidx.databinding;

public interface DataBindingComponent {
}
