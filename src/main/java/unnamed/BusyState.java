package unnamed;

/** Whether the program is busy with a long piece of work. */
class BusyState {

    private static boolean busy;

    static boolean isBusy() {
        return busy;
    }

    static void set(boolean value) {
        busy = value;
    }

    static void a(boolean value) {
        set(value);
    }
}
