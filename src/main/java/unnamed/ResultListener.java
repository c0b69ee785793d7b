/*
 * Callback receiving a ResultHolder; extending EventListener marks it as a standard event
 * listener.
 */
package unnamed;

import java.util.EventListener;

public interface ResultListener extends EventListener {
    public void onResult( ResultHolder result );
}
