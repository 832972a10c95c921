package android.databinding;

/**
 * The app's binding component, in the form the data-binding compiler writes it. The app's binding
 * adapters are all static, so the component offers no getters.
 */
public interface DataBindingComponent {
}
