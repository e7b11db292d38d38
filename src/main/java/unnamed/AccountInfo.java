package unnamed;

/** A user's account with the program. */
public class AccountInfo {
}
