// Stand-in for the data-binding runtime's DataBindingComponent (android.databinding library, not
// served by any registry), under the shrunk name `f` its callers use (every binding's constructor
// and inflate/bind, and g). The app declares no instance binding adapters, so it has no members.
package android.databinding;

public interface f {
}
