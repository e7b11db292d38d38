/*
 * Lists the OpenCL devices of all platforms once, in one shared instance, and keeps the chosen
 * device that AppActions.initialize opens its context on. The first device found is chosen at the
 * start. selectDevice can change it, which affects only contexts opened afterwards.
 */
package benchmark;

import java.util.ArrayList;
import java.util.List;

import com.jogamp.opencl.CLDevice;
import com.jogamp.opencl.CLPlatform;

/** The OpenCL devices of the machine, and the one that the simulations run on. */
public class ClContext {

    private static ClContext instance;

    private final List<CLDevice> devices = new ArrayList<>();
    private CLDevice activeDevice;

    private ClContext() {
        try {
            // A missing OpenCL library shows up as a LinkageError and a failing platform as a
            // RuntimeException; either keeps the devices listed before it and leaves the rest out.
            for (CLPlatform platform : CLPlatform.listCLPlatforms()) {
                for (CLDevice device : platform.listCLDevices()) {
                    devices.add(device);
                }
            }
        } catch (RuntimeException | LinkageError e) {
            System.err.println(e);
        }
        // The first device listed is active by default; with none, AppActions.initialize returns
        // false.
        activeDevice = devices.isEmpty() ? null : devices.get(0);
    }

    /** The devices found the first time it is asked for; none where the machine has no OpenCL. */
    public static synchronized ClContext getInstance() {
        // Synchronized, so two threads asking first still share one listing.
        if (instance == null) {
            instance = new ClContext();
        }
        return instance;
    }

    public boolean hasDevices() {
        return !devices.isEmpty();
    }

    public List<CLDevice> getDevices() {
        // The list itself is returned, so changes a caller makes also change what selectDevice
        // accepts.
        return devices;
    }

    /** The device that the simulations run on, or null where there is none. */
    public CLDevice getActiveDevice() {
        return activeDevice;
    }

    /**
     * Has the simulations run on the device.
     * @return whether the device is one of the machine's and is available
     */
    public boolean selectDevice(CLDevice device) {
        // A device that is not listed here, or one its platform reports as unavailable, leaves the
        // active device as it was.
        if (!devices.contains(device) || !device.isAvailable()) {
            return false;
        }
        activeDevice = device;
        return true;
    }
}
