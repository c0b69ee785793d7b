package unnamed;

import java.io.IOException;
import java.nio.file.Path;

/** The document the program opens: the project it belongs to. */
public class Document3 {

    private Account account;

    public Document3(Account account) {
        this.account = account;
    }

    protected Document3() {
    }

    public Account getAccount() {
        return account;
    }

    protected void setAccount(Account account) {
        this.account = account;
    }

    /** Opens the project in {@code path} as a document of {@code kind}; null when it can't be read. */
    public static Document3 load(Path path, Class<? extends Account> kind, String type) {
        try {
            Account account = kind.cast(Account.open(path, false));
            Log.logger.info("{} {}", type, account.getDirectory());
            return new Document3(account);
        } catch (IOException e) {
            Log.logger.error(Log.stackTrace(e));
            return null;
        }
    }
}
