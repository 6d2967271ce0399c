package android.databinding;

/** Hand-written in place of the interface the data binding compiler would generate (empty: no BindingAdapters). */
public interface DataBindingComponent {
}
