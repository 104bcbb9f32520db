package androidx.databinding;

/**
 * The app's binding adapters component. The layouts use no binding adapters, so it is empty.
 */
public interface DataBindingComponent {
}
