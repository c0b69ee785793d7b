package unnamed;

import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.HashMap;
import java.util.Map;

/**
 * Reaches a running instance of the program on this machine through an RMI registry on the port of the
 * {@code remote.port} setting, and publishes this instance's {@link RemoteService} there.
 */
public class RemoteClient {

    private static final String NAME = RemoteService.class.getName();

    private final int port = Integer.getInteger("remote.port", Registry.REGISTRY_PORT);
    private RemoteService published;

    private Registry registry() throws RemoteException {
        return LocateRegistry.getRegistry(port);
    }

    /** Whether another instance has published its service. */
    public boolean isRunning() throws RemoteException {
        try {
            registry().lookup(NAME);
            return true;
        } catch (NotBoundException e) {
            return false;
        }
    }

    /** Hands {@code args} to the running instance; true when it took them. */
    public boolean call(Map<String, String> args) throws RemoteException {
        try {
            return ((RemoteService) registry().lookup(NAME)).open(new HashMap<>(args));
        } catch (NotBoundException e) {
            return false;
        }
    }

    /** Publishes this instance's service for later starts. */
    public void register(RemoteService service) {
        try {
            Registry registry;
            try {
                registry = LocateRegistry.createRegistry(port);
            } catch (RemoteException e) {
                registry = registry();
            }
            registry.rebind(NAME, (RemoteService) UnicastRemoteObject.exportObject(service, 0));
            published = service;
        } catch (RemoteException e) {
            Log.logger.warn(Log.stackTrace(e));
        }
    }

    /** Withdraws this instance's service. */
    public void stop() {
        if (published == null) {
            return;
        }
        try {
            registry().unbind(NAME);
        } catch (RemoteException | NotBoundException e) {
            Log.logger.debug(Log.stackTrace(e));
        }
        try {
            UnicastRemoteObject.unexportObject(published, true);
        } catch (RemoteException e) {
            Log.logger.debug(Log.stackTrace(e));
        }
        published = null;
    }
}
