// Stand-in for androidx.activity.result.ActivityResultLauncher (androidx.activity, AAR only): starts
// the request that a registered contract makes from its input.
package androidx.activity.result;

public abstract class ActivityResultLauncher<I> {
    public abstract void launch(I input);
}
