package unnamed;

/** An account as its tooltip shows it: the owner's name and the project's. */
public final class AccountFormatter {

    private AccountFormatter() {
    }

    public static String format(Account account) {
        return account.getFirstName() + " " + account.getLastName() + " (" + account.getName() + ")";
    }
}
