package lorririo.example.av.sitebookandroid.modelClasses;

/**
 * The tag screen declares a list of this type and uses none of it, so it has no members.
 */
public class ModelClassTagForNachosTextView {
}
