package unnamed;

/**
 * STAND-IN for the account and billing service: whether an account is paid for (premium). No service is reached;
 * every account is unpaid.
 */
public final class Subscription {

    private Subscription() {
    }

    /** Always false: unpaid. */
    public static boolean isPaid(Account account) {
        return false;
    }
}
