package standin;

/**
 * Stand-in for the sign-in service: it keeps whether a user is signed in and whether its floating
 * ball shows; nothing is sent anywhere.
 */
public final class AccountService {
    public static boolean signedIn = true;
    public static boolean floatShown = true;

    public static synchronized void logout() {
        signedIn = false;
        floatShown = false;
    }

    public static synchronized void closeFloat() {
        floatShown = false;
    }
}
