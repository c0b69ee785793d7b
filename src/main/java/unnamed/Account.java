package unnamed;

/** The user's account. */
public class Account {
}
