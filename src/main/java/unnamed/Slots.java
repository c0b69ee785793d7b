/*
 * Holds shared static state: the AppState array reference that ProjectLoader checks and
 * ProjectSaver may reset, a placeholder value passed to the readers and writers, and a title
 * decoded by XOR.
 */
package unnamed;

public class Slots {

    private static final String title;
    /**
     * Assigned null by the static block and never reassigned here.
     */
    static final String placeholder;
    /**
     * Has no field initializer, so the array created in the static block is not overwritten
     * afterwards.
     */
    private static AppState[] entries;

    static {
        if (getEntries() == null) {
            setEntries(new AppState[5]);
        }
        // Decodes the XOR-masked title string.
        char[] chars = "".toCharArray();
        int length = chars.length;
        int index = 0;
        int key = 85;
        // Arrays longer than one char check the bound before decoding each char.
        boolean check = length > 1;
        while (true) {
            if (!check) {
                int mask;
                // For example, index 9 gives mask 122, so that char is XORed with 85^122 = 47.
                switch (index % 7) {
                    case 0:
                        mask = 28;
                        break;
                    case 1:
                        mask = 20;
                        break;
                    case 2:
                        mask = 122;
                        break;
                    case 3:
                        mask = 1;
                        break;
                    case 4:
                        mask = 86;
                        break;
                    case 5:
                        mask = 30;
                        break;
                    default:
                        mask = 47;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
                check = true;
                continue;
            }
            if (length <= index) {
                title = new String(chars).intern();
                placeholder = null;
                break;
            }
            check = false;
        }
    }

    private Slots() {
    }

    public static void setEntries(AppState[] entries) {
        Slots.entries = entries;
    }

    public static AppState[] getEntries() {
        return entries;
    }
}
