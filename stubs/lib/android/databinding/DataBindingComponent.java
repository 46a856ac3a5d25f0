// Stand-in for the data-binding runtime's DataBindingComponent (android.databinding library, not
// served by any registry), taken by every binding's constructor and inflate/bind, and by
// DataBindingUtil. The app declares no instance binding adapters, so it has no members.
package android.databinding;

public interface DataBindingComponent {
}
