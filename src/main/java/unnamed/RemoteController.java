/*
 * Keeps one running instance per computer. A later start looks up the receiver bound in the local
 * RMI registry and passes its options to it. The first start exports a receiver and binds it there
 * through dispatch. stop undoes dispatch by unexporting both and unbinding the name.
 */
package unnamed;

import java.rmi.NotBoundException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.HashMap;
import java.util.Map;

/**
 * Reaches the program that already runs on this computer, through the RMI registry of this
 * computer at the port that the settings name, and lets a second start hand it its options.
 */
public class RemoteController {

    /** What the running program offers a second start. */
    public interface Receiver extends Remote {

        /** Takes the options of a second start; whether it takes them on. */
        boolean call(HashMap<String, String> options) throws RemoteException;
    }

    /**
     * The binding name is the class's fully qualified name, so both sides agree on it without
     * settings.
     */
    private static final String NAME = RemoteController.class.getName();

    private Registry registry;
    private Receiver receiver;

    private static int port() {
        // Registry here is the imported java.rmi.registry.Registry, which shadows the same-package
        // class, so the default is the standard RMI port 1099.
        return Config.store.getInt("remotePort", Registry.REGISTRY_PORT);
    }

    /** Whether a running program takes the calls of later starts. */
    public boolean isConnected() throws RemoteException {
        return lookup() != null;
    }

    /** Hands the options to the running program; whether it takes them on. */
    public boolean call(Map<String, String> options) throws RemoteException {
        Receiver running = lookup();
        // The options are copied into a HashMap because the remote interface takes that
        // serializable type; no running program gives false.
        return running != null && running.call(new HashMap<>(options));
    }

    /** Takes the calls of later starts from now on: each has the command do its work again; none where there is no command. */
    public void dispatch(AppContext3 command) {
        if (command == null) {
            return;
        }
        try {
            // The receiver ignores the options it gets and answers true after running the command.
            receiver = options -> {
                command.execute();
                return true;
            };
            // Port 0 lets RMI pick any free port for the exported object.
            Receiver stub = (Receiver) UnicastRemoteObject.exportObject(receiver, 0);
            // Creating the registry throws a RemoteException when the port is taken; the error is
            // logged and nothing is bound.
            registry = LocateRegistry.createRegistry(port());
            registry.rebind(NAME, stub);
        } catch (RemoteException e) {
            Log.logger.error(Log.describe(e));
        }
    }

    /** Takes no more calls. */
    public void stop() {
        if (receiver == null) {
            return;
        }
        try {
            // The receiver is unexported first and forcibly, so calls in progress don't hold up
            // the stop; then the name is unbound and the registry itself unexported.
            UnicastRemoteObject.unexportObject(receiver, true);
            if (registry != null) {
                registry.unbind(NAME);
                UnicastRemoteObject.unexportObject(registry, true);
            }
        } catch (RemoteException | NotBoundException e) {
            Log.logger.error(Log.describe(e));
        }
        // Cleared even after an error, so a second stop returns at once.
        receiver = null;
    }

    private Receiver lookup() throws RemoteException {
        try {
            // A null host means the registry on the local host.
            return (Receiver) LocateRegistry.getRegistry(null, port()).lookup(NAME);
        } catch (NotBoundException | java.rmi.ConnectException e) {
            return null;
        }
    }
}
