package unnamed;

/**
 * The signed-in user as the main view sees it.
 */
public interface UserService {
    /**
     * Brings the user's login back into the app's config when the main view comes back.
     */
    void refreshOnResume();
}
