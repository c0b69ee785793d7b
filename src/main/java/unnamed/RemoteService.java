package unnamed;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Map;

/** What a running instance of the program offers to a second start: it takes over that start's command line. */
public interface RemoteService extends Remote {

    /** Handles a second start's options in the running instance; true when it took them. */
    boolean open(Map<String, String> args) throws RemoteException;
}
