package lorririo.example.av.sitebookandroid;

/**
 * Preference keys of the signed-in user, and flags that the screens leave for each other.
 */
public class GlobalString {
    public static final String USERNAME = "username";
    public static final String PASSWORD = "password";
    public static final String USERID = "userId";
    public static final String COMPANYID = "companyId";

    // Set to 1 once the media screen has removed or recaptioned a post's media.
    public static int AddPostImageDelete = 0;
}
