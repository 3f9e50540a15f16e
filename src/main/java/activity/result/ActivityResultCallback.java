package activity.result;

/**
 * The project's name for androidx's result callback: receives the parsed result of a launch
 * through {@code onActivityResult(O)}.
 */
public interface ActivityResultCallback<O> extends androidx.activity.result.ActivityResultCallback<O> {
}
